/*
 * Defers one of five state updates over four MutableState values, which are passed in constructor
 * order to the target chosen by kind: 0 calls updateBackupState, 1 updateChatsState, 2
 * resetChatsState, 3 updateRegisterState and any other value resetRegisterState.
 */
package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class StateActionLambda implements Function0 {
   // Selects which action invoke() dispatches to
   public final int kind;
   public final MutableState first;
   public final MutableState second;
   public final MutableState third;
   public final MutableState fourth;

   /**
    * The caller supplies kind and it is not range-checked, so a value such as 7 or -1 runs
    * resetRegisterState.
    */
   public StateActionLambda(MutableState state, MutableState state1, MutableState state2, MutableState state3, int kind) {
      this.kind = kind;
      this.first = state;
      this.second = state1;
      this.third = state2;
      this.fourth = state3;
   }

   @Override
   public final Object invoke() {
      // Each branch returns kotlin.Unit, so the Function0 result carries no outcome of the update.
      switch (this.kind) {
         case 0:
            BackupScreenKt.updateBackupState(this.first, this.second, this.third, this.fourth); return kotlin.Unit.INSTANCE;
         case 1:
            ChatsScreenKt.updateChatsState(this.first, this.second, this.third, this.fourth); return kotlin.Unit.INSTANCE;
         case 2:
            ChatsScreenKt.resetChatsState(this.first, this.second, this.third, this.fourth); return kotlin.Unit.INSTANCE;
         case 3:
            RegisterScreenKt.updateRegisterState(this.first, this.second, this.third, this.fourth); return kotlin.Unit.INSTANCE;
         default:
            RegisterScreenKt.resetRegisterState(this.first, this.second, this.third, this.fourth); return kotlin.Unit.INSTANCE;
      }
   }
}
