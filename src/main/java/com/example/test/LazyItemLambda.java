package com.example.test;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function3;

public final class LazyItemLambda implements Function3 {
   // Selects which composable body invoke() dispatches to
   public final int kind;
   public final boolean first;
   public final MutableState second;
   public final MutableState third;

   public LazyItemLambda(boolean flag, MutableState state, MutableState state1, int kind) {
      this.kind = kind;
      this.first = flag;
      this.second = state;
      this.third = state1;
   }

   @Override
   public final Object invoke(Object receiver, Object composer, Object changed) {
       switch (this.kind) {
           case 0:
               // The int cast unboxes changed, so it must be a non-null Integer. The first argument
               // must be a LazyItemScope.
               GroupInfoScreenKt.AvatarRow(this.first, this.second, this.third, (LazyItemScope) receiver, (Composer) composer, (int) changed); return kotlin.Unit.INSTANCE;
           // Any kind other than 0 reaches this branch.
           default:
               GroupInfoScreenKt.actionButtons(this.first, this.second, this.third, (LazyItemScope) receiver, (Composer) composer, (int) changed); return kotlin.Unit.INSTANCE;
       }
   }
}
