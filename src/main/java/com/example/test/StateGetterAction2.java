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
  
  public StateGetterAction2(MutableState paramMutableState, int paramInt) {
    this.type = paramInt;
    this.state = paramMutableState;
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
        return MainActivityKt.openGroupChatScreen(object);
      case 12:
        return MainActivityKt.openGroupInfo(object);
      case 11:
        return MainActivityKt.closeToChats(object);
      case 10:
        return MainActivityKt.openActiveCall(object);
      case 9:
        return MainActivityKt.openProfileFromHeader(object);
      case 8:
        return MainActivityKt.navigateBackToChats(object);
      case 7:
        return MainActivityKt.openProfileSettings(object);
      case 6:
        return MainActivityKt.openProfileFromMenu(object);
      case 5:
        return MainActivityKt.navigateToChats(object);
      case 4:
        return MainActivityKt.openSecurityDiagnostics(object);
      case 3:
        return MainActivityKt.openBackup(object);
      case 2:
        return MainActivityKt.openServers(object);
      case 1:
        return MainActivityKt.showChatsScreen(object);
      case 0:
        break;
    } 
    // Type 0 opens the create group screen.
    return MainActivityKt.openCreateGroup(object);
  }
}
