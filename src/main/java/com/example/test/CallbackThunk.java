/*
 * Adapts one captured Function0 into a no-argument Function0 that, on invoke, hands the stored
 * callback to one of several screen helpers chosen by kind and then returns kotlin.Unit. Kinds 0
 * and 5 both call completeLogin, and any kind other than 0 to 5, negatives included, falls through
 * to onMapPreviewClick.
 */
package com.example.test;

import kotlin.jvm.functions.Function0;

public final class CallbackThunk implements Function0 {
    // selects the callback that invoke() runs
    public final int kind;
    /**
     * Passed unchanged to whichever helper kind selects; invoke never calls it directly.
     */
    public final Function0 callback;

    public CallbackThunk(int i, Function0 function0) {
        this.kind = i;
        this.callback = function0;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                LoginScreenKt.completeLogin(this.callback); return kotlin.Unit.INSTANCE;
            case 1:
                ChatScreenKt.invokeChatCallback(this.callback); return kotlin.Unit.INSTANCE;
            case 2:
                ChatScreenKt.invokeChatAction(this.callback); return kotlin.Unit.INSTANCE;
            case 3:
                GroupChatScreenKt.invokeGroupChatCallback(this.callback); return kotlin.Unit.INSTANCE;
            case 4:
                IncomingCallScreenKt.declineIncomingCall(this.callback); return kotlin.Unit.INSTANCE;
            case 5:
                LoginScreenKt.completeLogin(this.callback); return kotlin.Unit.INSTANCE;
            default:
                MapViewKt.onMapPreviewClick(this.callback); return kotlin.Unit.INSTANCE;
        }
    }
}
