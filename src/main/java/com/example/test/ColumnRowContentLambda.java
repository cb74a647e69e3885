/*
 * Packs two captured values and one MutableState into a Function3 that Compose calls with a
 * receiver or padding, a Composer and the changed flags. invoke forwards them to a feed body, a
 * chat top-bar action row or a profile auto-lock section. The first and second fields are typed
 * Object, so only the chosen kind fixes their real types, and the casts in invoke throw
 * ClassCastException on a mismatch.
 */
package com.example.test;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/** Three-argument composable lambda holding two values and a state; kind selects the function. */
public final class ColumnRowContentLambda implements Function3 {
    public final int kind;

    public final Object first;

    public final Object second;

    public final MutableState state;

    /**
     * kind comes from the last argument; for kind 1 first must be a Function0, for kinds other
     * than 0 and 1 a Map, and second is cast back to MutableState.
     */
    public ColumnRowContentLambda(Object first, MutableState state, MutableState second, int i) {
        this.kind = i;
        this.first = first;
        this.state = state;
        this.second = second;
    }

    /**
     * Always sets kind 0, so the list state and Channel sit where the feed-body case casts them.
     */
    public ColumnRowContentLambda(LazyListState listState, Channel channel, MutableState state) {
        this.kind = 0;
        this.first = listState;
        this.second = channel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.kind) {
            case 0:
                // Here the first invoke argument is PaddingValues, the scaffold padding, rather
                // than a layout scope.
                ChannelFeedScreenKt.channelFeedBody((LazyListState) this.first, (Channel) this.second, this.state, (PaddingValues) p1, (Composer) p2, ((Integer) p3).intValue()); return kotlin.Unit.INSTANCE;
            case 1:
                ChatsScreenKt.topBarActions((Function0) this.first, this.state, (MutableState) this.second, (RowScope) p1, (Composer) p2, ((Integer) p3).intValue()); return kotlin.Unit.INSTANCE;
            default:
                ProfileScreenKt.AutoLockSection((Map) this.first, this.state, (MutableState) this.second, (ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
