/*
 * Captures a MutableState and a FontFamily so MainActivity's lock screen or lock dialog can be
 * emitted as composable content. invoke adds the Composer and changed flags taken from its own
 * arguments.
 */
package com.example.test;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontFamily;

import kotlin.jvm.functions.Function2;

/** Composable lambda holding a state and a font; kind selects the content. */
public final class FontContentLambda implements Function2 {
    public final int kind;

    public final MutableState state;

    public final FontFamily fontFamily;

    public FontContentLambda(MutableState mutableState, FontFamily fontFamily, int i) {
        this.kind = i;
        this.state = mutableState;
        this.fontFamily = fontFamily;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        Composer composer = (Composer) p1;
        // Unboxing throws NullPointerException if the second argument is null.
        int intValue = (Integer) p2;
        // Kind 0 renders the lock screen; every other kind renders the lock dialog with the same
        // state and font.
        switch (i) {
            case 0:
                MainActivity.renderLockScreen(this.state, this.fontFamily, composer, intValue); return kotlin.Unit.INSTANCE;
            default:
                MainActivity.renderLockDialog(this.state, this.fontFamily, composer, intValue); return kotlin.Unit.INSTANCE;
        }
    }
}
