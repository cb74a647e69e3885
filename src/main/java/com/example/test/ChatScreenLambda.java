/*
 * Captures the arguments for one of three send actions and runs that action when invoked with no
 * argument. Each constructor sets kind itself: the first makes kind 0 (sendMessage), the third
 * kind 1 (sendGroupAttachment) and the second kind 2 (sendGroupMessage). The kinds share the same
 * fields but fill them from different parameter positions. invoke() must therefore read each field
 * back in the order its kind's constructor wrote it, and it casts the Object-typed fields first
 * and twelfth per kind.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.chat.AttachmentSource;

import kotlin.jvm.functions.Function0;

public final class ChatScreenLambda implements Function0 {
   // Selects which action invoke() dispatches to
   public final int kind;
   /**
    * Holds a MutableState for kind 0 and a String for kinds 1 and 2; invoke() casts it to match.
    */
   public final Object first;
   public final SnapshotStateList second;
   public final Context third;
   public final String fourth;
   public final String fifth;
   public final kotlinx.coroutines.CoroutineScope sixth;
   public final MutableState seventh;
   public final MutableState eighth;
   public final MutableState ninth;
   public final MutableState tenth;
   /**
    * This is Object-typed because it holds a MutableState for kinds 0 and 2 and the AttachmentSource source for
    * kind 1.
    */
   public final Object twelfth;
   public final LazyListState thirteenth;

   /**
    * For kind 0, state5 goes into twelfth and state6 into first, and invoke() passes them as the
    * tenth and eleventh arguments of sendMessage.
    */
   public ChatScreenLambda(SnapshotStateList messages, Context context, String firstText, String secondText, kotlinx.coroutines.CoroutineScope scope, MutableState state1, MutableState state2, MutableState state3, MutableState state4, MutableState state5, MutableState state6, LazyListState listState) {
      this.kind = 0;
      this.second = messages;
      this.third = context;
      this.fourth = firstText;
      this.fifth = secondText;
      this.sixth = scope;
      this.seventh = state1;
      this.eighth = state2;
      this.ninth = state3;
      this.tenth = state4;
      this.twelfth = state5;
      this.first = state6;
      this.thirteenth = listState;
   }

   /**
    * For kind 2, the third String goes into first and the last state into twelfth, and the
    * Context, given tenth here, is stored in third.
    */
   public ChatScreenLambda(SnapshotStateList messages, kotlinx.coroutines.CoroutineScope scope, String firstText, String secondText, String thirdText, MutableState state1, MutableState state2, MutableState state3, MutableState state4, Context context, LazyListState listState, MutableState state5) {
      this.kind = 2;
      this.second = messages;
      this.sixth = scope;
      this.fourth = firstText;
      this.fifth = secondText;
      this.first = thirdText;
      this.seventh = state1;
      this.eighth = state2;
      this.ninth = state3;
      this.tenth = state4;
      this.third = context;
      this.thirteenth = listState;
      this.twelfth = state5;
   }

   /**
    * For kind 1, the AttachmentSource is stored in twelfth and the last state in tenth.
    */
   public ChatScreenLambda(Context context, AttachmentSource source, MutableState state1, MutableState state2, kotlinx.coroutines.CoroutineScope scope, MutableState state3, String firstText, String secondText, String thirdText, SnapshotStateList messages, LazyListState listState, MutableState state4) {
      this.kind = 1;
      this.third = context;
      this.twelfth = source;
      this.seventh = state1;
      this.eighth = state2;
      this.sixth = scope;
      this.ninth = state3;
      this.fourth = firstText;
      this.fifth = secondText;
      this.first = thirdText;
      this.second = messages;
      this.thirteenth = listState;
      this.tenth = state4;
   }

   @Override
   public final Object invoke() {
       // Every branch returns kotlin.Unit, so callers get no result from the action itself.
       switch (this.kind) {
           case 0:
               ChatScreenKt.sendMessage(this.second, this.third, this.fourth, this.fifth, this.sixth, this.seventh, this.eighth, this.ninth, this.tenth, (MutableState) this.twelfth, (MutableState) this.first, this.thirteenth); return kotlin.Unit.INSTANCE;
           case 1:
               GroupChatScreenKt.sendGroupAttachment(this.third, (AttachmentSource) this.twelfth, this.seventh, this.eighth, this.sixth, this.ninth, this.fourth, this.fifth, (String) this.first, this.second, this.thirteenth, this.tenth); return kotlin.Unit.INSTANCE;
           default:
               GroupChatScreenKt.sendGroupMessage(this.second, this.sixth, this.fourth, this.fifth, (String) this.first, this.seventh, this.eighth, this.ninth, this.tenth, this.third, this.thirteenth, (MutableState) this.twelfth); return kotlin.Unit.INSTANCE;
       }
   }
}
