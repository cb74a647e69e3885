/*
 * Forwards a pair of Strings from invoke, named from and messageId, to one of two deletion
 * helpers, together with the captured chat id and message list. Type 0 calls
 * ChatScreenConnection.removeMessage and any other type calls
 * GroupServiceConnection.deleteMessage, both with the same four values in the same order.
 */
package com.example.test;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function2;

public final class ConnectionHandler
  implements Function2 {
  // Selects the chat or the group chat handler.
  public final int type;
  public final String chatId;
  public final SnapshotStateList messages;
  
  public ConnectionHandler(String chatId, SnapshotStateList messages, int type) {
    this.type = type;
    this.chatId = chatId;
    this.messages = messages;
  }
  
  @Override
  public final Object invoke(Object first, Object second) {
    String from = (String)first;
    String messageId = (String)second;
    if (this.type != 0)
      { GroupServiceConnection.deleteMessage(this.chatId, this.messages, from, messageId); return kotlin.Unit.INSTANCE; }
    ChatScreenConnection.removeMessage(this.chatId, this.messages, from, messageId); return kotlin.Unit.INSTANCE;
  }
}
