/*
 * Function2 content slot for a captured Channel: kind 0 calls channelTitle, kind 1 calls
 * channelSubtitle and any other kind calls channelAvatar, each with the Composer and the unboxed
 * changed int, and returns kotlin.Unit.
 */
package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ChannelScreenSlot implements Function2 {
    // selects the composable content that invoke() renders
    public final int kind;
    public final Channel channel;

    public ChannelScreenSlot(Channel channel, int i) {
        this.kind = i;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object slotArg, Object changed) {
        switch (kind) {
            case 0:
                // changed must be a non-null Integer; unboxing it throws NullPointerException on
                // null before the renderer runs.
                ChannelFeedScreenKt.channelTitle(this.channel, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            case 1:
                ChannelFeedScreenKt.channelSubtitle(this.channel, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            default:
                ChatsScreenKt.channelAvatar(this.channel, (Composer) slotArg, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
