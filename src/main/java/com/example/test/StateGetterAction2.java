/*
 * Runs one of thirty helpers on a single captured MutableState, chosen by type, and always returns
 * Unit. Types 0 to 13 call MainActivityKt, 14 to 26 call ProfileScreenKt and 27 calls
 * RegisterScreenKt. Type 28 calls ServersScreenKt.hideDialog, and every other value calls
 * ServersScreenKt.openAddDialog.
 */
package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class StateGetterAction2
  implements Function0 {
  // Selects which state update is run.
  public final int type;
  /**
   * A raw MutableState handed unchanged to whichever helper type selects; this class never reads
   * or writes it itself.
   */
  public final MutableState state;
  
  /**
   * Type is not range-checked here: 29, -1 or any other value outside 0 to 28 ends in
   * openAddDialog.
   */
  public StateGetterAction2(MutableState state, int type) {
    this.type = type;
    this.state = state;
  }
  
  @Override
  public final Object invoke() {
    // Cases run from 28 down to 1, but that order does not affect which one matches. For example,
    // type 12 matches its own case and calls openGroupInfo.
    switch (type) {
      // The default comes first in the source but is chosen only when no case label equals type.
      default:
        ServersScreenKt.openAddDialog(this.state); return kotlin.Unit.INSTANCE;
      case 28:
        ServersScreenKt.hideDialog(this.state); return kotlin.Unit.INSTANCE;
      case 27:
        RegisterScreenKt.showDialog(this.state); return kotlin.Unit.INSTANCE;
      case 26:
        ProfileScreenKt.openAutoLockDialog(this.state); return kotlin.Unit.INSTANCE;
      case 25:
        ProfileScreenKt.showEmergencyWipeDialog(this.state); return kotlin.Unit.INSTANCE;
      case 24:
        ProfileScreenKt.hideWipeWarning(this.state); return kotlin.Unit.INSTANCE;
      case 23:
        ProfileScreenKt.closePanicDialog(this.state); return kotlin.Unit.INSTANCE;
      case 22:
        ProfileScreenKt.openPanicDialog(this.state); return kotlin.Unit.INSTANCE;
      case 21:
        ProfileScreenKt.openPanicEntry(this.state); return kotlin.Unit.INSTANCE;
      case 20:
        ProfileScreenKt.showAutoLockPicker(this.state); return kotlin.Unit.INSTANCE;
      case 19:
        ProfileScreenKt.dismissSupportDialog(this.state); return kotlin.Unit.INSTANCE;
      case 18:
        ProfileScreenKt.hideEmergencyWipeDialog(this.state); return kotlin.Unit.INSTANCE;
      case 17:
        ProfileScreenKt.hidePanicDialog(this.state); return kotlin.Unit.INSTANCE;
      case 16:
        ProfileScreenKt.toggleQrVisibility(this.state); return kotlin.Unit.INSTANCE;
      case 15:
        ProfileScreenKt.dismissDangerDialog(this.state); return kotlin.Unit.INSTANCE;
      case 14:
        ProfileScreenKt.hideAutoLockPicker(this.state); return kotlin.Unit.INSTANCE;
      case 13:
        MainActivityKt.openGroupChatScreen(this.state); return kotlin.Unit.INSTANCE;
      case 12:
        MainActivityKt.openGroupInfo(this.state); return kotlin.Unit.INSTANCE;
      case 11:
        MainActivityKt.closeToChats(this.state); return kotlin.Unit.INSTANCE;
      case 10:
        MainActivityKt.openActiveCall(this.state); return kotlin.Unit.INSTANCE;
      case 9:
        MainActivityKt.openProfileFromHeader(this.state); return kotlin.Unit.INSTANCE;
      case 8:
        MainActivityKt.navigateBackToChats(this.state); return kotlin.Unit.INSTANCE;
      case 7:
        MainActivityKt.openProfileSettings(this.state); return kotlin.Unit.INSTANCE;
      case 6:
        MainActivityKt.openProfileFromMenu(this.state); return kotlin.Unit.INSTANCE;
      case 5:
        MainActivityKt.navigateToChats(this.state); return kotlin.Unit.INSTANCE;
      case 4:
        MainActivityKt.openSecurityDiagnostics(this.state); return kotlin.Unit.INSTANCE;
      case 3:
        MainActivityKt.openBackup(this.state); return kotlin.Unit.INSTANCE;
      case 2:
        MainActivityKt.openServers(this.state); return kotlin.Unit.INSTANCE;
      case 1:
        MainActivityKt.showChatsScreen(this.state); return kotlin.Unit.INSTANCE;
      // Type 0 breaks out of the switch so that openCreateGroup, below it, runs.
      case 0:
        break;
    } 
    MainActivityKt.openCreateGroup(this.state); return kotlin.Unit.INSTANCE;
  }
}
