package com.garbetor.store.network

import com.garbetor.store.searh.network.Flags

/**
 * [StoreDetail] contains store Details from store search response
 */
data class StoreDetail(var storeId: String, var storeName: String, var phone: String,
                       var address: Address, val flags: Flags, val coordinates: Coordinates?)
