/*
 * Holds two untyped captures and, when invoked, casts them to the parameter types of a target
 * chosen by type. Types 1 to 3 and any unlisted value compose UI with the Composer and int given
 * to invoke. Type 0 instead reads the invoke arguments as a String and a Long for
 * updateDisappearTimer. A capture of the wrong type throws ClassCastException only when invoke
 * runs.
 */
package com.example.test;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontFamily;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableDispatcher
  implements Function2 {
  // Selects which content or handler is invoked.
  public final int type;
  public final Object first;
  public final Object second;
  
  public ComposableDispatcher(int type, Object first, Object second) {
    this.type = type;
    this.first = first;
    this.second = second;
  }
  
  /**
   * Fills the same fields as the other constructor but takes its parameters in a different order,
   * and first is typed as a String.
   */
  public ComposableDispatcher(Object second, int type, String first) {
    this.type = type;
    this.second = second;
    this.first = first;
  }
  
  @Override
  public final Object invoke(Object firstArgument, Object secondArgument) {
    int i = this.type;
    Object object1 = this.first;
    Object object3 = this.second;
    switch (i) {
      default:
        ServersScreenKt.topAppBar((Function0)object1, (MutableState)object3, (Composer)firstArgument, (Integer)secondArgument); return kotlin.Unit.INSTANCE;
      case 3:
        MainActivity.activityFontContent((MainActivity)object1, (FontFamily)object3, (Composer)firstArgument, (Integer)secondArgument); return kotlin.Unit.INSTANCE;
      case 2:
        // Types 1 and 2 read second as the Group or Channel and first as the String, so second is
        // passed ahead of first.
        ChatsScreenKt.groupChatRow((Group)object3, (String)object1, (Composer)firstArgument, (Integer)secondArgument); return kotlin.Unit.INSTANCE;
      case 1:
        ChatsScreenKt.channelCardContent((Channel)object3, (String)object1, (Composer)firstArgument, (Integer)secondArgument); return kotlin.Unit.INSTANCE;
      case 0:
        break;
    } 
    ChatScreenConnection.updateDisappearTimer((String)object1, (MutableState)object3, (String)firstArgument, (Long)secondArgument); return kotlin.Unit.INSTANCE;
  }
}
