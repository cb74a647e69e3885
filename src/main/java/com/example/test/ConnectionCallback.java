/*
 * Captures two strings, a snapshot list, a coroutine scope and a Context. When invoked with four
 * strings, it passes all nine values to GroupServiceConnection.addReaction and returns Unit.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function4;

public final class ConnectionCallback implements Function4 {
    public final String firstText;
    public final SnapshotStateList items;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Context context;
    public final String secondText;

    /**
     * Constructor order differs from call order in invoke: str becomes firstText and goes first in
     * the call, while str2 becomes secondText and goes fifth.
     */
    public ConnectionCallback(kotlinx.coroutines.CoroutineScope scope, Context context, String str, String str2, SnapshotStateList snapshotStateList) {
        this.firstText = str;
        this.items = snapshotStateList;
        this.scope = scope;
        this.context = context;
        this.secondText = str2;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        String str = (String) obj;
        String str2 = (String) obj2;
        // The four invoke arguments follow the captured values in the order they are received.
        GroupServiceConnection.addReaction(this.firstText, this.items, this.scope, this.context, this.secondText, str, str2, (String) obj3, (String) obj4); return kotlin.Unit.INSTANCE;
    }
}
