/*
 * No-argument callback that stores two untyped values and, on invoke, casts them to what the
 * chosen helper needs: a Message with a Function1 for kind 0 or with a Context for kind 1, a
 * Function0 and a MutableState for kind 2, and a Context and a String for any other kind.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MessageActionThunk implements Function0 {
    // selects the callback that invoke() runs
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * No type check happens here; a target or argument of the wrong type fails only later, with
     * ClassCastException inside invoke.
     */
    public MessageActionThunk(int i, Object target, Object argument) {
        this.kind = i;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ChatScreenKt.openContextMenu((Message) this.target, (Function1) this.argument); return kotlin.Unit.INSTANCE;
            case 1:
                ChatScreenKt.openMessageFile((Message) this.target, (Context) this.argument); return kotlin.Unit.INSTANCE;
            case 2:
                ChatsScreenKt.dismissAndRun((Function0) this.target, (MutableState) this.argument); return kotlin.Unit.INSTANCE;
            default:
                ProfileScreenKt.shareInviteCode((Context) this.target, (String) this.argument); return kotlin.Unit.INSTANCE;
        }
    }
}
