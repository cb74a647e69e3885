/*
 * Supplies the key verification screen's title text and back arrow as shared composable lambdas,
 * plus two composable functions that simply invoke them.
 */
package com.example.test

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val verifyKeyTitleText: @Composable () -> Unit = {
    Text("Верификация ключа", color = Color.White, fontFamily = AppFont)
}

internal val verifyKeyBackIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад", tint = Color.White)
}

@Composable
fun verifyKeyTitle() = verifyKeyTitleText()

/**
 * The JVM-level name becomes backIcon, while Kotlin callers still use verifyKeyBackIconContent.
 */
@JvmName("backIcon")
@Composable
fun verifyKeyBackIconContent() = verifyKeyBackIcon()
