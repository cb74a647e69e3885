/*
 * Pairs one captured target with the invoke argument and sends them to one of eight helpers chosen
 * by type. Types 3 to 6 and unlisted values return whatever the GroupManager or ChannelManager
 * match method gives. Type 0 returns the result of createVideoRenderer for a VideoTrack and a
 * Context. Types 1 and 2 run a helper for its effect and return Unit.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.graphics.GraphicsLayerScope;

import kotlin.jvm.functions.Function1;

import org.webrtc.VideoTrack;

public final class ItemDispatcher
  implements Function1 {
  // Selects which handler receives the argument.
  public final int type;
  public final Object target;
  
  public ItemDispatcher(Object target, int type) {
    this.type = type;
    this.target = target;
  }
  
  @Override
  public final Object invoke(Object value) {
    switch (this.type) {
      default:
        // The default covers type 7 and above, as well as negative values, and passes two
        // GroupMessage values to matchesGroupMessage.
        return GroupManager.matchesGroupMessage((GroupMessage)this.target, (GroupMessage)value);
      case 6:
        return GroupManager.matchesGroup((Group)this.target, (Group)value);
      case 5:
        return GroupManager.matchesMessageId((String)this.target, (GroupMessage)value);
      case 4:
        return ChannelManager.matchesChannel((Channel)this.target, (Channel)value);
      case 3:
        return ChannelManager.matchesPost((ChannelPost)this.target, (ChannelPost)value);
      case 2:
        CallService.handleCallMessage((CallService)this.target, (String)value); return kotlin.Unit.INSTANCE;
      case 1:
        BeaconButtonsKt.applyScaleToLayer((Animatable)this.target, (GraphicsLayerScope)value); return kotlin.Unit.INSTANCE;
      case 0:
        break;
    } 
    return ActiveCallScreenKt.createVideoRenderer((VideoTrack)this.target, (Context)value);
  }
}
