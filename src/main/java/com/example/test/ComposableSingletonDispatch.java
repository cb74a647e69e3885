/*
 * Maps an integer kind to one fixed piece of composable content from three screens and renders it
 * when Compose invokes it with a Composer and a changed mask. Each instance holds only its kind,
 * so the kind alone decides what is drawn. Chats and create-group content are called directly and
 * answer Unit. Group-chat content is fetched as a stored lambda, and that lambda's own result is
 * returned.
 */
package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletonDispatch implements Function2 {

    /**
     * Not range-checked: any value below 0 or above 28 reaches the default branch and renders the
     * choose-reaction label.
     */
    public final int kind;

    /**
     * Two instances built with the same kind render the same content.
     */
    public ComposableSingletonDispatch(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Both casts assume the argument types Compose passes; a null changed value would fail on
        // unboxing.
        Composer it = (Composer) composer;
        int i = (Integer) changed;

        // Kinds 0 to 17 map to the ChatsScreen labels in the order below. Kinds 18 to 22 map to the
        // CreateGroupScreen labels in the same way. Kinds 23 to 28 map to the named
        // GroupChatScreen parts. Renumbering a case changes what existing callers render.
        switch (kind) {
            case 0:
                // The chats screen parts are instance methods on a singleton, while the
                // create-group parts in cases 18 to 22 are static.
                ComposableSingletonsChatsScreen.INSTANCE.TitleText(it, i); return kotlin.Unit.INSTANCE;
            case 1:
                ComposableSingletonsChatsScreen.INSTANCE.CreateIcon(it, i); return kotlin.Unit.INSTANCE;
            case 2:
                ComposableSingletonsChatsScreen.INSTANCE.QuestionMark(it, i); return kotlin.Unit.INSTANCE;
            case 3:
                ComposableSingletonsChatsScreen.INSTANCE.PersonEmoji(it, i); return kotlin.Unit.INSTANCE;
            case 4:
                ComposableSingletonsChatsScreen.INSTANCE.PlusEmoji(it, i); return kotlin.Unit.INSTANCE;
            case 5:
                ComposableSingletonsChatsScreen.INSTANCE.SupportText(it, i); return kotlin.Unit.INSTANCE;
            case 6:
                ComposableSingletonsChatsScreen.INSTANCE.AddContactPlain(it, i); return kotlin.Unit.INSTANCE;
            case 7:
                ComposableSingletonsChatsScreen.INSTANCE.EmptyPlaceholder(it, i); return kotlin.Unit.INSTANCE;
            case 8:
                ComposableSingletonsChatsScreen.INSTANCE.ChannelNameLabel(it, i); return kotlin.Unit.INSTANCE;
            case 9:
                ComposableSingletonsChatsScreen.INSTANCE.ChannelDescriptionLabel(it, i); return kotlin.Unit.INSTANCE;
            case 10:
                ComposableSingletonsChatsScreen.INSTANCE.ChannelInviteCodeLabel(it, i); return kotlin.Unit.INSTANCE;
            case 11:
                ComposableSingletonsChatsScreen.INSTANCE.ChannelLinkText(it, i); return kotlin.Unit.INSTANCE;
            case 12:
                ComposableSingletonsChatsScreen.INSTANCE.InviteCodeText(it, i); return kotlin.Unit.INSTANCE;
            case 13:
                ComposableSingletonsChatsScreen.INSTANCE.CreateChannelButtonText(it, i); return kotlin.Unit.INSTANCE;
            case 14:
                ComposableSingletonsChatsScreen.INSTANCE.SubscribeChannelPlain(it, i); return kotlin.Unit.INSTANCE;
            case 15:
                ComposableSingletonsChatsScreen.INSTANCE.DeleteChatQuestion(it, i); return kotlin.Unit.INSTANCE;
            case 16:
                ComposableSingletonsChatsScreen.INSTANCE.EditEmoji(it, i); return kotlin.Unit.INSTANCE;
            case 17:
                ComposableSingletonsChatsScreen.INSTANCE.HelpText(it, i); return kotlin.Unit.INSTANCE;
            case 18:
                ComposableSingletonsCreateGroupScreen.newGroupTitle(it, i); return kotlin.Unit.INSTANCE;
            case 19:
                ComposableSingletonsCreateGroupScreen.backIcon(it, i); return kotlin.Unit.INSTANCE;
            case 20:
                ComposableSingletonsCreateGroupScreen.groupNameLabel(it, i); return kotlin.Unit.INSTANCE;
            case 21:
                ComposableSingletonsCreateGroupScreen.membersHeader(it, i); return kotlin.Unit.INSTANCE;
            case 22:
                ComposableSingletonsCreateGroupScreen.chooseAvatarLabel(it, i); return kotlin.Unit.INSTANCE;
            case 23:
                // From here on, the call returns the lambda's own result rather than Unit.
                return ComposableSingletonsGroupChatScreenKt.getBackIconLambda().invoke(it, i);
            case 24:
                return ComposableSingletonsGroupChatScreenKt.getPhoneIconLambda().invoke(it, i);
            case 25:
                return ComposableSingletonsGroupChatScreenKt.getVideoIconLambda().invoke(it, i);
            case 26:
                return ComposableSingletonsGroupChatScreenKt.getMoreIconLambda().invoke(it, i);
            case 27:
                return ComposableSingletonsGroupChatScreenKt.getEmptySpacerLambda().invoke(it, i);
            case 28:
                return ComposableSingletonsGroupChatScreenKt.getEmptyPlaceholderLambda().invoke(it, i);
            default:
                // Covers kind 29 and every other value not listed above, negatives included.
                return ComposableSingletonsGroupChatScreenKt.getChooseReactionLabelLambda().invoke(it, i);
        }
    }
}
