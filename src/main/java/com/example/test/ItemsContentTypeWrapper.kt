/*
 * Turns a per-item content-type function into an index lookup, where position i returns
 * contentType(list[i]).
 */
package com.example.test

internal class ItemsContentTypeWrapper(
    val contentType: (Any) -> Any?,
    val list: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(list[index])
    }
}
