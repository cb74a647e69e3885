package com.example.test

import androidx.compose.runtime.MutableState

// Функция для очистки текста поста
suspend fun clearPostText(postText: MutableState<String>) {
    // An empty string resets the field, and Compose recomposes every reader of postText.
    postText.value = "" // Очищает текстовое поле для нового сообщения
}
