/*
 * Calls one of two button composables with the enabled flag, click callback, Modifier and three
 * ints captured at construction, plus the Composer and Integer given to invoke(): kind 0 calls
 * recomposePortholeSendButton and any other kind calls recomposeMicButton.
 */
package com.example.test;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleButtonLambda implements Function2 {
   // Selects which composable body invoke() dispatches to
   public final int kind;
   public final boolean first;
   public final Function0 second;
   public final Modifier third;
   public final int fourth;
   public final int fifth;
   public final int sixth;

   /**
    * The changed and defaults parameters are stored in fifth and sixth and passed on as they are;
    * the changed Integer given to invoke() is a separate value.
    */
   public ToggleButtonLambda(boolean enabled, Function0 onClick, Modifier modifier, int param, int changed, int defaults, int kind) {
      this.kind = kind;
      this.first = enabled;
      this.second = onClick;
      this.third = modifier;
      this.fourth = param;
      this.fifth = changed;
      this.sixth = defaults;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch (this.kind) {
         case 0:
            BeaconButtonsKt.recomposePortholeSendButton(this.first, this.second, this.third, this.fourth, this.fifth, this.sixth, (Composer)composer, (Integer)changed); return kotlin.Unit.INSTANCE;
         default:
            WaveformMicButtonKt.recomposeMicButton(this.first, this.second, this.third, this.fourth, this.fifth, this.sixth, (Composer)composer, (Integer)changed); return kotlin.Unit.INSTANCE;
      }
   }
}
