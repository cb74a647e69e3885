/*
 * Captures up to eight values and on invoke forwards them to one of five chat, chats or register
 * functions. Each of the five constructors hard-codes its own kind and spreads its arguments over
 * the shared slots in a different pattern. The matching branch of invoke casts those slots back to
 * the types that constructor stored. context, firstState and secondState are typed, while handle
 * and the four value slots are Object, so their meaning changes with kind. Because only the
 * constructors set kind, each instance's slot layout matches the branch it will take.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.chat.AttachmentSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeferredScreenAction implements Function0 {
    // Chooses the function invoke() forwards to; each constructor sets its own value.
    public final int kind;
    public final Context context;
    /**
     * Holds a CoroutineScope for kinds 0, 1, 3 and 4.
     */
    public final Object handle;
    public final MutableState firstState;
    public final MutableState secondState;
    /**
     * The four value slots are untyped; what each holds for a given kind is fixed by the
     * constructor that sets that kind.
     */
    public final Object firstValue;
    public final Object secondValue;
    public final Object thirdValue;
    public final Object fourthValue;

    /**
     * Kind 1, message send. The scope goes in handle and the LazyListState in fourthValue, and
     * invoke passes everything to ChatScreenKt.sendMessage in this same parameter order.
     */
    public DeferredScreenAction(Context context, String str, SnapshotStateList snapshotStateList, String str2, kotlinx.coroutines.CoroutineScope scope, MutableState mutableState, MutableState mutableState2, LazyListState lazyListState) {
        this.kind = 1;
        this.context = context;
        this.firstValue = str;
        this.secondValue = snapshotStateList;
        this.thirdValue = str2;
        this.handle = scope;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.fourthValue = lazyListState;
    }

    /**
     * Kind 0, message handling. Arguments arrive in the order ChatScreenKt.handleMessage takes
     * them: the Message is stored in fourthValue and the two strings in firstValue and thirdValue.
     */
    public DeferredScreenAction(SnapshotStateList snapshotStateList, kotlinx.coroutines.CoroutineScope scope, String str, Message message, Context context, String str2, MutableState mutableState, MutableState mutableState2) {
        this.kind = 0;
        this.secondValue = snapshotStateList;
        this.handle = scope;
        this.firstValue = str;
        this.fourthValue = message;
        this.context = context;
        this.thirdValue = str2;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    /**
     * Kind 3, channel subscribe. The link data sits in secondValue and the callback in firstValue.
     * The last two states use thirdValue and fourthValue because only two typed state fields
     * exist.
     */
    public DeferredScreenAction(kotlinx.coroutines.CoroutineScope scope, Context context, ChannelManager.ChannelLinkData channelLinkData, Function1 function1, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.kind = 3;
        this.handle = scope;
        this.context = context;
        this.secondValue = channelLinkData;
        this.firstValue = function1;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdValue = mutableState3;
        this.fourthValue = mutableState4;
    }

    /**
     * Kind 4, register click. The first two of the five states fill the typed fields, and the
     * other three go to secondValue, firstValue and thirdValue in that order. The Function0 goes
     * to fourthValue.
     */
    public DeferredScreenAction(kotlinx.coroutines.CoroutineScope scope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, Context context, Function0 function0) {
        this.kind = 4;
        this.handle = scope;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.secondValue = mutableState3;
        this.firstValue = mutableState4;
        this.thirdValue = mutableState5;
        this.context = context;
        this.fourthValue = function0;
    }

    /**
     * Kind 2, picker launch. Here handle holds an AttachmentSource value rather than a scope.
     */
    public DeferredScreenAction(Context context, AttachmentSource launcher, MutableState mutableState, MutableState mutableState2, String str, SnapshotStateList snapshotStateList, String str2, MutableState mutableState3) {
        this.kind = 2;
        this.context = context;
        this.handle = launcher;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.firstValue = str;
        this.secondValue = snapshotStateList;
        this.thirdValue = str2;
        this.fourthValue = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind-to-function mapping: 0 handleMessage, 1 sendMessage, 2 launchPicker, 3
        // launchChannelSubscribe. The default branch is reached only by kind 4, since no
        // constructor sets any other value.
        switch (this.kind) {
            case 0:
                SnapshotStateList snapshotStateList = (SnapshotStateList) this.secondValue;
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.handle;
                String str = (String) this.firstValue;
                Message message = (Message) this.fourthValue;
                String str2 = (String) this.thirdValue;
                MutableState mutableState = this.firstState;
                MutableState mutableState2 = this.secondState;
                ChatScreenKt.handleMessage(snapshotStateList, scope, str, message, this.context, str2, mutableState, mutableState2); return kotlin.Unit.INSTANCE;
            case 1:
                String str3 = (String) this.firstValue;
                SnapshotStateList snapshotStateList2 = (SnapshotStateList) this.secondValue;
                String str4 = (String) this.thirdValue;
                kotlinx.coroutines.CoroutineScope scope2 = (kotlinx.coroutines.CoroutineScope) this.handle;
                LazyListState lazyListState = (LazyListState) this.fourthValue;
                ChatScreenKt.sendMessage(this.context, str3, snapshotStateList2, str4, scope2, this.firstState, this.secondState, lazyListState); return kotlin.Unit.INSTANCE;
            case 2:
                AttachmentSource launcher = (AttachmentSource) this.handle;
                String str5 = (String) this.firstValue;
                SnapshotStateList snapshotStateList3 = (SnapshotStateList) this.secondValue;
                String str6 = (String) this.thirdValue;
                MutableState mutableState3 = (MutableState) this.fourthValue;
                ChatScreenKt.launchPicker(this.context, launcher, this.firstState, this.secondState, str5, snapshotStateList3, str6, mutableState3); return kotlin.Unit.INSTANCE;
            case 3:
                kotlinx.coroutines.CoroutineScope scope3 = (kotlinx.coroutines.CoroutineScope) this.handle;
                ChannelManager.ChannelLinkData channelLinkData = (ChannelManager.ChannelLinkData) this.secondValue;
                Function1 function1 = (Function1) this.firstValue;
                MutableState mutableState4 = (MutableState) this.thirdValue;
                MutableState mutableState5 = (MutableState) this.fourthValue;
                ChatsScreenKt.launchChannelSubscribe(scope3, this.context, channelLinkData, function1, this.firstState, this.secondState, mutableState4, mutableState5); return kotlin.Unit.INSTANCE;
            default:
                // secondValue is read into the first untyped state and firstValue into the second,
                // because the kind 4 constructor stored the third state in secondValue and the
                // fourth in firstValue. onRegisterClick thus receives the states in constructor
                // order.
                kotlinx.coroutines.CoroutineScope scope4 = (kotlinx.coroutines.CoroutineScope) this.handle;
                MutableState mutableState6 = (MutableState) this.secondValue;
                MutableState mutableState7 = (MutableState) this.firstValue;
                MutableState mutableState8 = (MutableState) this.thirdValue;
                Function0 function0 = (Function0) this.fourthValue;
                RegisterScreenKt.onRegisterClick(scope4, this.firstState, this.secondState, mutableState6, mutableState7, mutableState8, this.context, function0); return kotlin.Unit.INSTANCE;
        }
    }
}
