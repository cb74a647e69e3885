/*
 * One-argument callback sharing a Context and a MutableState across three uses. Kinds 0 and 1 cast
 * the argument to Boolean and pass it after both fields to two ProfileScreenKt handlers. Kind 2,
 * set by the two-argument constructor, casts it to LazyListScope and passes state, then context,
 * to serverItems.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class ProfileLazyListSlot implements Function1 {
    // selects the callback that invoke() runs
    public final int kind;
    public final Context context;
    public final MutableState state;

    public ProfileLazyListSlot(Context context, int i, MutableState mutableState) {
        this.kind = i;
        this.context = context;
        this.state = mutableState;
    }

    /**
     * Fixes kind at 2, which invoke routes to the default branch; the three-argument form reaches
     * the same branch with any kind other than 0 or 1.
     */
    public ProfileLazyListSlot(Context context, MutableState mutableState) {
        this.kind = 2;
        this.state = mutableState;
        this.context = context;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                ProfileScreenKt.saveHideNotifications(this.context, this.state, ((Boolean) value).booleanValue()); return kotlin.Unit.INSTANCE;
            case 1:
                ProfileScreenKt.onHideNotificationsChanged(this.context, this.state, ((Boolean) value).booleanValue()); return kotlin.Unit.INSTANCE;
            default:
                ServersScreenKt.serverItems(this.state, this.context, (LazyListScope) value); return kotlin.Unit.INSTANCE;
        }
    }
}
