package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * No-argument action that forwards seven captured values to one of seven screen handlers. Each
 * branch casts the fields to different types, so what a field holds depends on which constructor
 * built the instance. The field names fit only some selectors.
 */
public final class ActionLambda implements Function0 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final Object source;
    public final Object payload;
    public final Object sheetState;
    public final Object name;
    public final Object subtitle;
    public final Context context;
    public final MutableState expanded;

    /**
     * General constructor taking an explicit selector. Its layout matches the casts of selectors 0
     * and 4 only. In those, sheetState carries a Message or a GroupMessage respectively, and
     * payload carries the kotlinx.coroutines.CoroutineScope value.
     */
    public ActionLambda(SnapshotStateList snapshotStateList, kotlinx.coroutines.CoroutineScope coroutineScope, Object obj, Context context, String str, String str2, MutableState mutableState, int i) {
        this.selector = i;
        this.source = snapshotStateList;
        this.payload = coroutineScope;
        this.sheetState = obj;
        this.context = context;
        this.name = str;
        this.subtitle = str2;
        this.expanded = mutableState;
    }

    @Override
    public final Object invoke() {
        // Every selector except 0 and 4 has its own constructor that fixes both the number and the
        // field layout. Change a constructor and its branch together.
        switch (this.selector) {
            case 0:
                SnapshotStateList messagesList = (SnapshotStateList) this.source;
                kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.payload;
                Message message = (Message) this.sheetState;
                Context context = this.context;
                String otherUser = (String) this.name;
                String myUsername = (String) this.subtitle;
                MutableState contextMenuMessage = this.expanded;
                ChatScreenKt.handleMessageAction(messagesList, scope, message, context, otherUser, myUsername, contextMenuMessage); return kotlin.Unit.INSTANCE;
            case 1:
                SnapshotStateList snapshotStateList = (SnapshotStateList) this.source;
                Context context2 = this.context;
                String chatWith = (String) this.name;
                String myUsername2 = (String) this.subtitle;
                MutableState messengerService = this.expanded;
                // For selector 1, payload holds the message text and sheetState holds a
                // MutableState, unlike selectors 0 and 4.
                String messageText = (String) this.payload;
                MutableState sheetState = (MutableState) this.sheetState;
                ChatScreenKt.sendChatMessage(snapshotStateList, context2, chatWith, myUsername2, messengerService, messageText, sheetState); return kotlin.Unit.INSTANCE;
            case 2:
                Context context3 = this.context;
                MutableState errorMessage2 = this.expanded;
                // For selector 2, source, name and subtitle all hold MutableStates, despite what
                // their names suggest.
                MutableState errorMessage3 = (MutableState) this.source;
                kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.payload;
                MutableState sheetState2 = (MutableState) this.sheetState;
                MutableState showDialog = (MutableState) this.name;
                MutableState text = (MutableState) this.subtitle;
                ChatsScreenKt.addContactFromLink(context3, errorMessage2, errorMessage3, coroutineScope, sheetState2, showDialog, text); return kotlin.Unit.INSTANCE;
            case 3:
                String myUsername3 = (String) this.name;
                Context context4 = this.context;
                // Selector 3 takes a Function1 from source. Selectors 5 and 6 take a Function0,
                // from source and from name respectively.
                Function1 onGroupCreated = (Function1) this.source;
                MutableState selected = this.expanded;
                MutableState emoji = (MutableState) this.payload;
                MutableState error = (MutableState) this.sheetState;
                MutableState text2 = (MutableState) this.subtitle;
                CreateGroupScreenKt.onCreateClicked(myUsername3, context4, onGroupCreated, selected, emoji, error, text2); return kotlin.Unit.INSTANCE;
            case 4:
                SnapshotStateList messagesList2 = (SnapshotStateList) this.source;
                kotlinx.coroutines.CoroutineScope scope2 = (kotlinx.coroutines.CoroutineScope) this.payload;
                GroupMessage groupMessage = (GroupMessage) this.sheetState;
                Context context5 = this.context;
                String otherUser2 = (String) this.name;
                String myUsername4 = (String) this.subtitle;
                MutableState contextMenuMessage2 = this.expanded;
                GroupChatScreenKt.handleGroupMessageAction(messagesList2, scope2, groupMessage, context5, otherUser2, myUsername4, contextMenuMessage2); return kotlin.Unit.INSTANCE;
            case 5:
                String myUsername5 = (String) this.name;
                String currentUser = (String) this.subtitle;
                Function0 onBack2 = (Function0) this.source;
                MutableState error3 = this.expanded;
                MutableState errorMessage4 = (MutableState) this.payload;
                MutableState text3 = (MutableState) this.sheetState;
                GroupInfoScreenKt.onLeaveGroupConfirmed(this.context, myUsername5, currentUser, onBack2, error3, errorMessage4, text3); return kotlin.Unit.INSTANCE;
            // Selector 6 and any value outside 0 to 5 land here. Only the constructor that takes
            // kotlinx.coroutines.CoroutineScope first sets up the layout this branch casts.
            default:
                kotlinx.coroutines.CoroutineScope coroutineScope2 = (kotlinx.coroutines.CoroutineScope) this.payload;
                MutableState phrase = this.expanded;
                MutableState importing = (MutableState) this.source;
                MutableState menu = (MutableState) this.sheetState;
                Context context6 = this.context;
                Function0 onLogin = (Function0) this.name;
                MutableState success = (MutableState) this.subtitle;
                RegisterScreenKt.onImportClick(coroutineScope2, phrase, importing, menu, context6, onLogin, success); return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Fixes selector 1. The three Strings go to name, subtitle and payload in that order, and the
     * last state goes to sheetState.
     */
    public ActionLambda(SnapshotStateList snapshotStateList, Context context, String str, String str2, MutableState mutableState, String str3, MutableState mutableState2) {
        this.selector = 1;
        this.source = snapshotStateList;
        this.context = context;
        this.name = str;
        this.subtitle = str2;
        this.expanded = mutableState;
        this.payload = str3;
        this.sheetState = mutableState2;
    }

    /**
     * Fixes selector 3. The Function1 is stored in source and groupName in name.
     */
    public ActionLambda(String groupName, Context context, Function1 onGroupCreated, MutableState selected, MutableState emoji, MutableState error, MutableState text) {
        this.selector = 3;
        this.name = groupName;
        this.context = context;
        this.source = onGroupCreated;
        this.expanded = selected;
        this.payload = emoji;
        this.sheetState = error;
        this.subtitle = text;
    }

    /**
     * Fixes selector 2. The kotlinx.coroutines.CoroutineScope value goes to payload, and the last two states go to name and
     * subtitle.
     */
    public ActionLambda(Context context, MutableState errorMessage, MutableState result, kotlinx.coroutines.CoroutineScope coroutineScope, MutableState sheetState, MutableState error, MutableState isLoading) {
        this.selector = 2;
        this.context = context;
        this.expanded = errorMessage;
        this.source = result;
        this.payload = coroutineScope;
        this.sheetState = sheetState;
        this.name = error;
        this.subtitle = isLoading;
    }

    /**
     * Fixes selector 5. The two Strings go to name and subtitle, and the Function0 goes to source.
     */
    public ActionLambda(Context context, String str, String str2, Function0 function0, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.selector = 5;
        this.context = context;
        this.name = str;
        this.subtitle = str2;
        this.source = function0;
        this.expanded = mutableState;
        this.payload = mutableState2;
        this.sheetState = mutableState3;
    }

    /**
     * Fixes selector 6, which the switch reaches through default. The Function0 is stored in name
     * and passed to the handler as onLogin.
     */
    public ActionLambda(kotlinx.coroutines.CoroutineScope coroutineScope, MutableState importPassword, MutableState isLoading, MutableState importError, Context context, Function0 onVerifyClick, MutableState text) {
        this.selector = 6;
        this.payload = coroutineScope;
        this.expanded = importPassword;
        this.source = isLoading;
        this.sheetState = importError;
        this.context = context;
        this.name = onVerifyClick;
        this.subtitle = text;
    }
}
