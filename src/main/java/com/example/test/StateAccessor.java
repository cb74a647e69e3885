/*
 * Hands a single MutableState to one of thirty no-argument actions, chosen by the selector when
 * invoke runs. Each action is a static call that receives only that state. Targets span
 * ChatScreenKt, GroupChatScreenKt, GroupInfoScreenKt, LoginScreenKt, MainActivity and
 * MainActivityKt, and every branch returns Unit.
 */
package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class StateAccessor implements Function0 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final MutableState state;

    /**
     * Stores both values as given. The selector is read on each invoke and is never checked
     * against the range of cases.
     */
    public StateAccessor(MutableState state, int selector) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // invoke takes no arguments, so no casts come before the switch. Each branch makes one
        // call and returns Unit.
        switch (this.selector) {
            case 0:
                ChatScreenKt.openChatMenu(this.state); return kotlin.Unit.INSTANCE;
            case 1:
                ChatScreenKt.dismissChatMenu(this.state); return kotlin.Unit.INSTANCE;
            case 2:
                ChatScreenKt.showChatDialog(this.state); return kotlin.Unit.INSTANCE;
            case 3:
                ChatScreenKt.dismissChatDialog(this.state); return kotlin.Unit.INSTANCE;
            case 4:
                GroupChatScreenKt.toggleAttachMenu(this.state); return kotlin.Unit.INSTANCE;
            // Selectors 5 and 6 call the same ChatScreenKt methods as 0 and 1, so the two pairs
            // behave the same.
            case 5:
                ChatScreenKt.openChatMenu(this.state); return kotlin.Unit.INSTANCE;
            case 6:
                ChatScreenKt.dismissChatMenu(this.state); return kotlin.Unit.INSTANCE;
            // Selectors 7 to 21 all call GroupInfoScreenKt, mostly in show and hide pairs on
            // consecutive numbers, with 21 a lone toggle.
            case 7:
                GroupInfoScreenKt.showRenameDialog(this.state); return kotlin.Unit.INSTANCE;
            case 8:
                GroupInfoScreenKt.hideRenameDialog(this.state); return kotlin.Unit.INSTANCE;
            case 9:
                GroupInfoScreenKt.showDescriptionEditor(this.state); return kotlin.Unit.INSTANCE;
            case 10:
                GroupInfoScreenKt.hideDescriptionEditor(this.state); return kotlin.Unit.INSTANCE;
            case 11:
                GroupInfoScreenKt.showAddMemberDialog(this.state); return kotlin.Unit.INSTANCE;
            case 12:
                GroupInfoScreenKt.hideAddMemberDialog(this.state); return kotlin.Unit.INSTANCE;
            case 13:
                GroupInfoScreenKt.showInviteCode(this.state); return kotlin.Unit.INSTANCE;
            case 14:
                GroupInfoScreenKt.hideInviteCode(this.state); return kotlin.Unit.INSTANCE;
            case 15:
                GroupInfoScreenKt.showLeaveDialog(this.state); return kotlin.Unit.INSTANCE;
            case 16:
                GroupInfoScreenKt.hideLeaveDialog(this.state); return kotlin.Unit.INSTANCE;
            case 17:
                GroupInfoScreenKt.showDeleteDialog(this.state); return kotlin.Unit.INSTANCE;
            case 18:
                GroupInfoScreenKt.hideDeleteDialog(this.state); return kotlin.Unit.INSTANCE;
            case 19:
                GroupInfoScreenKt.showAvatarPicker(this.state); return kotlin.Unit.INSTANCE;
            case 20:
                GroupInfoScreenKt.hideAvatarPicker(this.state); return kotlin.Unit.INSTANCE;
            case 21:
                GroupInfoScreenKt.toggleMembersExpanded(this.state); return kotlin.Unit.INSTANCE;
            // Selectors 22 to 24 go to LoginScreenKt.
            case 22:
                LoginScreenKt.togglePasswordVisible(this.state); return kotlin.Unit.INSTANCE;
            case 23:
                LoginScreenKt.dismissErrorDialog(this.state); return kotlin.Unit.INSTANCE;
            case 24:
                LoginScreenKt.showImportDialog(this.state); return kotlin.Unit.INSTANCE;
            // Selectors 25 to 27 call static methods on MainActivity itself rather than on
            // MainActivityKt, which 28 and the default use.
            case 25:
                MainActivity.dismissIncomingCall(this.state); return kotlin.Unit.INSTANCE;
            case 26:
                MainActivity.closeCallScreen(this.state); return kotlin.Unit.INSTANCE;
            case 27:
                MainActivity.dismissPermissionRequest(this.state); return kotlin.Unit.INSTANCE;
            case 28:
                MainActivityKt.showChatsList(this.state); return kotlin.Unit.INSTANCE;
            // Selector 29 and any value outside 0 to 28, including negatives, land on openProfile.
            default:
                MainActivityKt.openProfile(this.state); return kotlin.Unit.INSTANCE;
        }
    }
}
