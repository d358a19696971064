/*
 * On click, hands onClickMoreOption the given position minus one, so 3 becomes 2.
 */
package com.garbetor.lists

import android.view.View

internal class NewListItemCardViewHolderUpdateViewClosure2(private val presenter: ShoppingListContract.Presenter, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        presenter.onClickMoreOption(position - 1)
    }
}
