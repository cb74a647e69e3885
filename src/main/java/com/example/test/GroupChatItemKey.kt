/*
 * Maps a list index to its message's key for lazy list item keys.
 */
package com.example.test

class GroupChatItemKey(
    private val key: (GroupMessage) -> Any,
    private val items: List<GroupMessage>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
