/*
 * No-argument callback that forwards the same two MutableState values to one of twelve helpers in
 * ChatScreenKt, ChatsScreenKt and MainActivityKt, chosen by kind, and returns kotlin.Unit. The
 * pair is passed to every helper in constructor order, first then second, so callers must supply
 * them in the order the chosen helper expects.
 */
package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class StateActionThunk implements Function0 {
    // selects the callback that invoke() runs
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;

    /**
     * kind comes last here, unlike CallbackThunk and MessageActionThunk, which take it first.
     */
    public StateActionThunk(MutableState firstState, MutableState secondState, int kind) {
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Kinds 0 and 1 go to ChatScreenKt, kinds 2 to 8 to ChatsScreenKt, and kinds 9
                // upward to MainActivityKt.
                ChatScreenKt.toggleSearchAndClearQuery(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
            case 1:
                ChatScreenKt.openDialogFromMenu(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
            case 2:
                ChatsScreenKt.openAddContactFromMenu(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
            case 3:
                ChatsScreenKt.openSubscribeFromMenu(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
            case 4:
                ChatsScreenKt.openCreateChannelFromMenu(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
            case 5:
                ChatsScreenKt.cancelAddContact(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
            case 6:
                ChatsScreenKt.cancelLinkSubscribe(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
            case 7:
                ChatsScreenKt.cancelCodeSubscribe(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
            case 8:
                ChatsScreenKt.closeDialogAndClearError(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
            case 9:
                MainActivityKt.closeActiveCall(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
            case 10:
                MainActivityKt.closeIncomingCall(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
            // Kind 11 and any value of 12 or more, or below 0, call openDeveloperChat.
            default:
                MainActivityKt.openDeveloperChat(this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
        }
    }
}
