/*
 * Captures a text, two callbacks, an onChange function and two ints. On invoke it calls one of
 * three input-bar or header composables with them, plus the Composer and change value it receives.
 * The extra field holds a Function0 for selectors 0 and 1 and a String for selector 2, so the
 * constructor used must match the selector.
 */
package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableContentLambda2 implements Function2 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final String text;
    public final Object extra;
    public final Function0 onClick;
    public final Function1 onChange;
    public final int changedFlags;
    public final int defaults;

    /**
     * Use this constructor only with selector 0 or 1, because the default branch casts extra to
     * String. onClick comes before extra here, and branches 0 and 1 pass them on in that same
     * order.
     */
    public ComposableContentLambda2(String text, Function0 onClick, Function0 extra, Function1 onChange, int changedFlags, int defaults, int selector) {
        this.selector = selector;
        this.text = text;
        this.extra = extra;
        this.onClick = onClick;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // changedFlags and defaults are fixed at construction, while changed comes fresh from each
        // invoke. All three reach the target.
        int changed;
        Composer composer;
        switch (this.selector) {
            case 0:
                Function0 extraAction = (Function0) this.extra;
                composer = (Composer) obj;
                changed = ((Integer) obj2).intValue();
                GroupChatScreenKt.groupChatInputBar(this.text, this.onClick, extraAction, this.onChange, this.changedFlags, this.defaults, composer, changed); return kotlin.Unit.INSTANCE;
            case 1:
                Function0 extraAction2 = (Function0) this.extra;
                composer = (Composer) obj;
                changed = ((Integer) obj2).intValue();
                GroupChatScreenKt.groupChatHeader(this.text, this.onClick, extraAction2, this.onChange, this.changedFlags, this.defaults, composer, changed); return kotlin.Unit.INSTANCE;
            default:
                String str = (String) this.extra;
                composer = (Composer) obj;
                changed = ((Integer) obj2).intValue();
                ChatScreenKt.chatInputBar(this.text, str, this.onClick, this.onChange, this.changedFlags, this.defaults, composer, changed); return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Fixes selector 2. Here extra is a String placed before onClick, which matches the argument
     * order of ChatScreenKt.chatInputBar.
     */
    public ComposableContentLambda2(String text, String extra, Function0 onClick, Function1 onChange, int changedFlags, int defaults) {
        this.selector = 2;
        this.text = text;
        this.extra = extra;
        this.onClick = onClick;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
        this.defaults = defaults;
    }
}
