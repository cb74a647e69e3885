package com.example.test;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

/**
 * Lambda over two states shared by three callers. Kind 0 takes a progress int and a String; the
 * other kinds take a Composer and changed flags.
 */
public final class DualStateComposable implements Function2 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;

    public DualStateComposable(MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Argument types depend on kind: kind 0 expects (Integer, String), and kinds 1 and up
        // expect (Composer, Integer). Other arguments fail in the casts.
        switch (this.kind) {
            case 0:
                MainActivityKt.updateBootstrapProgress(this.firstState, this.secondState, ((Integer) obj).intValue(), (String) obj2); return kotlin.Unit.INSTANCE;
            case 1:
                MutableState mutableState = this.firstState;
                MutableState mutableState2 = this.secondState;
                ChatsScreenKt.cancelButton(mutableState, mutableState2, (Composer) obj, ((Integer) obj2).intValue()); return kotlin.Unit.INSTANCE;
            default:
                MutableState mutableState3 = this.firstState;
                MutableState mutableState4 = this.secondState;
                return ChatsScreenKt.dialogConfirmButton(mutableState3, mutableState4, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
