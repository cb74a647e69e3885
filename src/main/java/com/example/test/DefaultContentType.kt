/*
 * Function object that maps any input, null included, to null.
 */
package com.example.test

object DefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
