/*
 * Holds the profile screen's fixed texts and icons as composable lambdas stored once in an object,
 * so each slot is created a single time and the same instance is passed on every recomposition.
 * There are two shapes: plain () -> Unit lambdas for titles, icons and body text, and RowScope
 * receivers for content that goes where a RowScope lambda is expected, as Material3 button content
 * is. No lambda reads parameters or state. What each one shows depends only on the literals here
 * and on AppFont, AccentColor, TextPrimary and TextSecondaryP, which are defined elsewhere in the
 * package.
 */
package com.example.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

// Static composable content slots shared by the profile screen.
internal object ComposableSingletonsProfileScreen {
  /**
   * Titles here use a hard-coded Color.White rather than a theme value, so they stay white
   * whatever the surrounding content color is.
   */
  val profileTitle: @Composable () -> Unit = {
    Text(
        text = "Профиль",
        color = Color.White,
        fontFamily = AppFont,
    )
  }

  /**
   * The AutoMirrored arrow flips in right-to-left layouts, and contentDescription gives screen
   * readers a label for an icon that has no visible text.
   */
  val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Назад",
        tint = Color.White,
    )
  }

  /**
   * Emoji-only slots set neither fontFamily nor color, so the Text defaults apply and only the
   * size is fixed at 20.sp.
   */
  val outboxEmoji: @Composable () -> Unit = {
    Text(
        text = "\uD83D\uDCE4",
        fontSize = 20.sp,
    )
  }

  val clipboardEmoji: @Composable () -> Unit = {
    Text(
        text = "\uD83D\uDCCB",
        fontSize = 20.sp,
    )
  }

  /**
   * Section headers use 16.sp, while this label uses 14.sp, which makes it smaller than the
   * headers around it.
   */
  val scanQrLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "\uD83D\uDD0D Сканировать QR",
        fontFamily = AppFont,
        fontSize = 14.sp,
    )
  }

  val serversHeader: @Composable RowScope.() -> Unit = {
    Text(
        text = "\uD83C\uDF10 Серверы",
        fontFamily = AppFont,
        fontSize = 16.sp,
    )
  }

  val backupHeader: @Composable RowScope.() -> Unit = {
    Text(
        text = "\uD83D\uDCE6 Резервное копирование",
        fontFamily = AppFont,
        fontSize = 16.sp,
    )
  }

  val supportHeader: @Composable RowScope.() -> Unit = {
    Text(
        text = "❓ Поддержка",
        fontFamily = AppFont,
        fontSize = 16.sp,
    )
  }

  val autoLockTitle: @Composable () -> Unit = {
    Text(
        text = "\uD83D\uDD12 Автоблокировка",
        color = Color.White,
        fontFamily = AppFont,
    )
  }

  /**
   * A shared no-op slot for parameters that require composable content when nothing should be
   * drawn.
   */
  val emptyContent: @Composable () -> Unit = {}

  val changeLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Изменить",
        color = AccentColor,
        fontFamily = AppFont,
    )
  }

  val securityDiagnosticsHeader: @Composable RowScope.() -> Unit = {
    Text(
        text = "\uD83D\uDD10 Диагностика безопасности",
        fontFamily = AppFont,
        fontSize = 16.sp,
    )
  }

  val notMeButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "❗ Это не я!",
        color = Color.White,
        fontFamily = AppFont,
    )
  }

  /**
   * Has the same text as changeLabel but uses a literal color instead of AccentColor;
   * confirmResetLabel uses that same literal, so changing it means editing both places.
   */
  val changeDangerLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Изменить",
        color = Color(0xFFFF4444),
        fontFamily = AppFont,
    )
  }

  val setLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Установить",
        color = AccentColor,
        fontFamily = AppFont,
    )
  }

  val panicPasswordTitle: @Composable () -> Unit = {
    Text(
        text = "Panic Password",
        color = Color.White,
        fontFamily = AppFont,
    )
  }

  val panicPasswordFieldLabel: @Composable () -> Unit = {
    Text(
        text = "Panic пароль",
        fontFamily = AppFont,
    )
  }

  val saveLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Сохранить",
        color = AccentColor,
        fontFamily = AppFont,
    )
  }

  /**
   * Has the same content as cancelResetLabel, but the two are separate instances, so editing one
   * leaves the other unchanged.
   */
  val cancelLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Отмена",
        color = TextSecondaryP,
        fontFamily = AppFont,
    )
  }

  /**
   * Body texts use TextPrimary rather than the white used for titles.
   */
  val resetConfirmText: @Composable () -> Unit = {
    Text(
        text = "Вы уверены? Это удалит ВСЕ данные, чаты, ключи и сбросит приложение!",
        color = TextPrimary,
        fontFamily = AppFont,
    )
  }

  val notMeTitle: @Composable () -> Unit = {
    Text(
        text = "⚠️ Это не я!",
        color = Color.White,
        fontFamily = AppFont,
    )
  }

  val confirmResetLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Да, сбросить всё",
        color = Color(0xFFFF4444),
        fontFamily = AppFont,
    )
  }

  val cancelResetLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Отмена",
        color = TextSecondaryP,
        fontFamily = AppFont,
    )
  }

  val writeLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Написать",
        color = AccentColor,
        fontFamily = AppFont,
    )
  }

  val closeLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Закрыть",
        color = TextSecondaryP,
        fontFamily = AppFont,
    )
  }

  val supportTitle: @Composable () -> Unit = {
    Text(
        text = "Поддержка",
        color = Color.White,
        fontFamily = AppFont,
    )
  }

  /**
   * Unlike the other body text, this one fixes its size at 14.sp.
   */
  val supportText: @Composable () -> Unit = {
    Text(
        text = "Если возникли вопросы или проблемы при использовании Acme, свяжитесь с командой Acme.",
        color = TextPrimary,
        fontSize = 14.sp,
        fontFamily = AppFont,
    )
  }
}
