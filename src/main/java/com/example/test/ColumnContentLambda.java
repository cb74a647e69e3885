/*
 * Bridges a three-argument composable content block to one of two screen builders. Kind 0 is set
 * by the TextFieldColors constructor and forwards to buildBackupContent, with the invoke()
 * arguments cast to PaddingValues, Composer and Integer. Kind 1 is set by the other constructor
 * and forwards to InviteCodeRow, which gets the first argument cast to ColumnScope instead. Only
 * the choice of constructor ties each Object field to its type, so a field read under the wrong
 * kind would fail its cast.
 */
package com.example.test;

import android.content.Context;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import android.content.ClipboardManager;

import app.chat.AttachmentSource;

import kotlin.jvm.functions.Function3;

/**
 * first, third, fourth and fifth are Object-typed. Kind 0 stores states in them, while kind 1
 * stores the two AttachmentSource sources, the code and the clipboard manager.
 */
public final class ColumnContentLambda implements Function3 {
   // Selects which composable body invoke() dispatches to
   public final int kind;
   /**
    * Holds the TextFieldColors for kind 0 and the first AttachmentSource for kind 1.
    */
   public final Object first;
   public final Context second;
   public final Object third;
   public final Object fourth;
   public final Object fifth;
   public final MutableState sixth;
   public final MutableState seventh;

   /**
    * state1 and state2 go to sixth and seventh, and state3 to state5 fill the Object fields third,
    * fourth and fifth, matching the order in which buildBackupContent receives them.
    */
   public ColumnContentLambda(TextFieldColors colors, Context context, MutableState state1, MutableState state2, MutableState state3, MutableState state4, MutableState state5) {
      this.kind = 0;
      this.first = colors;
      this.second = context;
      this.sixth = state1;
      this.seventh = state2;
      this.third = state3;
      this.fourth = state4;
      this.fifth = state5;
   }

   /**
    * Kind 1 puts the code String in fourth and the ClipboardManager in fifth.
    */
   public ColumnContentLambda(Context context, AttachmentSource firstSource, AttachmentSource secondSource, String code, ClipboardManager clipboardManager, MutableState state1, MutableState state2) {
      this.kind = 1;
      this.second = context;
      this.first = firstSource;
      this.third = secondSource;
      this.fourth = code;
      this.fifth = clipboardManager;
      this.sixth = state1;
      this.seventh = state2;
   }

   @Override
   public final Object invoke(Object first, Object second, Object third) {
       switch (this.kind) {
           case 0:
               BackupScreenKt.buildBackupContent((TextFieldColors) this.first, this.second, this.sixth, this.seventh, (MutableState) this.third, (MutableState) this.fourth, (MutableState) this.fifth, (PaddingValues) first, (Composer) second, (Integer) third); return kotlin.Unit.INSTANCE;
           default:
               ProfileScreenKt.InviteCodeRow(this.second, (AttachmentSource) this.first, (AttachmentSource) this.third, (String) this.fourth, (ClipboardManager) this.fifth, this.sixth, this.seventh, (ColumnScope) first, (Composer) second, (Integer) third); return kotlin.Unit.INSTANCE;
       }
   }
}
