package com.example.test

import android.content.Context
import android.graphics.Bitmap
import java.io.File

/** A message as the chat screen shows it. */
data class Message(
    val id: String,
    val text: String,
    val isOwn: Boolean,
    val timestamp: Long = System.currentTimeMillis(),
    val isRead: Boolean = false,
    val isDelivered: Boolean = false,
    val isEdited: Boolean = false,
    val isSystem: Boolean = false,
    val reactions: Map<String, String> = emptyMap(),
    val replyTo: Message? = null,
    val image: Bitmap? = null,
    val voiceFile: File? = null,
    val voiceDuration: Int = 0,
    val fileName: String? = null,
    val filePath: String? = null,
)

fun storedToMessage(context: Context, stored: ChatStorage.StoredMessage, historyById: Map<String, ChatStorage.StoredMessage>): Message =
    Message(
        stored.id, stored.text, stored.isOwn, stored.timestamp, stored.isRead, stored.isDelivered, stored.isEdited,
        reactions = stored.reactions,
        replyTo = stored.replyTo?.let { historyById[it] }?.let { storedToMessage(context, it, emptyMap()) },
        image = stored.imagePath?.let { loadStoredImage(context, it) },
        voiceFile = stored.audioPath?.let(::File), voiceDuration = stored.duration,
        fileName = stored.fileName, filePath = stored.filePath,
    )
