package com.example.test

/** A channel as the chats list shows it; the channels issue fills in the rest. */
data class Channel(val id: String, val name: String, val avatar: String = "📢", val ownerId: String = "", val isOwner: Boolean = false)
