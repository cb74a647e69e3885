/*
 * Bundles three MutableState values with a kind. When called as a composable lambda, it passes
 * them in stored order, with the Composer and the unboxed int, to one of three form-building
 * functions. Kind 0 goes to the chats screen, kind 1 to the register screen, and any other value
 * to the servers screen.
 */
package com.example.test;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

public final class ComposableStateContent implements Function2 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;

    public ComposableStateContent(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.kind = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The Composer cast and the Integer unboxing are shared by all three branches, and they
        // run before the switch. A null second argument therefore throws NullPointerException
        // whatever the kind.
        int i = this.kind;
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                ChatsScreenKt.channelCreateForm(this.firstState, this.secondState, this.thirdState, composer, intValue); return kotlin.Unit.INSTANCE;
            case 1:
                RegisterScreenKt.importDialogContent(this.firstState, this.secondState, this.thirdState, composer, intValue); return kotlin.Unit.INSTANCE;
            default:
                ServersScreenKt.serverFields(this.firstState, this.secondState, this.thirdState, composer, intValue); return kotlin.Unit.INSTANCE;
        }
    }
}
