/*
 * A composable content lambda with a receiver: invoke receives a layout scope, a Composer and an
 * Integer. It passes these, along with a flag, a Context, two strings and three MutableState
 * values, to a group-info member function. The two constructors each set their own kind and take
 * the same values in different orders. Invoke then arranges the fields to match each target's
 * signature. Kind 0 expects a ColumnScope receiver, and kind 1 expects a LazyItemScope.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function3;

public final class ItemScopeContent implements Function3 {
    // Chooses the function invoke() forwards to; each constructor sets its own value.
    public final int kind;
    public final boolean flag;
    public final Context context;
    public final String firstText;
    public final String secondText;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;

    /**
     * Kind 1, the members section. The first two states come before the Context, matching
     * membersSection's argument order.
     */
    public ItemScopeContent(boolean flag, MutableState mutableState, MutableState mutableState2, Context context, String str, String str2, MutableState mutableState3) {
        this.kind = 1;
        this.flag = flag;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.context = context;
        this.firstText = str;
        this.secondText = str2;
        this.thirdState = mutableState3;
    }

    /**
     * Kind 0, the member menu. The Context and the strings come before the states, matching
     * MemberMenu's argument order.
     */
    public ItemScopeContent(boolean flag, Context context, String str, String str2, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.kind = 0;
        this.flag = flag;
        this.context = context;
        this.firstText = str;
        this.secondText = str2;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        // Only the constructors set kind, so the default branch is reached only for kind 1.
        // Passing a receiver of the other scope type throws ClassCastException.
        switch (this.kind) {
            case 0:
                ColumnScope columnScope = (ColumnScope) receiver;
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                GroupInfoScreenKt.MemberMenu(this.flag, this.context, this.firstText, this.secondText, this.firstState, this.secondState, this.thirdState, columnScope, composer, intValue); return kotlin.Unit.INSTANCE;
            default:
                LazyItemScope lazyItemScope = (LazyItemScope) receiver;
                Composer composer2 = (Composer) composerArg;
                int intValue2 = ((Integer) changedArg).intValue();
                GroupInfoScreenKt.membersSection(this.flag, this.firstState, this.secondState, this.context, this.firstText, this.secondText, this.thirdState, lazyItemScope, composer2, intValue2); return kotlin.Unit.INSTANCE;
        }
    }
}
