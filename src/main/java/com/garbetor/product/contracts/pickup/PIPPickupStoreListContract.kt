/*
 * Defines the two-way contract for the pickup store list. Presenter lists the events a view sends
 * it, from lifecycle steps and search input to back presses, and answers the list adapter's
 * questions. View lists what the presenter may ask the screen to do: format strings, toggle
 * visibility, update the list, show dialogs and messages, add to cart and end the screen. The
 * store-list activity implements View and builds the presenter with itself.
 */
package com.garbetor.product.contracts.pickup

import com.garbetor.product.model.PIPPickupStoreListData
import com.garbetor.product.network.response.pickup.AddressDidYouMean
import com.garbetor.product.network.response.pickup.Store
import com.garbetor.store.models.StoreVO

interface PIPPickupStoreListContract {

    interface Presenter {
        fun locationSearchPressed()
        fun searchTextAboutToChange()
        fun searchTextChanged()
        fun searchTextSearchPressed(searchText: String)
        fun clearSearchTextPressed()
        fun backPressed(fromMenu: Boolean)
        fun viewInitialized()
        fun menuInitialized()
        fun viewStarted()
        fun viewStopped()
        fun viewResumed()
        /**
         * The adapter uses this part: viewTypeDataSetCount is the row count, and for each position
         * the presenter supplies a view type and the data to bind. getIntFromViewType and
         * getViewTypeFromInt have to be inverses so the adapter's int round trip gets back the
         * same type; getViewTypeFromInt returns null for an int it does not know.
         */
        fun getDataToBind(position: Int): PIPPickupStoreListData
        val viewTypeDataSetCount: Int
        fun getIntFromViewType(viewType: PIPPickupStoreListData.ViewType): Int
        fun getViewTypeFromInt(viewTypeValue: Int): PIPPickupStoreListData.ViewType?
        fun getViewTypeFromPositionAsInt(position: Int): Int
        fun getViewTypeFromPosition(position: Int): PIPPickupStoreListData.ViewType?
    }

    interface View {
        /**
         * These builders turn raw numbers and names into display text from the view's resources,
         * so the presenter needs no resource access.
         */
        fun getBopisStockStatusString(quantity: Int): String
        fun getBopisQuantityString(quantity: Int, quantityMax: Int): String
        fun getStoreDistanceString(storeDistance: Float, maxDistance: Float): String
        fun getStoreTitleString(storeName: String, storeNumber: String): String

        fun getSearchString(): String
        fun updateCartCount(status: String)
        fun displaySearchText(searchText: String)
        fun clearSearchText()
        fun displayStoreInformation(storeVO: StoreVO)
        fun displayCart()
        fun displayitemAddedToCart()
        fun removeSearchTextFocus()
        fun setClearButtonVisibility(isVisible: Boolean)
        fun setStoreListVisibility(isVisible: Boolean)
        fun setLoadingAnimationVisibility(isVisible: Boolean)
        fun setProductInfoVisibility(isVisible: Boolean)
        fun updateProductInfo(productImage: String, productTitle: String)

        fun showProgressDialog()
        fun hideProgressDialog()
        fun performHapticFeedback()
        fun addToCart(productId: String, quantity: Int, fulFillmentMethod: String,
                      fulFillmentLocation: String, callerHashCode: Int)
        fun getBossAvailabilityString(dateRange: String): String

        /**
         * List-update calls have to mirror changes the presenter has already made to its data set,
         * because the adapter reads the count and rows back through Presenter.
         */
        fun updateStoreList()
        fun updateStoreListItem(position: Int)
        fun updateStoreListRangeInserted(startIdx: Int, count: Int)
        fun updateStoreListRangeRemoved(startIdx: Int, count: Int)
        /**
         * The two ways the screen ends: cancelActivity returns no store, and finishActivity
         * returns the chosen Store.
         */
        fun cancelActivity()
        fun finishActivity(store: Store)
        fun handleLogonFailure()
        fun getDisclaimerString(): CharSequence
        fun hideVirtualKeypad()

        fun isLocationProviderEnabled(): Boolean
        fun isNetworkConnectedOrConnecting(): Boolean

        fun setGpsIconEnabled(isEnabled: Boolean)
        fun displayNetworkError()
        fun displayNoSearchTextError()
        fun displayInvalidAddressDialog()
        fun displayMaxSearchTextLimitError(maxCharacters: Int)
        fun displaySuggestedAddressDialog(productId: String, localizedStoreId: String,
                                          addressList: List<AddressDidYouMean>)
        fun displayNoResultsDialog()

        fun displayAddToCartServerError()
        fun displayAddToCartCustomError(error: String)
        fun displayItemNotSoldInLocationDialog()

        fun displayNotEnoughQuantityError()
    }
}
