package com.example.test

/**
 * Orders Pair<Int, String> values by the Int alone; the String never affects order.
 */
public class MessengerServiceSortedByComparator<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return compareValues((a as Pair<Int, String>).first, (b as Pair<Int, String>).first)
    }
}
