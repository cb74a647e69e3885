package com.example.test;

import android.graphics.Bitmap;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import app.chat.AttachmentSource;

import kotlin.jvm.functions.Function3;

/**
 * The four captured Objects have no fixed type, and each branch casts them differently. The
 * constructor arguments must follow the order that the chosen branch expects.
 */
public final class ContentSlotLambda implements Function3 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;

    public ContentSlotLambda(int i, Object primary, Object secondary, Object tertiary, Object quaternary) {
        this.selector = i;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    @Override
    public final Object invoke(Object scopeOrPadding, Object composer, Object changed) {
        // Selector 0 needs an AttachmentSource, three MutableStates and a ColumnScope receiver. Any other
        // selector needs a String, a Bitmap, two Strings and PaddingValues. A mismatch throws
        // ClassCastException at invoke time, not at construction.
        switch (this.selector) {
            case 0:
                ChatScreenKt.attachmentSheetContent((AttachmentSource) this.primary, (MutableState) this.secondary, (MutableState) this.tertiary, (MutableState) this.quaternary, (ColumnScope) scopeOrPadding, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
            default:
                VerifyKeyScreenKt.verifyKeyContent((String) this.primary, (Bitmap) this.secondary, (String) this.tertiary, (String) this.quaternary, (PaddingValues) scopeOrPadding, (Composer) composer, ((Integer) changed).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
