/*
 * Applies a String argument to a captured snapshot list through one of three helpers. Type 0 calls
 * addPeerIfAbsent, type 1 calls markDelivered, and every other type calls markRead; each path
 * returns Unit.
 */
package com.example.test;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function1;

public final class ListItemHandler
  implements Function1 {
  // Selects which list update is applied.
  public final int type;
  public final SnapshotStateList items;
  
  public ListItemHandler(SnapshotStateList items, int type) {
    this.type = type;
    this.items = items;
  }
  
  @Override
  public final Object invoke(Object value) {
    // Type 2 and above, and negative values, all fall to markRead.
    switch (this.type) {
      default:
        ChatScreenConnection.markRead(this.items, (String)value); return kotlin.Unit.INSTANCE;
      case 1:
        ChatScreenConnection.markDelivered(this.items, (String)value); return kotlin.Unit.INSTANCE;
      case 0:
        break;
    } 
    ActiveCallSetup.addPeerIfAbsent(this.items, (String)value); return kotlin.Unit.INSTANCE;
  }
}
