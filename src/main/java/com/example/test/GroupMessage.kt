package com.example.test

import android.content.Context

/** A group message, stored and shown. */
data class GroupMessage(
    val id: String,
    val groupId: String,
    val senderId: String,
    val senderName: String,
    val text: String,
    val isOwn: Boolean,
    val timestamp: Long = System.currentTimeMillis(),
    val reactions: Map<String, String> = emptyMap(),
    val voicePath: String? = null,
    val voiceDuration: Int = 0,
)

/** The message as shown: the sender under the name this user gave the contact, else the name the sender sent. */
fun GroupMessage.toDisplay(context: Context): GroupMessage =
    if (isOwn) this else copy(senderName = ChatStorage.getContactName(context, senderId).ifBlank { senderName.ifBlank { senderId } })
