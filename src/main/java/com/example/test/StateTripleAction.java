/*
 * Holds three MutableState values and, when run, passes them in stored order to a screen function.
 * Kinds 0 and 1 call ChatScreenKt.resetInput, and any other kind calls
 * GroupInfoScreenKt.startEditDescription. Each branch returns Unit, and the states are read from
 * the final fields on every call.
 */
package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class StateTripleAction implements Function0 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;

    /**
     * kind comes last. For example, new StateTripleAction(a, b, c, 2) calls
     * GroupInfoScreenKt.startEditDescription(a, b, c) whenever it is invoked.
     */
    public StateTripleAction(MutableState firstState, MutableState secondState, MutableState thirdState, int kind) {
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MutableState mutableState = this.firstState;
                MutableState mutableState2 = this.secondState;
                MutableState mutableState3 = this.thirdState;
                ChatScreenKt.resetInput(mutableState, mutableState2, mutableState3); return kotlin.Unit.INSTANCE;
            case 1:
                MutableState mutableState4 = this.firstState;
                MutableState mutableState5 = this.secondState;
                MutableState mutableState6 = this.thirdState;
                ChatScreenKt.resetInput(mutableState4, mutableState5, mutableState6); return kotlin.Unit.INSTANCE;
            default:
                MutableState mutableState7 = this.firstState;
                MutableState mutableState8 = this.secondState;
                MutableState mutableState9 = this.thirdState;
                GroupInfoScreenKt.startEditDescription(mutableState7, mutableState8, mutableState9); return kotlin.Unit.INSTANCE;
        }
    }
}
