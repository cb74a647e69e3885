/*
 * Wraps one Bitmap as a composable two-argument lambda: invoke casts the Composer and the boxed
 * changed-flags int, then passes them with the bitmap to a QR image function of the profile or
 * verify-key screen.
 */
package com.example.test;

import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/** Composable lambda that shows the given bitmap; kind selects the screen. */
public final class BitmapContentLambda implements Function2 {
    public final int kind;
    public final Bitmap bitmap;

    public BitmapContentLambda(Bitmap bitmap, int kind) {
        this.kind = kind;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        Composer composer = (Composer) p1;
        // Unboxing throws NullPointerException if the second argument is null.
        int intValue = (Integer) p2;
        // Kind 0 draws through ProfileScreenKt.QrCodeImage; any other kind uses
        // VerifyKeyScreenKt.composeQrImage.
        switch (i) {
            case 0:
                ProfileScreenKt.QrCodeImage(this.bitmap, composer, intValue); return kotlin.Unit.INSTANCE;
            default:
                VerifyKeyScreenKt.composeQrImage(this.bitmap, composer, intValue); return kotlin.Unit.INSTANCE;
        }
    }
}
