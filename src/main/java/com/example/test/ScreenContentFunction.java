/*
 * Passes one captured target, cast according to type, to a composable or to a map helper. Types 1
 * to 3 and any unlisted type compose content from the target using the Composer and int given to
 * invoke. Type 0 instead reads the invoke arguments as a String key and a VideoTrack, and passes
 * them with the target, a SnapshotStateMap, to putVideoTrack.
 */
package com.example.test;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import kotlin.jvm.functions.Function2;

import org.webrtc.VideoTrack;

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
  public final Object invoke(Object composerOrKey, Object changedOrTrack) {
    switch (type) {
      default:
        // The default branch, reached by type 4 and above or a negative type, expects a
        // GroupMessage target.
        GroupChatScreenKt.groupMessageContent((GroupMessage)this.target, (Composer)composerOrKey, (Integer)changedOrTrack); return kotlin.Unit.INSTANCE;
      case 3:
        ChatsScreenKt.deleteContactText((ChatItem.Contact)this.target, (Composer)composerOrKey, (Integer)changedOrTrack); return kotlin.Unit.INSTANCE;
      case 2:
        ChatScreenKt.messageContent((Message)this.target, (Composer)composerOrKey, (Integer)changedOrTrack); return kotlin.Unit.INSTANCE;
      case 1:
        ChannelFeedScreenKt.snackbarHostContent((SnackbarHostState)this.target, (Composer)composerOrKey, (Integer)changedOrTrack); return kotlin.Unit.INSTANCE;
      case 0:
        break;
    } 
    ActiveCallSetup.putVideoTrack((SnapshotStateMap)this.target, (String)composerOrKey, (VideoTrack)changedOrTrack); return kotlin.Unit.INSTANCE;
  }
}
