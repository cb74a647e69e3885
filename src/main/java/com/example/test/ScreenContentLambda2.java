package com.example.test;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

/**
 * Composable slot that renders one of twenty-nine dialog pieces, buttons or fields for a single
 * captured MutableState. The Composer and change flags are forwarded untouched.
 */
public final class ScreenContentLambda2 implements Function2 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final MutableState state;

    public ScreenContentLambda2(MutableState mutableState, int i) {
        this.selector = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The local named changed holds the selector, not the Compose change flags; those are in
        // arg.
        int changed = this.selector;
        Composer composer = (Composer) obj;
        int arg = ((Integer) obj2).intValue();
        // Selectors 0 to 27 are explicit, and any other value, including negatives, renders
        // ServersScreenKt.dismissButton. Only the number picks the builder, so the captured state
        // must be the one that builder expects. The MutableState type does not tell them apart, so
        // a wrong selector still compiles and misbehaves only at runtime.
        switch (changed) {
            case 0:
                BackupScreenKt.buildImportContent(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 1:
                BackupScreenKt.buildCancelButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 2:
                ChatScreenKt.chatDialogTitle(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 3:
                ChatScreenKt.chatDismissButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 4:
                ChatsScreenKt.dialogOpenButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 5:
                ChatsScreenKt.channelCodeField(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 6:
                ChatsScreenKt.floatingAddButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 7:
                ChatsScreenKt.clearContactButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 8:
                ChatsScreenKt.contactLinkField(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 9:
                CreateGroupScreenKt.renderCenteredTitle(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 10:
                GroupChatScreenKt.groupChatDialogTitle(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 11:
                GroupChatScreenKt.groupChatDismissButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 12:
                GroupInfoScreenKt.RenameButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 13:
                GroupInfoScreenKt.LeaveWarningText(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 14:
                GroupInfoScreenKt.ConfirmButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 15:
                GroupInfoScreenKt.CancelButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 16:
                GroupInfoScreenKt.descriptionEditor(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 17:
                GroupInfoScreenKt.CancelDeleteButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 18:
                GroupInfoScreenKt.DeleteWarningText(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 19:
                GroupInfoScreenKt.AddMemberCloseButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 20:
                GroupInfoScreenKt.InviteCodeField(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 21:
                GroupInfoScreenKt.AvatarText(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 22:
                LoginScreenKt.renderDismissButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 23:
                ProfileScreenKt.DangerDialogButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 24:
                ProfileScreenKt.CancelWipeButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 25:
                ProfileScreenKt.PanicCancelButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 26:
                ProfileScreenKt.PanicPasswordDialogContent(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            case 27:
                SecurityDiagnosticsScreenKt.renderReportText(this.state, composer, arg); return kotlin.Unit.INSTANCE;
            default:
                ServersScreenKt.dismissButton(this.state, composer, arg); return kotlin.Unit.INSTANCE;
        }
    }
}
