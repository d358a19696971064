/*
 * On click, passes position minus one to onClickFreeFormSearch, so position 1 reaches index 0.
 */
package com.garbetor.lists

import android.view.View

internal class NewListItemCardViewHolderUpdateViewClosure5(private val presenter: ShoppingListContract.Presenter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        presenter.onClickFreeFormSearch(position - 1)
    }
}
