package com.example.test;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function2;

/**
 * Content slot that forwards every captured value, plus the Composer and change flags, to
 * GroupChatScreenKt.groupChatBody.
 */
public final class GroupChatScreenContent implements Function2 {
    public final Context context;
    public final String chatId;
    public final String title;
    public final kotlinx.coroutines.CoroutineScope client;
    public final LazyListState listState;
    public final MutableState expanded;
    public final SnapshotStateList messages;
    public final MutableState input;
    public final MutableState pending;

    /**
     * Parameter order differs from forwarding order: messages is fourth here but seventh in the
     * call. The three MutableState parameters share a type, so swapping them compiles but passes
     * the wrong state.
     */
    public GroupChatScreenContent(Context context, String chatId, String title, SnapshotStateList messages, kotlinx.coroutines.CoroutineScope client, LazyListState listState, MutableState expanded, MutableState input, MutableState pending) {
        this.context = context;
        this.chatId = chatId;
        this.title = title;
        this.client = client;
        this.listState = listState;
        this.expanded = expanded;
        this.messages = messages;
        this.input = input;
        this.pending = pending;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Integer) obj2).intValue();
        GroupChatScreenKt.groupChatBody(this.context, this.chatId, this.title, this.client, this.listState, this.expanded, this.messages, this.input, this.pending, composer, changed); return kotlin.Unit.INSTANCE;
    }
}
