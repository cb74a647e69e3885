/*
 * Lets MainActivity button labels be passed as RowScope content: invoke unpacks the receiver,
 * Composer and changed flags and hands them with the captured FontFamily to one of four label
 * renderers.
 */
package com.example.test;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontFamily;

import kotlin.jvm.functions.Function3;

/** Row content lambda that renders a label in the given font; kind selects the label. */
public final class RowContentLambda implements Function3 {
    public final int kind;
    public final FontFamily fontFamily;

    public RowContentLambda(FontFamily fontFamily, int kind) {
        this.kind = kind;
        this.fontFamily = fontFamily;
    }

    @Override
    public final Object invoke(Object receiverArg, Object composerArg, Object changedArg) {
        int i = this.kind;
        // The RowScope receiver arrives first, as Compose passes the receiver of Row content as
        // the lambda's first argument.
        RowScope receiver = (RowScope) receiverArg;
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        // Kinds 0 to 2 pick MainActivity's button, dialog button and action labels; any other
        // value, for example 3 or -1, renders the unlock label from MainActivityKt.
        switch (i) {
            case 0:
                MainActivity.renderButtonLabel(this.fontFamily, receiver, composer, intValue); return kotlin.Unit.INSTANCE;
            case 1:
                MainActivity.renderDialogButtonLabel(this.fontFamily, receiver, composer, intValue); return kotlin.Unit.INSTANCE;
            case 2:
                MainActivity.renderActionLabel(this.fontFamily, receiver, composer, intValue); return kotlin.Unit.INSTANCE;
            default:
                MainActivityKt.renderUnlockLabel(this.fontFamily, receiver, composer, intValue); return kotlin.Unit.INSTANCE;
        }
    }
}
