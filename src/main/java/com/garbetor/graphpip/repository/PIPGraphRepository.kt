/*
 * Builds Apollo queries for the graph product page and enqueues them on the client that
 * THDApolloCient returns for sensorData, each with the generic GraphQL request headers. No method
 * returns a result: answers reach callbacks that post events. The product, accessories and gift
 * callbacks carry the hashCode given at construction, while the loyalty callback carries none.
 */
package com.garbetor.graphpip.repository

import com.fennorix.BogoMultiGiftModelQuery
import com.apollographql.apollo.api.Input
import com.fennorix.LoyaltyMembershipQuery
import com.fennorix.DynamicRecsIRGAccessoriesQuery
import com.fennorix.ProductModelQuery
import com.fennorix.type.LoyaltyMembershipInput
import com.garbetor.graphpip.utils.PIPBuyBoxUtilsNew
import com.garbetor.graphpip.network.PIPGraphQLBOGOSingleGiftWebCallback
import com.garbetor.apollo.THDApolloCient
import com.garbetor.constants.MiscConstants
import com.garbetor.graphpip.network.PIPGraphQLIrgAccessoriesWebCallback
import com.garbetor.graphpip.network.PIPGraphQLMigrationWebCallback
import com.garbetor.graphpip.network.ProgramTierApolloGraphQLCallback
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.product.utils.PIPUtils
import com.garbetor.user.model.UserSession

/**
 * The graph product page's requests for a product; each answer is posted on the event bus tagged
 * with the hash code of the one that asked.
 */
class PIPGraphRepository(private val hashCode: Int, private var sensorData: String) {

    /** The product at the user's store, its delivery to the postal code of delivery estimates. */
    @JvmOverloads
    fun getProductDetail(itemId: String, loyaltyMembershipInput: LoyaltyMembershipInput? = null) {
        // The store is read once, and its recordId goes into both the query and the callback, so
        // the answer stays tied to the store it was asked for. With no current store, both receive
        // null.
        val store = UserSession.getInstance().currentStoreVO
        // Thanks to @JvmOverloads, Java callers also get a one-argument form that sends no loyalty
        // input.
        val query = ProductModelQuery(
            itemId,
            Input.optional(store?.recordId),
            Input.optional(PIPUtils.getDynamicETAZipCode()),
            Input.optional(loyaltyMembershipInput)
        )
        THDApolloCient.getApolloClient(sensorData).query(query).toBuilder()
            .requestHeaders(PIPNewGraphNetworkUtils.getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLMigrationWebCallback(hashCode, store?.recordId))
    }

    /** The product's accessories (IRG) at the user's store: the first page of them, and all their ids. */
    fun getProductAccessories(itemId: String) {
        val store = UserSession.getInstance().currentStoreVO
        // The first page size is MiscConstants.IRG_LOAD_MORE_COUNT. Unlike the product callback,
        // this one is given no store id.
        val query = DynamicRecsIRGAccessoriesQuery(
            itemId,
            Input.optional(MiscConstants.IRG_LOAD_MORE_COUNT),
            Input.optional(store?.recordId),
            Input.optional(PIPUtils.getDynamicETAZipCode())
        )
        THDApolloCient.getApolloClient(sensorData).query(query).toBuilder()
            .requestHeaders(PIPNewGraphNetworkUtils.getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLIrgAccessoriesWebCallback(hashCode))
    }

    /** The signed-in business user's loyalty program tiers (the answer keeps them in the session). */
    fun makeLoyaltyQuery() {
        // The account id is read from the session at call time. The callback takes no hashCode
        // because its answer goes into the session rather than to one page.
        val query = LoyaltyMembershipQuery(UserSession.getInstance().customerAccountId)
        THDApolloCient.getApolloClient(sensorData).query(query).toBuilder()
            .requestHeaders(PIPNewGraphNetworkUtils.getGenericGraphQLRequestHeader()).build()
            .enqueue(ProgramTierApolloGraphQLCallback())
    }

    /** A buy-one-get-one promotion's single gift, priced and fulfilled at the user's store (the answer: the gift event). */
    fun getBOGOSingleGiftDetail(itemId: String) {
        val store = UserSession.getInstance().currentStoreVO
        // Here the store id is a plain argument, not an Input, so a missing store is sent as an
        // empty string. The third argument is left absent, and the selected store ids from
        // PIPBuyBoxUtilsNew are sent as well.
        val query = BogoMultiGiftModelQuery(
            listOf(itemId),
            store?.recordId ?: "",
            Input.absent(),
            Input.optional(PIPUtils.getDynamicETAZipCode()),
            Input.optional(PIPBuyBoxUtilsNew.getSelectedStoreIds())
        )
        THDApolloCient.getApolloClient(sensorData).query(query).toBuilder()
            .requestHeaders(PIPNewGraphNetworkUtils.getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLBOGOSingleGiftWebCallback(hashCode))
    }
}
