/*
 * Collects picked file Uris and, for each one, sends the file and records it as an own message. A
 * non-null Uri is first cleared from MainActivity.selectedFileUri. Then the display name, MIME
 * type and bytes are read through the ContentResolver, and empty or over-limit files stop there.
 * One fresh UUID names the send, the cache folder, the Message added to the observed list and the
 * ChatStorage record, so all four refer to the same id. Any exception is logged and shown in a
 * toast.
 */
package com.example.test

import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** The largest file that is sent (10MB); the read stops just past it. */
private const val MAX_FILE_BYTES = 10 * 1024 * 1024

class FileCollector(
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
        MainActivity.selectedFileUri.value = null

        try {
            // Получаем имя файла
            var fileName = "file"
            // A null cursor, an empty cursor or a missing DISPLAY_NAME column (index -1) all leave
            // the name as "file".
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                    if (nameIndex >= 0) {
                        fileName = cursor.getString(nameIndex) ?: "file"
                    }
                }
            }

            val mimeType = context.contentResolver.getType(uri) ?: "*/*"

            // Read no further than just past the 10MB limit, so a larger file is refused below without being loaded.
            val bytes = context.contentResolver.openInputStream(uri)?.use { input ->
                val out = java.io.ByteArrayOutputStream()
                val buffer = ByteArray(64 * 1024)
                // The size is checked before each read, so at most one buffer (64KB) past the
                // limit is held. With full 64KB reads, an exactly 10MB file ends at 160 reads and
                // is kept, while a larger one reaches 10MB+64KB and is refused.
                while (out.size() <= MAX_FILE_BYTES) { val n = input.read(buffer); if (n < 0) break; out.write(buffer, 0, n) }
                out.toByteArray()
            } ?: return

            // An empty file is dropped silently, with no toast.
            if (bytes.isEmpty()) return

            // Проверка размера (макс 10MB)
            if (bytes.size > MAX_FILE_BYTES) {
                Toast.makeText(context, "Файл слишком большой (макс 10MB)", Toast.LENGTH_SHORT).show()
                return
            }

            // Определяем иконку в зависимости от типа файла
            val fileIcon = when {
                mimeType.startsWith("image/") -> "🖼️"
                // Order matters: pdf is matched before the "document" check, and a type like
                // "...wordprocessingml.document" gets the blue book.
                mimeType == "application/pdf" -> "📕"
                mimeType.contains("word") || mimeType.contains("document") -> "📘"
                else -> "📄"
            }

            // Integer division, so a file under 1024 bytes shows as 0KB.
            Toast.makeText(context, "Отправка: $fileName (${bytes.size / 1024}KB)", Toast.LENGTH_SHORT).show()

            // ЧАНКУЕМ И ОТПРАВЛЯЕМ через MessengerService
            val fileChunks = bytes.fileToChunks()
            val messageId = java.util.UUID.randomUUID().toString()
            // With no service set, nothing is sent, but the file is still cached, shown and
            // stored.
            messengerService.value?.sendFile(recipient, fileName, fileChunks, messageId)

            // Сохраняем файл в кеш (с тем же messageId)
            val tempFile = java.io.File(java.io.File(context.cacheDir, "files/$messageId"), localFileName(fileName))
            tempFile.parentFile?.mkdirs()
            tempFile.writeBytes(bytes)

            // Добавляем в UI
            val displayText = "$fileIcon $fileName"
            messages.add(
                Message(
                    id = messageId,
                    text = displayText,
                    isOwn = true,
                    fileName = fileName,
                    filePath = tempFile.absolutePath
                )
            )

            // Сохраняем в ChatStorage (с путем к файлу)
            ChatStorage.saveOrUpdateMessage(context, userId, recipient, ChatStorage.StoredMessage(
                id = messageId,
                text = displayText,
                isOwn = true,
                fileName = fileName,
                filePath = tempFile.absolutePath
            ))

            scope.launch { listState.animateScrollToItem(messages.size - 1) }

        } catch (e: Exception) {
            android.util.Log.e("ChatScreen", "Ошибка обработки файла: ${e.message}")
            // As with photos, failures here are also shown to the user.
            Toast.makeText(context, "Ошибка: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Cuts at the last '/' and then the last '\', e.g. "a/b\c.txt" gives "c.txt". An empty result,
     * "." or ".." becomes "file".
     */
    private fun localFileName(name: String): String {
        val base = name.substringAfterLast('/').substringAfterLast('\\')
        return if (base.isEmpty() || base == "." || base == "..") "file" else base
    }
}
