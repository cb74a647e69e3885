/*
 * Collects picked image Uris and, for each one, decodes a bitmap, sends it in chunks and records
 * it as an own photo message. A non-null Uri is first cleared from MainActivity.selectedPhotoUri.
 * One fresh UUID ties the send, the encrypted file in filesDir, the in-memory Message holding the
 * bitmap and the ChatStorage entry that points at that file.
 */
package com.example.test

import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class PhotoCollector(
    private val context: android.content.Context,
    private val recipient: String,
    private val messages: SnapshotStateList<Message>,
    private val userId: String,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val messengerService: MutableState<MessengerService?>,
    private val listState: androidx.compose.foundation.lazy.LazyListState
) : FlowCollector<Uri?> {
    override suspend fun emit(value: Uri?) {
        val uri = value ?: return
        // Cleared before any work, so the slot is empty even when processing below returns early
        // or throws.
        MainActivity.selectedPhotoUri.value = null

        try {
            // Any failure from here on is logged and shown to the user in a toast.
            val bitmap = android.provider.MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
            // The whole image is decoded and chunked before the size check below can refuse it.
            val chunks = bitmapToChunks(bitmap)

            // Проверка размера (макс 10MB)
            val totalSize = chunks.sumOf { it.length }
            // The limit is measured as the summed length of the chunks, not the size of the picked
            // file.
            if (totalSize > 10 * 1024 * 1024) { // 10MB
                Toast.makeText(context, "Фото слишком большое (макс 10MB)", Toast.LENGTH_SHORT).show()
                return
            }

            // Отправка чанков
            val messageId = java.util.UUID.randomUUID().toString()
            // With no service set, nothing is sent, but the photo is still saved, shown and
            // stored.
            messengerService.value?.sendImage(chunks, messageId, recipient)

            // Сохранение фото зашифрованно
            // The saved copy is a fresh JPEG at quality 80, not the picked file's bytes.
            val file = File(context.filesDir, "image_$messageId.jpg.enc")
            val baos = ByteArrayOutputStream()
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, baos)
            val imageBytes = baos.toByteArray()
            com.example.test.SecureFileStorage.write(context, file, imageBytes)
            // The UI message holds the decoded bitmap itself, while the stored record below keeps
            // only the encrypted file's path.
            messages.add(
                Message(
                    id = messageId,
                    text = "📷 Фото",
                    isOwn = true,
                    image = bitmap
                )
            )

            // Сохранение в ChatStorage
            ChatStorage.saveOrUpdateMessage(context, userId, recipient, ChatStorage.StoredMessage(
                id = messageId,
                text = "📷 Фото",
                isOwn = true,
                imagePath = file.absolutePath))

            // Прокрутка
            scope.launch { listState.animateScrollToItem(messages.size - 1) }

        } catch (e: Exception) {
            // Logged under the same "ChatScreen" tag that FileCollector uses.
            android.util.Log.e("ChatScreen", "Фото error: ${e.message}")
            Toast.makeText(context, "Ошибка: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
