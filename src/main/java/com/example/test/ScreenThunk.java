package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Function0 whose five Object slots hold different types depending on kind. Each constructor fixes
 * kind and fills the slots that invoke() later casts back, so a slot's type is only known together
 * with kind.
 */
public final class ScreenThunk implements Function0 {
    // selects the screen callback that invoke() runs
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Context context;

    public ScreenThunk(Context context, String str, String str2, kotlinx.coroutines.CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2) {
        this.kind = 0;
        this.context = context;
        this.first = str;
        this.second = str2;
        this.third = coroutineScope;
        this.fourth = mutableState;
        this.fifth = mutableState2;
    }

    /**
     * For kind 1 the context goes in the context field and the file goes in fourth. invoke() must
     * read the same slots.
     */
    public ScreenThunk(String str, GroupMessage groupMessage, Function0 function0, Context context, File file, Function1 function1) {
        this.kind = 1;
        this.first = str;
        this.second = groupMessage;
        this.third = function0;
        this.context = context;
        this.fourth = file;
        this.fifth = function1;
    }

    /**
     * Slots are not filled in parameter order. The first two states go to fourth and fifth, the
     * last two to second and third, and invoke() passes them back in the original order.
     */
    public ScreenThunk(Context context, String str, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.kind = 2;
        this.context = context;
        this.first = str;
        this.fourth = mutableState;
        this.fifth = mutableState2;
        this.second = mutableState3;
        this.third = mutableState4;
    }

    public ScreenThunk(Context context, String str, String str2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.kind = 3;
        this.context = context;
        this.first = str;
        this.second = str2;
        this.fourth = mutableState;
        this.fifth = mutableState2;
        this.third = mutableState3;
    }

    public ScreenThunk(Context context, kotlinx.coroutines.CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, Function0 function0, MutableState mutableState3) {
        this.kind = 4;
        this.context = context;
        this.third = coroutineScope;
        this.fourth = mutableState;
        this.fifth = mutableState2;
        this.first = function0;
        this.second = mutableState3;
    }

    @Override
    public final Object invoke() {
        // Each cast depends on the constructor that set kind, so a mismatched slot throws
        // ClassCastException. The constructors only set 0 to 4, and 4 reaches the default branch.
        switch (kind) {
            case 0:
                ChannelFeedScreenKt.sendPost(this.context, (String) this.first, (String) this.second, (kotlinx.coroutines.CoroutineScope) this.third, (MutableState) this.fourth, (MutableState) this.fifth); return kotlin.Unit.INSTANCE;
            case 1:
                GroupChatScreenKt.saveMessageToFile((String) this.first, (GroupMessage) this.second, (Function0) this.third, this.context, (File) this.fourth, (Function1) this.fifth); return kotlin.Unit.INSTANCE;
            case 2:
                GroupInfoScreenKt.saveDescription(this.context, (String) this.first, (MutableState) this.fourth, (MutableState) this.fifth, (MutableState) this.second, (MutableState) this.third); return kotlin.Unit.INSTANCE;
            case 3:
                return GroupInfoScreenKt.addMemberByInviteCode(this.context, (String) this.first, (String) this.second, (MutableState) this.fourth, (MutableState) this.fifth, (MutableState) this.third);
            default:
                LoginScreenKt.onLoginClick(this.context, (kotlinx.coroutines.CoroutineScope) this.third, (MutableState) this.fourth, (MutableState) this.fifth, (Function0) this.first, (MutableState) this.second); return kotlin.Unit.INSTANCE;
        }
    }
}
