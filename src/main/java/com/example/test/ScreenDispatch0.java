package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * One Function0 serves several screen callbacks, and kind chooses which one invoke runs. Each kind
 * expects its own types in the four slots.
 */
public final class ScreenDispatch0 implements Function0 {

    public final int kind;

    public final Object viewModel;
    public final Object context;
    public final Object value;
    public final Object state;

    /**
     * Fits kinds 1 and 3, whose cases read a MutableState from state and the scope from viewModel.
     */
    public ScreenDispatch0(Context context, Object value, kotlinx.coroutines.CoroutineScope scope, MutableState state, int x) {
        this.kind = x;
        this.context = context;
        this.value = value;
        this.viewModel = scope;
        this.state = state;
    }

    /**
     * The caller must place each argument in the slot its kind casts from, or invoke throws
     * ClassCastException.
     */
    public ScreenDispatch0(int i, Object viewModel, Object context, Object value, Object state) {
        this.kind = i;
        this.viewModel = viewModel;
        this.context = context;
        this.value = value;
        this.state = state;
    }

    /**
     * In this constructor onClose is stored in state and isDeleting in viewModel, which is the
     * layout case 4 reads back.
     */
    public ScreenDispatch0(Context context, String otherContactId, Function0 onClose, MutableState isDeleting) {
        this.kind = 4;
        this.context = context;
        this.value = otherContactId;
        this.state = onClose;
        this.viewModel = isDeleting;
    }

    /**
     * In this constructor isAuthenticating goes into viewModel and errorMessage into value, as the
     * default case expects.
     */
    public ScreenDispatch0(Context context, MutableState isAuthenticating, Function0 onLoginSuccess, MutableState errorMessage) {
        this.kind = 5;
        this.context = context;
        this.viewModel = isAuthenticating;
        this.state = onLoginSuccess;
        this.value = errorMessage;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ChannelFeedScreenKt.onChannelFeedAction((kotlinx.coroutines.CoroutineScope) this.viewModel, (Context) this.context, (String) this.value, (Function0) this.state); return kotlin.Unit.INSTANCE;
            case 1:
                ChatScreenKt.onMessageSelect((Context) this.context, (Message) this.value, (kotlinx.coroutines.CoroutineScope) this.viewModel, (MutableState) this.state); return kotlin.Unit.INSTANCE;
            case 2:
                GroupChatScreenKt.onGroupMessageAction((GroupMessage) this.viewModel, (MutableState) this.context, (MutableState) this.value, (MutableState) this.state); return kotlin.Unit.INSTANCE;
            case 3:
                GroupChatScreenKt.onGroupMessageSelect((Context) this.context, (GroupMessage) this.value, (kotlinx.coroutines.CoroutineScope) this.viewModel, (MutableState) this.state); return kotlin.Unit.INSTANCE;
            case 4:
                GroupInfoScreenKt.deleteGroupAndExit((Context) this.context, (String) this.value, (Function0) this.state, (MutableState) this.viewModel); return kotlin.Unit.INSTANCE;
            // Handles kind 5 and any other value outside 0 to 4.
            default:
                LoginScreenKt.startBiometricLogin((Context) this.context, (MutableState) this.viewModel, (Function0) this.state, (MutableState) this.value); return kotlin.Unit.INSTANCE;
        }
    }
}
