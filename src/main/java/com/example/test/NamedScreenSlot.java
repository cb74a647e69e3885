/*
 * Function2 content slot that passes one captured String, the Composer and the unboxed changed int
 * to one of eight composables on the call, chat, chats, incoming call, profile and verify key
 * screens, chosen by kind, and returns kotlin.Unit.
 */
package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class NamedScreenSlot implements Function2 {
    // selects the composable content that invoke() renders
    public final int kind;
    public final String name;

    public NamedScreenSlot(String name, int i) {
        this.kind = i;
        this.name = name;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // kind and name are copied into locals before the switch, so every branch reads the same
        // str.
        int i = kind;
        String str = name;
        switch (i) {
            case 0:
                ActiveCallScreenKt.callTitle(str, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 1:
                ActiveCallScreenKt.callSubtitle(str, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 2:
                ChatScreenKt.reactionEmoji(str, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 3:
                ChatScreenKt.quotedReply(str, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 4:
                ChatsScreenKt.errorText(str, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 5:
                // Kind 5 calls the same callSubtitle as kind 1, so the two render identically for
                // the same name.
                ActiveCallScreenKt.callSubtitle(str, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 6:
                IncomingCallScreenKt.callerName(str, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 7:
                ProfileScreenKt.secondaryText(str, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            // Kind 8 and any value not listed, including negatives, end here.
            default:
                VerifyKeyScreenKt.fingerprintText(str, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
