/*
 * Bundles the arguments of five different no-argument screen actions into one Function0, with each
 * constructor fixing kind and deciding which generic field holds which value. invoke casts the
 * fields back in the order its chosen helper expects, so the field a constructor writes a value to
 * must match the field invoke reads for that kind. Only kind 3 returns the helper's own result;
 * the others return kotlin.Unit.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScreenThunk implements Function0 {
    // selects the screen callback that invoke() runs
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Context context;

    /**
     * Kind 0: first and second hold Strings, third a CoroutineScope and fourth and fifth
     * MutableState values, all forwarded to sendPost after context.
     */
    public ScreenThunk(Context context, String first, String second, kotlinx.coroutines.CoroutineScope third, MutableState fourth, MutableState fifth) {
        this.kind = 0;
        this.context = context;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Kind 1: the only constructor taking a GroupMessage and a File; third holds a Function0 and
     * fifth a Function1.
     */
    public ScreenThunk(String first, GroupMessage second, Function0 third, Context context, File fourth, Function1 fifth) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.context = context;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Kind 2: second and third hold MutableState values, assigned last here but read by invoke
     * after fourth and fifth.
     */
    public ScreenThunk(Context context, String first, MutableState fourth, MutableState fifth, MutableState second, MutableState third) {
        this.kind = 2;
        this.context = context;
        this.first = first;
        this.fourth = fourth;
        this.fifth = fifth;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 3 differs from kind 2 in that second holds a String rather than a MutableState, and
     * invoke returns addMemberByInviteCode's result.
     */
    public ScreenThunk(Context context, String first, String second, MutableState fourth, MutableState fifth, MutableState third) {
        this.kind = 3;
        this.context = context;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.third = third;
    }

    /**
     * Kind 4: first holds a Function0, and no String is stored; invoke passes first after fourth
     * and fifth.
     */
    public ScreenThunk(Context context, kotlinx.coroutines.CoroutineScope third, MutableState fourth, MutableState fifth, Function0 first, MutableState second) {
        this.kind = 4;
        this.context = context;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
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
