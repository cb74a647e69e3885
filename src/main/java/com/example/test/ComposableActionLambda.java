/*
 * Captures a callback, a second value and changed flags so a screen's composable can be invoked
 * again with the same inputs. invoke passes them, plus the Composer and the boxed int it receives,
 * to the create-group or register screen function.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Composable lambda holding a callback, a captured value and flags; kind selects the screen. */
public final class ComposableActionLambda implements Function2 {
    public final int kind;
    public final Function0 function;
    public final Object target;
    /**
     * Passed through unchanged beside the int unboxed from p2; this class never inspects either.
     */
    public final int changedFlags;

    public ComposableActionLambda(Function0 function, Object target, int changedFlags, int kind) {
        this.kind = kind;
        this.function = function;
        this.target = target;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Kind 0 casts target to Function1 for CreateGroupScreenKt; any other kind casts it to
        // Context for RegisterScreenKt, so target's type must match the kind.
        switch (this.kind) {
            case 0:
                CreateGroupScreenKt.recomposeCreateGroupScreen(this.function, (Function1) this.target, this.changedFlags, (Composer) p1, ((Integer) p2).intValue()); return kotlin.Unit.INSTANCE;
            default:
                RegisterScreenKt.recomposeRegisterScreen(this.function, (Context) this.target, this.changedFlags, (Composer) p1, ((Integer) p2).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
