package com.example.test

/**
 * All items share the null type, so any slot can be reused.
 */
object GroupGridNoContentType : (Any?) -> Nothing? {
    // Default content type: every item gets none.
    override fun invoke(item: Any?): Nothing? = null
}
