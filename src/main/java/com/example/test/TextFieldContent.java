/*
 * A composable content lambda that passes two stored strings, the Composer and the unboxed Integer
 * flag value to one of two functions. Kind 0 goes to the chats screen's contact card, and any
 * other kind to the verify-key screen's emoji hint.
 */
package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class TextFieldContent implements Function2 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final String firstText;
    public final String secondText;

    public TextFieldContent(int kind, String firstText, String secondText) {
        this.kind = kind;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The casts and unboxing run before the switch and are shared by both branches. A null
        // second argument therefore throws NullPointerException for either kind.
        int i = this.kind;
        Composer composer = (Composer) composerArg;
        int changed = ((Integer) changedArg).intValue();
        switch (i) {
            case 0:
                ChatsScreenKt.contactCardContent(this.firstText, this.secondText, composer, changed); return kotlin.Unit.INSTANCE;
            default:
                VerifyKeyScreenKt.composeEmojiHint(this.firstText, this.secondText, composer, changed); return kotlin.Unit.INSTANCE;
        }
    }
}
