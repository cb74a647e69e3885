/*
 * Turns a one-argument callback that receives a Boolean into a call starter. invoke unboxes the
 * flag and passes it, after the Context and all six stored states, to
 * MainActivityKt.startDirectCall or MainActivityKt.startGroupCall. The instance only holds
 * references and adds no logic of its own.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class BooleanToggleHandler implements Function1 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final Context context;
    public final MutableState chatState;
    public final MutableState callFrom;
    public final MutableState callVideo;
    public final MutableState callGroup;
    public final MutableState callGroupIdState;
    public final MutableState screenState;

    /**
     * The selector comes last here. A value of 0 routes to startDirectCall and every other value,
     * negatives included, routes to startGroupCall.
     */
    public BooleanToggleHandler(Context context, MutableState chatState, MutableState callFrom, MutableState callVideo, MutableState callGroup, MutableState callGroupIdState, MutableState screenState, int selector) {
        this.selector = selector;
        this.context = context;
        this.chatState = chatState;
        this.callFrom = callFrom;
        this.callVideo = callVideo;
        this.callGroup = callGroup;
        this.callGroupIdState = callGroupIdState;
        this.screenState = screenState;
    }

    @Override
    public final Object invoke(Object obj) {
        int selector = this.selector;
        // Unboxing runs before the switch, so whatever the selector, a null argument throws
        // NullPointerException and a non-Boolean throws ClassCastException.
        boolean video = ((Boolean) obj).booleanValue();
        switch (selector) {
            case 0:
                MainActivityKt.startDirectCall(this.context, this.chatState, this.callFrom, this.callVideo, this.callGroup, this.callGroupIdState, this.screenState, video); return kotlin.Unit.INSTANCE;
            default:
                MainActivityKt.startGroupCall(this.context, this.chatState, this.callFrom, this.callVideo, this.callGroup, this.callGroupIdState, this.screenState, video); return kotlin.Unit.INSTANCE;
        }
    }
}
