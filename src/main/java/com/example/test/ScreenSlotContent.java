/*
 * Holds five untyped captures and, when invoked, composes one of two slots. Type 0 reads them as a
 * ChannelPost, a Bitmap, two Strings and a SimpleDateFormat for channelPostContent inside a
 * ColumnScope. Any other type reads them as three Function1 values and two MutableState values for
 * chatsListContent with PaddingValues. What the first invoke argument must be therefore also
 * depends on type.
 */
package com.example.test;

import android.graphics.Bitmap;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import java.text.SimpleDateFormat;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ScreenSlotContent
  implements Function3 {
  // Selects which slot content is composed.
  public final int type;
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;
  public final Object fifth;
  
  public ScreenSlotContent(Object first, Object second, Object third, Object fourth, Object fifth, int type) {
    this.type = type;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
  }
  
  @Override
  public final Object invoke(Object object, Object object2, Object object3) {
    // Copies each field into a local before branching. Both calls pass the captures in field
    // order, from first to fifth.
    int i = this.type;
    Object object4 = this.fifth;
    Object object5 = this.fourth;
    Object object6 = this.third;
    Object object7 = this.second;
    Object object8 = this.first;
    if (i != 0)
      { ChatsScreenKt.chatsListContent((Function1)object8, (Function1)object7, (Function1)object6, (MutableState)object5, (MutableState)object4, (PaddingValues)object, (Composer)object2, (Integer)object3); return kotlin.Unit.INSTANCE; }
    ChannelFeedScreenKt.channelPostContent((ChannelPost)object8, (Bitmap)object7, (String)object6, (String)object5, (SimpleDateFormat)object4, (ColumnScope)object, (Composer)object2, (Integer)object3); return kotlin.Unit.INSTANCE;
  }
}
