/*
 * Wraps a fixed id as a Compose function of (Composer, changed flags). Each invoke draws the label
 * that ChatScreenLabelsGroupA chooses for that id, then returns Unit.
 */
package com.example.test;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The no-argument labels of the chat screen (ComposableSingletons.ChatScreenLabels), chosen by id. */
public final class ChatsScreenLambdaGroupA implements Function2<Composer, Integer, Unit> {
    /**
     * Set once in the constructor; it alone decides which label every invoke draws.
     */
    private final int id;

    public ChatsScreenLambdaGroupA(int id) {
        this.id = id;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        ChatScreenLabelsGroupsKt.ChatScreenLabelsGroupA(id, composer, 0);
        return Unit.INSTANCE;
    }
}
