/*
 * Wraps a single MutableState, and its kind selects one of 29 branches across the main activity,
 * active call, backup, chat, chat connection, chats and register screens. Each branch passes the
 * state as the only argument and returns Unit. This lets one class serve many buttons and dismiss
 * handlers, each of which shows, hides, toggles or clears one state holder. The kind-to-function
 * mapping is fixed in the switch, and any kind outside 0 to 27 reaches
 * RegisterScreenKt.showDialog.
 */
package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class StateReaderAction implements Function0 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final MutableState state;

    /**
     * kind comes after the state. For example, new StateReaderAction(state, 1) calls
     * ActiveCallScreenKt.toggleMute(state) each time it runs.
     */
    public StateReaderAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Branches are grouped by screen. Kind 0 is the main activity, 1 and 2 the active call, 3
        // and 4 backup, and 5 to 16 the chat screen. Kind 17 is the chat connection, 18 to 26 the
        // chats screen and 27 backup again. The default goes to the register screen.
        switch (this.kind) {
            case 0:
                MainActivityKt.markTorReady(this.state); return kotlin.Unit.INSTANCE;
            case 1:
                ActiveCallScreenKt.toggleMute(this.state); return kotlin.Unit.INSTANCE;
            case 2:
                ActiveCallScreenKt.toggleSpeaker(this.state); return kotlin.Unit.INSTANCE;
            case 3:
                BackupScreenKt.dismissDialog(this.state); return kotlin.Unit.INSTANCE;
            case 4:
                BackupScreenKt.hidePasswordPrompt(this.state); return kotlin.Unit.INSTANCE;
            case 5:
                ChatScreenKt.dismissChatMenu(this.state); return kotlin.Unit.INSTANCE;
            case 6:
                ChatScreenKt.openChatMenu(this.state); return kotlin.Unit.INSTANCE;
            case 7:
                ChatScreenKt.dismissChatDialog(this.state); return kotlin.Unit.INSTANCE;
            case 8:
                ChatScreenKt.showChatDialog(this.state); return kotlin.Unit.INSTANCE;
            case 9:
                ChatScreenKt.dismissSheet(this.state); return kotlin.Unit.INSTANCE;
            case 10:
                ChatScreenKt.showSheet(this.state); return kotlin.Unit.INSTANCE;
            case 11:
                ChatScreenKt.toggleSearch(this.state); return kotlin.Unit.INSTANCE;
            case 12:
                ChatScreenKt.clearSelection(this.state); return kotlin.Unit.INSTANCE;
            case 13:
                ChatScreenKt.clearPendingFlag(this.state); return kotlin.Unit.INSTANCE;
            case 14:
                ChatScreenKt.dismissPreview(this.state); return kotlin.Unit.INSTANCE;
            case 15:
                ChatScreenKt.showPreview(this.state); return kotlin.Unit.INSTANCE;
            case 16:
                ChatScreenKt.clearReply(this.state); return kotlin.Unit.INSTANCE;
            case 17:
                ChatScreenConnection.markTorConnected(this.state); return kotlin.Unit.INSTANCE;
            case 18:
                ChatsScreenKt.closeDialog(this.state); return kotlin.Unit.INSTANCE;
            case 19:
                ChatsScreenKt.hideDialogState(this.state); return kotlin.Unit.INSTANCE;
            case 20:
                ChatsScreenKt.dismissMenu(this.state); return kotlin.Unit.INSTANCE;
            case 21:
                ChatsScreenKt.clearChannelLink(this.state); return kotlin.Unit.INSTANCE;
            case 22:
                ChatsScreenKt.clearPendingContact(this.state); return kotlin.Unit.INSTANCE;
            case 23:
                ChatsScreenKt.clearSelectedContact(this.state); return kotlin.Unit.INSTANCE;
            case 24:
                ChatsScreenKt.showPanel(this.state); return kotlin.Unit.INSTANCE;
            case 25:
                ChatsScreenKt.showDialogFlag(this.state); return kotlin.Unit.INSTANCE;
            case 26:
                ChatsScreenKt.openDialogState(this.state); return kotlin.Unit.INSTANCE;
            case 27:
                BackupScreenKt.dismissDialog(this.state); return kotlin.Unit.INSTANCE;
            default:
                RegisterScreenKt.showDialog(this.state); return kotlin.Unit.INSTANCE;
        }
    }
}
