/*
 * Routes a one-argument callback to one of two handlers that share a captured Function0. Type 0
 * casts the argument to a String for invokeOnHangUp, and any other type casts it to an Offset for
 * onTapOffset.
 */
package com.example.test;

import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClickHandler
  implements Function1 {
  // Selects the hang-up or the tap handler.
  public final int type;
  public final Function0 callback;
  
  public ClickHandler(int type, Function0 callback) {
    this.type = type;
    this.callback = callback;
  }
  
  @Override
  public final Object invoke(Object argument) {
    if (this.type != 0)
      { WaveformMicButtonKt.onTapOffset(this.callback, (Offset)argument); return kotlin.Unit.INSTANCE; }
    ActiveCallSetup.invokeOnHangUp(this.callback, (String)argument); return kotlin.Unit.INSTANCE;
  }
}
