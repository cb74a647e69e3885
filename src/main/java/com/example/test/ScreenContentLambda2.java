/*
 * Binds one MutableState to a Compose content slot. invoke casts its arguments to a Composer and
 * an int, then hands the state and both values to one of twenty-nine dialog, field, button or text
 * composables across several screen classes. The selector is the only thing that varies between
 * instances, and every target takes the same three arguments.
 */
package com.example.test;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda2 implements Function2 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final MutableState state;

    /**
     * Takes the state first and the selector last, the reverse of ScreenComposableLambda. Swapping
     * them would not compile, since the first parameter is a MutableState and the second an int.
     */
    public ScreenContentLambda2(MutableState state, int selector) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The local named selected holds the selector, not the Compose change flags; those are in
        // changed.
        int selected = this.selector;
        // The cast and the unboxing happen before the switch, so a wrong Composer or a null
        // Integer fails for every selector.
        Composer composer = (Composer) composerArg;
        int changed = ((Integer) changedArg).intValue();
        switch (selected) {
            // Selectors 0 and 1 go to BackupScreenKt, 2 and 3 go to ChatScreenKt, and 4 to 8 go to
            // ChatsScreenKt.
            case 0:
                BackupScreenKt.buildImportContent(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 1:
                BackupScreenKt.buildCancelButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 2:
                ChatScreenKt.chatDialogTitle(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 3:
                ChatScreenKt.chatDismissButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 4:
                ChatsScreenKt.dialogOpenButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 5:
                ChatsScreenKt.channelCodeField(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 6:
                ChatsScreenKt.floatingAddButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 7:
                ChatsScreenKt.clearContactButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 8:
                ChatsScreenKt.contactLinkField(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            // Selector 9 is the only CreateGroupScreenKt target. Selectors 10 and 11 go to
            // GroupChatScreenKt, and 12 to 21 all go to GroupInfoScreenKt.
            case 9:
                CreateGroupScreenKt.renderCenteredTitle(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 10:
                GroupChatScreenKt.groupChatDialogTitle(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 11:
                GroupChatScreenKt.groupChatDismissButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 12:
                GroupInfoScreenKt.RenameButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 13:
                GroupInfoScreenKt.LeaveWarningText(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 14:
                GroupInfoScreenKt.ConfirmButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 15:
                GroupInfoScreenKt.CancelButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 16:
                GroupInfoScreenKt.descriptionEditor(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 17:
                GroupInfoScreenKt.CancelDeleteButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 18:
                GroupInfoScreenKt.DeleteWarningText(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 19:
                GroupInfoScreenKt.AddMemberCloseButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 20:
                GroupInfoScreenKt.InviteCodeField(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 21:
                GroupInfoScreenKt.AvatarText(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            // Selector 22 is the only LoginScreenKt target, and 23 to 26 go to ProfileScreenKt.
            case 22:
                LoginScreenKt.renderDismissButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 23:
                ProfileScreenKt.DangerDialogButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 24:
                ProfileScreenKt.CancelWipeButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 25:
                ProfileScreenKt.PanicCancelButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            case 26:
                ProfileScreenKt.PanicPasswordDialogContent(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            // The number is fixed when an instance is built, so inserting or renumbering a case
            // silently changes which composable an existing instance renders.
            case 27:
                SecurityDiagnosticsScreenKt.renderReportText(this.state, composer, changed); return kotlin.Unit.INSTANCE;
            // Selector 28 and any other value outside 0 to 27, including negatives, reach
            // ServersScreenKt.dismissButton.
            default:
                ServersScreenKt.dismissButton(this.state, composer, changed); return kotlin.Unit.INSTANCE;
        }
    }
}
