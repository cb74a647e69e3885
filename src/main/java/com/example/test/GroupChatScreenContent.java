/*
 * Carries everything the group chat body needs. When invoked with a Composer and an Integer, it
 * hands all of it to GroupChatScreenKt.groupChatBody in one call. Unlike the selector-based
 * classes, it has a single path.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function2;

public final class GroupChatScreenContent implements Function2 {
    public final Context context;
    public final String chatId;
    public final String title;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final LazyListState listState;
    public final MutableState contextMenuMessage;
    public final SnapshotStateList messages;
    public final MutableState showReactionPicker;
    public final MutableState playingVoiceId;

    /**
     * The message list is the fourth constructor argument but the seventh argument to
     * groupChatBody, after contextMenuMessage. Changing either signature means rechecking this
     * reordering.
     */
    public GroupChatScreenContent(Context context, String chatId, String title, SnapshotStateList messages, kotlinx.coroutines.CoroutineScope scope, LazyListState listState, MutableState contextMenuMessage, MutableState showReactionPicker, MutableState playingVoiceId) {
        this.context = context;
        this.chatId = chatId;
        this.title = title;
        this.scope = scope;
        this.listState = listState;
        this.contextMenuMessage = contextMenuMessage;
        this.messages = messages;
        this.showReactionPicker = showReactionPicker;
        this.playingVoiceId = playingVoiceId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // A null or non-Integer second argument fails here, before groupChatBody is reached.
        int changed = ((Integer) obj2).intValue();
        GroupChatScreenKt.groupChatBody(this.context, this.chatId, this.title, this.scope, this.listState, this.contextMenuMessage, this.messages, this.showReactionPicker, this.playingVoiceId, composer, changed); return kotlin.Unit.INSTANCE;
    }
}
