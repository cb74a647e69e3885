/*
 * A composable content lambda that passes four stored MutableState values in stored order, plus
 * the Composer and the unboxed Integer, to one of two button functions. Kind 0 resets the channel
 * form on the chats screen, and any other kind renders the register screen's import dialog button.
 */
package com.example.test;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

public final class StateScreenContent implements Function2 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;

    /**
     * kind is the last parameter and the states keep their order, so firstState reaches the target
     * as its first argument. The same holds for the other three states.
     */
    public StateScreenContent(MutableState firstState, MutableState secondState, MutableState thirdState, MutableState fourthState, int kind) {
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                MutableState mutableState = this.firstState;
                MutableState mutableState2 = this.secondState;
                MutableState mutableState3 = this.thirdState;
                ChatsScreenKt.resetChannelFormButton(mutableState, mutableState2, mutableState3, this.fourthState, (Composer) composerArg, ((Integer) changedArg).intValue()); return kotlin.Unit.INSTANCE;
            default:
                RegisterScreenKt.importDialogButton(this.firstState, this.secondState, this.thirdState, this.fourthState, (Composer) composerArg, ((Integer) changedArg).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
