package com.example.test;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Field kind selects the target: kind 0 calls chatTopBar and any other kind
 * calls chatsTopBar, both with the same callback and two states.
 */
public final class ChatComposeLambda implements Function2 {
   // Selects which composable body invoke() dispatches to
   public final int kind;
   public final Function0 second;
   public final MutableState third;
   public final MutableState fourth;

   public ChatComposeLambda(Function0 callback, MutableState state, MutableState state1, int kind) {
      this.kind = kind;
      this.second = callback;
      this.third = state;
      this.fourth = state1;
   }

   @Override
   public final Object invoke(Object first, Object second) {
       switch (this.kind) {
           case 0:
               ChatScreenKt.chatTopBar(this.second, this.third, this.fourth, (Composer) first, (Integer) second); return kotlin.Unit.INSTANCE;
           default:
               ChatsScreenKt.chatsTopBar(this.second, this.third, this.fourth, (Composer) first, (Integer) second); return kotlin.Unit.INSTANCE;
       }
   }
}
