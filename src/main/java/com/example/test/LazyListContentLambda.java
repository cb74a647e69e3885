/*
 * Captures two values and, given one argument, forwards them to a lazy-list builder, a key-warning
 * handler, a service-connection effect or a settings toggle. The generic first and second fields
 * get their types from the constructor and kind the caller chose. invoke casts them back per case,
 * so a wrong pairing ends in ClassCastException.
 */
package com.example.test;

import android.content.Context;
import android.content.ServiceConnection;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import app.chat.AttachmentSource;

import kotlin.jvm.functions.Function1;

/** Single-argument lambda holding two captured values; kind selects the function. */
public final class LazyListContentLambda implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Stores the connection in first and the context in second, the reverse of the parameter
     * order, matching the casts in cases 3 and 4; the caller still supplies kind.
     */
    public LazyListContentLambda(Context context, ServiceConnection serviceConnection, int kind) {
        this.kind = kind;
        this.second = context;
        this.first = serviceConnection;
    }

    /**
     * Stores first and second in parameter order; callers must pass the types the chosen kind
     * casts to, for example a SnapshotStateMap and a Context for kind 0.
     */
    public LazyListContentLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object value) {
        // value's type depends on kind: a LazyListScope for 0 and 1, a String for 2, a
        // DisposableEffectScope for 3 and 4, and a Boolean otherwise.
        switch (this.kind) {
            case 0:
                ActiveCallScreenKt.callParticipantItems((SnapshotStateMap) this.first, (Context) this.second, (LazyListScope) value); return kotlin.Unit.INSTANCE;
            case 1:
                ChannelFeedScreenKt.channelPostItems((MutableState) this.first, (Channel) this.second, (LazyListScope) value); return kotlin.Unit.INSTANCE;
            case 2:
                ChatScreenConnection.showKeyWarning((String) this.first, (MutableState) this.second, (String) value); return kotlin.Unit.INSTANCE;
            case 3:
                // Kinds 3 and 4 run identical code, and first must be a
                // GroupInfoServiceConnection, because a plain ServiceConnection fails the cast.
                return CreateGroupScreenKt.createConnectionEffect((Context) this.second, (GroupInfoServiceConnection) this.first, (DisposableEffectScope) value);
            case 4:
                return CreateGroupScreenKt.createConnectionEffect((Context) this.second, (GroupInfoServiceConnection) this.first, (DisposableEffectScope) value);
            default:
                // Every kind outside 0 to 4 lands here, with first cast to AttachmentSource and
                // second to Context.
                ProfileScreenKt.onSettingToggled((AttachmentSource) this.first, (Context) this.second, (Boolean) value); return kotlin.Unit.INSTANCE;
        }
    }
}
