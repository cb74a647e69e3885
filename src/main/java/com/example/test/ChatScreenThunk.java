/*
 * No-argument callback that hands a captured AttachmentSource and two MutableState values to
 * ChatScreenKt, calling pickPhoto when kind is 0 and pickFile for every other kind, then returning
 * kotlin.Unit.
 */
package com.example.test;

import androidx.compose.runtime.MutableState;

import app.chat.AttachmentSource;

import kotlin.jvm.functions.Function0;

public final class ChatScreenThunk implements Function0 {
    // selects the chat screen callback that invoke() runs
    public final int kind;
    public final AttachmentSource picker;
    public final MutableState sheet;
    public final MutableState pickKind;

    /**
     * kind comes last in the parameter list, after the three captured values, which are stored and
     * passed on in the order given.
     */
    public ChatScreenThunk(AttachmentSource picker, MutableState sheet, MutableState pickKind, int i) {
        this.kind = i;
        this.picker = picker;
        this.sheet = sheet;
        this.pickKind = pickKind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ChatScreenKt.pickPhoto(this.picker, this.sheet, this.pickKind); return kotlin.Unit.INSTANCE;
            default:
                ChatScreenKt.pickFile(this.picker, this.sheet, this.pickKind); return kotlin.Unit.INSTANCE;
        }
    }
}
