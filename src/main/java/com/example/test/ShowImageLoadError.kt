/*
 * Shows a fixed image-load error snackbar and returns its SnackbarResult.
 */
package com.example.test

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.CoroutineScope

/**
 * Suspended-функция, которая показывает Snackbar с ошибкой загрузки изображения.
 */
suspend fun CoroutineScope.showImageLoadError(snackbarHostState: SnackbarHostState): SnackbarResult {
    // Suspends until the snackbar leaves the screen, then returns how it ended.
    return snackbarHostState.showSnackbar(
        message = "Не удалось загрузить изображение"
    )
}
