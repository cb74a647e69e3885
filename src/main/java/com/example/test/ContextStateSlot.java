/*
 * Function2 content slot holding a Context and a MutableState, which invoke passes with the
 * Composer and the unboxed changed int to LoginScreenKt.confirmWipeButton when kind is 0 and to
 * ProfileScreenKt.confirmResetButton for any other kind, always returning kotlin.Unit.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

public final class ContextStateSlot implements Function2 {
    // selects the composable content that invoke() renders
    public final int kind;
    public final Context context;
    public final MutableState state;

    /**
     * Parameter order is Context first, kind in the middle, then the state.
     */
    public ContextStateSlot(Context context, int i, MutableState mutableState) {
        this.kind = i;
        this.context = context;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                LoginScreenKt.confirmWipeButton(this.context, this.state, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            default:
                ProfileScreenKt.confirmResetButton(this.context, this.state, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
