/*
 * Binds the want-more card by wiring its three LinearLayout buttons, for free-form text, scan and
 * search, to the matching presenter callbacks; position is not used.
 */
package com.garbetor.lists

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.garbetor.R

class NewListWantMoreCardViewHolder(
    val view: View, val context: Context
) : NewListBaseViewHolder(view, context) {

    private lateinit var addMoreTextBT: LinearLayout
    private lateinit var addMoreScanBT: LinearLayout
    private lateinit var addMoreSearchBT: LinearLayout

    override fun updateView(presenter: ShoppingListContract.Presenter, position: Int) {
        // Views are looked up on each bind, and setting a click listener again replaces the one
        // from an earlier bind, because a view holds only one.
        addMoreTextBT = view.findViewById<View>(R.id.bt_newList_freeform) as LinearLayout
        addMoreScanBT = view.findViewById<View>(R.id.bt_newList_scan) as LinearLayout
        addMoreSearchBT = view.findViewById<View>(R.id.bt_newList_search) as LinearLayout

        addMoreTextBT.setOnClickListener {
            presenter.onClickAddText()
        }

        addMoreScanBT.setOnClickListener {
            presenter.onClickScan()
        }

        addMoreSearchBT.setOnClickListener {
            presenter.onClickSearch()
        }
    }
}
