/*
 * Holds thirteen values for a single LazyListScope content builder and has no kind: invoke()
 * always calls GroupLazyContent and passes the scope it receives as the last argument. The
 * constructor takes the two booleans last but stores them in first and eleventh. It also takes the
 * Context first but stores it in seventh, so the field order follows GroupLazyContent's parameters
 * rather than the constructor's.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class GroupInfoListLambda implements Function1 {
   public final boolean first;
   public final MutableState second;
   public final MutableState third;
   public final MutableState fourth;
   public final MutableState fifth;
   public final MutableState sixth;
   public final Context seventh;
   public final String eighth;
   public final String ninth;
   public final MutableState tenth;
   public final boolean eleventh;
   public final MutableState twelfth;
   public final MutableState thirteenth;

   /**
    * firstFlag goes to first and secondFlag to eleventh; because both are boolean, swapping them
    * would pass the flags in the wrong positions without any error.
    */
   public GroupInfoListLambda(Context context, MutableState state1, MutableState state2, MutableState state3, MutableState state4, MutableState state5, MutableState state6, MutableState state7, MutableState state8, String firstText, String secondText, boolean firstFlag, boolean secondFlag) {
      this.first = firstFlag;
      this.second = state1;
      this.third = state2;
      this.fourth = state3;
      this.fifth = state4;
      this.sixth = state5;
      this.seventh = context;
      this.eighth = firstText;
      this.ninth = secondText;
      this.tenth = state6;
      this.eleventh = secondFlag;
      this.twelfth = state7;
      this.thirteenth = state8;
   }

   @Override
   public final Object invoke(Object value) {
      boolean first = this.first;
      MutableState second = this.second;
      MutableState third = this.third;
      MutableState fourth = this.fourth;
      MutableState fifth = this.fifth;
      MutableState sixth = this.sixth;
      Context seventh = this.seventh;
      String eighth = this.eighth;
      String ninth = this.ninth;
      MutableState tenth = this.tenth;
      boolean eleventh = this.eleventh;
      MutableState twelfth = this.twelfth;
      MutableState thirteenth = this.thirteenth;
      // The argument must be a LazyListScope, or this cast throws ClassCastException before
      // GroupLazyContent runs.
      LazyListScope scope = (LazyListScope)value;
      GroupInfoScreenKt.GroupLazyContent(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth, eleventh, twelfth, thirteenth, scope); return kotlin.Unit.INSTANCE;
   }
}
