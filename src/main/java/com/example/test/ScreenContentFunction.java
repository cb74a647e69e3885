package com.example.test;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import kotlin.jvm.functions.Function2;

import org.webrtc.VideoTrack;

/**
 * Two-argument callback that is composable content for most types and a map update for type 0. The
 * type of target must match the branch taken.
 */
public final class ScreenContentFunction
  implements Function2 {
  // Selects which content or handler is invoked.
  public final int type;
  public final Object target;
  
  public ScreenContentFunction(Object target, int type) {
    this.type = type;
    this.target = target;
  }
  
  @Override
  public final Object invoke(Object paramObject1, Object paramObject2) {
    int i = this.type;
    Object object = this.target;
    // Types 0 to 3 are explicit. Any other value treats target as a GroupMessage.
    switch (i) {
      default:
        GroupChatScreenKt.groupMessageContent((GroupMessage)object, (Composer)paramObject1, (Integer)paramObject2); return kotlin.Unit.INSTANCE;
      case 3:
        ChatsScreenKt.deleteContactText((ChatItem.Contact)object, (Composer)paramObject1, (Integer)paramObject2); return kotlin.Unit.INSTANCE;
      case 2:
        ChatScreenKt.messageContent((Message)object, (Composer)paramObject1, (Integer)paramObject2); return kotlin.Unit.INSTANCE;
      case 1:
        ChannelFeedScreenKt.snackbarHostContent((SnackbarHostState)object, (Composer)paramObject1, (Integer)paramObject2); return kotlin.Unit.INSTANCE;
      case 0:
        break;
    } 
    // Type 0 is not a composable. Its arguments are a String key and a VideoTrack, which are put
    // into the SnapshotStateMap target.
    ActiveCallSetup.putVideoTrack((SnapshotStateMap)object, (String)paramObject1, (VideoTrack)paramObject2); return kotlin.Unit.INSTANCE;
  }
}
