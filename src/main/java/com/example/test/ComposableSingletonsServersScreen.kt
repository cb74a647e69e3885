/*
 * Holds the fixed labels and icons of the server list and add-server dialog as top-level
 * composable lambdas, so each is created once and the same instance is reused wherever it is
 * passed. Those typed with a RowScope receiver fit row-content slots such as button bodies, and
 * the rest fit title, icon, label and placeholder slots. Every text uses the shared app font.
 */
package com.example.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The RowScope receiver lets this go straight into a button's content slot, but it cannot fill a
 * plain no-receiver slot.
 */
internal val addConfirmText: @Composable RowScope.() -> Unit = {
    Text("Добавить", color = AccentColor, fontFamily = AppFont)
}

internal val serversBackIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад", tint = Color.White)
}

internal val serversTitleText: @Composable () -> Unit = {
    Text("Серверы", color = Color.White, fontFamily = AppFont)
}

internal val addServerText: @Composable () -> Unit = {
    Text("Добавить сервер", color = Color.White, fontFamily = AppFont)
}

internal val cancelText: @Composable RowScope.() -> Unit = {
    Text("Отмена", color = TextSecondaryS, fontFamily = AppFont)
}

internal val addServerIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Add, "Добавить", tint = AccentColor)
}

internal val hostPlaceholderText: @Composable () -> Unit = {
    Text("192.168.1.6", fontFamily = AppFont)
}

internal val hostLabelText: @Composable () -> Unit = {
    Text("Хост (IP или домен)", fontFamily = AppFont)
}

internal val nameLabelText: @Composable () -> Unit = {
    Text("Название", fontFamily = AppFont)
}

internal val portLabelText: @Composable () -> Unit = {
    Text("Порт", fontFamily = AppFont)
}

internal val switchServerText: @Composable RowScope.() -> Unit = {
    Text("🔄 Переключить сервер", fontFamily = AppFont)
}

/**
 * Unlike the other icons, delete is tinted with its own fixed red rather than white or the accent
 * colour.
 */
internal val deleteServerIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Delete, "Удалить", tint = Color(0xFFFF4444))
}
