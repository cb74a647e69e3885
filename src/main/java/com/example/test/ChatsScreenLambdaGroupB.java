/*
 * Wraps a fixed id as a Compose function that runs inside a RowScope. Each invoke hands that scope
 * and the id to ChatScreenLabelsGroupB, which draws the matching row label.
 */
package com.example.test;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** The row labels of the chat screen (ComposableSingletons.ChatScreenLabels), chosen by id. */
public final class ChatsScreenLambdaGroupB implements Function3<RowScope, Composer, Integer, Unit> {
    /**
     * Set once in the constructor; it alone decides which row label every invoke draws.
     */
    private final int id;

    public ChatsScreenLambdaGroupB(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke(RowScope scope, Composer composer, Integer changed) {
        ChatScreenLabelsGroupsKt.ChatScreenLabelsGroupB(id, scope, composer, 0);
        return Unit.INSTANCE;
    }
}
