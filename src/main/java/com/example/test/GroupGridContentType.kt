/*
 * Maps a grid index to the content type of the string stored there.
 */
package com.example.test

class GroupGridContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
