/*
 * Adapts a content block that receives a Function2 child, a Composer and an Integer to one of two
 * dialog content functions, each of which gets the two MutableState fields first: kind 0 calls
 * chatDialogContent and any other kind calls groupChatDialogContent.
 */
package com.example.test;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableWrapperLambda implements Function3 {
   // Selects which composable body invoke() dispatches to
   public final int kind;
   public final MutableState first;
   public final MutableState second;

   public ComposableWrapperLambda(MutableState state, MutableState state1, int kind) {
      this.kind = kind;
      this.first = state;
      this.second = state1;
   }

   @Override
   public final Object invoke(Object first, Object second, Object third) {
      int kind = this.kind;
      Function2 content = (Function2)first;
      Composer composer = (Composer)second;
      // Unboxing here means a null third argument throws NullPointerException before either branch
      // runs.
      int changed = (Integer)third;
      switch (kind) {
         case 0:
            ChatScreenKt.chatDialogContent(this.first, this.second, content, composer, changed); return kotlin.Unit.INSTANCE;
         default:
            GroupChatScreenKt.groupChatDialogContent(this.first, this.second, content, composer, changed); return kotlin.Unit.INSTANCE;
      }
   }
}
