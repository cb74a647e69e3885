package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument action on a single MutableState. kind selects one of 29 state updates spread
 * across several screens.
 */
public final class StateReaderAction implements Function0 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final MutableState state;

    /**
     * Only the state and kind are captured. That lets one class serve every show, dismiss, toggle
     * and clear handler that needs just one state.
     */
    public StateReaderAction(MutableState mutableState, int i) {
        this.kind = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind numbers are positional, so inserting or removing a case shifts every later kind
        // that callers pass in. Any value above 27 opens the group-creation dialog.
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
                ChatScreenKt.dismissMenu(this.state); return kotlin.Unit.INSTANCE;
            case 6:
                ChatScreenKt.showMenu(this.state); return kotlin.Unit.INSTANCE;
            case 7:
                ChatScreenKt.dismissDialog(this.state); return kotlin.Unit.INSTANCE;
            case 8:
                ChatScreenKt.showDialog(this.state); return kotlin.Unit.INSTANCE;
            case 9:
                ChatScreenKt.dismissSheet(this.state); return kotlin.Unit.INSTANCE;
            case 10:
                ChatScreenKt.showSheet(this.state); return kotlin.Unit.INSTANCE;
            case 11:
                ChatScreenKt.toggleSearch(this.state); return kotlin.Unit.INSTANCE;
            case 12:
                return ChatScreenKt.clearSelection(this.state);
            case 13:
                ChatScreenKt.clearPendingFlag(this.state); return kotlin.Unit.INSTANCE;
            case 14:
                return ChatScreenKt.dismissPreview(this.state);
            case 15:
                return ChatScreenKt.showPreview(this.state);
            case 16:
                ChatScreenKt.clearReply(this.state); return kotlin.Unit.INSTANCE;
            case 17:
                ChatScreenConnection.setStateTrue(this.state); return kotlin.Unit.INSTANCE;
            case 18:
                ChatsScreenKt.closeDialog(this.state); return kotlin.Unit.INSTANCE;
            case 19:
                return ChatsScreenKt.hideDialogState(this.state);
            case 20:
                ChatsScreenKt.dismissMenu(this.state); return kotlin.Unit.INSTANCE;
            case 21:
                ChatsScreenKt.clearChannelLink(this.state); return kotlin.Unit.INSTANCE;
            case 22:
                return ChatsScreenKt.clearPendingContact(this.state);
            case 23:
                return ChatsScreenKt.clearSelectedContact(this.state);
            case 24:
                return ChatsScreenKt.showPanel(this.state);
            case 25:
                return ChatsScreenKt.showDialogFlag(this.state);
            case 26:
                return ChatsScreenKt.openDialogState(this.state);
            case 27:
                return CreateGroupScreenKt.dismissDialog(this.state);
            default:
                return CreateGroupScreenKt.showDialog(this.state);
        }
    }
}
