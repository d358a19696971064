package com.garbetor.wallet

import com.garbetor.wallet.request.LocationsItem
import kotlinx.coroutines.CoroutineScope

// Loads the nearby stores inside a coroutine scope
internal class AirshipWalletUtilsCheckAndUpdateStoreNearbyStoresClosure2x1 : suspend (CoroutineScope) -> List<LocationsItem> {

    /**
     * The scope is unused; the lambda shape only lets the lookup run inside a coroutine builder.
     */
    override suspend fun invoke(scope: CoroutineScope): List<LocationsItem> = AirshipWalletUtils.getNearbyStores()
}
