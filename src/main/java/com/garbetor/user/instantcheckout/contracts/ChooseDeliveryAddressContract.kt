/*
 * Defines the address picker screen's view and presenter. The presenter gets lifecycle calls, list
 * positions for selection and edit, load-more and add triggers, and resume calls after an edit or
 * add. The view answers with progress and error states and with add and edit screens.
 */
package com.garbetor.user.instantcheckout.contracts

import com.garbetor.user.network.address.response.Address
import com.garbetor.user.network.address.response.AddressesResponse

interface ChooseDeliveryAddressContract {

    interface View {
        fun initView()
        fun updateView()
        fun showErrorView()
        fun hideErrorView()
        fun showProgressDialog()
        fun hideProgressDialog()
        fun finishActivity()
        fun showAddAddress(defaultAddress: Address?)
        fun showEditAddress(addressToEdit: Address, defaultAddress: Address?)
        /**
         * Returns the chosen address together with the total number of addresses.
         */
        fun save(address: Address, totalNumberOfAddresses : Int)
    }

    interface Presenter {
        fun onViewCreated()
        fun onViewDestroyed()
        fun onSelectClicked()
        fun onAddressItemSelected(position: Int)
        fun onLoadMoreTriggered()
        fun onEditAddressClicked(position: Int)
        fun onAddNewAddressClicked()
        fun resumeAfterEdit()
        fun resumeAfterAdd(newlyAddedAddress: AddressesResponse?)
    }
}
