/*
 * Packs the arguments of two different one-argument callbacks into one Function1, reusing the same
 * fields with a meaning that depends on kind. The CoroutineScope constructor sets kind 0, and
 * invoke passes the stored fields plus its argument, cast to Uri, to sendImagePost. The List
 * constructor sets kind 1, and invoke passes them plus its argument, cast to LazyListScope, to
 * chatMessageItems. The argument a caller later supplies must match the constructor that built the
 * object, or the casts in invoke throw ClassCastException.
 */
package com.example.test;

import android.content.Context;
import android.net.Uri;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ChannelLaunchThunk implements Function1 {
    // selects the callback that invoke() runs
    public final int kind;
    /**
     * Holds a CoroutineScope for kind 0 or a List for kind 1; invoke casts it back to match.
     */
    public final Object scope;
    public final Object context;
    public final Object token;
    public final Object active;
    public final Object snackbarHost;
    public final MutableState drafts;
    public final MutableState translateOn;

    /**
     * For kind 1 the fields context, token, active and snackbarHost all receive MutableState
     * values, and invoke casts them back to MutableState in that same order.
     */
    public ChannelLaunchThunk(List shown, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6) {
        this.kind = 1;
        this.scope = shown;
        this.drafts = mutableState;
        this.translateOn = mutableState2;
        this.context = mutableState3;
        this.token = mutableState4;
        this.active = mutableState5;
        this.snackbarHost = mutableState6;
    }

    public ChannelLaunchThunk(kotlinx.coroutines.CoroutineScope coroutineScope, Context context, String str, String str2, MutableState mutableState, MutableState mutableState2, SnackbarHostState snackbarHostState) {
        this.kind = 0;
        this.scope = coroutineScope;
        this.context = context;
        this.token = str;
        this.active = str2;
        this.drafts = mutableState;
        this.translateOn = mutableState2;
        this.snackbarHost = snackbarHostState;
    }

    @Override
    public final Object invoke(Object us) {
        switch (kind) {
            case 0:
                ChannelFeedScreenKt.sendImagePost((kotlinx.coroutines.CoroutineScope) this.scope, (Context) this.context, (String) this.token, (String) this.active, this.drafts, this.translateOn, (SnackbarHostState) this.snackbarHost, (Uri) us); return kotlin.Unit.INSTANCE;
            default:
                ChatScreenKt.chatMessageItems((List) this.scope, this.drafts, this.translateOn, (MutableState) this.context, (MutableState) this.token, (MutableState) this.active, (MutableState) this.snackbarHost, (LazyListScope) us); return kotlin.Unit.INSTANCE;
        }
    }
}
