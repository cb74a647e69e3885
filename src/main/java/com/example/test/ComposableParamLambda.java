/*
 * Captures an id string, a callback and changed flags. When Compose invokes it with a Composer and
 * boxed int, it forwards all five to one of four functions on the channel feed, group info or
 * verify-key screens.
 */
package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Composable lambda holding an id, a callback and flags; kind selects the screen. */
public final class ComposableParamLambda implements Function2 {
    public final int kind;

    public final String id;
    public final Function0 callback;
    public final int changedFlags;

    public ComposableParamLambda(String id, Function0 function0, int changedFlags, int kind) {
        this.kind = kind;
        this.id = id;
        this.callback = function0;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Unboxing throws NullPointerException if the second argument is null.
        int intValue = (Integer) p2;
        // The nested tests map kind 0 to the channel feed, 1 to groupInfoScreenUpdate, 2 to
        // groupInfoScreenRestart and every other value to the verify-key screen; kind 5, for
        // example, reaches rerunVerifyKeyScreen.
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    VerifyKeyScreenKt.rerunVerifyKeyScreen(this.id, this.callback, this.changedFlags, composer, intValue); return kotlin.Unit.INSTANCE;
                }
                GroupInfoScreenKt.groupInfoScreenRestart(this.id, this.callback, this.changedFlags, composer, intValue); return kotlin.Unit.INSTANCE;
            }
            GroupInfoScreenKt.groupInfoScreenUpdate(this.id, this.callback, this.changedFlags, composer, intValue); return kotlin.Unit.INSTANCE;
        }
        ChannelFeedScreenKt.recomposeChannelFeedScreen(this.id, this.callback, this.changedFlags, composer, intValue); return kotlin.Unit.INSTANCE;
    }
}
