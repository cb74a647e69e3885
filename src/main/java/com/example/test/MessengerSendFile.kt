/*
 * Decodes the base64 chunks into raw file bytes, encrypts and packs them, then re-splits the
 * packed string and streams it as signed file_chunk frames. Each frame waits for one value on
 * ackChannel before the next is sent. A missing ack or an entry in cancelledTransfers stops
 * further sends for that fileId. The finally block clears the transfer's state and closes the
 * channel.
 */
package com.example.test

import android.util.Base64
import android.util.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

internal suspend fun MessengerService.sendFile(fileName: String, chunks: List<String>, cachedKey: String, fileId: String, ackChannel: kotlinx.coroutines.channels.Channel<Int>, to: String) {
    try {
        Log.d("MessengerService", "Отправка файла: $fileName (${chunks.size} чанков base64)")

        // Joining before decoding means the input chunk boundaries need not fall on base64 block
        // edges.
        val base64Data = chunks.joinToString("")
        val fileBytes = Base64.decode(base64Data, Base64.DEFAULT)
        Log.d("MessengerService", "Файл декодирован: ${fileBytes.size} байт")

        val encryptedFile = CryptoManager.encryptFile(fileBytes, cachedKey)
        val packedData = CryptoManager.packEncryptedFile(encryptedFile)
        Log.d("MessengerService", "Файл зашифрован: ${packedData.length} символов base64")

        val maxChunkSize = 40000
        // Splits by character count; for example, 100000 characters give chunks of 40000, 40000
        // and 20000, so total_chunks is 3.
        val finalChunks = packedData.chunked(maxChunkSize)
        Log.d("MessengerService", "Разбито на ${finalChunks.size} зашифрованных чанков")

        // The chunk index advances for every chunk, including skipped ones
        for ((chunkIndex, chunk) in finalChunks.withIndex()) {
            // Once the id is marked cancelled, each later iteration skips its chunk instead of
            // breaking out of the loop.
            if (cancelledTransfers.contains(fileId)) {
                Log.w("MessengerService", "Передача файла $fileId отменена")
                continue
            }

            val chunkSig = CryptoManager.sign(chunk)
            val json = JSONObject().apply {
                put("type", "file_chunk")
                put("from", username)
                put("to", to)
                put("file_id", fileId)
                put("file_name", fileName)
                put("chunk_index", chunkIndex)
                put("total_chunks", finalChunks.size)
                put("data", chunk)
                put("signature", chunkSig)
                put("encrypted", true)
            }
            sendWs(addPadding(json).toString())

            // Waits up to 10 seconds for an ack; only a timeout is treated as failure here.
            val ackIdx = withTimeoutOrNull(10000) { ackChannel.receive() }
            if (ackIdx == null) {
                Log.e("MessengerService", "Таймаут ACK для чанка $chunkIndex файла $fileId")
                // Marking the transfer cancelled makes every remaining chunk take the skip branch
                // above.
                cancelledTransfers.add(fileId)
                continue
            }
            Log.d("MessengerService", "Чанк $chunkIndex/${finalChunks.size} файла $fileName отправлен")
            delay(100)
        }
        Log.d("MessengerService", "✅ Файл $fileName успешно отправлен")
    } catch (e: Exception) {
        Log.e("MessengerService", "❌ Ошибка отправки файла: ${e.message}", e)
    } finally {
        // Runs on success, cancellation or error, so the id's ack entry and cancel flag never
        // outlive the transfer.
        fileChunkAcks.remove(fileId)
        cancelledTransfers.remove(fileId)
        ackChannel.close()
    }
}
