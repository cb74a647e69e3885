/*
 * Captures arguments for one of three composables, and the constructor's parameter types fix kind:
 * a List gives kind 0 (groupMembersContent), a String and Function0 give kind 1 (groupTextContent)
 * and a Map gives kind 2 (AutoLockOptions). The Object fields second and fourth carry different
 * types per kind and are cast back in invoke(). The Context in first and the MutableState in third
 * keep the same role in all three kinds.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda3 implements Function2 {
   // Selects which composable body invoke() dispatches to
   public final int kind;
   public final Context first;
   public final Object second;
   public final MutableState third;
   public final Object fourth;

   public ScreenContentLambda3(List items, Context context, MutableState state, MutableState extraState) {
      this.kind = 0;
      this.first = context;
      this.second = items;
      this.third = state;
      this.fourth = extraState;
   }

   /**
    * Kind 1 keeps the Function0 in fourth, and invoke() casts it back and passes it before the
    * MutableState.
    */
   public ScreenContentLambda3(Context context, String text, Function0 callback, MutableState state) {
      this.kind = 1;
      this.first = context;
      this.second = text;
      this.fourth = callback;
      this.third = state;
   }

   public ScreenContentLambda3(Map options, Context context, MutableState state, MutableState extraState) {
      this.kind = 2;
      this.second = options;
      this.first = context;
      this.third = state;
      this.fourth = extraState;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Only the three constructors set kind, so the default branch handles exactly kind 2.
      switch (this.kind) {
         case 0:
            GroupInfoScreenKt.groupMembersContent(this.first, (List)this.second, this.third, (MutableState)this.fourth, (Composer)composer, (Integer)changed); return kotlin.Unit.INSTANCE;
         case 1:
            GroupInfoScreenKt.groupTextContent(this.first, (String)this.second, (Function0)this.fourth, this.third, (Composer)composer, (Integer)changed); return kotlin.Unit.INSTANCE;
         default:
            ProfileScreenKt.AutoLockOptions((Map)this.second, this.first, this.third, (MutableState)this.fourth, (Composer)composer, (Integer)changed); return kotlin.Unit.INSTANCE;
      }
   }
}
