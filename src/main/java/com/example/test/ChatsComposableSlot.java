/*
 * Holds a Context and three states. When Compose invokes it with a Composer and an Integer, it
 * renders ChatsScreenKt.joinLinkButton for selector 0 or GroupInfoScreenKt.SaveNameButton for any
 * other value.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

public final class ChatsComposableSlot implements Function2 {
    // Picks which lambda body invoke() runs.
    public final int selector;
    public final Context context;
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;

    public ChatsComposableSlot(Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.selector = i;
        this.context = context;
        this.first = mutableState;
        this.second = mutableState2;
        this.third = mutableState3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                // Both branches pass the three states in stored order, first, second and third,
                // followed by the Composer and the unboxed change value. A null Integer fails at
                // unboxing.
                Composer composer = (Composer) obj;
                int changed = ((Integer) obj2).intValue();
                ChatsScreenKt.joinLinkButton(this.context, this.first, this.second, this.third, composer, changed); return kotlin.Unit.INSTANCE;
            // Every selector other than 0, including negatives, lands here.
            default:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Integer) obj2).intValue();
                GroupInfoScreenKt.SaveNameButton(this.context, this.first, this.second, this.third, composer2, changed2); return kotlin.Unit.INSTANCE;
        }
    }
}
