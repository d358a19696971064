/*
 * On click, calls onClickFreeFormPencil with position minus one only when that data entry isn't a
 * product. Otherwise the click does nothing.
 */
package com.garbetor.lists

import android.view.View

import com.garbetor.shoppinglist.model.ShoppingListItemsVO

internal class NewListItemCardViewHolderUpdateViewClosure6(private val presenter: ShoppingListContract.Presenter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!(presenter.data[position - 1] as ShoppingListItemsVO).isProduct) {
            presenter.onClickFreeFormPencil(position - 1)
        }
    }
}
