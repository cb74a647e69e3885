/*
 * Holds fixed composable lambdas for the backup screen's titles, back icon, warning block, field
 * labels and button labels. Each is a val in an object, so one lambda instance is created once and
 * reused whenever a caller passes it as a slot. The receiver types set where each one can go:
 * ColumnScope for the warning block, RowScope for button content and none for plain slots. The
 * lambdas share no mutable state and need no call order.
 */
package com.example.test

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared composable content used by the backup screen.
object ComposableSingletonsBackupScreenKt {
    // ─── Statics ───────────────────────────────────────────
    internal val backupTitleLambda: @Composable () -> Unit = {
        Text("Резервное копирование", color = Color.White, fontFamily = AppFont)
    }

    /**
     * The AutoMirrored arrow flips in right-to-left layouts, and the string becomes the icon's
     * accessibility description.
     */
    internal val backIconContentLambda: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад", tint = Color.White)
    }

    /**
     * The ColumnScope receiver means this runs inside a caller's Column. It still nests its own
     * Column so that the 12.dp padding wraps all three texts.
     */
    internal val backupWarningContentLambda: @Composable ColumnScope.() -> Unit = {
        Column(Modifier.padding(12.dp)) {
            // The heading colour is given as a packed ARGB Long rather than a named theme colour.
            Text("⚠️ Безопасность бэкапа", color = Color(4294940672L), fontSize = 14.sp, fontFamily = AppFont)
            Spacer(Modifier.height(6.dp))
            // The body text uses the primary text colour at 85% alpha.
            Text(
                "Бэкап содержит все ключи и переписку. Защищён паролем — если файл и пароль окажутся вместе у злоумышленника, аккаунт будет скомпрометирован.",
                color = TextPrimaryB.copy(alpha = 0.85f),
                fontSize = 12.sp,
                fontFamily = AppFont
            )
            Spacer(Modifier.height(4.dp))
            // The tips are one string with newline-separated bullets, so they render as a single
            // Text.
            Text(
                "• Используйте надёжный пароль (12+ символов)\n• Не храните файл и пароль в одном месте\n• Храните на зашифрованном диске или в password manager",
                color = TextSecondaryB,
                fontSize = 12.sp,
                fontFamily = AppFont
            )
        }
    }

    /**
     * No colour is set here, so the label takes whatever colour the surrounding field applies.
     */
    internal val passwordLabelLambda: @Composable () -> Unit = {
        Text("Пароль", fontFamily = AppFont)
    }

    internal val repeatPasswordLabelLambda: @Composable () -> Unit = {
        Text("Повторите пароль", fontFamily = AppFont)
    }

    /**
     * The RowScope receivers fit Button-style content slots, which lay their children out in a
     * Row.
     */
    internal val exportLabelLambda: @Composable RowScope.() -> Unit = {
        Text("📦 Экспорт резервной копии", color = Color.White, fontFamily = AppFont)
    }

    internal val importBackupButtonLabelLambda: @Composable RowScope.() -> Unit = {
        Text("📥 Импорт резервной копии", fontFamily = AppFont)
    }

    /**
     * Import uses the accent colour and Cancel uses the secondary text colour.
     */
    internal val importLabelLambda: @Composable RowScope.() -> Unit = {
        Text("Импорт", color = AccentColor, fontFamily = AppFont)
    }

    internal val cancelLabelLambda: @Composable RowScope.() -> Unit = {
        Text("Отмена", color = TextSecondaryB, fontFamily = AppFont)
    }

    internal val importBackupTitleLambda: @Composable () -> Unit = {
        Text("Импорт резервной копии", color = Color.White, fontFamily = AppFont)
    }

}
