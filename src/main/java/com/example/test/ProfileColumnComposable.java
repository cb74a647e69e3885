/*
 * Renders one section of a profile column inside a ColumnScope, chosen by kind. Kinds 0 to 2 take
 * a Context as their argument, and any other kind takes a String for the fingerprint section.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function3;

public final class ProfileColumnComposable implements Function3 {

    public final int kind;
    public final Object argument;

    /**
     * Argument comes first and kind second; argument must match the type the chosen case casts to.
     */
    public ProfileColumnComposable(Object argument, int x) {
        this.kind = x;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object columnScope, Object composer, Object changed) {

        switch (this.kind) {
            case 0:
                ProfileScreenKt.HideNotificationsRow((Context) this.argument, (ColumnScope) columnScope, (Composer) composer, (Integer) changed); return kotlin.Unit.INSTANCE;
            case 1:
                ProfileScreenKt.PanicPasswordSection((Context) this.argument, (ColumnScope) columnScope, (Composer) composer, (Integer) changed); return kotlin.Unit.INSTANCE;
            case 2:
                ProfileScreenKt.EmergencyWipeRow((Context) this.argument, (ColumnScope) columnScope, (Composer) composer, (Integer) changed); return kotlin.Unit.INSTANCE;
            default:
                // Every kind other than 0, 1 and 2 lands here, so argument must be a String.
                ProfileScreenKt.FingerprintSection((String) this.argument, (ColumnScope) columnScope, (Composer) composer, (Integer) changed); return kotlin.Unit.INSTANCE;
        }
    }
}
