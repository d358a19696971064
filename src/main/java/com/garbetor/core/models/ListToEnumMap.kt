/*
 * Turns positions in a flat list into an enum value plus an offset within that value's block, and
 * back again, using per-value counts cached from the callbacks. Call onListCountsUpdated whenever
 * the counts change; until the first call every count is 0.
 */
package com.garbetor.core.models

import kotlin.reflect.KClass

/**
 * Lays an enum's values out one after another in one list (a list's row types, say): each value
 * takes as many places as its callbacks count for it, in the enum's order. The counts are read
 * again at each onListCountsUpdated().
 */
class ListToEnumMap<E : Enum<E>>(enumClass: KClass<E>, private val callbacks: Callbacks<E>) {

    interface Callbacks<E> {
        fun getCountForEnumValue(enumValue: E): Int
    }

    private val values: Array<E> = enumClass.java.enumConstants
    private val counts = IntArray(values.size)

    var sumOfAllCounts: Int = 0
        private set

    fun onListCountsUpdated() {
        for (value in values) {
            counts[value.ordinal] = callbacks.getCountForEnumValue(value)
        }
        sumOfAllCounts = counts.sum()
    }

    fun getEnumIntValue(enumValue: E): Int = enumValue.ordinal

    fun getEnumFromIntValue(intValue: Int): E? = values.getOrNull(intValue)

    /** The places taken by the values before this one. */
    fun getCountUpToEnumValue(enumValue: E): Int = counts.take(enumValue.ordinal).sum()

    /** The value whose places hold this place of the list, none past its end. */
    fun getEnumValueFromGlobalIndex(globalIndex: Int): E? {
        // With counts 2, 0, 3 for A, B, C, index 2 falls past A's 0–1 and B's empty range, so C is
        // returned with local index 0; index 5 returns null, as does any negative index.
        var start = 0
        for (value in values) {
            val end = start + counts[value.ordinal]
            if (globalIndex in start until end) return value
            start = end
        }
        return null
    }

    fun getLocalIndexFromEnumValueAndGlobalIndex(enumValue: E, globalIndex: Int): Int =
            globalIndex - getCountUpToEnumValue(enumValue)

    fun getGlobalIndexFromEnumValueAndLocalIndex(enumValue: E, localIndex: Int): Int =
            getCountUpToEnumValue(enumValue) + localIndex
}
