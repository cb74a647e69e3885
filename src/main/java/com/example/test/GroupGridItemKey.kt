/*
 * Turns a grid index into the key of the string at that index.
 */
package com.example.test

class GroupGridItemKey(
    private val key: (String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
