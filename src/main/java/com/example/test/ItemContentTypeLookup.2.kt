package com.example.test

// Maps a list index to the content type of the item at that index.
class ItemContentTypeLookup(val contentType: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    /**
     * Throws when index falls outside items; the index must refer to this list.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
