/*
 * Declares the calls between the list-of-lists screen and its presenter: the view reports clicks
 * and asks for data and counts, and the presenter answers through the view's dialog, navigation
 * and row-notify methods.
 */
package com.garbetor.lists

import com.garbetor.product.list.network.response.ListAurora

/**
 * Contract between the list-of-lists view and [ListOfListsActivityPresenter]
 */
interface ListOfListsContract {

    interface View {
        fun isCreateNewListItem(): Boolean
        fun setIsCreateNewListItem(value: Boolean)
        /**
         * The presenter sends 0 to 4 as type, with a message only for 4.
         */
        fun showErrorNameDialog(type: Int, message: String)
        fun startList(pos: Int)
        fun startSignIn()
        fun startRegister()
        fun showDeleteDialog(pos: Int)
        fun showMoreActionSheet(pos: Int)
        fun displayData()
        /**
         * The presenter passes adapter positions here, already offset by the create card.
         */
        fun notifyDataInsertAt(pos: Int)
        fun notifyDataChangedAt(pos: Int)
        fun notifyDataRemovedAt(pos: Int)

        fun showProgressDialog()
        fun hideProgressDialog()

        fun hideKeyBoard()
    }

    interface Presenter {
        fun getCardType(): Boolean
        fun updateCardType(type: Boolean)
        fun onCreateNewListClick(newName: String)
        fun onItemClick(pos: Int)
        fun onSignInClick()
        fun onCreateAccClick()
        fun removeAtPos(pos: Int)
        fun onDeleteClick(pos: Int)
        fun onMoreActionClick(pos: Int)
        fun getData(): List<ListAurora>

        /**
         * Row count for the adapter, including the create card.
         */
        fun getItemNum(): Int
        fun isCreateNewListItem(): Boolean

        /**
         * Clears current data and starts a fresh load; the result arrives through displayData.
         */
        fun initLists()

        fun registerWithEventBus()

        fun unregisterFromEventBus()
    }
}
