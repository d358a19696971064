/*
 * Holds the loaded addresses for a paged choose-delivery-address list and maps list positions to
 * rows. Position 0 is the header, positions 1..n are the addresses, and any later position is the
 * load-more row. As each address is added, addAddress records the account default and, once an
 * instant-checkout choice is remembered, rewrites the item's instantCheckoutDefault flag to match
 * that choice. swapAddressSelection moves the flag between loaded items. headerData and
 * loadMoreData must be assigned before getCardData reaches a header or load-more position, or a
 * lateinit exception is thrown.
 */
package com.garbetor.user.instantcheckout.data.repository

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.address.AddressSummaryItemData
import com.garbetor.user.instantcheckout.data.LoadMoreItemData
import com.garbetor.user.instantcheckout.data.SectionHeaderItemData
import com.garbetor.user.network.address.response.Address
import com.garbetor.user.network.address.response.PaginationInfo

class ChooseDeliveryAddressDataRepository {

    private val addressList = mutableListOf<AddressSummaryItemData>()
    var paginationInfo: PaginationInfo? = null
    var currentDefaultAddress: Address? = null
    var currentInstantCheckoutDefaultAddress: Address? = null
    var newInstantCheckoutDefaultAddress: Address? = null

    lateinit var headerData: SectionHeaderItemData
    lateinit var loadMoreData: LoadMoreItemData

    fun addAddress(addressItem: AddressSummaryItemData) {
        if(addressItem.address.isDefault == true) {
            // A copy is stored, so later flag changes on the list item do not alter this snapshot.
            currentDefaultAddress = addressItem.address.copy()
        }

        when {
            // With nothing remembered, the first item flagged by the server becomes the current
            // choice. Every later item then takes the next branch, so any other server-flagged
            // item gets cleared.
            currentInstantCheckoutDefaultAddress == null && newInstantCheckoutDefaultAddress == null -> {
                if (addressItem.address.instantCheckoutDefault == true) {
                    currentInstantCheckoutDefaultAddress = addressItem.address.copy()
                }
            }
            // The flag is cleared and then set again only on a matching addrIdentifier. This
            // leaves exactly the remembered current address flagged.
            currentInstantCheckoutDefaultAddress != null && newInstantCheckoutDefaultAddress == null -> {
                if(addressItem.address.instantCheckoutDefault == true ) {
                    addressItem.address.instantCheckoutDefault = false
                }
                if(currentInstantCheckoutDefaultAddress?.addrIdentifier == addressItem.address.addrIdentifier) {
                    addressItem.address.instantCheckoutDefault = true
                }
            }
            // A new choice with no current one marks only the item whose identifier matches the
            // new choice.
            currentInstantCheckoutDefaultAddress == null && newInstantCheckoutDefaultAddress != null -> {
                if(addressItem.address.instantCheckoutDefault == true) {
                    addressItem.address.instantCheckoutDefault = false
                }
                if(newInstantCheckoutDefaultAddress?.addrIdentifier == addressItem.address.addrIdentifier) {
                    addressItem.address.instantCheckoutDefault = true
                }
            }
            // The new choice overrides the current one. On a match, the stored copy is refreshed
            // from the freshly loaded item, so it carries the latest data with the flag set.
            currentInstantCheckoutDefaultAddress != null && newInstantCheckoutDefaultAddress != null -> {
                if(addressItem.address.instantCheckoutDefault == true) {
                    addressItem.address.instantCheckoutDefault = false
                }
                if(newInstantCheckoutDefaultAddress?.addrIdentifier == addressItem.address.addrIdentifier) {
                    addressItem.address.instantCheckoutDefault = true
                    newInstantCheckoutDefaultAddress = addressItem.address.copy()
                }
            }
        }
        addressList.add(addressItem)
    }

    /**
     * The index is into the address list itself, without the header offset that getCardData
     * applies.
     */
    fun getAddressItem(position: Int) = addressList[position].address

    /**
     * Only the list and the account default are reset. Pagination and the instant-checkout choices
     * survive, so addresses added after a reload are re-flagged by them.
     */
    fun clearAddresses() {
        addressList.clear()
        currentDefaultAddress = null
    }

    fun sizeOfCurrentAddressList() = addressList.size

    /**
     * For each non-null identifier, only the first loaded match is changed. The remembered current
     * and new Address fields are left untouched.
     */
    fun swapAddressSelection(currentSelectedIdentfier: Int?, newSelectedIdentifier: Int?) {
        if(currentSelectedIdentfier != null)
            addressList
                .filter { it.address.addrIdentifier == currentSelectedIdentfier }
                .firstOrNull()?.address?.instantCheckoutDefault = false
        if(newSelectedIdentifier != null)
            addressList
                .filter { it.address.addrIdentifier == newSelectedIdentifier }
                .firstOrNull()?.address?.instantCheckoutDefault = true
    }

    /**
     * Example: pageNumber 2 with totalPages 3 gives 3, pageNumber 3 gives null, and missing
     * pagination gives -1 < -1, which is false, so null.
     */
    fun nextPageToFetch(): Int? {
        val current = paginationInfo?.pageNumber?.toInt() ?: -1
        val total = paginationInfo?.totalPages?.toInt() ?: -1
        return if (current < total) {
            current + 1
        } else {
            null
        }
    }

    fun getItemCount(): Int{
        // The +1 is the header row. Example: 10 loaded of 25 records gives 12 rows, and 25 of 25
        // gives 26.
        var count = addressList.size + 1
        val totalRecords = paginationInfo?.totalNumberOfRecords?.toInt() ?: 0
        // one extra row for "load more" while records remain unfetched
        if(totalRecords > addressList.size) {
            count++
        }
        return count
    }

    // 1 = header, 2 = address card, 3 = load more
    fun getItemType(position: Int) : Int {
        val addressSize = addressList.size
        // Any position past the addresses, or a negative one, falls to 3.
        val type =  when(position) {
            0 -> 1
            in (1..addressSize) -> {
                2
            }
            else -> 3
        }
        return type
    }

    fun getCardData(position: Int): CardExtraData {
        val addressSize = addressList.size
        return when(position) {
            0 -> {
                headerData
            }
            in (1..addressSize) -> {
                // The minus one skips the header, so position 1 maps to the first address.
                addressList[position - 1]
            }
            else -> {
                loadMoreData
            }
        }
    }
}
