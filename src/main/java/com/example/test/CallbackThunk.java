package com.example.test;

import kotlin.jvm.functions.Function0;

/**
 * Hands the wrapped callback to the target that kind selects. invoke() passes the callback through
 * without running it itself.
 */
public final class CallbackThunk implements Function0 {
    // selects the callback that invoke() runs
    public final int kind;
    public final Function0 callback;

    public CallbackThunk(int i, Function0 function0) {
        this.kind = i;
        this.callback = function0;
    }

    @Override
    public final Object invoke() {
        // Kind 6 and every unlisted value go to the map view target.
        switch (kind) {
            case 0:
                LoginScreenKt.a(this.callback); return kotlin.Unit.INSTANCE;
            case 1:
                ChatScreenKt.s(this.callback); return kotlin.Unit.INSTANCE;
            case 2:
                ChatScreenKt.F(this.callback); return kotlin.Unit.INSTANCE;
            case 3:
                GroupChatScreenKt.C(this.callback); return kotlin.Unit.INSTANCE;
            case 4:
                IncomingCallScreenKt.d(this.callback); return kotlin.Unit.INSTANCE;
            case 5:
                LoginScreenKt.a(this.callback); return kotlin.Unit.INSTANCE;
            default:
                MapViewKt.h(this.callback); return kotlin.Unit.INSTANCE;
        }
    }
}
