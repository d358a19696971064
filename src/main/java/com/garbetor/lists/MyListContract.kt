/*
 * Extends the base lists contract with renaming, a total price and a delete prompt. The presenter
 * brackets its web requests with showProgressDialog and hideProgressDialog.
 */
package com.garbetor.lists

/**
 * Contract between a signed-in user's list screen ([MyListActivityNew]) and its presenter: the
 * list's items at the chosen store, its name and removing items.
 */
interface MyListContract {

    interface Presenter : BaseListsContract.Presenter {
        fun getListName(): String

        fun getTotalPrice(): String?

        /** Checked as a new list's name is; the server's reason or the code's message otherwise. */
        fun changeListName(newName: String)

        fun onClickDeleteItem(pos: Int)
    }

    interface View : BaseListsContract.View {
        /**
         * type is the presenter's code for the check that failed; message is the server's status
         * for a refused rename, and empty otherwise.
         */
        fun showErrorNameDialog(type: Int, message: String)

        fun showProgressDialog()

        fun hideProgressDialog()
    }
}
