/*
 * Pairs an untyped store list payload with an in-store flag and names the list's row kinds.
 */
package com.garbetor.product.model

data class PIPPickupStoreListData(val storeListPayload: Any?, val isFromInStore: Boolean) {
    enum class ViewType {
        BOPIS_HEADER,
        BOPIS,
        VIEW_OPTIONS,
        BOSS_HEADER,
        BOSS,
        DISCLAIMER
    }
}
