/*
 * Defers a composable call that needs three stored values and a changed-flags word, and runs it
 * when Compose invokes the instance with a Composer. Kind selects one of six screen renderers:
 * remote video, channel post, channel link card, chat status row, channel card or group chat card.
 * The stored Objects are cast by kind, so a caller must fill first, second and third with the
 * types that kind's case reads.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.webrtc.VideoTrack;

/**
 * Each kind gives first, second and third its own types. changedFlags is passed on unchanged, next
 * to the changed value from the composer.
 */
public final class ScreenContentComposable implements Function2 {

    /**
     * Stored by the general constructor without a range check; values outside 0 to 4 run the group
     * card case.
     */
    public final int kind;

    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Supplied at construction and forwarded unchanged to every renderer, ahead of the Composer.
     */
    public final int changedFlags;

    /**
     * Here kind is the last parameter; the other constructor fixes kind at 3.
     */
    public ScreenContentComposable(Object first, Object second, Object third, int changedFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changedFlags = changedFlags;
    }

    /**
     * Kind 3: peerName goes into second and status into first. Case 3 reads them back from the
     * same slots.
     */
    public ScreenContentComposable(String peerName, String status, Context context, int changedFlags) {
        this.kind = 3;
        this.second = peerName;
        this.first = status;
        this.third = context;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                VideoTrack remoteVideoTrack = (VideoTrack) this.first;
                String text = (String) this.second;
                Modifier modifier = (Modifier) this.third;
                int it = (Integer) changed;

                // Each renderer gets changedFlags first, then the Composer, then the unboxed
                // changed value last.
                ActiveCallScreenKt.updateRemoteVideoView(remoteVideoTrack, text, modifier, this.changedFlags, (Composer) composer, it); return kotlin.Unit.INSTANCE;
            case 1:
                ChannelPost post = (ChannelPost) this.first;
                String channelName = (String) this.second;
                String avatar = (String) this.third;
                int it1 = (Integer) changed;

                ChannelFeedScreenKt.updateChannelPostItem(post, channelName, avatar, this.changedFlags, (Composer) composer, it1); return kotlin.Unit.INSTANCE;
            case 2:
                // ChannelLinkData is a nested type of ChannelManager; both callbacks are passed on
                // without being called here.
                ChannelManager.ChannelLinkData linkData = (ChannelManager.ChannelLinkData) this.first;
                Function0 onSubscribe = (Function0) this.second;
                Function0 onCancel = (Function0) this.third;
                int it2 = (Integer) changed;

                ChannelFeedScreenKt.updateChannelLinkCard(linkData, onSubscribe, onCancel, this.changedFlags, (Composer) composer, it2); return kotlin.Unit.INSTANCE;
            case 3:
                // Read from second, matching the kind 3 constructor, which stored peerName there.
                String peerName = (String) this.second;
                String status = (String) this.first;
                Context context = (Context) this.third;
                int it3 = (Integer) changed;

                ChatScreenKt.updateChatStatusRow(peerName, status, context, this.changedFlags, (Composer) composer, it3); return kotlin.Unit.INSTANCE;
            case 4:
                Channel channel = (Channel) this.first;
                String subtitle = (String) this.second;
                Function0 onOpenChannel = (Function0) this.third;
                int it4 = (Integer) changed;

                ChatsScreenKt.updateChannelCard(channel, subtitle, onOpenChannel, this.changedFlags, (Composer) composer, it4); return kotlin.Unit.INSTANCE;
            // Reached by kind 5 and by any value not listed above.
            default:
                Group group = (Group) this.first;
                String groupId = (String) this.second;
                Function0 onOpenGroupChat = (Function0) this.third;
                int it5 = (Integer) changed;

                ChatsScreenKt.updateGroupChatCard(group, groupId, onOpenGroupChat, this.changedFlags, (Composer) composer, it5); return kotlin.Unit.INSTANCE;
        }
    }
}
