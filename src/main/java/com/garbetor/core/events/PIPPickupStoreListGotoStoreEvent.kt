/*
 * Carries a single non-null Store and is declared without the Event supertype.
 */
package com.garbetor.core.events

import com.garbetor.product.network.response.pickup.Store

data class PIPPickupStoreListGotoStoreEvent(val store: Store)
