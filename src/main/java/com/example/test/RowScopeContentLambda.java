/*
 * A composable content lambda with a receiver. It sends two stored objects, plus its
 * scope-or-padding argument, the Composer and the unboxed Integer, to one of two functions. Kind 0
 * renders group-chat top-bar actions in a RowScope; any other kind renders the servers scaffold
 * body with PaddingValues.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class RowScopeContentLambda implements Function3 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final Object primary;
    public final Object secondary;

    /**
     * primary and secondary must match kind: a Function1 and a Function0 for kind 0, otherwise a
     * Context and a MutableState.
     */
    public RowScopeContentLambda(int i, Object primary, Object secondary) {
        this.kind = i;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object scopeOrPadding, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                GroupChatScreenKt.topBarActions((Function1) this.primary, (Function0) this.secondary, (RowScope) scopeOrPadding, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            default:
                ServersScreenKt.serversScaffoldContent((Context) this.primary, (MutableState) this.secondary, (PaddingValues) scopeOrPadding, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
