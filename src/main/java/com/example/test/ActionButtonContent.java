/*
 * Holds one target object and one int, and forwards both, with the Composer and the int flag value
 * Compose supplies to composable lambdas, to one of five screen functions picked by kind. The
 * constructor fixes all three fields, so one instance always reaches the same function with the
 * same target and value. Kinds 0 to 3 cast target to Function0, and every other kind casts it to
 * Modifier. The caller must therefore pair kind with a matching target type, or invoke throws
 * ClassCastException.
 */
package com.example.test;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButtonContent implements Function2 {
    // Chooses the function invoke() forwards to.
    public final int kind;
    public final Object target;
    /**
     * Passed unchanged as the second argument of whichever function kind selects.
     */
    public final int value;

    /**
     * Argument order differs from field order: kind comes last. For example, new
     * ActionButtonContent(onBack, 0, 3) later calls ServersScreenKt.updateServersScreen(onBack, 0,
     * composer, flags).
     */
    public ActionButtonContent(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Function0 function0 = (Function0) this.target;
                int i = this.value;
                BackupScreenKt.rerenderBackupScreen(function0, i, (Composer) obj, ((Integer) obj2).intValue()); return kotlin.Unit.INSTANCE;
            case 1:
                Function0 function02 = (Function0) this.target;
                int i2 = this.value;
                LoginScreenKt.recomposeLoginScreen(function02, i2, (Composer) obj, ((Integer) obj2).intValue()); return kotlin.Unit.INSTANCE;
            case 2:
                Function0 function03 = (Function0) this.target;
                int i3 = this.value;
                SecurityDiagnosticsScreenKt.recomposeSecurityDiagnosticsScreen(function03, i3, (Composer) obj, ((Integer) obj2).intValue()); return kotlin.Unit.INSTANCE;
            case 3:
                Function0 function04 = (Function0) this.target;
                int i4 = this.value;
                ServersScreenKt.updateServersScreen(function04, i4, (Composer) obj, ((Integer) obj2).intValue()); return kotlin.Unit.INSTANCE;
            default:
                Modifier modifier = (Modifier) this.target;
                int i5 = this.value;
                ActiveCallScreenKt.recomposeActiveCallContent(modifier, i5, (Composer) obj, ((Integer) obj2).intValue()); return kotlin.Unit.INSTANCE;
        }
    }
}
