/*
 * A no-argument action for one message. Selector 0 calls ChatScreenKt.openMessageMenu and any
 * other value calls closeMessageMenu, each with the same message and its two states.
 */
package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class MessageActionHandler implements Function0 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final Message message;
    public final MutableState contextMenuMessage;
    public final MutableState reactionTarget;

    /**
     * The selector comes last. Both branches pass message, contextMenuMessage and reactionTarget
     * in constructor order, with no checks of their own.
     */
    public MessageActionHandler(Message message, MutableState contextMenuMessage, MutableState reactionTarget, int i) {
        this.selector = i;
        this.message = message;
        this.contextMenuMessage = contextMenuMessage;
        this.reactionTarget = reactionTarget;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                MutableState contextMenuMessage = this.contextMenuMessage;
                MutableState reactionTarget = this.reactionTarget;
                ChatScreenKt.openMessageMenu(this.message, contextMenuMessage, reactionTarget); return kotlin.Unit.INSTANCE;
            default:
                ChatScreenKt.closeMessageMenu(this.message, this.contextMenuMessage, this.reactionTarget); return kotlin.Unit.INSTANCE;
        }
    }
}
