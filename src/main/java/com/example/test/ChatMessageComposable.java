/*
 * Holds every argument one chat message row needs and passes them to a composable renderer when
 * Compose calls it with a Composer and a changed mask. The constructor taking a Message sets kind
 * 0, and the constructor taking a GroupMessage sets kind 1. invoke uses that kind to choose the
 * one-to-one renderer or the group renderer. Both kinds share the same fields, so each renderer
 * receives the stored values by slot. The two renderers take errorState and itemList in opposite
 * orders.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function2;

public final class ChatMessageComposable implements Function2 {

    /**
     * Only the constructors set this, to 0 or 1, so invoke's default branch is the group case.
     */
    public final int kind;

    /**
     * Typed as Object so both message classes fit one field. invoke casts it back by kind, so kind
     * and message type must stay paired.
     */
    public final Object message;
    public final Context context;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final String name;
    public final String title;
    public final MutableState expandedState;
    public final MutableState textState;
    public final MutableState selectedState;
    public final MutableState pendingState;
    public final MutableState loadingState;
    public final SnapshotStateList itemList;
    public final MutableState visibleState;
    public final MutableState errorState;

    /**
     * Kind 1: group is stored in errorState and messengerService in visibleState.
     */
    public ChatMessageComposable(GroupMessage message, Context context, kotlinx.coroutines.CoroutineScope scope, String published, String subscribers, MutableState tiers, MutableState creationDate, MutableState id, MutableState language, MutableState onBackClick, SnapshotStateList thumbnailUrl, MutableState group, MutableState messengerService) {
        this.kind = 1;
        this.message = message;
        this.context = context;
        this.scope = scope;
        this.name = published;
        this.title = subscribers;
        this.expandedState = tiers;
        this.textState = creationDate;
        this.selectedState = id;
        this.pendingState = language;
        this.loadingState = onBackClick;
        this.itemList = thumbnailUrl;
        this.errorState = group;
        this.visibleState = messengerService;
    }

    /**
     * Kind 0 stores processSignedUrl in errorState and editingMessage in visibleState.
     */
    public ChatMessageComposable(Message message, Context context, kotlinx.coroutines.CoroutineScope scope, String contactId, String messageText, MutableState isMine, MutableState isLoading, MutableState thumbnailUrl, MutableState userName, MutableState selectedMessageId, MutableState processSignedUrl, SnapshotStateList messages, MutableState editingMessage) {
        this.kind = 0;
        this.message = message;
        this.context = context;
        this.scope = scope;
        this.name = contactId;
        this.title = messageText;
        this.expandedState = isMine;
        this.textState = isLoading;
        this.selectedState = thumbnailUrl;
        this.pendingState = userName;
        this.loadingState = selectedMessageId;
        this.errorState = processSignedUrl;
        this.itemList = messages;
        this.visibleState = editingMessage;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int i;
        switch (this.kind) {
            case 0:
                Message message = (Message) this.message;
                Composer it = (Composer) composer;
                // Unboxes the changed mask Compose passes; a null value would fail here. The final
                // 0 on the call below is a fixed extra argument.
                i = (Integer) changed;

                ChatScreenKt.messageItemContent(message, this.context, this.scope, this.name, this.title, this.expandedState, this.textState, this.selectedState, this.pendingState, this.loadingState, this.errorState, this.itemList, this.visibleState, it, i, 0); return kotlin.Unit.INSTANCE;
            default:
                GroupMessage message1 = (GroupMessage) this.message;
                Composer it1 = (Composer) composer;
                i = (Integer) changed;

                // Here itemList is passed before errorState, the reverse of the order in case 0.
                GroupChatScreenKt.groupMessageItemContent(message1, this.context, this.scope, this.name, this.title, this.expandedState, this.textState, this.selectedState, this.pendingState, this.loadingState, this.itemList, this.errorState, this.visibleState, it1, i, 0); return kotlin.Unit.INSTANCE;
        }
    }
}
