/*
 * Loads the account's delivery addresses page by page into the repository, tracks which address
 * the user picks as the new instant-checkout default, and tells the view when to redraw, save or
 * close. fetchData runs on the main dispatcher, calls the network helper, builds list items on
 * Dispatchers.Default through prepareData, then refreshes the view; later pages come from
 * onLoadMoreTriggered. Add and edit flows clear the repository and reload from page one. Selection
 * state lives in the repository as a current default and a pending new default, which
 * onAddressItemSelected swaps and onSelectClicked commits.
 */
package com.garbetor.user.instantcheckout.presenters

import com.garbetor.user.data.address.AddressSummaryItemData
import com.garbetor.user.instantcheckout.contracts.ChooseDeliveryAddressContract
import com.garbetor.user.instantcheckout.data.repository.ChooseDeliveryAddressDataRepository
import com.garbetor.user.network.address.response.Address
import com.garbetor.user.network.address.response.AddressesResponse
import com.garbetor.user.network.address.response.PaginationInfo
import com.garbetor.user.utils.AddressBookNetworkUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val PAGE_SIZE = 25

class ChooseDeliveryAddressPresenter(
    val view: ChooseDeliveryAddressContract.View,
    val dataRepository: ChooseDeliveryAddressDataRepository
) : ChooseDeliveryAddressContract.Presenter, CoroutineScope {

    /**
     * Holds only the most recently launched fetch, so onViewDestroyed cancels that one.
     */
    private var job: Job? = null
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    override fun onViewCreated() {
        view.initView()
        fetchData()
    }

    fun fetchData(pageNumber: Int = 1) {
        job = launch {
            try {
                // Only the first page shows the blocking progress dialog; later pages load behind
                // the list.
                if (pageNumber == 1) view.showProgressDialog()
                val addressesResponse =
                    AddressBookNetworkUtils.getAccountAddresses(pageNumber, PAGE_SIZE)
                withContext(Dispatchers.Default) {
                    prepareData(
                        addressesResponse?.addresses?.address,
                        addressesResponse?.paginationInfo
                    )
                }
                if (pageNumber == 1) view.hideProgressDialog()
                view.updateView()
            } catch (e: Exception) {
                // Any failure hides the dialog and skips updateView.
                view.hideProgressDialog()
            }
        }
    }

    override fun resumeAfterEdit() {
        // Clearing first makes prepareData number positions from zero again on the reload.
        dataRepository.clearAddresses()
        fetchData()
    }

    override fun resumeAfterAdd(newlyAddedAddress: AddressesResponse?) {
        // The first address in the add response becomes the pending default, so it is still the
        // pending choice after the reload.
        val newAddress = newlyAddedAddress?.addresses?.address?.firstOrNull()
        dataRepository.newInstantCheckoutDefaultAddress = newAddress
        dataRepository.clearAddresses()
        fetchData()
    }

    fun prepareData(
        addressList: ArrayList<Address>?,
        paginationInfo: PaginationInfo?
    ) {
        dataRepository.paginationInfo = paginationInfo
        // Positions continue after items already held: with 25 stored, the third new address gets
        // position 27.
        val previousListSize = dataRepository.sizeOfCurrentAddressList()
        addressList?.forEachIndexed { index, address ->
            address?.let {
                dataRepository.addAddress(
                    AddressSummaryItemData(
                        editAddress = this@ChooseDeliveryAddressPresenter::onEditAddressClicked,
                        makeAddressDefault = this@ChooseDeliveryAddressPresenter::onAddressItemSelected,
                        address = address,
                        position = previousListSize + index,
                        isUrgentDelivery = false,
                        statusValid = true,
                        onAddEditClicked = this@ChooseDeliveryAddressPresenter::onAddNewAddressClicked
                    )
                )
            }
        }
    }

    override fun onViewDestroyed() {
        job?.cancel()
    }

    override fun onLoadMoreTriggered() {
        // A null next page means there is nothing more to fetch, so no request is made.
        dataRepository.nextPageToFetch()?.let { fetchData(it) }
    }

    override fun onAddNewAddressClicked() {
        view.showAddAddress(dataRepository.currentDefaultAddress)
    }

    override fun onSelectClicked() {
        if (dataRepository.newInstantCheckoutDefaultAddress == null &&
            dataRepository.currentInstantCheckoutDefaultAddress == null
        ) {
            // Neither a pending nor an existing default means there is nothing to confirm.
            view.showErrorView()
        } else {
            view.hideErrorView()
            // A pending choice is saved; with only the existing default nothing changed, so the
            // screen just closes.
            dataRepository.newInstantCheckoutDefaultAddress?.let {
                // The total falls back to 0 when the pagination info or its count is missing.
                val totalRecords =
                    dataRepository.paginationInfo?.totalNumberOfRecords?.toInt() ?: 0
                view.save(it, totalRecords)
            } ?: view.finishActivity()
        }
    }

    override fun onEditAddressClicked(position: Int) {
        view.showEditAddress(
            dataRepository.getAddressItem(position),
            dataRepository.currentDefaultAddress
        )
    }

    override fun onAddressItemSelected(position: Int) {
        val selectedAddress = dataRepository.getAddressItem(position).copy()
        // Re-selecting the current default undoes any pending choice by moving the selection back
        // to it; otherwise nothing happens.
        if (selectedAddress.addrIdentifier == dataRepository.currentInstantCheckoutDefaultAddress?.addrIdentifier) {
            if (dataRepository.newInstantCheckoutDefaultAddress != null) {
                dataRepository.swapAddressSelection(
                    dataRepository.newInstantCheckoutDefaultAddress?.addrIdentifier,
                    selectedAddress.addrIdentifier
                )
                dataRepository.newInstantCheckoutDefaultAddress = null
                view.updateView()
                return
            }
            return
        }
        // Tapping the address that is already pending does nothing.
        if (selectedAddress.addrIdentifier == dataRepository.newInstantCheckoutDefaultAddress?.addrIdentifier)
            return
        // Selection moves to the tapped address from the pending address if one exists, else from
        // the current default.
        dataRepository.swapAddressSelection(
            dataRepository.newInstantCheckoutDefaultAddress?.addrIdentifier
                ?: dataRepository.currentInstantCheckoutDefaultAddress?.addrIdentifier,
            selectedAddress.addrIdentifier
        )
        selectedAddress.instantCheckoutDefault = true
        dataRepository.newInstantCheckoutDefaultAddress = selectedAddress
        view.updateView()
    }
}
