package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * No-argument callback that applies one of thirty fixed actions to the single captured
 * MutableState. The same state object is passed whatever the selector.
 */
public final class StateAccessor implements Function0 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final MutableState state;

    public StateAccessor(MutableState mutableState, int i) {
        this.selector = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 to 28 are matched explicitly. Every other value, including negatives, falls
        // through to MainActivityKt.openProfile. Renumbering a case changes what every instance
        // built with the old number does.
        switch (this.selector) {
            case 0:
                return GroupChatScreenKt.showMenu(this.state);
            case 1:
                return GroupChatScreenKt.hideMenu(this.state);
            case 2:
                return GroupChatScreenKt.showClearDialog(this.state);
            case 3:
                return GroupChatScreenKt.hideClearDialog(this.state);
            case 4:
                return GroupChatScreenKt.toggleAttachMenu(this.state);
            case 5:
                return GroupInfoScreenKt.showMenu(this.state);
            case 6:
                return GroupInfoScreenKt.hideMenu(this.state);
            case 7:
                return GroupInfoScreenKt.showRenameDialog(this.state);
            case 8:
                return GroupInfoScreenKt.hideRenameDialog(this.state);
            case 9:
                return GroupInfoScreenKt.showDescriptionEditor(this.state);
            case 10:
                return GroupInfoScreenKt.hideDescriptionEditor(this.state);
            case 11:
                return GroupInfoScreenKt.showAddMemberDialog(this.state);
            case 12:
                return GroupInfoScreenKt.hideAddMemberDialog(this.state);
            case 13:
                return GroupInfoScreenKt.showInviteCode(this.state);
            case 14:
                return GroupInfoScreenKt.hideInviteCode(this.state);
            case 15:
                return GroupInfoScreenKt.showLeaveDialog(this.state);
            case 16:
                return GroupInfoScreenKt.hideLeaveDialog(this.state);
            case 17:
                return GroupInfoScreenKt.showDeleteDialog(this.state);
            case 18:
                return GroupInfoScreenKt.hideDeleteDialog(this.state);
            case 19:
                return GroupInfoScreenKt.showAvatarPicker(this.state);
            case 20:
                return GroupInfoScreenKt.hideAvatarPicker(this.state);
            case 21:
                return GroupInfoScreenKt.toggleMembersExpanded(this.state);
            case 22:
                LoginScreenKt.togglePasswordVisible(this.state); return kotlin.Unit.INSTANCE;
            case 23:
                LoginScreenKt.dismissErrorDialog(this.state); return kotlin.Unit.INSTANCE;
            case 24:
                LoginScreenKt.showImportDialog(this.state); return kotlin.Unit.INSTANCE;
            case 25:
                MainActivity.dismissIncomingCall(this.state); return kotlin.Unit.INSTANCE;
            case 26:
                MainActivity.closeCallScreen(this.state); return kotlin.Unit.INSTANCE;
            case 27:
                MainActivity.dismissPermissionRequest(this.state); return kotlin.Unit.INSTANCE;
            case 28:
                MainActivityKt.showChatsList(this.state); return kotlin.Unit.INSTANCE;
            default:
                MainActivityKt.openProfile(this.state); return kotlin.Unit.INSTANCE;
        }
    }
}
