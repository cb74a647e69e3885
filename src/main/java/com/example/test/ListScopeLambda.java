package com.example.test;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Field kind selects the target. The invoke() argument must be a String for
 * kinds 0 and 1, a LazyListScope for kind 2 and a LazyGridScope otherwise.
 */
public final class ListScopeLambda implements Function1 {
   // Selects which body invoke() dispatches to
   public final int kind;
   public final Object second;
   public final MutableState third;
   public final Object fourth;
   public final MutableState fifth;

   /**
    * state1 goes to fifth and state2 to fourth, so invoke() still passes source, state, state1,
    * state2 in that order.
    */
   public ListScopeLambda(Object source, MutableState state, MutableState state1, MutableState state2, int kind) {
      this.kind = kind;
      this.second = source;
      this.third = state;
      this.fifth = state1;
      this.fourth = state2;
   }

   /**
    * Kind 1 needs this constructor because fourth must hold an kotlinx.coroutines.CoroutineScope, and so do kinds 3 and up
    * because it must hold a Context.
    */
   public ListScopeLambda(Object source, Object extra, MutableState state, MutableState state1, int kind) {
      this.kind = kind;
      this.second = source;
      this.fourth = extra;
      this.third = state;
      this.fifth = state1;
   }

   @Override
   public final Object invoke(Object value) {
       switch (this.kind) {
           case 0:
               ChatScreenKt.onInputChanged((String) this.second, this.third, this.fifth, (MutableState) this.fourth, (String) value); return kotlin.Unit.INSTANCE;
           case 1:
               ChatScreenConnection.handleTypingReceived((String) this.second, (kotlinx.coroutines.CoroutineScope) this.fourth, this.third, this.fifth, (String) value); return kotlin.Unit.INSTANCE;
           case 2:
               GroupChatScreenKt.messageItems((SnapshotStateList) this.second, this.third, this.fifth, (MutableState) this.fourth, (LazyListScope) value); return kotlin.Unit.INSTANCE;
           default:
               GroupInfoScreenKt.emojiItems((List) this.second, (Context) this.fourth, this.third, this.fifth, (LazyGridScope) value); return kotlin.Unit.INSTANCE;
       }
   }
}
