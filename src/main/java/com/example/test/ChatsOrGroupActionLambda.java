/*
 * Defers a call with a Context and three MutableState values until invoked: kind 0 runs
 * joinChannelByLink and any other kind runs saveGroupName, and both receive the four fields in
 * constructor order.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ChatsOrGroupActionLambda implements Function0 {
   // Selects which action invoke() dispatches to
   public final int kind;
   public final Context first;
   public final MutableState second;
   public final MutableState third;
   public final MutableState fourth;

   public ChatsOrGroupActionLambda(Context context, MutableState state, MutableState state1, MutableState state2, int kind) {
      this.kind = kind;
      this.first = context;
      this.second = state;
      this.third = state1;
      this.fourth = state2;
   }

   @Override
   public final Object invoke() {
       // No kind is rejected; every value other than 0 reaches saveGroupName, and each branch
       // returns kotlin.Unit.
       switch (this.kind) {
           case 0:
               ChatsScreenKt.joinChannelByLink(this.first, this.second, this.third, this.fourth); return kotlin.Unit.INSTANCE;
           default:
               GroupInfoScreenKt.saveGroupName(this.first, this.second, this.third, this.fourth); return kotlin.Unit.INSTANCE;
       }
   }
}
