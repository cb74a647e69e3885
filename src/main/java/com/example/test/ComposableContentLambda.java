/*
 * Bundles the eight inputs of one large composable section: a channel compose bar, a chat message
 * list, chat dialogs or group chat content. Each of the four constructors fixes kind and files its
 * arguments into the same generic fields. invoke reads them back with matching casts, then adds
 * the Composer and changed flags. The field names say nothing about content; only the kind set by
 * the constructor tells which type sits in each slot, and a mismatch surfaces as
 * ClassCastException at invoke time.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.chat.AttachmentSource;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Composable content lambda; the constructor used decides which screen function is invoked. */
public final class ComposableContentLambda implements Function2 {
    /**
     * Set only by the constructors, to 0 through 3: 0 by the one starting with Channel, 1 by the
     * one starting with Context, 2 by the one starting with two MutableStates and 3 by the one
     * starting with String.
     */
    public final int kind;
    public final Context context;
    public final String text;
    public final Object firstValue;
    public final Object secondValue;
    public final Object thirdValue;
    public final MutableState firstState;
    public final Object fourthValue;
    public final MutableState secondState;

    /**
     * Kind 2 layout: thirdValue, firstValue and secondValue hold MutableStates and fourthValue a
     * Function0, matching the casts in the chat-dialogs case.
     */
    public ComposableContentLambda(MutableState firstState, MutableState secondState, Context context, String text,
            MutableState thirdValue, Function0 fourthValue, MutableState firstValue, MutableState secondValue) {
        this.kind = 2;
        this.firstState = firstState;
        this.secondState = secondState;
        this.context = context;
        this.text = text;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * For kind 0, thirdValue holds a Channel, fourthValue an AttachmentSource, secondValue a
     * CoroutineScope and firstValue a String.
     */
    public ComposableContentLambda(Channel thirdValue, AttachmentSource fourthValue, Context context, String text,
            CoroutineScope secondValue, MutableState firstState, String firstValue, MutableState secondState) {
        this.kind = 0;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.context = context;
        this.text = text;
        this.secondValue = secondValue;
        this.firstState = firstState;
        this.firstValue = firstValue;
        this.secondState = secondState;
    }

    /**
     * Kind 3 layout: firstValue is a String, secondValue a CoroutineScope, thirdValue a
     * SnapshotStateList and fourthValue a MutableState, all read back by the default branch.
     */
    public ComposableContentLambda(String text, CoroutineScope secondValue, Context context, String firstValue,
            SnapshotStateList thirdValue, MutableState firstState, MutableState secondState, MutableState fourthValue) {
        this.kind = 3;
        this.text = text;
        this.secondValue = secondValue;
        this.context = context;
        this.firstValue = firstValue;
        this.thirdValue = thirdValue;
        this.firstState = firstState;
        this.secondState = secondState;
        this.fourthValue = fourthValue;
    }

    /**
     * Kind 1 layout: thirdValue holds the LazyListState and fourthValue the SnapshotStateList, the
     * reverse of the kind 3 slots, so the two must not be swapped when cases change.
     */
    public ComposableContentLambda(Context context, String text, SnapshotStateList fourthValue, String firstValue,
            CoroutineScope secondValue, MutableState firstState, MutableState secondState, LazyListState thirdValue) {
        this.kind = 1;
        this.context = context;
        this.text = text;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.firstState = firstState;
        this.fourthValue = fourthValue;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only kinds 0 to 2 have explicit cases; kind 3, the one other value the constructors
        // produce, reaches the group chat default.
        switch (this.kind) {
            case 0:
                {
                    Channel channel = (Channel) this.thirdValue;
                    AttachmentSource attachmentSource = (AttachmentSource) this.fourthValue;
                    CoroutineScope scope = (CoroutineScope) this.secondValue;
                    String str = (String) this.firstValue;
                    Composer composer = (Composer) p1;
                    int intValue = (Integer) p2;
                    // The call order differs from the field order: context and text go third and
                    // fourth, after the channel and attachment source.
                    ChannelFeedScreenKt.channelComposeBar(channel, attachmentSource, this.context, this.text, scope,
                            this.firstState, str, this.secondState, composer, intValue); return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    String str = (String) this.firstValue;
                    CoroutineScope scope = (CoroutineScope) this.secondValue;
                    LazyListState lazyListState = (LazyListState) this.thirdValue;
                    SnapshotStateList snapshotStateList = (SnapshotStateList) this.fourthValue;
                    Composer composer = (Composer) p1;
                    int intValue = (Integer) p2;
                    // Context and text lead here, followed by the String, scope and list state,
                    // with firstState passed between the list state and the message list.
                    ChatScreenKt.chatMessageList(this.context, this.text, str, scope, lazyListState, this.firstState,
                            snapshotStateList, this.secondState, composer, intValue); return kotlin.Unit.INSTANCE;
                }
            case 2:
                {
                    MutableState mutableState = (MutableState) this.thirdValue;
                    Function0 function0 = (Function0) this.fourthValue;
                    MutableState mutableState2 = (MutableState) this.firstValue;
                    MutableState mutableState3 = (MutableState) this.secondValue;
                    Composer composer = (Composer) p1;
                    int intValue = (Integer) p2;
                    // firstState and secondState go first here, unlike the other branches, which
                    // place the captured states after their other values.
                    ChatScreenKt.chatDialogs(this.firstState, this.secondState, this.context, this.text, mutableState,
                            function0, mutableState2, mutableState3, composer, intValue); return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    CoroutineScope scope = (CoroutineScope) this.secondValue;
                    String str = (String) this.firstValue;
                    SnapshotStateList snapshotStateList = (SnapshotStateList) this.thirdValue;
                    MutableState mutableState = (MutableState) this.fourthValue;
                    Composer composer = (Composer) p1;
                    int intValue = (Integer) p2;
                    // text precedes scope and context for the group chat function, a different
                    // order from the kind 1 branch, which starts with context.
                    GroupChatScreenKt.groupChatContent(this.text, scope, this.context, str, snapshotStateList,
                            this.firstState, this.secondState, mutableState, composer, intValue); return kotlin.Unit.INSTANCE;
                }
        }
    }
}
