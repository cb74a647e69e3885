package com.example.test

// Maps a list index to the key of the item at that index.
class ItemKeyLookup(val key: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    /**
     * Throws when index falls outside items; the index must refer to this list.
     */
    override fun invoke(index: Int) = key(items[index])
}
