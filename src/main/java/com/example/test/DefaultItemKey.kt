package com.example.test

/** Возвращает null для любого элемента */
internal object DefaultItemKey : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
