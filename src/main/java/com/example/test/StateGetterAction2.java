package com.example.test;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * No-argument action that updates a captured MutableState. It drives navigation in MainActivity
 * and opens or closes dialogs on the profile, register and servers screens.
 */
public final class StateGetterAction2
  implements Function0 {
  // Selects which state update is run.
  public final int type;
  public final MutableState state;
  
  public StateGetterAction2(MutableState state, int type) {
    this.type = type;
    this.state = state;
  }
  
  @Override
  public final Object invoke() {
    int i = this.type;
    MutableState object = this.state;
    // Types 0 to 28 each map to one action. Any other value, including 29 and negatives, opens the
    // servers add dialog, so a new case needs an unused number.
    switch (i) {
      default:
        ServersScreenKt.openAddDialog(object); return kotlin.Unit.INSTANCE;
      case 28:
        ServersScreenKt.hideDialog(object); return kotlin.Unit.INSTANCE;
      case 27:
        RegisterScreenKt.showDialog(object); return kotlin.Unit.INSTANCE;
      case 26:
        ProfileScreenKt.openAutoLockDialog(object); return kotlin.Unit.INSTANCE;
      case 25:
        ProfileScreenKt.showEmergencyWipeDialog(object); return kotlin.Unit.INSTANCE;
      case 24:
        ProfileScreenKt.hideWipeWarning(object); return kotlin.Unit.INSTANCE;
      case 23:
        ProfileScreenKt.closePanicDialog(object); return kotlin.Unit.INSTANCE;
      case 22:
        ProfileScreenKt.openPanicDialog(object); return kotlin.Unit.INSTANCE;
      case 21:
        ProfileScreenKt.openPanicEntry(object); return kotlin.Unit.INSTANCE;
      case 20:
        ProfileScreenKt.showAutoLockPicker(object); return kotlin.Unit.INSTANCE;
      case 19:
        ProfileScreenKt.dismissSupportDialog(object); return kotlin.Unit.INSTANCE;
      case 18:
        ProfileScreenKt.hideEmergencyWipeDialog(object); return kotlin.Unit.INSTANCE;
      case 17:
        ProfileScreenKt.hidePanicDialog(object); return kotlin.Unit.INSTANCE;
      case 16:
        ProfileScreenKt.toggleQrVisibility(object); return kotlin.Unit.INSTANCE;
      case 15:
        ProfileScreenKt.dismissDangerDialog(object); return kotlin.Unit.INSTANCE;
      case 14:
        ProfileScreenKt.hideAutoLockPicker(object); return kotlin.Unit.INSTANCE;
      case 13:
        MainActivityKt.openGroupChatScreen(object); return kotlin.Unit.INSTANCE;
      case 12:
        MainActivityKt.openGroupInfo(object); return kotlin.Unit.INSTANCE;
      case 11:
        MainActivityKt.closeToChats(object); return kotlin.Unit.INSTANCE;
      case 10:
        MainActivityKt.openActiveCall(object); return kotlin.Unit.INSTANCE;
      case 9:
        MainActivityKt.openProfileFromHeader(object); return kotlin.Unit.INSTANCE;
      case 8:
        MainActivityKt.navigateBackToChats(object); return kotlin.Unit.INSTANCE;
      case 7:
        MainActivityKt.openProfileSettings(object); return kotlin.Unit.INSTANCE;
      case 6:
        MainActivityKt.openProfileFromMenu(object); return kotlin.Unit.INSTANCE;
      case 5:
        MainActivityKt.navigateToChats(object); return kotlin.Unit.INSTANCE;
      case 4:
        MainActivityKt.openSecurityDiagnostics(object); return kotlin.Unit.INSTANCE;
      case 3:
        MainActivityKt.openBackup(object); return kotlin.Unit.INSTANCE;
      case 2:
        MainActivityKt.openServers(object); return kotlin.Unit.INSTANCE;
      case 1:
        MainActivityKt.showChatsScreen(object); return kotlin.Unit.INSTANCE;
      case 0:
        break;
    } 
    // Type 0 opens the create group screen.
    MainActivityKt.openCreateGroup(object); return kotlin.Unit.INSTANCE;
  }
}
