package com.example.test

/** A group: its members and admins (user ids), the look the chats list shows, and the group key (Base64) its texts are encrypted with. */
data class Group(
    val id: String,
    val name: String,
    val emoji: String = "👥",
    val members: List<String> = emptyList(),
    val admins: List<String> = emptyList(),
    val description: String = "",
    val key: String = "",
)
