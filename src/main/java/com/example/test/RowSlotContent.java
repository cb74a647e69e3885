package com.example.test;

import android.content.Context;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import app.chat.AttachmentSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Row slot callback with six captured objects whose types depend on type. Callers must pass them
 * in the order the chosen branch casts them.
 */
public final class RowSlotContent
  implements Function3 {
  // Selects which row content is composed.
  public final int type;
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;
  public final Object fifth;
  public final Object sixth;
  
  public RowSlotContent(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int type) {
    this.type = type;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
  }
  
  @Override
  public final Object invoke(Object rowScope, Object composer, Object changed) {
    switch (this.type) {
      default:
        // Any nonzero type builds chat input actions. Every capture must be a MutableState except
        // the fourth, which must be an AttachmentSource.
        ChatScreenKt.chatInputActions((MutableState)this.first, (MutableState)this.second, (MutableState)this.third, (AttachmentSource)this.fourth, (MutableState)this.fifth, (MutableState)this.sixth, (RowScope)rowScope, (Composer)composer, (Integer)changed); return kotlin.Unit.INSTANCE;
      case 0:
        break;
    } 
    // Type 0 builds channel top bar actions. It expects a Channel, a String, a Context, an
    // kotlinx.coroutines.CoroutineScope, a Function0 and a SnackbarHostState, in that order.
    ChannelFeedScreenKt.channelTopBarActions((Channel)this.first, (String)this.second, (Context)this.third, (kotlinx.coroutines.CoroutineScope)this.fourth, (Function0)this.fifth, (SnackbarHostState)this.sixth, (RowScope)rowScope, (Composer)composer, (Integer)changed); return kotlin.Unit.INSTANCE;
  }
}
