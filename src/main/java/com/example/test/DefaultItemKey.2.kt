package com.example.test

// Default lookup that yields null for every item.
object DefaultItemKey : (Any?) -> Any? {
    /**
     * Ignores its argument, so every item gets the same null key.
     */
    override fun invoke(it: Any?) = null
}
