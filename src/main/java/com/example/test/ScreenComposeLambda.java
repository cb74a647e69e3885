/*
 * Forwards a Context and five MutableState values, in constructor order, plus the Composer and
 * Integer passed to invoke(), to one of three composables: kind 0 calls buildImportButton, kind 1
 * calls submitChannelButton and any other kind calls buildServersContent.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

public final class ScreenComposeLambda implements Function2 {
   // Selects which composable body invoke() dispatches to
   public final int kind;
   public final Context second;
   public final MutableState third;
   public final MutableState fourth;
   public final MutableState fifth;
   public final MutableState sixth;
   public final MutableState seventh;

   /**
    * kind is not checked, so values below 0 or above 2 also select buildServersContent.
    */
   public ScreenComposeLambda(Context context, MutableState state1, MutableState state2, MutableState state3, MutableState state4, MutableState state5, int kind) {
      this.kind = kind;
      this.second = context;
      this.third = state1;
      this.fourth = state2;
      this.fifth = state3;
      this.sixth = state4;
      this.seventh = state5;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
       // Every field is typed, so only the two invoke() arguments need casts; a first argument
       // that is not a Composer throws ClassCastException.
       switch (this.kind) {
           case 0:
               BackupScreenKt.buildImportButton(this.second, this.third, this.fourth, this.fifth, this.sixth, this.seventh, (Composer) composer, (Integer) changed); return kotlin.Unit.INSTANCE;
           case 1:
               ChatsScreenKt.submitChannelButton(this.second, this.third, this.fourth, this.fifth, this.sixth, this.seventh, (Composer) composer, (Integer) changed); return kotlin.Unit.INSTANCE;
           default:
               ServersScreenKt.buildServersContent(this.second, this.third, this.fourth, this.fifth, this.sixth, this.seventh, (Composer) composer, (Integer) changed); return kotlin.Unit.INSTANCE;
       }
   }
}
