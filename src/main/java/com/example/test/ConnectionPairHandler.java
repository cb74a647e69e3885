/*
 * Forwards a message id and one content value to one of two ChatScreenConnection handlers, along
 * with a captured context, message list and two texts. The constructor overload sets the type.
 * Taking the list first gives type 0, which casts the content to a String for applyEditedMessage.
 * Taking the Context first gives type 1, which casts it to a Bitmap for addImageMessage.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function2;

public final class ConnectionPairHandler
  implements Function2 {
  // Selects the edited-message or the image-message handler.
  public final int type;
  public final Context context;
  public final SnapshotStateList messages;
  public final String firstText;
  public final String secondText;
  
  public ConnectionPairHandler(SnapshotStateList messages, Context context, String firstText, String secondText) {
    this.type = 0;
    this.messages = messages;
    this.context = context;
    this.firstText = firstText;
    this.secondText = secondText;
  }
  
  public ConnectionPairHandler(Context context, SnapshotStateList messages, String firstText, String secondText) {
    this.type = 1;
    this.context = context;
    this.messages = messages;
    this.firstText = firstText;
    this.secondText = secondText;
  }
  
  @Override
  public final Object invoke(Object messageIdArg, Object content) {
    String msgId = (String)messageIdArg;
    switch (this.type) {
      default:
        ChatScreenConnection.addImageMessage(this.context, this.messages, this.firstText, this.secondText, msgId, (Bitmap)content); return kotlin.Unit.INSTANCE;
      case 0:
        break;
    } 
    // The argument order here differs from the image call: the list comes before the context.
    ChatScreenConnection.applyEditedMessage(this.messages, this.context, this.firstText, this.secondText, msgId, (String)content); return kotlin.Unit.INSTANCE;
  }
}
