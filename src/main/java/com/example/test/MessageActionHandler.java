package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Opens or closes the menu for one captured message. Both directions share the same two states.
 */
public final class MessageActionHandler implements Function0 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final Message message;
    public final MutableState expanded;
    public final MutableState selected;

    public MessageActionHandler(Message message, MutableState mutableState, MutableState mutableState2, int i) {
        this.selector = i;
        this.message = message;
        this.expanded = mutableState;
        this.selected = mutableState2;
    }

    @Override
    public final Object invoke() {
        // Only selector 0 opens the menu, and any other value closes it. Both branches pass the
        // same fields in the same order.
        switch (this.selector) {
            case 0:
                MutableState expanded = this.expanded;
                MutableState selected = this.selected;
                ChatScreenKt.openMessageMenu(this.message, expanded, selected); return kotlin.Unit.INSTANCE;
            default:
                MutableState expanded2 = this.expanded;
                MutableState selected2 = this.selected;
                ChatScreenKt.closeMessageMenu(this.message, expanded2, selected2); return kotlin.Unit.INSTANCE;
        }
    }
}
