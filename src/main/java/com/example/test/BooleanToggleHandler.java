package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

/**
 * Call starter whose single Boolean argument is read as the video flag. The six captured states
 * go, in the same order, to both call kinds.
 */
public final class BooleanToggleHandler implements Function1 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final Context context;
    public final MutableState dialogOpen;
    public final MutableState menuOpen;
    public final MutableState loading;
    public final MutableState error;
    public final MutableState busy;
    public final MutableState visible;

    /**
     * The selector is the last constructor parameter, even though it is the first field assigned.
     */
    public BooleanToggleHandler(Context context, MutableState dialogOpen, MutableState menuOpen, MutableState loading, MutableState error, MutableState busy, MutableState visible, int selector) {
        this.selector = selector;
        this.context = context;
        this.dialogOpen = dialogOpen;
        this.menuOpen = menuOpen;
        this.loading = loading;
        this.error = error;
        this.busy = busy;
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object obj) {
        int selector = this.selector;
        boolean video = ((Boolean) obj).booleanValue();
        // Selector 0 starts a direct call, and every other value starts a group call. A null
        // argument fails on unboxing.
        switch (selector) {
            case 0:
                MainActivityKt.startDirectCall(this.context, this.dialogOpen, this.menuOpen, this.loading, this.error, this.busy, this.visible, video); return kotlin.Unit.INSTANCE;
            default:
                MainActivityKt.startGroupCall(this.context, this.dialogOpen, this.menuOpen, this.loading, this.error, this.busy, this.visible, video); return kotlin.Unit.INSTANCE;
        }
    }
}
