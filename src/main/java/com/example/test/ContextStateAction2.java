/*
 * Holds a Context and five MutableState values. On invoke it passes them in stored order to one of
 * three screen functions chosen by kind: importing a backup, submitting a channel creation, or
 * adding a server. Nothing is computed here; the work, and the meaning of each of the five states,
 * lives in the target function. Invoke reads the final fields afresh on every call, so one
 * instance can serve as a click handler and run repeatedly against the same state holders.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ContextStateAction2 implements Function0 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final Context context;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final MutableState fourthState;
    public final MutableState fifthState;

    /**
     * kind is the last parameter, and the five states keep their parameter order. So mutableState
     * becomes firstState and reaches the target as its second argument, after the Context.
     */
    public ContextStateAction2(Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, int i) {
        this.kind = i;
        this.context = context;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
        this.fourthState = mutableState4;
        this.fifthState = mutableState5;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 imports and kind 1 creates a channel. Any other value, including a negative one,
        // takes the default branch to ServersScreenKt.addServerAndRefresh.
        switch (this.kind) {
            case 0:
                Context context = this.context;
                MutableState mutableState = this.firstState;
                MutableState mutableState2 = this.secondState;
                MutableState mutableState3 = this.thirdState;
                MutableState mutableState4 = this.fourthState;
                MutableState mutableState5 = this.fifthState;
                BackupScreenKt.runImport(context, mutableState, mutableState2, mutableState3, mutableState4, mutableState5); return kotlin.Unit.INSTANCE;
            case 1:
                Context context2 = this.context;
                MutableState mutableState6 = this.firstState;
                MutableState mutableState7 = this.secondState;
                MutableState mutableState8 = this.thirdState;
                MutableState mutableState9 = this.fourthState;
                MutableState mutableState10 = this.fifthState;
                ChatsScreenKt.submitChannelCreate(context2, mutableState6, mutableState7, mutableState8, mutableState9, mutableState10); return kotlin.Unit.INSTANCE;
            default:
                Context context3 = this.context;
                MutableState mutableState11 = this.firstState;
                MutableState mutableState12 = this.secondState;
                MutableState mutableState13 = this.thirdState;
                MutableState mutableState14 = this.fourthState;
                MutableState mutableState15 = this.fifthState;
                ServersScreenKt.addServerAndRefresh(context3, mutableState11, mutableState12, mutableState13, mutableState14, mutableState15); return kotlin.Unit.INSTANCE;
        }
    }
}
