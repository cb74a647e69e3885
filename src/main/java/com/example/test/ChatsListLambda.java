/*
 * Packs five captured values into untyped fields and casts them on invoke to what the chosen
 * branch expects, so the selector and the constructor used together decide the field types.
 * Selectors 0 and 1 act as Compose content taking a Composer and an Integer. Any other selector
 * instead expects a String and a GroupMessage and passes them to
 * GroupServiceConnection.handleIncomingMessage.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChatsListLambda implements Function2 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Stores the values by position. The caller must supply them in the order the target branch
     * casts them, or invoke throws ClassCastException.
     */
    public ChatsListLambda(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                ChatsScreenKt.chatsMenuContent((Function0) this.first, (MutableState) this.second, (MutableState) this.third, (MutableState) this.fourth, (MutableState) this.fifth, (Composer) obj, ((Integer) obj2).intValue()); return kotlin.Unit.INSTANCE;
            case 1:
                ChatsScreenKt.contactChatButton((kotlinx.coroutines.CoroutineScope) this.first, (Context) this.fourth, (ChatItem.Contact) this.fifth, (MutableState) this.second, (MutableState) this.third, (Composer) obj, ((Integer) obj2).intValue()); return kotlin.Unit.INSTANCE;
            default:
                GroupServiceConnection.handleIncomingMessage((String) this.first, (kotlinx.coroutines.CoroutineScope) this.second, (SnapshotStateList) this.third, (LazyListState) this.fourth, (Context) this.fifth, (String) obj, (GroupMessage) obj2); return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Fixes selector 1 and stores its arguments out of order: the scope goes to first, the Context
     * to fourth, the contact to fifth and the two states to second and third, which is where
     * branch 1 reads them.
     */
    public ChatsListLambda(kotlinx.coroutines.CoroutineScope coroutineScope, Context context, ChatItem.Contact contact, MutableState mutableState, MutableState mutableState2) {
        this.selector = 1;
        this.first = coroutineScope;
        this.fourth = context;
        this.fifth = contact;
        this.second = mutableState;
        this.third = mutableState2;
    }
}
