/*
 * Wraps a Context and two MutableState values so a Boolean callback can reach a toggle handler:
 * kind 0 calls onChatToggle and any other kind calls onGroupChatToggle.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class BooleanToggleLambda implements Function1 {
   // Selects which handler invoke() dispatches to
   public final int kind;
   public final Context second;
   public final MutableState third;
   public final MutableState fourth;

   public BooleanToggleLambda(int kind, Context context, MutableState state, MutableState state1) {
      this.kind = kind;
      this.second = context;
      this.third = state;
      this.fourth = state1;
   }

   @Override
   public final Object invoke(Object value) {
      // A null or non-Boolean argument throws here, before either handler is called.
      boolean enabled = ((Boolean)value).booleanValue();
      // Kinds other than 0 are not rejected; they all fall to the default branch.
      switch (kind) {
         case 0:
            ChatScreenKt.onChatToggle(this.second, this.third, this.fourth, enabled); return kotlin.Unit.INSTANCE;
         default:
            GroupChatScreenKt.onGroupChatToggle(this.second, this.third, this.fourth, enabled); return kotlin.Unit.INSTANCE;
      }
   }
}
