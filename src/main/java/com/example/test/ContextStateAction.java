package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/** Callback taking a context and a state; kind selects the action. */
public final class ContextStateAction implements Function0 {
    public final int kind;

    public final Context context;

    public final MutableState outputState;

    /**
     * kind sits between the context and the state, unlike the field order.
     */
    public ContextStateAction(Context context, int i, MutableState outputState) {
        this.kind = i;
        this.context = context;
        this.outputState = outputState;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Context context = this.context;
        MutableState mutableState = this.outputState;
        // Every case gets the same context and state. Cases 3 and 5 call the wipe functions, so a
        // shifted index can reach them. Kind 6 and any value outside 0 to 5 switch the server.
        switch (i) {
            case 0:
                ActiveCallScreenKt.onCallButtonClick(context, mutableState); return kotlin.Unit.INSTANCE;
            case 1:
                return ChatScreenKt.onChatMenuAction(context, mutableState);
            case 2:
                return ChatScreenKt.onChatConfirmAction(context, mutableState);
            case 3:
                LoginScreenKt.triggerEmergencyWipe(context, mutableState); return kotlin.Unit.INSTANCE;
            case 4:
                MainActivityKt.startMessengerAndOpenChats(context, mutableState); return kotlin.Unit.INSTANCE;
            case 5:
                ProfileScreenKt.onEmergencyWipeConfirmed(context, mutableState); return kotlin.Unit.INSTANCE;
            default:
                ServersScreenKt.switchServer(context, mutableState); return kotlin.Unit.INSTANCE;
        }
    }
}
