/*
 * On click, passes position minus one, along with the presenter's current store, to
 * onItemAddToCartClick.
 */
package com.garbetor.lists

import android.view.View

internal class NewListItemCardViewHolderUpdateViewClosure3(private val presenter: ShoppingListContract.Presenter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        presenter.onItemAddToCartClick(position - 1, presenter.store)
    }
}
