package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * One Function2 for many stateless composable lambdas, chosen by kind.
 */
public final class ComposableSingletonDispatch implements Function2 {

    public final int kind;

    public ComposableSingletonDispatch(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Both casts run before the switch, so wrong argument types fail for every kind.
        Composer it = (Composer) composer;
        int i = (Integer) changed;

        // Kinds 0 to 17 map to ChatsScreen lambda1 to lambda18, so kind n gives lambda n+1. Kinds
        // 18 to 22 map to CreateGroupScreen lambda1 to lambda5. Kinds 23 to 28 map to the named
        // GroupChatScreen parts. Renumbering a case changes what existing callers render.
        switch (kind) {
            case 0:
                return ComposableSingletons$ChatsScreenKt.lambda1(it, i);
            case 1:
                return ComposableSingletons$ChatsScreenKt.lambda2(it, i);
            case 2:
                return ComposableSingletons$ChatsScreenKt.lambda3(it, i);
            case 3:
                return ComposableSingletons$ChatsScreenKt.lambda4(it, i);
            case 4:
                return ComposableSingletons$ChatsScreenKt.lambda5(it, i);
            case 5:
                return ComposableSingletons$ChatsScreenKt.lambda6(it, i);
            case 6:
                return ComposableSingletons$ChatsScreenKt.lambda7(it, i);
            case 7:
                return ComposableSingletons$ChatsScreenKt.lambda8(it, i);
            case 8:
                return ComposableSingletons$ChatsScreenKt.lambda9(it, i);
            case 9:
                return ComposableSingletons$ChatsScreenKt.lambda10(it, i);
            case 10:
                return ComposableSingletons$ChatsScreenKt.lambda11(it, i);
            case 11:
                return ComposableSingletons$ChatsScreenKt.lambda12(it, i);
            case 12:
                return ComposableSingletons$ChatsScreenKt.lambda13(it, i);
            case 13:
                return ComposableSingletons$ChatsScreenKt.lambda14(it, i);
            case 14:
                return ComposableSingletons$ChatsScreenKt.lambda15(it, i);
            case 15:
                return ComposableSingletons$ChatsScreenKt.lambda16(it, i);
            case 16:
                return ComposableSingletons$ChatsScreenKt.lambda17(it, i);
            case 17:
                return ComposableSingletons$ChatsScreenKt.lambda18(it, i);
            case 18:
                ComposableSingletonsCreateGroupScreen.lambda1(it, i); return kotlin.Unit.INSTANCE;
            case 19:
                ComposableSingletonsCreateGroupScreen.lambda2(it, i); return kotlin.Unit.INSTANCE;
            case 20:
                ComposableSingletonsCreateGroupScreen.lambda3(it, i); return kotlin.Unit.INSTANCE;
            case 21:
                ComposableSingletonsCreateGroupScreen.lambda4(it, i); return kotlin.Unit.INSTANCE;
            case 22:
                ComposableSingletonsCreateGroupScreen.lambda5(it, i); return kotlin.Unit.INSTANCE;
            case 23:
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
            // Kind 29 and any out-of-range kind land here.
            default:
                return ComposableSingletonsGroupChatScreenKt.getChooseReactionLabelLambda().invoke(it, i);
        }
    }
}
