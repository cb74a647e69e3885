/*
 * Packs six screen inputs into composable content for one of three screens: the channel feed
 * scaffold, the chat screen body or the group-info add-member dialog. Each of three constructors
 * fixes kind and places its inputs into four generic slots beside the shared context and text.
 * invoke reads the slots back with casts that match that kind and appends the Composer and changed
 * flags. The slots are typed Object, so only the constructor keeps types and kinds aligned.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** Composable content lambda; the constructor used decides which screen function is invoked. */
public final class ScreenContentLambda implements Function2 {
    /**
     * Only 0, 1 or 2, fixed by the constructor used.
     */
    public final int kind;
    public final Context context;
    public final String text;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Kind 0: channel and onBack fill first and second, scope goes to third and the snackbar state
     * to fourth.
     */
    public ScreenContentLambda(Channel channel, Function0 onBack, String text, Context context, CoroutineScope scope,
            SnackbarHostState snackbarHostState) {
        this.kind = 0;
        this.first = channel;
        this.second = onBack;
        this.text = text;
        this.context = context;
        this.third = scope;
        this.fourth = snackbarHostState;
    }

    /**
     * Kind 1: peerId is a String in first; messages, the context-menu message and the playing
     * voice id fill the remaining slots in that order.
     */
    public ScreenContentLambda(String text, Context context, String peerId, SnapshotStateList messages,
            MutableState contextMenuMessage, MutableState playingVoiceId) {
        this.kind = 1;
        this.text = text;
        this.context = context;
        this.first = peerId;
        this.second = messages;
        this.third = contextMenuMessage;
        this.fourth = playingVoiceId;
    }

    /**
     * Kind 2: all four slots hold MutableStates, so a misordered call still compiles and passes
     * the casts while mixing up the group, dialog, invite and service states.
     */
    public ScreenContentLambda(Context context, String text, MutableState group, MutableState showDialog,
            MutableState inviteCode, MutableState messengerService) {
        this.kind = 2;
        this.context = context;
        this.text = text;
        this.first = group;
        this.second = showDialog;
        this.third = inviteCode;
        this.fourth = messengerService;
    }

    /**
     * composerArg is the Composer and changedArg the boxed int flags. Unboxing a null changedArg throws
     * NullPointerException.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Given the constructors, only kind 2 reaches default.
        switch (this.kind) {
            case 0:
                {
                    Channel channel = (Channel) this.first;
                    Function0 onBack = (Function0) this.second;
                    CoroutineScope scope = (CoroutineScope) this.third;
                    SnackbarHostState snackbarHostState = (SnackbarHostState) this.fourth;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    // channelFeedScaffold takes text before context, the order the kind 0
                    // constructor received them in.
                    ChannelFeedScreenKt.channelFeedScaffold(channel, onBack, this.text, this.context, scope,
                            snackbarHostState, composer, changed); return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    String peerId = (String) this.first;
                    SnapshotStateList messages = (SnapshotStateList) this.second;
                    MutableState contextMenuMessage = (MutableState) this.third;
                    MutableState playingVoiceId = (MutableState) this.fourth;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    // chatScreenContent also takes text before context.
                    ChatScreenKt.chatScreenContent(this.text, this.context, peerId, messages, contextMenuMessage,
                            playingVoiceId, composer, changed); return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    MutableState group = (MutableState) this.first;
                    MutableState showDialog = (MutableState) this.second;
                    MutableState inviteCode = (MutableState) this.third;
                    MutableState messengerService = (MutableState) this.fourth;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    // AddMemberDialog takes context before text, unlike the other two branches,
                    // matching the kind 2 constructor's parameter order.
                    GroupInfoScreenKt.AddMemberDialog(this.context, this.text, group, showDialog,
                            inviteCode, messengerService, composer, changed); return kotlin.Unit.INSTANCE;
                }
        }
    }
}
