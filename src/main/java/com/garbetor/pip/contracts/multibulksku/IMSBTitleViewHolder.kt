/*
 * One call hands the row the text it shows as its title.
 */
package com.garbetor.pip.contracts.multibulksku

/** The title row of the multi-SKU bulk list. */
interface IMSBTitleViewHolder {
    fun setTitle(title: String)
}
