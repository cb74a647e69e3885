/*
 * A content-type function that returns null for every item, whatever its value.
 */
package com.example.test

internal class ItemsDefaultContentType() : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
