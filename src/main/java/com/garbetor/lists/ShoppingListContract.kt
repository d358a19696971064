package com.garbetor.lists

interface ShoppingListContract {

    interface Presenter: BaseListsContract.Presenter {

        fun onLayoutInit()

        /**
         * content is free text from the scanner result. It is empty when the result carries no
         * "scannedItem".
         */
        fun addFreeForm(content: String)

        fun checkExistence(info: String)

        fun onClickAddText()

        fun addProduct(itemId: String)

        fun onClickFreeFormPencil(pos: Int)

        fun onClickFreeFormSearch(pos: Int)

        fun updateFreeForm(pos: Int, newKeyword: String)

        /**
         * When this is true, onResume re-initialises the layout and reloads the list. It is not
         * checked while a scan result is pending.
         */
        fun shouldUpdateList(): Boolean
    }

    interface View : BaseListsContract.View {
        fun startFreeFormSearch(pos: Int)

        fun showEditMode(pos: Int)

        fun scrollTo(pos: Int)
    }
}
