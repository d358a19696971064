package com.garbetor.core.events

import com.garbetor.product.network.response.pickup.AddressDidYouMean

/**
 * Does not implement Event; carries the address that the shopper picked of those a search may mean.
 */
data class PIPPickupStorelistAddressSelectedEvent(val address: AddressDidYouMean)
