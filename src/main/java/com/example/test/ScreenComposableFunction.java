/*
 * Captures a Context plus six more values and, when invoked, hands them to one of six screen
 * functions chosen by type. Each constructor overload sets the type and spreads its arguments over
 * the untyped fields and the one typed state field, so the same field holds different kinds of
 * value for different types. Types 0, 1, 3, 4 and 5 compose UI with the Composer and int passed to
 * invoke.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.chat.AttachmentSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenComposableFunction
  implements Function2 {
  // Selects which content or handler is invoked.
  public final int type;
  public final Context context;
  /**
   * Holds the CoroutineScope for every type except 4, where it holds a MutableState.
   */
  public final Object first;
  /**
   * Always a MutableState: the first one each constructor receives.
   */
  public final MutableState state;
  /**
   * Holds a MutableState for every type except 2, where it holds the LazyListState.
   */
  public final Object fourth;
  /**
   * Varies the most: an AttachmentSource for type 0, the SnapshotStateList for 2, a Function0 for
   * 4 and 5, and a MutableState for 1 and 3.
   */
  public final Object fifth;
  /**
   * Holds a String for types 0, 1, 2 and 4, and a MutableState for 3 and 5.
   */
  public final Object second;
  /**
   * Follows the same pattern as second: a String for types 0, 1, 2 and 4, and a MutableState for 3
   * and 5.
   */
  public final Object third;
  
  /**
   * Type 0 stores the AttachmentSource in fifth, the scope in first and the second MutableState in fourth.
   */
  public ScreenComposableFunction(AttachmentSource paramLauncher, Context paramContext, String paramString1, kotlinx.coroutines.CoroutineScope paramScope, MutableState paramMutableState1, String paramString2, MutableState paramMutableState2) {
    this.type = 0;
    this.fifth = paramLauncher;
    this.context = paramContext;
    this.second = paramString1;
    this.first = paramScope;
    this.state = paramMutableState1;
    this.third = paramString2;
    this.fourth = paramMutableState2;
  }
  
  /**
   * Type 1 stores its three MutableStates in state, fourth and fifth, in argument order.
   */
  public ScreenComposableFunction(kotlinx.coroutines.CoroutineScope paramScope, Context paramContext, String paramString1, String paramString2, MutableState paramMutableState1, MutableState paramMutableState2, MutableState paramMutableState3) {
    this.type = 1;
    this.first = paramScope;
    this.context = paramContext;
    this.second = paramString1;
    this.third = paramString2;
    this.state = paramMutableState1;
    this.fourth = paramMutableState2;
    this.fifth = paramMutableState3;
  }
  
  /**
   * Type 2 puts the SnapshotStateList in fifth and the LazyListState in fourth, leaving state as
   * its only MutableState.
   */
  public ScreenComposableFunction(Context paramContext, String paramString1, SnapshotStateList paramSnapshotStateList, String paramString2, kotlinx.coroutines.CoroutineScope paramScope, MutableState paramMutableState, LazyListState paramLazyListState) {
    this.type = 2;
    this.second = paramString1;
    this.first = paramScope;
    this.context = paramContext;
    this.third = paramString2;
    this.fifth = paramSnapshotStateList;
    this.fourth = paramLazyListState;
    this.state = paramMutableState;
  }
  
  /**
   * Type 3 spreads five MutableStates, in argument order, across state, fourth, fifth, second and
   * third.
   */
  public ScreenComposableFunction(Context paramContext, MutableState paramMutableState1, MutableState paramMutableState2, kotlinx.coroutines.CoroutineScope paramScope, MutableState paramMutableState3, MutableState paramMutableState4, MutableState paramMutableState5) {
    this.type = 3;
    this.context = paramContext;
    this.first = paramScope;
    this.state = paramMutableState1;
    this.fourth = paramMutableState2;
    this.fifth = paramMutableState3;
    this.second = paramMutableState4;
    this.third = paramMutableState5;
  }
  
  /**
   * Type 4 keeps the Function0 in fifth and its third MutableState in first; it is the only type
   * that does not put a scope there.
   */
  public ScreenComposableFunction(Context paramContext, String paramString1, String paramString2, Function0 paramFunction0, MutableState paramMutableState1, MutableState paramMutableState2, MutableState paramMutableState3) {
    this.type = 4;
    this.context = paramContext;
    this.second = paramString1;
    this.third = paramString2;
    this.fifth = paramFunction0;
    this.state = paramMutableState1;
    this.fourth = paramMutableState2;
    this.first = paramMutableState3;
  }
  
  /**
   * Type 5 takes the Context as its fifth parameter, and its MutableStates go to state, fourth,
   * second and third.
   */
  public ScreenComposableFunction(kotlinx.coroutines.CoroutineScope paramScope, MutableState paramMutableState1, MutableState paramMutableState2, MutableState paramMutableState3, Context paramContext, Function0 paramFunction0, MutableState paramMutableState4) {
    this.type = 5;
    this.first = paramScope;
    this.context = paramContext;
    this.fifth = paramFunction0;
    this.state = paramMutableState1;
    this.fourth = paramMutableState2;
    this.second = paramMutableState3;
    this.third = paramMutableState4;
  }
  
  @Override
  public final Object invoke(Object paramObject1, Object paramObject2) {
    switch (this.type) {
      case 0:
        ChannelFeedScreenKt.postComposer((AttachmentSource)fifth, context, (String)second, (kotlinx.coroutines.CoroutineScope)first, state, (String)third, (MutableState)fourth, (Composer)paramObject1, (Integer)paramObject2); return kotlin.Unit.INSTANCE;
      case 1:
        ChatScreenKt.chatActionContent((kotlinx.coroutines.CoroutineScope)first, context, (String)second, (String)third, state, (MutableState)fourth, (MutableState)fifth, (Composer)paramObject1, (Integer)paramObject2); return kotlin.Unit.INSTANCE;
      case 2:
        // Here the invoke arguments are cast to String instead of Composer and Integer, so an
        // instance of this type must be called with two Strings.
        ChatScreenConnection.handleMessageForRecipient((String)second, (kotlinx.coroutines.CoroutineScope)first, context, (String)third, (SnapshotStateList)fifth, (LazyListState)fourth, state, (String)paramObject1, (String)paramObject2); return kotlin.Unit.INSTANCE;
      case 3:
        ChatsScreenKt.addContactFromLinkButton(context, (kotlinx.coroutines.CoroutineScope)first, state, (MutableState)fourth, (MutableState)fifth, (MutableState)second, (MutableState)third, (Composer)paramObject1, (Integer)paramObject2); return kotlin.Unit.INSTANCE;
      case 4:
        GroupInfoScreenKt.ConfirmLeaveButton(context, (String)second, (String)third, (Function0)fifth, state, (MutableState)fourth, (MutableState)first, (Composer)paramObject1, (Integer)paramObject2); return kotlin.Unit.INSTANCE;
      // Reached by type 5 and by any type outside 0 to 5.
      default:
        RegisterScreenKt.registerFormContent((kotlinx.coroutines.CoroutineScope)first, context, (Function0)fifth, state, (MutableState)fourth, (MutableState)second, (MutableState)third, (Composer)paramObject1, (Integer)paramObject2); return kotlin.Unit.INSTANCE;
    } 
  }
}
