package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * No-argument action that forwards seven captured values to one of seven screen handlers. Each
 * branch casts the fields to different types, so what a field holds depends on which constructor
 * built the instance, and the fields are named by their order.
 */
public final class ActionLambda implements Function0 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Context context;
    public final MutableState sixth;

    /**
     * General constructor taking an explicit selector. Its layout matches the casts of selectors 0
     * and 4 only. In those, third carries a Message or a GroupMessage respectively, and
     * second carries the kotlinx.coroutines.CoroutineScope value.
     */
    public ActionLambda(SnapshotStateList snapshotStateList, kotlinx.coroutines.CoroutineScope coroutineScope, Object obj, Context context, String str, String str2, MutableState mutableState, int i) {
        this.selector = i;
        this.first = snapshotStateList;
        this.second = coroutineScope;
        this.third = obj;
        this.context = context;
        this.fourth = str;
        this.fifth = str2;
        this.sixth = mutableState;
    }

    @Override
    public final Object invoke() {
        // Every selector except 0 and 4 has its own constructor that fixes both the number and the
        // field layout. Change a constructor and its branch together.
        switch (this.selector) {
            case 0:
                SnapshotStateList messagesList = (SnapshotStateList) this.first;
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.second;
                Message message = (Message) this.third;
                Context context = this.context;
                String otherUser = (String) this.fourth;
                String myUsername = (String) this.fifth;
                MutableState contextMenuMessage = this.sixth;
                ChatScreenKt.handleMessageAction(messagesList, scope, message, context, otherUser, myUsername, contextMenuMessage); return kotlin.Unit.INSTANCE;
            case 1:
                SnapshotStateList snapshotStateList = (SnapshotStateList) this.first;
                Context context2 = this.context;
                String chatWith = (String) this.fourth;
                String myUsername2 = (String) this.fifth;
                MutableState messengerService = this.sixth;
                // For selector 1, second holds the message text and third holds a
                // MutableState, unlike selectors 0 and 4.
                String messageText = (String) this.second;
                MutableState sheetState = (MutableState) this.third;
                ChatScreenKt.sendChatMessage(snapshotStateList, context2, chatWith, myUsername2, messengerService, messageText, sheetState); return kotlin.Unit.INSTANCE;
            case 2:
                Context context3 = this.context;
                MutableState errorMessage2 = this.sixth;
                // For selector 2, first, fourth and fifth all hold MutableStates, as their
                // casts show.
                MutableState errorMessage3 = (MutableState) this.first;
                kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.second;
                MutableState sheetState2 = (MutableState) this.third;
                MutableState showDialog = (MutableState) this.fourth;
                MutableState text = (MutableState) this.fifth;
                ChatsScreenKt.addContactFromLink(context3, errorMessage2, errorMessage3, coroutineScope, sheetState2, showDialog, text); return kotlin.Unit.INSTANCE;
            case 3:
                String myUsername3 = (String) this.fourth;
                Context context4 = this.context;
                // Selector 3 takes a Function1 from first. Selectors 5 and 6 take a Function0,
                // from first and from fourth respectively.
                Function1 onGroupCreated = (Function1) this.first;
                MutableState selected = this.sixth;
                MutableState emoji = (MutableState) this.second;
                MutableState error = (MutableState) this.third;
                MutableState text2 = (MutableState) this.fifth;
                CreateGroupScreenKt.onCreateClicked(myUsername3, context4, onGroupCreated, selected, emoji, error, text2); return kotlin.Unit.INSTANCE;
            case 4:
                SnapshotStateList messagesList2 = (SnapshotStateList) this.first;
                kotlinx.coroutines.CoroutineScope scope2 = (kotlinx.coroutines.CoroutineScope) this.second;
                GroupMessage groupMessage = (GroupMessage) this.third;
                Context context5 = this.context;
                String otherUser2 = (String) this.fourth;
                String myUsername4 = (String) this.fifth;
                MutableState contextMenuMessage2 = this.sixth;
                GroupChatScreenKt.handleGroupMessageAction(messagesList2, scope2, groupMessage, context5, otherUser2, myUsername4, contextMenuMessage2); return kotlin.Unit.INSTANCE;
            case 5:
                String myUsername5 = (String) this.fourth;
                String currentUser = (String) this.fifth;
                Function0 onBack2 = (Function0) this.first;
                MutableState error3 = this.sixth;
                MutableState errorMessage4 = (MutableState) this.second;
                MutableState text3 = (MutableState) this.third;
                GroupInfoScreenKt.onLeaveGroupConfirmed(this.context, myUsername5, currentUser, onBack2, error3, errorMessage4, text3); return kotlin.Unit.INSTANCE;
            // Selector 6 and any value outside 0 to 5 land here. Only the constructor that takes
            // kotlinx.coroutines.CoroutineScope first sets up the layout this branch casts.
            default:
                kotlinx.coroutines.CoroutineScope coroutineScope2 = (kotlinx.coroutines.CoroutineScope) this.second;
                MutableState phrase = this.sixth;
                MutableState importing = (MutableState) this.first;
                MutableState menu = (MutableState) this.third;
                Context context6 = this.context;
                Function0 onLogin = (Function0) this.fourth;
                MutableState success = (MutableState) this.fifth;
                RegisterScreenKt.onImportClick(coroutineScope2, phrase, importing, menu, context6, onLogin, success); return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Fixes selector 1. The three Strings go to fourth, fifth and second in that order, and the
     * last state goes to third.
     */
    public ActionLambda(SnapshotStateList snapshotStateList, Context context, String str, String str2, MutableState mutableState, String str3, MutableState mutableState2) {
        this.selector = 1;
        this.first = snapshotStateList;
        this.context = context;
        this.fourth = str;
        this.fifth = str2;
        this.sixth = mutableState;
        this.second = str3;
        this.third = mutableState2;
    }

    /**
     * Fixes selector 3. The Function1 is stored in first and groupName in fourth.
     */
    public ActionLambda(String groupName, Context context, Function1 onGroupCreated, MutableState selected, MutableState emoji, MutableState error, MutableState text) {
        this.selector = 3;
        this.fourth = groupName;
        this.context = context;
        this.first = onGroupCreated;
        this.sixth = selected;
        this.second = emoji;
        this.third = error;
        this.fifth = text;
    }

    /**
     * Fixes selector 2. The kotlinx.coroutines.CoroutineScope value goes to second, and the last two states go to fourth and
     * fifth.
     */
    public ActionLambda(Context context, MutableState errorMessage, MutableState result, kotlinx.coroutines.CoroutineScope coroutineScope, MutableState sheetState, MutableState error, MutableState isLoading) {
        this.selector = 2;
        this.context = context;
        this.sixth = errorMessage;
        this.first = result;
        this.second = coroutineScope;
        this.third = sheetState;
        this.fourth = error;
        this.fifth = isLoading;
    }

    /**
     * Fixes selector 5. The two Strings go to fourth and fifth, and the Function0 goes to first.
     */
    public ActionLambda(Context context, String str, String str2, Function0 function0, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.selector = 5;
        this.context = context;
        this.fourth = str;
        this.fifth = str2;
        this.first = function0;
        this.sixth = mutableState;
        this.second = mutableState2;
        this.third = mutableState3;
    }

    /**
     * Fixes selector 6, which the switch reaches through default. The Function0 is stored in fourth
     * and passed to the handler as onLogin.
     */
    public ActionLambda(kotlinx.coroutines.CoroutineScope coroutineScope, MutableState importPassword, MutableState isLoading, MutableState importError, Context context, Function0 onVerifyClick, MutableState text) {
        this.selector = 6;
        this.second = coroutineScope;
        this.sixth = importPassword;
        this.first = isLoading;
        this.third = importError;
        this.context = context;
        this.fourth = onVerifyClick;
        this.fifth = text;
    }
}
