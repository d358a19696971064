/*
 * Base of every comparison row. Subclasses pass their fixed cardType, and headingInfo and
 * identical start as null and false for callers to assign.
 */
package com.garbetor.graphplp.models

/**
 * One row of the comparison: its kind (100 heading, 101 details, 102 ratings, 103 price), its
 * title and whether all compared products have the same value in it.
 */
abstract class CardCoreData(val cardType: Int) {
    var headingInfo: String? = null
    var identical: Boolean = false
    val isIdentical: Boolean
        get() = identical
}
