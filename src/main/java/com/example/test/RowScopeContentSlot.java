/*
 * Turns an int kind into one of thirty RowScope content renderers, so one Function3 class can fill
 * many row content slots on the chats, create group, group chat and group info screens. invoke
 * casts receiver to RowScope, slotArg to Composer and changed to Integer, then forwards them to
 * the chosen renderer. No state is captured, so two instances with the same kind always render the
 * same thing.
 */
package com.example.test;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class RowScopeContentSlot implements Function3 {
    // selects the composable content that invoke() renders
    public final int kind;

    /**
     * kind is not range-checked; any value outside 0 to 28 reaches the default branch and renders
     * renderCancelButton.
     */
    public RowScopeContentSlot(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object receiver, Object slotArg, Object changed) {
        // Every branch ends the call: those calling a method return kotlin.Unit explicitly, while
        // those invoking a stored lambda return whatever that lambda yields.
        switch (kind) {
            case 0:
                // Kinds 0 to 5 call members on the ComposableSingletonsChatsScreen INSTANCE and
                // unbox changed to int, so a null changed throws NullPointerException here.
                ComposableSingletonsChatsScreen.INSTANCE.DeleteButtonText((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 1:
                ComposableSingletonsChatsScreen.INSTANCE.CancelTextDimmed((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 2:
                ComposableSingletonsChatsScreen.INSTANCE.AddContactText((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 3:
                ComposableSingletonsChatsScreen.INSTANCE.CreateGroupText((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 4:
                ComposableSingletonsChatsScreen.INSTANCE.SubscribeChannelText((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 5:
                ComposableSingletonsChatsScreen.INSTANCE.CreateChannelText((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 6:
                // Kind 6 calls the create group holder by class name and also returns kotlin.Unit.
                ComposableSingletonsCreateGroupScreen.createGroupLabel((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 7:
                // Kinds 7 to 16 fetch a stored three-argument lambda and return its result;
                // changed stays boxed, so a null Integer reaches the lambda instead of throwing in
                // this method.
                return ComposableSingletonsGroupChatScreenKt.getEditButtonLabelLambda().invoke((RowScope) receiver, (Composer) slotArg, (Integer) changed);
            case 8:
                return ComposableSingletonsGroupChatScreenKt.getCancelButtonLabelLambda().invoke((RowScope) receiver, (Composer) slotArg, (Integer) changed);
            case 9:
                return ComposableSingletonsGroupChatScreenKt.getDeleteForAllLabelLambda().invoke((RowScope) receiver, (Composer) slotArg, (Integer) changed);
            case 10:
                return ComposableSingletonsGroupChatScreenKt.getDeleteForSelfLabelLambda().invoke((RowScope) receiver, (Composer) slotArg, (Integer) changed);
            case 11:
                return ComposableSingletonsGroupChatScreenKt.getReactionLabelLambda().invoke((RowScope) receiver, (Composer) slotArg, (Integer) changed);
            case 12:
                return ComposableSingletonsGroupChatScreenKt.getReplyLabelLambda().invoke((RowScope) receiver, (Composer) slotArg, (Integer) changed);
            case 13:
                return ComposableSingletonsGroupChatScreenKt.getCopyLabelLambda().invoke((RowScope) receiver, (Composer) slotArg, (Integer) changed);
            case 14:
                return ComposableSingletonsGroupChatScreenKt.getPhotoLabelLambda().invoke((RowScope) receiver, (Composer) slotArg, (Integer) changed);
            case 15:
                return ComposableSingletonsGroupChatScreenKt.getFileLabelLambda().invoke((RowScope) receiver, (Composer) slotArg, (Integer) changed);
            case 16:
                return ComposableSingletonsGroupChatScreenKt.getLocationLabelLambda().invoke((RowScope) receiver, (Composer) slotArg, (Integer) changed);
            case 17:
                // Kind 17 is the only branch that leaves out the receiver: just the Composer and
                // the unboxed changed reach renderSaveLabel, so receiver is neither cast nor used.
                ComposableSingletonsGroupInfoScreenKt.renderSaveLabel((Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 18:
                // Kinds 18 to 28 pass the receiver through and unbox changed to int, which throws
                // NullPointerException on a null changed.
                ComposableSingletonsGroupInfoScreenKt.renderEditIcon((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 19:
                ComposableSingletonsGroupInfoScreenKt.renderAddIcon((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 20:
                ComposableSingletonsGroupInfoScreenKt.renderAddLabel((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 21:
                ComposableSingletonsGroupInfoScreenKt.renderLeaveLabel((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 22:
                ComposableSingletonsGroupInfoScreenKt.renderCancelRow((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 23:
                ComposableSingletonsGroupInfoScreenKt.renderDeleteLabel((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 24:
                ComposableSingletonsGroupInfoScreenKt.renderCancelLabel((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 25:
                ComposableSingletonsGroupInfoScreenKt.renderLeaveGroupRow((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 26:
                ComposableSingletonsGroupInfoScreenKt.renderDeleteGroupRow((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 27:
                ComposableSingletonsGroupInfoScreenKt.renderCancelDialogButton((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 28:
                ComposableSingletonsGroupInfoScreenKt.renderCancelDialogRow((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            // Reached by kind 29 and by any other value not listed above.
            default:
                ComposableSingletonsGroupInfoScreenKt.renderCancelButton((RowScope) receiver, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
