/*
 * Declares both halves of the shopping list's presenter–view split. Presenter methods take user
 * and lifecycle input, mostly as list positions, and View methods let the presenter drive the
 * screen by rebinding rows, toggling the toolbar and opening other screens.
 */
package com.garbetor.lists

import com.garbetor.shoppinglist.model.ShoppingListItemsVO
import com.garbetor.store.models.StoreVO

interface ShoppingListContract {

    interface Presenter: BaseListsContract.Presenter {

        /** The estimated total of the list's products, empty when nothing has a price. */
        fun getTotalPrice(): String

        fun onDeleteClicked(pos: Int)

        fun shareList()

        fun onProductClick(itemId: String)

        fun onClickChangeStore(storeId: String)

        fun onClickMapList(store: StoreVO, itemList: List<ShoppingListItemsVO>)

        fun onItemAddToCartClick(pos: Int, store: StoreVO)

        fun onEditQuantityChanged(quantity: String, pos: Int)

        fun onClickMoreOption(pos: Int)

        fun onClickScan()

        fun onClickSearch()

        fun onLayoutInit()

        /**
         * The activity calls this with scanned content when the scan result marks it as free-form
         * text.
         */
        fun addFreeForm(content: String)

        fun checkExistence(info: String)

        fun onClickAddText()

        /**
         * The activity calls this with the scanned content when the scan result is not free-form
         * text.
         */
        fun addProduct(itemId: String)

        fun onClickFreeFormPencil(pos: Int)

        fun onClickFreeFormSearch(pos: Int)

        fun updateFreeForm(pos: Int, newKeyword: String)

        /**
         * The activity checks this on each resume without a pending scan; when it is true,
         * onLayoutInit runs and then refreshList.
         */
        fun shouldUpdateList(): Boolean
    }

    interface View : BaseListsContract.View {
        fun showProgressDialog()

        fun hideProgressDialog()

        fun updateToolBarStatus()

        /**
         * Rebinds the single row at pos, unlike a full data-set refresh.
         */
        fun notifyDataUpdatedAt(pos: Int)

        fun hideKeyboard()

        fun performHapticFeedback()

        fun startShare(shareList: String)

        fun startCart(url: String)

        fun updateCartNum(status: String)

        fun startPIP(itemId: String)

        fun startMap(store: StoreVO, itemList: List<ShoppingListItemsVO>?)

        fun showChangeStoreFragment(storeId: String)

        fun showBottomSheetDialog(pos: Int)

        fun startScanner()

        fun startSearch()
        fun startFreeFormSearch(pos: Int)

        fun showEditMode(pos: Int)

        fun scrollTo(pos: Int)
    }
}
