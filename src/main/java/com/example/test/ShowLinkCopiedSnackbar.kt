/*
 * Shows a fixed link-copied snackbar, discarding its SnackbarResult.
 */
package com.example.test

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

/**
 * Suspended-функция, которая показывает Snackbar "Ссылка скопирована".
 */
suspend fun CoroutineScope.showLinkCopiedSnackbar(snackbarHostState: SnackbarHostState) {
    // Suspends the calling coroutine until the snackbar is dismissed.
    snackbarHostState.showSnackbar(
        message ="Ссылка скопирована"
    )
}
