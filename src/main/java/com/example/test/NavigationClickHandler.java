package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Click callback that shares one Context and two states between two unrelated actions.
 */
public final class NavigationClickHandler implements Function0 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final Context context;
    public final MutableState firstState;
    public final MutableState secondState;

    public NavigationClickHandler(int i, Context context, MutableState firstState, MutableState secondState) {
        this.selector = i;
        this.context = context;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        // Selector 0 handles a pending chat, and any other value saves the panic password. Both
        // receive firstState then secondState.
        switch (this.selector) {
            case 0:
                MainActivityKt.handlePendingChat(this.context, this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
            default:
                ProfileScreenKt.savePanicPassword(this.context, this.firstState, this.secondState); return kotlin.Unit.INSTANCE;
        }
    }
}
