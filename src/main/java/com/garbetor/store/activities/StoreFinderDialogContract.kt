/*
 * Defines the two sides of the store finder dialog. The presenter receives user actions and
 * lifecycle calls through Presenter, and it changes the UI only through View's show, hide, enable,
 * populate and update calls. View also reports whether the location provider is on, so the
 * presenter can choose between the device-off and permission-off dialogs and icons.
 */
package com.garbetor.store.activities

import com.garbetor.product.network.response.plp.Store
import com.garbetor.store.models.StoreVO

/**
 * [StoreFinderDialogContract] class for Store Finder Dialog View and Presenter
 */
interface StoreFinderDialogContract {
    /**
     * Implemented by the dialog. Each method is either a command issued by the presenter or a
     * query the presenter makes.
     */
    interface View {
        fun setStoreNameAndNumber(storeNameAndNumber: String)
        fun hideApplyButton()
        fun showClearSearchButton()
        fun hideClearSearchButton()
        fun showPermissionOffDialog()
        fun showDeviceOffDialog()
        fun enableLocationButton()
        fun enableApplyButton()
        fun disableApplyButton()
        fun disableLocationButton()
        fun showPermissionOffIcon()
        fun showDeviceOffIcon()
        fun showNormalIcon()
        /**
         * The only View method that returns a value; the presenter reads it instead of checking
         * the provider itself.
         */
        fun isLocationProviderEnabled(): Boolean
        /**
         * previousSelection is nullable, so a null value must be accepted. The nearby-store update
         * below takes only the current index.
         */
        fun updateSuggestionsSelectionItem(cityList: List<StoreFinderDialogPresenter.City>, currentSelection: Int, previousSelection: Int?)
        fun updateLocalStoreSelectionItem(storeList: List<StoreVO>, currentSelection: Int, previousSelection: Int?)
        fun updateNearbyStoreSelectionItem(storeList: List<Store>, currentSelection: Int)
        fun setAsMyStore(currentStore: StoreVO)
        fun initViews()
        fun populateListForSuggestions(listOfCities: List<StoreFinderDialogPresenter.City>?)
        fun populateListForNearbyStoreSelection(storeList: List<Store>)
        fun populateListForLocalStoreSelection(storeList: List<StoreVO>)
        fun hideList()
        fun showError(stringResId: Int)
        fun hideError()
        fun onCloseDialog()
        fun onNearbyStoresSelected(nearbystores: List<Store>)
        fun setStoreListsTitleForNewPreferredStore()
        fun setStoreListsTitleForSuggestions()
        fun setTextToSearchView(text: String)
        fun onSearchCleared()
    }

    interface Presenter {
        fun onPresenterInitialized()
        fun onCloseDialogClicked()
        fun onLocationIconClicked()
        fun onApplyButtonClick()
        fun onSuggestionCheckboxSelected(position: Int)
        fun onLocalStoreCheckboxSelected(position: Int)
        fun onLocationSearchTextChanged(searchString: String)
        fun onStoreSelectionChanged(storeList: List<Store>, position: Int, isItemChanged: Boolean)
        /**
         * All three parameters are nullable, so implementations must handle a missing city name or
         * coordinates.
         */
        fun onStoreListLatLongReceived(cityName: String?, latitude: Double?, longitude: Double?)
        /**
         * These lifecycle callbacks let the presenter follow the view's pause, stop and start.
         */
        fun viewPaused()
        fun viewStopped()
        fun viewStarted()
        fun onClearSearchClicked()
        fun onKeySearchClicked(searchString: String)
    }
}
