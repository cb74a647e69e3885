/*
 * Pairs a Context with a follow-up callback for the call screens; invoke passes both to hang-up or
 * accept-call logic and returns Unit.
 */
package com.example.test;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/** Call screen callback taking a context and a follow-up callback; kind selects the action. */
public final class ContextCallbackAction implements Function0 {
    public final int kind;

    public final Context context;

    public final Function0 callback;

    public ContextCallbackAction(Context context, Function0 callback, int kind) {
        this.kind = kind;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Kind 0 hangs up the active call; any other value accepts the incoming one, so kind 1 and
        // kind 9 both accept.
        switch (this.kind) {
            case 0:
                ActiveCallScreenKt.hangUpCall(this.context, this.callback); return kotlin.Unit.INSTANCE;
            default:
                IncomingCallScreenKt.acceptIncomingCall(this.context, this.callback); return kotlin.Unit.INSTANCE;
        }
    }
}
