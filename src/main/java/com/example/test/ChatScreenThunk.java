package com.example.test;

import androidx.compose.runtime.MutableState;

import app.chat.AttachmentSource;

import kotlin.jvm.functions.Function0;

/**
 * kind comes straight from the caller, so every value other than 0 runs the default branch.
 */
public final class ChatScreenThunk implements Function0 {
    // selects the chat screen callback that invoke() runs
    public final int kind;
    public final AttachmentSource chatController;
    public final MutableState token;
    public final MutableState otherState;

    public ChatScreenThunk(AttachmentSource controller, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.chatController = controller;
        this.token = mutableState;
        this.otherState = mutableState2;
    }

    @Override
    public final Object invoke() {
        // Both branches receive the same three fields in the same order.
        switch (kind) {
            case 0:
                ChatScreenKt.pickPhoto(this.chatController, this.token, this.otherState); return kotlin.Unit.INSTANCE;
            default:
                ChatScreenKt.pickFile(this.chatController, this.token, this.otherState); return kotlin.Unit.INSTANCE;
        }
    }
}
