/*
 * Adapts a per-message content type function to the index-based form that lazy lists take.
 */
package com.example.test

class GroupChatItemContentType(
    private val contentType: (GroupMessage) -> Any?,
    private val items: List<GroupMessage>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
