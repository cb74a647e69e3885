package com.example.test

/** A group as the chats list shows it; the groups issue fills in the rest. */
data class Group(val id: String, val name: String, val emoji: String = "👥", val members: List<String> = emptyList())
