/*
 * Stores up to three untyped values plus a kind, then on invoke casts them and calls one of eight
 * chat, chats, create-group, group-chat or profile functions. The three constructors fill the
 * slots differently, so one slot can hold a Context, a String, a function or a state depending on
 * kind. Every branch returns Unit. A mismatch between kind and the stored types shows up as
 * ClassCastException only when the action runs, not at construction.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import android.content.ClipboardManager;

import app.chat.AttachmentSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeferredAction implements Function0 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores arguments in slot order, so the caller must supply them already aligned with the
     * branch. For example, kind 3 expects a String in first and states in second and third.
     */
    public DeferredAction(int i, Object first, Object second, Object third) {
        this.kind = i;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Parameter order is first, third, second, so the MutableState argument always lands in
     * second. This matches kinds 1, 2 and 6, which read second as a MutableState. Example: new
     * DeferredAction(context, text, state, 1) calls copyText(context, text, state).
     */
    public DeferredAction(Object first, Object third, MutableState second, int i) {
        this.kind = i;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    /**
     * Fixes kind 5 and puts the Context in third and the function in first, which is the layout
     * case 5 reads back.
     */
    public DeferredAction(Context context, Function0 function0, MutableState second) {
        this.kind = 5;
        this.third = context;
        this.first = function0;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each cast assumes the slot layout of the constructor that was used. Kind 7 and above
        // read second and third as AttachmentSource values.
        switch (this.kind) {
            case 0:
                ChatScreenKt.confirmAction((Function0) this.first, (MutableState) this.second, (MutableState) this.third); return kotlin.Unit.INSTANCE;
            case 1:
                ChatScreenKt.copyText((Context) this.first, (String) this.third, (MutableState) this.second); return kotlin.Unit.INSTANCE;
            case 2:
                ChatsScreenKt.addDefaultContact((Context) this.first, (Function1) this.third, (MutableState) this.second); return kotlin.Unit.INSTANCE;
            case 3:
                String str = (String) this.first;
                CreateGroupScreenKt.selectEmoji((MutableState) this.second, (MutableState) this.third, str); return kotlin.Unit.INSTANCE;
            case 4:
                GroupChatScreenKt.selectMessage((GroupMessage) this.first, (MutableState) this.second, (MutableState) this.third); return kotlin.Unit.INSTANCE;
            case 5:
                ProfileScreenKt.addSupportContact((Context) this.third, (Function0) this.first, (MutableState) this.second); return kotlin.Unit.INSTANCE;
            case 6:
                ProfileScreenKt.copyInviteCode((ClipboardManager) this.first, (String) this.third, (MutableState) this.second); return kotlin.Unit.INSTANCE;
            default:
                ProfileScreenKt.launchScanOrRequestPermission((Context) this.first, (AttachmentSource) this.second, (AttachmentSource) this.third); return kotlin.Unit.INSTANCE;
        }
    }
}
