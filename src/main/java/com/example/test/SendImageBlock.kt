/*
 * Re-encrypts an image for one peer and sends it in acknowledged pieces. The Base64 chunks are
 * joined, decoded, encrypted with the peer's shared secret, packed and re-split. Each piece is
 * signed, padded and sent, and then the coroutine waits on an ack channel kept in imageChunkAcks
 * under the image id. A timeout or cancellation stops the remaining pieces, and finally clears the
 * id from both collections.
 */
package com.example.test

import android.util.Base64
import android.util.Log
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

fun MessengerService.sendImage(chunks: List<String>, id: String, to: String) {
    val sharedSecret = CryptoManager.getSharedSecret(to) ?: return

    val ackChannel = Channel<Int>(1)
    // The channel is registered before launch, so it is already in place when the first ack
    // arrives. Its capacity of 1 buffers one ack.
    imageChunkAcks[id] = ackChannel

    serviceScope.launch {
        try {
            Log.d("MessengerService", "Отправка изображения (${chunks.size} чанков)")

            val totalBase64 = chunks.joinToString("")
            val imageBytes = Base64.decode(totalBase64, Base64.DEFAULT)
            val encryptedFile = CryptoManager.encryptFile(imageBytes, sharedSecret)
            val packedData = CryptoManager.packEncryptedFile(encryptedFile)

            // A packed length of 100000 gives three pieces of 40000, 40000 and 20000, each sent
            // with total_chunks 3.
            val fileChunks = packedData.chunked(40000)
            Log.d("MessengerService", "Изображение зашифровано: ${fileChunks.size} чанков")

            fileChunks.forEachIndexed { i, chunk ->
                // После отмены оставшиеся чанки пропускаются
                if (cancelledTransfers.contains(id)) return@forEachIndexed

                val signature = CryptoManager.sign(chunk)

                val msg = JSONObject().apply {
                    put("type", "image_chunk")
                    put("from", username)
                    put("to", to)
                    put("image_id", id)
                    put("chunk_index", i)
                    put("total_chunks", fileChunks.size)
                    put("data", chunk)
                    put("signature", signature)
                    put("encrypted", true)
                }
                sendWs(addPadding(msg).toString())

                val ack = withTimeoutOrNull(10000) {
                    ackChannel.receive()
                }
                if (ack == null) {
                    // return@forEachIndexed only ends this iteration. Marking the id cancelled
                    // makes the check at the top skip every later piece.
                    cancelledTransfers.add(id)
                    return@forEachIndexed
                }
                delay(100)
            }
            Log.d("MessengerService", "✅ Изображение отправлено")
        } catch (e: Exception) {
            Log.e("MessengerService", "sendImage error: ${e.message}", e)
        } finally {
            imageChunkAcks.remove(id)
            cancelledTransfers.remove(id)
            ackChannel.close()
        }
    }
}
