/*
 * Calls one of two composables with the arguments captured at construction plus the Composer and
 * Integer passed to invoke(). The String constructor sets kind 0 and targets updateContactCard,
 * while the five-action constructor sets kind 1 and targets ProfileScreenUpdate. The Object fields
 * first, second and third hold Strings for kind 0 and Function0 actions for kind 1, so each kind
 * must be built by its own constructor.
 */
package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda implements Function2 {
   // Selects which composable body invoke() dispatches to
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;
   public final Function0 fourth;
   public final Function0 fifth;
   public final int sixth;
   public final int seventh;

   /**
    * The first two actions go to fourth and fifth and the other three to first, second and third,
    * which is the order in which ProfileScreenUpdate receives them.
    */
   public ComposeContentLambda(Function0 firstAction, Function0 secondAction, Function0 thirdAction, Function0 fourthAction, Function0 fifthAction, int changed, int defaults) {
      this.kind = 1;
      this.fourth = firstAction;
      this.fifth = secondAction;
      this.first = thirdAction;
      this.second = fourthAction;
      this.third = fifthAction;
      this.sixth = changed;
      this.seventh = defaults;
   }

   public ComposeContentLambda(String firstText, String secondText, String thirdText, Function0 firstAction, Function0 secondAction, int changed, int defaults) {
      this.kind = 0;
      this.first = firstText;
      this.second = secondText;
      this.third = thirdText;
      this.fourth = firstAction;
      this.fifth = secondAction;
      this.sixth = changed;
      this.seventh = defaults;
   }

   @Override
   public final Object invoke(Object first, Object second) {
       switch (this.kind) {
           case 0:
               ChatsScreenKt.updateContactCard((String) this.first, (String) this.second, (String) this.third, this.fourth, this.fifth, this.sixth, this.seventh, (Composer) first, (Integer) second); return kotlin.Unit.INSTANCE;
           default:
               ProfileScreenKt.ProfileScreenUpdate(this.fourth, this.fifth, (Function0) this.first, (Function0) this.second, (Function0) this.third, this.sixth, this.seventh, (Composer) first, (Integer) second); return kotlin.Unit.INSTANCE;
       }
   }
}
