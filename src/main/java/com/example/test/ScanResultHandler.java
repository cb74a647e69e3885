/*
 * One-argument function bound to a Context, whose kind selects between two handlers. One registers
 * a map effect and returns that call's result as is; the other handles a barcode scan result and
 * returns Unit.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.DisposableEffectScope;

import com.journeyapps.barcodescanner.ScanIntentResult;

import kotlin.jvm.functions.Function1;

public final class ScanResultHandler implements Function1 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final Context context;

    public ScanResultHandler(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        // Kind 0 expects a DisposableEffectScope argument; every other kind expects a
        // ScanIntentResult.
        switch (this.kind) {
            case 0:
                return MapViewKt.registerMapEffect(this.context, (DisposableEffectScope) argument);
            default:
                ProfileScreenKt.onScanResult(this.context, (ScanIntentResult) argument); return kotlin.Unit.INSTANCE;
        }
    }
}
