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
     * Never passed in; it is set by the constructor chosen. The channel feed constructor sets 0,
     * the chat constructor 1 and the dialog constructor 2.
     */
    public final int kind;
    public final Context context;
    public final String text;
    /**
     * The four untyped slots hold different types for each kind. invoke casts them back in the
     * order the matching constructor stored them, so constructor assignments and casts must change
     * together.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ScreenContentLambda(Channel channel, Function0 function0, String text, Context context, CoroutineScope scope,
            SnackbarHostState snackbarHostState) {
        this.kind = 0;
        this.first = channel;
        this.second = function0;
        this.text = text;
        this.context = context;
        this.third = scope;
        this.fourth = snackbarHostState;
    }

    public ScreenContentLambda(String text, Context context, String str, SnapshotStateList snapshotStateList,
            MutableState mutableState, MutableState mutableState2) {
        this.kind = 1;
        this.text = text;
        this.context = context;
        this.first = str;
        this.second = snapshotStateList;
        this.third = mutableState;
        this.fourth = mutableState2;
    }

    public ScreenContentLambda(Context context, String text, MutableState mutableState, MutableState mutableState2,
            MutableState mutableState3, MutableState mutableState4) {
        this.kind = 2;
        this.context = context;
        this.text = text;
        this.first = mutableState;
        this.second = mutableState2;
        this.third = mutableState3;
        this.fourth = mutableState4;
    }

    /**
     * p1 is the Composer and p2 the boxed int flags. Unboxing a null p2 throws
     * NullPointerException.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                {
                    Channel channel = (Channel) this.first;
                    Function0 function0 = (Function0) this.second;
                    CoroutineScope scope = (CoroutineScope) this.third;
                    SnackbarHostState snackbarHostState = (SnackbarHostState) this.fourth;
                    Composer composer = (Composer) p1;
                    int intValue = (Integer) p2;
                    // text and context are typed fields, so they are passed without a cast.
                    ChannelFeedScreenKt.channelFeedScaffold(channel, function0, this.text, this.context, scope,
                            snackbarHostState, composer, intValue); return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    String str = (String) this.first;
                    SnapshotStateList snapshotStateList = (SnapshotStateList) this.second;
                    MutableState mutableState = (MutableState) this.third;
                    MutableState mutableState2 = (MutableState) this.fourth;
                    Composer composer = (Composer) p1;
                    int intValue = (Integer) p2;
                    ChatScreenKt.chatScreenContent(this.text, this.context, str, snapshotStateList, mutableState,
                            mutableState2, composer, intValue); return kotlin.Unit.INSTANCE;
                }
            // Kind 2 is the only other value a constructor sets, so only the member dialog reaches
            // this branch.
            default:
                {
                    MutableState mutableState = (MutableState) this.first;
                    MutableState mutableState2 = (MutableState) this.second;
                    MutableState mutableState3 = (MutableState) this.third;
                    MutableState mutableState4 = (MutableState) this.fourth;
                    Composer composer = (Composer) p1;
                    int intValue = (Integer) p2;
                    GroupInfoScreenKt.AddMemberDialog(this.context, this.text, mutableState, mutableState2,
                            mutableState3, mutableState4, composer, intValue); return kotlin.Unit.INSTANCE;
                }
        }
    }
}
