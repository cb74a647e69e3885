/*
 * Lets one Group drive two composables: kind 0 calls groupAvatarText and any other kind calls
 * groupMemberCount, each with the Composer and Integer passed to invoke().
 */
package com.example.test;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Both bodies render from the same Group.
 */
public final class GroupContentLambda implements Function2 {
   // Selects which composable body invoke() dispatches to
   public final int kind;
   public final Group group;

   public GroupContentLambda(Group group, int kind) {
      this.kind = kind;
      this.group = group;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Composer composer = (Composer)first;
      // A null second argument throws NullPointerException on this unboxing, before the switch.
      int changed = (Integer)second;
      switch (kind) {
         case 0:
            ChatsScreenKt.groupAvatarText(this.group, composer, changed); return kotlin.Unit.INSTANCE;
         default:
            ChatsScreenKt.groupMemberCount(this.group, composer, changed); return kotlin.Unit.INSTANCE;
      }
   }
}
