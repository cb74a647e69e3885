package com.example.test;

import kotlin.jvm.functions.Function0;

/**
 * Stateless provider of screen defaults and no-op actions, keyed only by type.
 */
public final class ScreenFactory
  implements Function0 {
  // Selects which screen default is produced.
  public final int type;
  
  public ScreenFactory(int type) {
    this.type = type;
  }
  
  @Override
  public final Object invoke() {
    // Types 0 to 5 are mapped explicitly. Any other value, including negatives, falls to
    // profileDefault.
    switch (this.type) {
      default:
        return ProfileScreenKt.profileDefault();
      case 5:
        MainActivityKt.clearPendingChannelLink(); return kotlin.Unit.INSTANCE;
      case 4:
        return MainActivity.activityDefault();
      case 3:
        return GroupChatScreenKt.groupChatDefault();
      case 2:
        return ChatsScreenKt.noopAction();
      case 1:
        return ChatsScreenKt.noopUnit();
      case 0:
        break;
    } 
    return ChatScreenKt.chatDefault();
  }
}
