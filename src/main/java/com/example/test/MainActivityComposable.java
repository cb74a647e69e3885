/*
 * Renders app navigation by passing a stored int, the Composer and the invoke-time int to one of
 * three MainActivityKt functions, chosen by kind.
 */
package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class MainActivityComposable implements Function2 {
    // Picks which lambda body invoke() runs.
    public final int kind;
    public final int value;

    /**
     * Takes value before kind. Kinds 0 and 1 have their own targets, and any other kind, such as
     * 2, goes to recomposeAppNavigationTwice.
     */
    public MainActivityComposable(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int arg = ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                MainActivityKt.recomposeAppNavigation(this.value, composer, arg); return kotlin.Unit.INSTANCE;
            case 1:
                MainActivityKt.recomposeAppNavigationOnce(this.value, composer, arg); return kotlin.Unit.INSTANCE;
            default:
                MainActivityKt.recomposeAppNavigationTwice(this.value, composer, arg); return kotlin.Unit.INSTANCE;
        }
    }
}
