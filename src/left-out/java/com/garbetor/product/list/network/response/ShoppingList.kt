/*
 * Builds the list-summary entry for the locally stored shopping list and decides where it sorts
 * among other lists. The init block reads the stored items once and fills in the name, id, item
 * count, last-modified date and up to four preview image URLs. It also sets hasModifiedDate, which
 * compareTo reads later to choose how to order this entry.
 */
package com.garbetor.product.list.network.response

import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.utils.DateUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.shoppinglist.model.ShoppingListItemsVO

class ShoppingList(private val newListSortsToTop: Boolean) : ListAurora() {

    /**
     * True when a saved epoch exists or the list has at least one item; otherwise compareTo uses
     * its own ordering rather than the superclass's.
     */
    private var hasModifiedDate: Boolean = false

    init {

        val shoppingListItemsVOS = ShoppingListItemsVO.shoppingListItemsFromDB

        listName = THDApplication.getInstance().resources.getString(R.string.shopping_list)
        listId = "shopping_list_id"
        noOfItems = shoppingListItemsVOS?.size ?: 0

        val savedTimeEpoch = SharedPrefUtils.getStringPreference("shopping_list_modified_epoch_time")
        // Date precedence: a non-empty saved epoch, then the first stored item's update time, then
        // the current GMT time.
        lastModifiedDate = if (!savedTimeEpoch.isNullOrEmpty()) {
            DateUtils.formatListDate(savedTimeEpoch)
        } else if (shoppingListItemsVOS != null && shoppingListItemsVOS.isNotEmpty()) {
            DateUtils.formatListDate(shoppingListItemsVOS[0].lastUpdatedTime)
        } else {
            DateUtils.getGMTDate("yyyy-MM-dd HH:mm:ss.sss")
        }

        val imageUrls = arrayListOf<String>()
        if (shoppingListItemsVOS != null && shoppingListItemsVOS.isNotEmpty()) {
            // Caps previews at four: six items give four URLs, two items give two.
            for (i in 0 until Math.min(4, shoppingListItemsVOS.size)) {
                if (shoppingListItemsVOS[i].productInfo != null && StringUtils.isNotEmpty(shoppingListItemsVOS[i].productInfo.productImageurl145)) {
                    imageUrls.add(shoppingListItemsVOS[i].productInfo.productImageurl145)
                } else {
                    // A blank entry keeps each URL at the same index as its item.
                    imageUrls.add("")
                }
            }
        }
        lastUpdatedURLs = imageUrls
        hasModifiedDate = ((savedTimeEpoch != null && savedTimeEpoch.isNotEmpty()) || noOfItems > 0)
    }

    override fun compareTo(other: Any): Int {
        // Two undated shopping lists sort by item count, largest first: with this at 3 items and
        // other at 5, the result is 1, so this sorts after.
        return if (!hasModifiedDate) {
            if (other is ShoppingList) {
                other.noOfItems.compareTo(noOfItems)
            } else {
                // Against any other type, the newListSortsToTop flag chooses between 0 and 1.
                if (newListSortsToTop) {
                    0
                } else
                    1
            }
        } else
            super.compareTo(other)
    }

}
