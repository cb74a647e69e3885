package com.example.test

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
private fun renderMessagePlaceholder() {
    // Alpha 0.4 dims the base color more than the 0.6 cancel label, so this reads as hint text.
    Text(
        "Написать в канал...",
        color = Color(0xFFE0E6FF).copy(alpha = 0.4f),
        fontSize = 14.sp,
        fontFamily = jetBrainsMono
    )
}

@Composable
private fun renderSendIcon() {
    Text("➤", color = Color(0xFF00E5FF), fontSize = 26.sp)
}

@Composable
private fun RowScope.renderUnsubscribeButton() {
    Text(
        "Отписаться",
        color = Color(0xFFFF4444),
        fontSize = 13.sp,
        fontFamily = jetBrainsMono
    )
}

@Composable
private fun renderAttachIcon() {
    Text("📎", fontSize = 22.sp)
}

@Composable
private fun renderSubscribePrompt() {
    Text(
        "Подписаться на этот канал?",
        color = Color(0xFFE0E6FF),
        fontSize = 14.sp,
        fontFamily = jetBrainsMono
    )
}

@Composable
private fun RowScope.renderSubscribeButton() {
    Text(
        text = "Подписаться",
        color = Color.White,
        fontFamily = jetBrainsMono
    )
}

@Composable
private fun RowScope.renderLinkButton() {
    Text("🔗 Ссылка", color = Color(0xFF00E5FF), fontSize = 13.sp, fontFamily = jetBrainsMono)
}
