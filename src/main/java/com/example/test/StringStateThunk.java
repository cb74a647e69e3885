/*
 * One-argument callback that receives a String and passes it, after two captured MutableState
 * values, to one of six handlers chosen by kind, returning kotlin.Unit. The argument is cast to
 * String first, so a non-String argument throws ClassCastException while a null passes through to
 * the handler.
 */
package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class StringStateThunk implements Function1 {
    // selects the callback that invoke() runs
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;

    /**
     * kind is the last parameter, and the two states are stored in the order given.
     */
    public StringStateThunk(MutableState firstState, MutableState secondState, int kind) {
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                LoginScreenKt.onBiometricError(this.firstState, this.secondState, (String) value); return kotlin.Unit.INSTANCE;
            case 1:
                MainActivityKt.reportTorError(this.firstState, this.secondState, (String) value); return kotlin.Unit.INSTANCE;
            case 2:
                // Kind 2 calls the same onBiometricError as kind 0.
                LoginScreenKt.onBiometricError(this.firstState, this.secondState, (String) value); return kotlin.Unit.INSTANCE;
            case 3:
                MainActivityKt.openChat(this.firstState, this.secondState, (String) value); return kotlin.Unit.INSTANCE;
            case 4:
                MainActivityKt.openGroupChat(this.firstState, this.secondState, (String) value); return kotlin.Unit.INSTANCE;
            case 5:
                MainActivityKt.openChannelFeed(this.firstState, this.secondState, (String) value); return kotlin.Unit.INSTANCE;
            // Kind 6 and any value not listed call openCreatedGroup.
            default:
                MainActivityKt.openCreatedGroup(this.firstState, this.secondState, (String) value); return kotlin.Unit.INSTANCE;
        }
    }
}
