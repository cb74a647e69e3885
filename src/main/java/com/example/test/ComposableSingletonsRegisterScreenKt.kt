/*
 * Each function here emits exactly one Text with a fixed string and the shared AppFont, so the
 * registration screen can drop it into label, placeholder, title or button slots. None takes
 * arguments or holds state, and text color and size come from the surrounding theme unless a
 * function sets them.
 */
package com.example.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** Reusable text content for the fields and buttons of the registration screen. */
object ComposableSingletonsRegisterScreenKt {
    @JvmStatic @Composable fun usernameLabel() {
        Text(
            "\u0418\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f",
            fontFamily = AppFont
        )
    }

    @JvmStatic @Composable fun usernamePlaceholder() {
        // The placeholder sets TextSecondaryR while the labels set no color, so the labels take
        // the surrounding content color.
        Text(
            "\u043d\u0430\u043f\u0440\u0438\u043c\u0435\u0440: alice",
            color = TextSecondaryR,
            fontFamily = AppFont
        )
    }

    @JvmStatic @Composable fun passwordLabel() {
        Text(
            "\u041f\u0430\u0440\u043e\u043b\u044c",
            fontFamily = AppFont
        )
    }

    @JvmStatic @Composable fun confirmPasswordLabel() {
        Text(
            "\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435 \u043f\u0430\u0440\u043e\u043b\u044c",
            fontFamily = AppFont
        )
    }

    /**
     * The RowScope receiver is unused in the body but limits calls to row content such as a
     * Material3 Button's content lambda.
     */
    @JvmStatic @Composable fun RowScope.createAccountButtonContent() {
        // Explicit Color.White and 16.sp override whatever content color and size the enclosing
        // button supplies.
        Text(
            "\u0421\u043e\u0437\u0434\u0430\u0442\u044c \u0430\u043a\u043a\u0430\u0443\u043d\u0442",
            color = Color.White,
            fontSize = 16.sp,
            fontFamily = AppFont
        )
    }

    @JvmStatic @Composable fun RowScope.restoreFromBackupButtonContent() {
        // The first two escapes form one UTF-16 surrogate pair, so one character and a space come
        // before the same text restoreFromBackupTitle shows, and editing one string does not
        // change the other.
        Text(
            "\ud83d\udce5 \u0412\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0438\u0437 \u0431\u044d\u043a\u0430\u043f\u0430",
            fontSize = 15.sp,
            fontFamily = AppFont
        )
    }

    @JvmStatic @Composable fun restoreFromBackupTitle() {
        Text(
            "\u0412\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0438\u0437 \u0431\u044d\u043a\u0430\u043f\u0430",
            color = Color.White,
            fontFamily = AppFont
        )
    }

    @JvmStatic @Composable fun backupPasswordLabel() {
        Text(
            "\u041f\u0430\u0440\u043e\u043b\u044c \u0431\u044d\u043a\u0430\u043f\u0430",
            fontFamily = AppFont
        )
    }

    @JvmStatic @Composable fun backupDataLabel() {
        Text(
            "\u0414\u0430\u043d\u043d\u044b\u0435 \u0431\u044d\u043a\u0430\u043f\u0430",
            fontFamily = AppFont
        )
    }

    @JvmStatic @Composable fun RowScope.restoreButtonContent() {
        Text(
            "\u0412\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c",
            color = AccentR,
            fontFamily = AppFont
        )
    }

    @JvmStatic @Composable fun RowScope.cancelButtonContent() {
        Text(
            "\u041e\u0442\u043c\u0435\u043d\u0430",
            color = TextSecondaryR,
            fontFamily = AppFont
        )
    }
}
