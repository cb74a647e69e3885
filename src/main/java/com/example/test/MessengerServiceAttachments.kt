package com.example.test

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

private val incomingChunks = ConcurrentHashMap<String, MutableList<Pair<Int, String>>>()

/** Matches a held chunk of the same index, so that a resent chunk replaces it. */
class MessengerServiceFilter(private val index: Int) : (Any?) -> Boolean {
    override fun invoke(item: Any?): Boolean = (item as Pair<*, *>).first == index
}

private fun idField(type: String) = when (type.removeSuffix("_ack")) {
    "image_chunk" -> "image_id"
    "file_chunk" -> "file_id"
    else -> "voice_id"
}

/** The file form of sending: with the pair's shared secret, the encrypted chunks go out one by one, each awaiting its ACK. */
fun MessengerService.sendFile(to: String, fileName: String, chunks: List<String>, fileId: String) {
    val key = CryptoManager.getSharedSecret(to) ?: return
    val acks = Channel<Int>(1)
    fileChunkAcks[fileId] = acks
    serviceScope.launch { sendFile(fileName, chunks, key, fileId, acks, to) }
}

/** A recorded voice message: encrypted, in signed chunks of 40000 characters, each awaiting its ACK (10 s, else cancelled). */
fun MessengerService.sendVoice(to: String, file: File, durationSec: Int, voiceId: String) {
    val key = CryptoManager.getSharedSecret(to) ?: return
    val acks = Channel<Int>(1)
    fileChunkAcks[voiceId] = acks
    serviceScope.launch {
        try {
            val chunks = CryptoManager.packEncryptedFile(CryptoManager.encryptFile(file.readBytes(), key)).chunked(40000)
            for ((i, chunk) in chunks.withIndex()) {
                val json = JSONObject().put("type", "voice_chunk").put("from", username).put("to", to).put("voice_id", voiceId)
                    .put("duration", durationSec).put("chunk_index", i).put("total_chunks", chunks.size).put("data", chunk)
                    .put("signature", CryptoManager.sign(chunk)).put("encrypted", true)
                sendWs(addPadding(json).toString())
                if (withTimeoutOrNull(10000) { acks.receive() } == null) break
                delay(100)
            }
        } catch (e: Exception) {
            Log.e("MessengerService", "sendVoice error: ${e.message}", e)
        } finally {
            fileChunkAcks.remove(voiceId)
            acks.close()
        }
    }
}

/**
 * The receiving side of photos, files and voice: an ACK goes to the waiting sender; a chunk, once its signature is
 * checked, is acknowledged and held; the full set is put in order, decrypted, stored and handed to the open chat.
 */
internal fun MessengerService.handleAttachmentChunk(json: JSONObject) {
    val type = json.optString("type")
    val from = json.optString("from")
    val id = json.optString(idField(type))
    val index = json.optInt("chunk_index")
    if (type.endsWith("_ack")) {
        (if (type == "image_chunk_ack") imageChunkAcks else fileChunkAcks)[id]?.trySend(index)
        return
    }
    val data = json.optString("data")
    val signingKey = ChatStorage.getContact(this, from)?.signingKey
    if (signingKey == null || !CryptoManager.verify(data, json.optString("signature"), signingKey)) {
        Log.w("MessengerService", "Чанк отклонён: подпись")
        return
    }
    val parts = incomingChunks.getOrPut(id) { mutableListOf() }
    val complete = synchronized(parts) {
        parts.removeIf { MessengerService.testWithFilter(MessengerServiceFilter(index), it) }
        parts += index to data
        parts.size == json.optInt("total_chunks")
    }
    sendWs(JSONObject().put("type", "${type}_ack").put("from", username).put("to", from).put(idField(type), id)
        .put("chunk_index", index).toString())
    if (!complete) return
    incomingChunks.remove(id)
    val packed = parts.sortedWith(MessengerServiceSortedByComparator<Pair<Int, String>>())
        .joinToString("") { MessengerService.formatPair(it) }
    val bytes = try {
        CryptoManager.decryptFile(packed, CryptoManager.getSharedSecret(from)!!)
    } catch (e: Exception) {
        Log.w("MessengerService", "Вложение не расшифровано: ${e.message}")
        return
    }
    receiveAttachment(json, type, from, id, bytes)
}

private fun MessengerService.receiveAttachment(json: JSONObject, type: String, from: String, id: String, bytes: ByteArray) {
    val main = Handler(Looper.getMainLooper())
    val stored: ChatStorage.StoredMessage
    val told: () -> Unit?
    when (type) {
        "image_chunk" -> {
            val bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return
            val file = File(filesDir, "image_$id.jpg.enc")
            SecureFileStorage.write(this, file, bytes)
            stored = ChatStorage.StoredMessage(id, "📷 Фото", false, imagePath = file.absolutePath)
            told = { onImageReceived?.invoke(id, bmp) }
        }
        "file_chunk" -> {
            val name = File(json.optString("file_name")).name.ifEmpty { "file" }
            val file = File(cacheDir, "files/$id/$name").apply { parentFile?.mkdirs(); writeBytes(bytes) }
            stored = ChatStorage.StoredMessage(id, "📄 $name", false, filePath = file.absolutePath, fileName = name)
            told = { onFileReceived?.invoke(id, file, name) }
        }
        else -> {
            val file = File(filesDir, "voice_$id.m4a").apply { writeBytes(bytes) }
            val duration = json.optInt("duration")
            stored = ChatStorage.StoredMessage(id, "🎤 Голосовое сообщение", false, audioPath = file.absolutePath, duration = duration)
            told = { onVoiceReceived?.invoke(id, file, duration) }
        }
    }
    ChatStorage.saveOrUpdateMessage(this, username, from, stored)
    main.post { told() ?: notifyLine("dm_$from", ChatStorage.getContactName(this, from).ifBlank { from }, stored.text) }
}
