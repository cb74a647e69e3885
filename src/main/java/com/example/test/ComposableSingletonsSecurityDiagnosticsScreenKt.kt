/*
 * Holds two top-bar slot lambdas for the security diagnostics screen, a title and a back arrow. As
 * internal vals they are built once with the object and passed as values.
 */
package com.example.test

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** Reusable top bar content for the security diagnostics screen. */
object ComposableSingletonsSecurityDiagnosticsScreenKt {
    internal val titleContent: @Composable () -> Unit = {
        Text(
            "\ud83d\udd10 \u0414\u0438\u0430\u0433\u043d\u043e\u0441\u0442\u0438\u043a\u0430 \u0431\u0435\u0437\u043e\u043f\u0430\u0441\u043d\u043e\u0441\u0442\u0438",
            fontSize = 18.sp
        )
    }

    /**
     * AutoMirrored flips the arrow in right-to-left layouts, and contentDescription is the text
     * that accessibility services read.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "\u041d\u0430\u0437\u0430\u0434"
        )
    }
}
