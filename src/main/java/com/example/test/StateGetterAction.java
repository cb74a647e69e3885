/*
 * Wraps one MutableState in a no-argument callback that closes a dialog on the backup or group
 * chat screen and returns Unit.
 */
package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/** Callback acting on a single state; kind selects the action. */
public final class StateGetterAction implements Function0 {
    public final int kind;

    public final MutableState state;

    public StateGetterAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kind 0 dismisses the backup dialog; every other value, negatives included, closes the
        // group chat dialog.
        switch (this.kind) {
            case 0:
                BackupScreenKt.dismissDialog(this.state); return kotlin.Unit.INSTANCE;
            default:
                GroupChatScreenKt.closeGroupDialog(this.state); return kotlin.Unit.INSTANCE;
        }
    }
}
