/*
 * Runs one of two no-argument actions on a captured Function1. Type 0 calls groupCallbackOnClick
 * and any other type calls groupCallbackOnDismiss, and both paths return Unit.
 */
package com.example.test;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GroupChatScreenAction
  implements Function0 {
  // Selects which callback action is run.
  public final int type;
  public final Function1 callback;
  
  public GroupChatScreenAction(Function1 callback, int type) {
    this.type = type;
    this.callback = callback;
  }
  
  @Override
  public final Object invoke() {
    if (this.type != 0)
      { GroupChatScreenKt.groupCallbackOnDismiss(this.callback); return kotlin.Unit.INSTANCE; }
    GroupChatScreenKt.groupCallbackOnClick(this.callback); return kotlin.Unit.INSTANCE;
  }
}
