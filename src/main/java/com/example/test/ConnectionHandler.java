package com.example.test;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function2;

/**
 * Two-string connection callback that removes a message from the captured list for chatId.
 */
public final class ConnectionHandler
  implements Function2 {
  // Selects the chat or the group chat handler.
  public final int type;
  public final String chatId;
  public final SnapshotStateList messages;
  
  public ConnectionHandler(String chatId, SnapshotStateList messages, int paramInt) {
    this.type = paramInt;
    this.chatId = chatId;
    this.messages = messages;
  }
  
  @Override
  public final Object invoke(Object paramObject1, Object paramObject2) {
    String str1 = (String)paramObject1;
    String str2 = (String)paramObject2;
    // A nonzero type goes to the group chat handler and type 0 to the one-to-one chat handler.
    // Both take the two string arguments in the order received.
    if (this.type != 0)
      { GroupServiceConnection.deleteMessage(this.chatId, this.messages, str1, str2); return kotlin.Unit.INSTANCE; }
    ChatScreenConnection.removeMessage(this.chatId, this.messages, str1, str2); return kotlin.Unit.INSTANCE;
  }
}
