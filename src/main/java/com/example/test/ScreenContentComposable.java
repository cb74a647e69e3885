package com.example.test;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.webrtc.VideoTrack;

/**
 * Each kind gives item, key and handler its own types. changedFlags is passed on unchanged, next
 * to the changed value from the composer.
 */
public final class ScreenContentComposable implements Function2 {

    public final int kind;

    public final Object item;
    public final Object key;
    public final Object handler;
    public final int changedFlags;

    /**
     * Arguments must match the casts of their kind, or invoke throws ClassCastException.
     */
    public ScreenContentComposable(Object item, Object key, Object handler, int changedFlags, int x) {
        this.kind = x;
        this.item = item;
        this.key = key;
        this.handler = handler;
        this.changedFlags = changedFlags;
    }

    /**
     * Kind 3: messages goes into key and otherTyping into item. Case 3 reads them back from the
     * same slots.
     */
    public ScreenContentComposable(String messages, String otherTyping, Context typingNames, int changedFlags) {
        this.kind = 3;
        this.key = messages;
        this.item = otherTyping;
        this.handler = typingNames;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                VideoTrack remoteVideoTrack = (VideoTrack) this.item;
                String text = (String) this.key;
                Modifier modifier = (Modifier) this.handler;
                // Unboxing a null changed value throws NullPointerException.
                int it = (Integer) changed;

                ActiveCallScreenKt.updateRemoteVideoView(remoteVideoTrack, text, modifier, this.changedFlags, (Composer) composer, it); return kotlin.Unit.INSTANCE;
            case 1:
                ChannelPost post = (ChannelPost) this.item;
                String currentUserPhone = (String) this.key;
                String onMediaClick = (String) this.handler;
                int it1 = (Integer) changed;

                ChannelFeedScreenKt.updateChannelPostItem(post, currentUserPhone, onMediaClick, this.changedFlags, (Composer) composer, it1); return kotlin.Unit.INSTANCE;
            case 2:
                ChannelManager.ChannelLinkData linkData = (ChannelManager.ChannelLinkData) this.item;
                Function0 onSearchNavigate = (Function0) this.key;
                Function0 onAddChannelNavigate = (Function0) this.handler;
                int it2 = (Integer) changed;

                ChannelFeedScreenKt.updateChannelLinkCard(linkData, onSearchNavigate, onAddChannelNavigate, this.changedFlags, (Composer) composer, it2); return kotlin.Unit.INSTANCE;
            case 3:
                String messages = (String) this.key;
                String otherTyping = (String) this.item;
                Context typingNames = (Context) this.handler;
                int it3 = (Integer) changed;

                ChatScreenKt.updateChatStatusRow(messages, otherTyping, typingNames, this.changedFlags, (Composer) composer, it3); return kotlin.Unit.INSTANCE;
            case 4:
                Channel channel = (Channel) this.item;
                String url = (String) this.key;
                Function0 onOpenChannel = (Function0) this.handler;
                int it4 = (Integer) changed;

                ChatsScreenKt.updateChannelCard(channel, url, onOpenChannel, this.changedFlags, (Composer) composer, it4); return kotlin.Unit.INSTANCE;
            // Covers kind 5 and any value outside 0 to 4.
            default:
                Group group = (Group) this.item;
                String groupId = (String) this.key;
                Function0 onOpenGroupChat = (Function0) this.handler;
                int it5 = (Integer) changed;

                ChatsScreenKt.updateGroupChatCard(group, groupId, onOpenGroupChat, this.changedFlags, (Composer) composer, it5); return kotlin.Unit.INSTANCE;
        }
    }
}
