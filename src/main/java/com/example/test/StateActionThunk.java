package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Function0 that passes the same two states, always in the same order, to whichever callback kind
 * selects. Cases 0 and 1 go to the chat screen, 2 to 8 to the chats screen and 9 onward to
 * MainActivityKt.
 */
public final class StateActionThunk implements Function0 {
    // selects the callback that invoke() runs
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;

    public StateActionThunk(MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override
    public final Object invoke() {
        // Any kind outside 0 to 10 runs the default branch, so a mistyped value still runs a
        // callback instead of failing.
        switch (kind) {
            case 0:
                return ChatScreenKt.i(this.firstState, this.secondState);
            case 1:
                return ChatScreenKt.L(this.firstState, this.secondState);
            case 2:
                return ChatsScreenKt.c0(this.firstState, this.secondState);
            case 3:
                return ChatsScreenKt.r(this.firstState, this.secondState);
            case 4:
                return ChatsScreenKt.Q(this.firstState, this.secondState);
            case 5:
                return ChatsScreenKt.J(this.firstState, this.secondState);
            case 6:
                return ChatsScreenKt.a0(this.firstState, this.secondState);
            case 7:
                return ChatsScreenKt.g0(this.firstState, this.secondState);
            case 8:
                return ChatsScreenKt.n(this.firstState, this.secondState);
            case 9:
                MainActivityKt.E(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
            case 10:
                MainActivityKt.g(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
            default:
                MainActivityKt.h(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
        }
    }
}
