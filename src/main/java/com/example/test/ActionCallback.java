/*
 * Holds the coroutine scope, running flag, context and report state that a diagnostics click
 * needs. On invoke it hands all four, unchanged, to one of two SecurityDiagnosticsScreenKt
 * handlers and returns Unit, as a Kotlin Function0 with no result must.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/** Click callback of the security diagnostics screen; kind selects the action. */
public final class ActionCallback implements Function0 {
    public final int kind;

    public final CoroutineScope scope;

    public final MutableState isRunning;

    public final Context context;

    public final MutableState report;

    /**
     * The trailing int becomes kind, and every other argument goes into the field of the same
     * role; all fields are final, so the pairing is fixed for the instance's lifetime.
     */
    public ActionCallback(CoroutineScope scope, MutableState isRunning, Context context, MutableState report, int i) {
        this.kind = i;
        this.scope = scope;
        this.isRunning = isRunning;
        this.context = context;
        this.report = report;
    }

    @Override
    public final Object invoke() {
        // Kind 0 runs onBaseDiagnosticsClick; every other value, negatives included, falls to
        // onStressTestsClick, so kind 1 and kind 7 behave the same.
        switch (this.kind) {
            case 0:
                SecurityDiagnosticsScreenKt.onBaseDiagnosticsClick(this.scope, this.isRunning, this.context, this.report); return kotlin.Unit.INSTANCE;
            default:
                SecurityDiagnosticsScreenKt.onStressTestsClick(this.scope, this.isRunning, this.context, this.report); return kotlin.Unit.INSTANCE;
        }
    }
}
