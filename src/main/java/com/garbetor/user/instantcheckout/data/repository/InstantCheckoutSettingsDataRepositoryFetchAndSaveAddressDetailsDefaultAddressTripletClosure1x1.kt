package com.garbetor.user.instantcheckout.data.repository

import com.garbetor.user.network.address.response.Address

/** Predicate to test whether an [Address] is the instant checkout default address. */
internal object InstantCheckoutSettingsDataRepositoryFetchAndSaveAddressDetailsDefaultAddressTripletClosure1x1 : (Address?) -> Boolean {
    override fun invoke(address: Address?): Boolean {
        // A null address is never the default, so the predicate stays total over nullable list
        // entries.
        address ?: return false
        return address.instantCheckoutDefault == true
    }
}
