/*
 * Matches shopping list items whose itemId equals the given id, so a null id matches only items
 * with a null itemId.
 */
package com.garbetor.lists

import com.garbetor.shoppinglist.model.ShoppingListItemsVO

import org.apache.commons.collections4.Predicate

internal class ShoppingListActivityPresenterPopulateAisleBayInfoVoObjectClosure(private val itemId: String?) : Predicate<ShoppingListItemsVO> {

    override fun evaluate(vo: ShoppingListItemsVO): Boolean {
        return vo.itemId == itemId
    }

}
