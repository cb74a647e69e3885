package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Function2 for composable content without a receiver scope. receiver holds the Composer and
 * changed a boxed Integer, and no state is captured, so kind alone decides what is rendered.
 */
public final class ComposerSlot implements Function2 {
    // selects the composable content that invoke() renders
    public final int kind;

    /**
     * kind is not checked here; values outside 0 to 28 all reach the default branch.
     */
    public ComposerSlot(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object receiver, Object changed) {
        // The ranges are 0 to 2 group chat, 3 to 15 group info, 16 to 19 incoming call, 20 to 22
        // login, 23 main activity, 24 map view and 25 onward profile. Construction sites hold the
        // raw numbers, so reordering cases changes what they render.
        switch (kind) {
            case 0:
                return ComposableSingletons$GroupChatScreenKt.h((Composer) receiver, ((Integer) changed).intValue());
            case 1:
                return ComposableSingletons$GroupChatScreenKt.a((Composer) receiver, ((Integer) changed).intValue());
            case 2:
                return ComposableSingletons$GroupChatScreenKt.e((Composer) receiver, ((Integer) changed).intValue());
            case 3:
                return ComposableSingletons$GroupInfoScreenKt.n((Composer) receiver, ((Integer) changed).intValue());
            case 4:
                return ComposableSingletons$GroupInfoScreenKt.f((Composer) receiver, ((Integer) changed).intValue());
            case 5:
                return ComposableSingletons$GroupInfoScreenKt.r((Composer) receiver, ((Integer) changed).intValue());
            case 6:
                return ComposableSingletons$GroupInfoScreenKt.i((Composer) receiver, ((Integer) changed).intValue());
            case 7:
                return ComposableSingletons$GroupInfoScreenKt.m((Composer) receiver, ((Integer) changed).intValue());
            case 8:
                return ComposableSingletons$GroupInfoScreenKt.o((Composer) receiver, ((Integer) changed).intValue());
            case 9:
                return ComposableSingletons$GroupInfoScreenKt.t((Composer) receiver, ((Integer) changed).intValue());
            case 10:
                return ComposableSingletons$GroupInfoScreenKt.g((Composer) receiver, ((Integer) changed).intValue());
            case 11:
                return ComposableSingletons$GroupInfoScreenKt.y((Composer) receiver, ((Integer) changed).intValue());
            case 12:
                return ComposableSingletons$GroupInfoScreenKt.l((Composer) receiver, ((Integer) changed).intValue());
            case 13:
                return ComposableSingletons$GroupInfoScreenKt.j((Composer) receiver, ((Integer) changed).intValue());
            case 14:
                return ComposableSingletons$GroupInfoScreenKt.w((Composer) receiver, ((Integer) changed).intValue());
            case 15:
                return ComposableSingletons$GroupInfoScreenKt.h((Composer) receiver, ((Integer) changed).intValue());
            case 16:
                return ComposableSingletons$IncomingCallScreenKt.d((Composer) receiver, ((Integer) changed).intValue());
            case 17:
                return ComposableSingletons$IncomingCallScreenKt.c((Composer) receiver, ((Integer) changed).intValue());
            case 18:
                return ComposableSingletons$IncomingCallScreenKt.a((Composer) receiver, ((Integer) changed).intValue());
            case 19:
                return ComposableSingletons$IncomingCallScreenKt.b((Composer) receiver, ((Integer) changed).intValue());
            case 20:
                ComposableSingletonsLoginScreen.passwordLabel((Composer) receiver, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 21:
                ComposableSingletonsLoginScreen.wipeDialogTitle((Composer) receiver, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 22:
                ComposableSingletonsLoginScreen.wipeDialogText((Composer) receiver, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 23:
                ComposableSingletonsMainActivity.lockIcon((Composer) receiver, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 24:
                ComposableSingletonsMapView.d((Composer) receiver, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 25:
                return ComposableSingletonsProfileScreen.INSTANCE.getPanicPasswordFieldLabel().invoke((Composer) receiver, ((Integer) changed).intValue());
            case 26:
                return ComposableSingletonsProfileScreen.INSTANCE.getResetConfirmText().invoke((Composer) receiver, ((Integer) changed).intValue());
            case 27:
                return ComposableSingletonsProfileScreen.INSTANCE.getNotMeTitle().invoke((Composer) receiver, ((Integer) changed).intValue());
            case 28:
                return ComposableSingletonsProfileScreen.INSTANCE.getSupportTitle().invoke((Composer) receiver, ((Integer) changed).intValue());
            // The default covers 29 and any unlisted kind. changed is unboxed before every call,
            // so null throws NullPointerException.
            default:
                return ComposableSingletonsProfileScreen.INSTANCE.getSupportText().invoke((Composer) receiver, ((Integer) changed).intValue());
        }
    }
}
