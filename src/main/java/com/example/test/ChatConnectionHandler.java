package com.example.test;

import android.content.Context;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.io.File;

import kotlin.jvm.functions.Function3;

/**
 * Shared three-argument callback. The first argument is always cast to String, and the other two
 * are cast according to mode.
 */
public final class ChatConnectionHandler implements Function3 {
    // Picks which lambda body invoke() runs.
    public final int mode;
    public final SnapshotStateList messages;
    public final Context context;
    public final String userId;
    public final String recipient;

    public ChatConnectionHandler(SnapshotStateList messages, Context context, String userId, String recipient, int mode) {
        this.mode = mode;
        this.messages = messages;
        this.context = context;
        this.userId = userId;
        this.recipient = recipient;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.mode;
        String str = (String) obj;
        // Mode 0 expects a File and an Integer duration in seconds. Mode 1 expects a File and a
        // String name. Any other mode is a reaction taking a message id and an emoji String. A
        // mismatched pair throws ClassCastException, and a null Integer fails on unboxing.
        switch (i) {
            case 0: {
                File audioFile = (File) obj2;
                int durationSec = ((Integer) obj3).intValue();
                ChatScreenConnection.addVoiceMessage(this.messages, this.context, this.userId, this.recipient, str, audioFile, durationSec); return kotlin.Unit.INSTANCE;
            }
            case 1: {
                File file = (File) obj2;
                String originalName = (String) obj3;
                ChatScreenConnection.addFileMessage(this.messages, this.context, this.userId, this.recipient, str, file, originalName); return kotlin.Unit.INSTANCE;
            }
            default: {
                String msgId = (String) obj2;
                String emoji = (String) obj3;
                ChatScreenConnection.applyReaction(this.messages, this.context, this.userId, this.recipient, str, msgId, emoji); return kotlin.Unit.INSTANCE;
            }
        }
    }
}
