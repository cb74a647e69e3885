/*
 * Runs one of seven screen actions using five Object fields, which invoke() casts per kind. The
 * five-state constructor takes kind from its caller and is the only way to get kinds 0, 2 and 5,
 * whose targets expect a Context, Message or GroupMessage in first. The other constructors fix
 * kind 1, 3, 4 or 6 and fill the fields in the layout their target reads. A field holding the
 * wrong type for its kind throws ClassCastException only when invoke() runs, not at construction.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScreenActionLambda implements Function0 {
   // Selects which action invoke() dispatches to
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;
   public final Object fifth;

   /**
    * state3 goes to second, not fifth, so the targets for kinds 0, 2 and 5 receive it as their
    * last argument.
    */
   public ScreenActionLambda(Object target, MutableState state, MutableState state1, MutableState state2, MutableState state3, int kind) {
      this.kind = kind;
      this.first = target;
      this.third = state;
      this.fourth = state1;
      this.fifth = state2;
      this.second = state3;
   }

   /**
    * Kind 6 stores firstText in fifth and secondText in second, and invoke() passes them to
    * onGroupInfoAction in that order after the Context.
    */
   public ScreenActionLambda(Context context, String firstText, String secondText, MutableState state, MutableState state1) {
      this.kind = 6;
      this.first = context;
      this.fifth = firstText;
      this.second = secondText;
      this.third = state;
      this.fourth = state1;
   }

   /**
    * Kind 3 keeps the Function1 handler in second and the Function0 callback in fifth.
    */
   public ScreenActionLambda(String text, Message message, Function0 callback, Context context, Function1 handler) {
      this.kind = 3;
      this.third = text;
      this.fourth = message;
      this.fifth = callback;
      this.first = context;
      this.second = handler;
   }

   /**
    * Kind 1 puts the CoroutineScope in fifth and the SnackbarHostState in second.
    */
   public ScreenActionLambda(String text, Channel channel, Context context, kotlinx.coroutines.CoroutineScope scope, SnackbarHostState snackbarHostState) {
      this.kind = 1;
      this.third = text;
      this.fourth = channel;
      this.first = context;
      this.fifth = scope;
      this.second = snackbarHostState;
   }

   public ScreenActionLambda(kotlinx.coroutines.CoroutineScope scope, Context context, ChatItem.Contact contact, MutableState state, MutableState state1) {
      this.kind = 4;
      this.fifth = scope;
      this.first = context;
      this.second = contact;
      this.third = state;
      this.fourth = state1;
   }

   @Override
   public final Object invoke() {
      // Any kind outside 0 to 5, not only 6, reaches onGroupInfoAction, and its casts then require
      // the kind 6 field layout.
      switch (this.kind) {
         case 0:
            BackupScreenKt.onBackupAction((Context)this.first, (MutableState)this.third, (MutableState)this.fourth, (MutableState)this.fifth, (MutableState)this.second); return kotlin.Unit.INSTANCE;
         case 1:
            ChannelFeedScreenKt.onChannelAction((String)this.third, (Channel)this.fourth, (Context)this.first, (kotlinx.coroutines.CoroutineScope)this.fifth, (SnackbarHostState)this.second); return kotlin.Unit.INSTANCE;
         case 2:
            ChatScreenKt.onMessageAction((Message)this.first, (MutableState)this.third, (MutableState)this.fourth, (MutableState)this.fifth, (MutableState)this.second); return kotlin.Unit.INSTANCE;
         case 3:
            ChatScreenKt.onMessageCallback((String)this.third, (Message)this.fourth, (Function0)this.fifth, (Context)this.first, (Function1)this.second); return kotlin.Unit.INSTANCE;
         case 4:
            ChatsScreenKt.onContactAction((kotlinx.coroutines.CoroutineScope)this.fifth, (Context)this.first, (ChatItem.Contact)this.second, (MutableState)this.third, (MutableState)this.fourth); return kotlin.Unit.INSTANCE;
         case 5:
            GroupChatScreenKt.onGroupMessageAction((GroupMessage)this.first, (MutableState)this.third, (MutableState)this.fourth, (MutableState)this.fifth, (MutableState)this.second); return kotlin.Unit.INSTANCE;
         default:
            GroupInfoScreenKt.onGroupInfoAction((Context)this.first, (String)this.fifth, (String)this.second, (MutableState)this.third, (MutableState)this.fourth); return kotlin.Unit.INSTANCE;
      }
   }
}
