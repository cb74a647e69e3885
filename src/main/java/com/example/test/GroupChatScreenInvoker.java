/*
 * Captures nine values for a group chat screen and, when invoked with no arguments, passes all of
 * them to one of three GroupChatScreenKt functions. Each constructor overload sets the type and
 * decides what the shared target field holds: a GroupMessage for type 0, a LazyListState for type
 * 1 and a String for type 2. invoke casts target back to that type, so when either side changes,
 * the pairing between constructor and branch must be kept.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function0;

public final class GroupChatScreenInvoker
  implements Function0 {
  // Selects which group chat screen action is run.
  public final int type;
  public final Context context;
  public final String firstText;
  public final String secondText;
  public final SnapshotStateList messages;
  public final kotlinx.coroutines.CoroutineScope scope;
  /**
   * Typed as Object because its real type depends on which constructor ran; the casts in invoke
   * restore it.
   */
  public final Object target;
  public final MutableState firstState;
  public final MutableState secondState;
  public final MutableState thirdState;
  
  public GroupChatScreenInvoker(SnapshotStateList messages, kotlinx.coroutines.CoroutineScope scope, String firstText, GroupMessage target, Context context, String secondText, MutableState firstState, MutableState secondState, MutableState thirdState) {
    this.type = 0;
    this.messages = messages;
    this.scope = scope;
    this.firstText = firstText;
    this.target = target;
    this.context = context;
    this.secondText = secondText;
    this.firstState = firstState;
    this.secondState = secondState;
    this.thirdState = thirdState;
  }
  
  /**
   * Type 2 takes the String target between the first MutableState and the Context, which matches
   * the argument order of groupTextAction.
   */
  public GroupChatScreenInvoker(SnapshotStateList messages, kotlinx.coroutines.CoroutineScope scope, String firstText, String secondText, MutableState firstState, String target, Context context, MutableState secondState, MutableState thirdState) {
    this.type = 2;
    this.messages = messages;
    this.scope = scope;
    this.firstText = firstText;
    this.secondText = secondText;
    this.firstState = firstState;
    this.target = target;
    this.context = context;
    this.secondState = secondState;
    this.thirdState = thirdState;
  }
  
  /**
   * Type 1 takes the Context first to match the order of groupScrollAction, and the LazyListState
   * becomes target.
   */
  public GroupChatScreenInvoker(Context context, String firstText, String secondText, SnapshotStateList messages, kotlinx.coroutines.CoroutineScope scope, LazyListState target, MutableState firstState, MutableState secondState, MutableState thirdState) {
    this.type = 1;
    this.context = context;
    this.firstText = firstText;
    this.secondText = secondText;
    this.messages = messages;
    this.scope = scope;
    this.target = target;
    this.firstState = firstState;
    this.secondState = secondState;
    this.thirdState = thirdState;
  }
  
  @Override
  public final Object invoke() {
    switch (this.type) {
      case 0:
        GroupChatScreenKt.groupMessageAction(messages, scope, firstText, (GroupMessage)target, context, secondText, firstState, secondState, thirdState); return kotlin.Unit.INSTANCE;
      case 1:
        GroupChatScreenKt.groupScrollAction(context, firstText, secondText, messages, scope, (LazyListState)target, firstState, secondState, thirdState); return kotlin.Unit.INSTANCE;
      // Type 2 and any unexpected type reach this branch, which throws ClassCastException if
      // target is not a String.
      default:
        GroupChatScreenKt.groupTextAction(messages, scope, firstText, secondText, firstState, (String)target, context, secondState, thirdState); return kotlin.Unit.INSTANCE;
    } 
  }
}
