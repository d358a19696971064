/*
 * Starts with 0 columns and no rows. The row list object is fixed, and only its contents change.
 */
package com.garbetor.graphplp.models

/** The comparison: one column a product, its rows in the order they show. */
class ProdComparisionInfo {
    var noOfColums: Int = 0
    val listOfProductItems: MutableList<CardCoreData> = mutableListOf()
}
