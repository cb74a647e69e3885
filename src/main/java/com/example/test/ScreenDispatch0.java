/*
 * Holds up to four arguments and runs one screen action when invoked with no arguments, as a click
 * handler would. Kind picks the action: channel feed action, message select, group message action,
 * group message select, group delete and exit, or biometric login. Each constructor places its
 * values in the slots the matching case reads, so slot types depend on kind rather than on slot
 * names.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ScreenDispatch0 implements Function0 {

    /**
     * Any value outside 0 to 4 runs the biometric login case.
     */
    public final int kind;

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Fits kinds 1 and 3, whose cases read a MutableState from fourth and the scope from first.
     */
    public ScreenDispatch0(Context context, Object value, kotlinx.coroutines.CoroutineScope scope, MutableState state, int kind) {
        this.kind = kind;
        this.second = context;
        this.third = value;
        this.first = scope;
        this.fourth = state;
    }

    /**
     * Slots go in the order they are read. Kind 0 expects a scope, a Context, a String and a
     * Function0. Kind 2 expects a GroupMessage followed by three MutableStates.
     */
    public ScreenDispatch0(int kind, Object first, Object second, Object third, Object fourth) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * In this constructor onClose is stored in fourth and isDeleting in first, which is the
     * layout case 4 reads back.
     */
    public ScreenDispatch0(Context context, String otherContactId, Function0 onClose, MutableState isDeleting) {
        this.kind = 4;
        this.second = context;
        this.third = otherContactId;
        this.fourth = onClose;
        this.first = isDeleting;
    }

    /**
     * In this constructor isAuthenticating goes into first and errorMessage into third, as the
     * default case expects.
     */
    public ScreenDispatch0(Context context, MutableState isAuthenticating, Function0 onLoginSuccess, MutableState errorMessage) {
        this.kind = 5;
        this.second = context;
        this.first = isAuthenticating;
        this.fourth = onLoginSuccess;
        this.third = errorMessage;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ChannelFeedScreenKt.onChannelFeedAction((kotlinx.coroutines.CoroutineScope) this.first, (Context) this.second, (String) this.third, (Function0) this.fourth); return kotlin.Unit.INSTANCE;
            case 1:
                // Kinds 1 and 3 read the scope from first and the Context from second, which is
                // where the first constructor puts them.
                ChatScreenKt.onMessageSelect((Context) this.second, (Message) this.third, (kotlinx.coroutines.CoroutineScope) this.first, (MutableState) this.fourth); return kotlin.Unit.INSTANCE;
            case 2:
                GroupChatScreenKt.onGroupMessageAction((GroupMessage) this.first, (MutableState) this.second, (MutableState) this.third, (MutableState) this.fourth); return kotlin.Unit.INSTANCE;
            case 3:
                GroupChatScreenKt.onGroupMessageSelect((Context) this.second, (GroupMessage) this.third, (kotlinx.coroutines.CoroutineScope) this.first, (MutableState) this.fourth); return kotlin.Unit.INSTANCE;
            case 4:
                GroupInfoScreenKt.deleteGroupAndExit((Context) this.second, (String) this.third, (Function0) this.fourth, (MutableState) this.first); return kotlin.Unit.INSTANCE;
            default:
                // Passes the slots in the order second, first, fourth, third, matching where the
                // kind 5 constructor stored them.
                LoginScreenKt.startBiometricLogin((Context) this.second, (MutableState) this.first, (Function0) this.fourth, (MutableState) this.third); return kotlin.Unit.INSTANCE;
        }
    }
}
