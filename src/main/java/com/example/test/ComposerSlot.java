/*
 * Maps an int kind to one of thirty receiverless composable renderers spread over several
 * ComposableSingletons holders, so one Function2 class can stand in for many content slots. invoke
 * casts its arguments to Composer and Integer and forwards them; nothing else flows through. Kinds
 * 0 to 2 and 25 onward fetch a stored lambda and return whatever it returns, while kinds 3 to 24
 * call a renderer by class name and return kotlin.Unit themselves. Any kind outside 0 to 28
 * renders the lambda from getSupportText.
 */
package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Function2 for composable content without a receiver scope. composer holds the Composer and
 * changed a boxed Integer, and no state is captured, so kind alone decides what is rendered.
 */
public final class ComposerSlot implements Function2 {
    // selects the composable content that invoke() renders
    public final int kind;

    /**
     * kind is stored as given and not range-checked; a value above 28 or below 0 reaches the
     * default branch rather than failing.
     */
    public ComposerSlot(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                // Kinds 0 to 2 pass changed still boxed as an Integer to the getter's lambda, and
                // the lambda's result becomes invoke's result instead of a fixed kotlin.Unit.
                return ComposableSingletonsGroupChatScreenKt.getEmptyBlockLambda().invoke((Composer) composer, (Integer) changed);
            case 1:
                return ComposableSingletonsGroupChatScreenKt.getAttachIconLambda().invoke((Composer) composer, (Integer) changed);
            case 2:
                return ComposableSingletonsGroupChatScreenKt.getAttachLabelLambda().invoke((Composer) composer, (Integer) changed);
            case 3:
                // From here through kind 24 the renderer is a static method taking a primitive
                // int, so changed is unboxed first; a null changed throws NullPointerException
                // here, while kinds 0 to 2 forward the null without unboxing.
                ComposableSingletonsGroupInfoScreenKt.renderBackIcon((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 4:
                ComposableSingletonsGroupInfoScreenKt.renderMoreIcon((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 5:
                ComposableSingletonsGroupInfoScreenKt.renderMakeAdminLabel((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 6:
                ComposableSingletonsGroupInfoScreenKt.renderRemoveFromGroupLabel((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 7:
                ComposableSingletonsGroupInfoScreenKt.renderChooseAvatarLabel((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 8:
                ComposableSingletonsGroupInfoScreenKt.renderDescriptionHint((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 9:
                ComposableSingletonsGroupInfoScreenKt.renderLeaveConfirmLabel((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 10:
                ComposableSingletonsGroupInfoScreenKt.renderAddMemberLabel((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 11:
                ComposableSingletonsGroupInfoScreenKt.renderInviteCodeLabel((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 12:
                ComposableSingletonsGroupInfoScreenKt.renderEmptyPlaceholder((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 13:
                ComposableSingletonsGroupInfoScreenKt.renderGroupDescriptionLabel((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 14:
                ComposableSingletonsGroupInfoScreenKt.renderDeleteConfirmLabel((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 15:
                ComposableSingletonsGroupInfoScreenKt.renderGroupInfoTitle((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 16:
                // Kinds 16 to 24 follow the same pattern as the block above, only with other
                // holders: the incoming call holder, then the login holder, then the main activity
                // and map view holders.
                ComposableSingletonsIncomingCallScreen.acceptLabel((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 17:
                ComposableSingletonsIncomingCallScreen.acceptIcon((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 18:
                ComposableSingletonsIncomingCallScreen.declineIcon((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 19:
                ComposableSingletonsIncomingCallScreen.declineLabel((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 20:
                ComposableSingletonsLoginScreen.passwordLabel((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 21:
                ComposableSingletonsLoginScreen.wipeDialogTitle((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 22:
                ComposableSingletonsLoginScreen.wipeDialogText((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 23:
                ComposableSingletonsMainActivity.lockIcon((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 24:
                ComposableSingletonsMapView.closeIcon((Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 25:
                // Kinds 25 onward go through the INSTANCE singleton's getter and return the
                // lambda's own result, but unlike kinds 0 to 2 they unbox changed to int before
                // the call.
                return ComposableSingletonsProfileScreen.INSTANCE.getPanicPasswordFieldLabel().invoke((Composer) composer, ((Integer) changed).intValue());
            case 26:
                return ComposableSingletonsProfileScreen.INSTANCE.getResetConfirmText().invoke((Composer) composer, ((Integer) changed).intValue());
            case 27:
                return ComposableSingletonsProfileScreen.INSTANCE.getNotMeTitle().invoke((Composer) composer, ((Integer) changed).intValue());
            case 28:
                return ComposableSingletonsProfileScreen.INSTANCE.getSupportTitle().invoke((Composer) composer, ((Integer) changed).intValue());
            // Reached by kind 29 and by every other value not listed above.
            default:
                return ComposableSingletonsProfileScreen.INSTANCE.getSupportText().invoke((Composer) composer, ((Integer) changed).intValue());
        }
    }
}
