/*
 * Sends Apollo GraphQL queries with the shared client and its generic headers, and turns every
 * answer into an EventBus post instead of a return value. The business and consumer entry points
 * both funnel into makeProductInfoRequest and differ only in whether a loyalty membership input
 * goes along. That input also decides whether pricing is read from the answer. The tier request
 * writes its tiers into UserSession before posting, so subscribers already see the updated
 * session. Each callback posts one event carrying the caller's hash code, so a subscriber can pick
 * out its own answer.
 */
package com.garbetor.pip.utils

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.LoyaltyMembershipQuery
import com.fennorix.ProductModelQuery
import com.fennorix.type.LoyaltyMembershipInput
import com.fennorix.type.ProgramTierInput
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.apollo.THDApolloCient
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.pip.events.PIPGraphQLCallbackEvent
import com.garbetor.pip.events.ProgramTierGraphQLCallbackEvent
import com.garbetor.product.pip.model.ProgramTierEntry
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus
import java.util.Date

/**
 * The product page's graph requests beside its product request: the product's fulfillment at the
 * store (and, for a business user, its program tiers' price), and the user's program tiers. Each
 * answer is posted on the event bus tagged with the asker's hash code.
 */
object PIPGraphNetworkUtils {

    /** The product at the store for a business user of the given program tiers (their price too). */
    @JvmStatic
    fun makeProductInfoRequestGraphQLB2B(
        itemId: String?, storeId: String?, zipCode: String?, svocId: String?,
        customerType: String?, programTiers: List<String>?, hashCode: Int
    ) {
        // Each tier name becomes its own ProgramTierInput, so ["A", "B"] becomes two entries. A
        // null tier list stays null instead of becoming an empty list.
        val loyaltyMembershipInput = LoyaltyMembershipInput(
            Input.optional(svocId),
            Input.optional(programTiers?.map { ProgramTierInput(tier = Input.optional(it)) })
        )
        // Passing a non-null membership is what makes the shared request read and post the pricing
        // fragment.
        makeProductInfoRequest(itemId, storeId, zipCode, loyaltyMembershipInput, hashCode)
    }

    /** The product's fulfillment at the store for any user. */
    @JvmStatic
    fun makeProductInfoRequestGraphQLB2C(itemId: String?, storeId: String?, zipCode: String?, hashCode: Int) {
        // With a null membership the query carries no loyalty data, and the posted event's pricing
        // is always null.
        makeProductInfoRequest(itemId, storeId, zipCode, null, hashCode)
    }

    /** The signed-in business user's program tiers; a successful answer is kept in the session. */
    @JvmStatic
    fun makeProductTiersRequestGraphQL(svocId: String?, customerType: String?, hashCode: Int) {
        // The query is keyed by the session's customer account id, read at call time. The call is
        // rebuilt to add the generic header set before it is enqueued.
        THDApolloCient.getApolloClient().query(LoyaltyMembershipQuery(UserSession.getInstance().customerAccountId)).toBuilder()
            .requestHeaders(PIPNewGraphNetworkUtils.getGenericGraphQLRequestHeader()).build()
            .enqueue(object : THDApolloCallback<LoyaltyMembershipQuery.Data>() {
                override fun onResponse(response: Response<LoyaltyMembershipQuery.Data>) {
                    super.onResponse(response)
                    val membership = response.data?.loyaltyMembership
                    // An answer with no membership (errors or empty data) is handled like a
                    // failure: it is posted as unsuccessful with no tiers, and the session is left
                    // untouched.
                    if (membership == null) {
                        EventBus.getDefault().post(ProgramTierGraphQLCallbackEvent(hashCode, false, null))
                        return
                    }
                    // Null entries and null tier names are dropped, so [{A}, null, {null}] yields
                    // [A]. A missing tier list stays null.
                    val tiers = membership.programTiers?.mapNotNull { it?.tier }
                    // Overwrites the session entry with the time of this answer, even when the
                    // tiers are null, and does so before posting so subscribers read the new
                    // entry.
                    UserSession.getInstance().programTiers = ProgramTierEntry(tiers, Date())
                    // A missing svocId leaves the previously stored one in place rather than
                    // clearing it.
                    membership.svocId?.let { UserSession.getInstance().lastUsedSvocId = it }
                    EventBus.getDefault().post(ProgramTierGraphQLCallbackEvent(hashCode, true, tiers))
                }

                override fun onFailure(e: ApolloException) {
                    super.onFailure(e)
                    // A network or parse failure posts the same unsuccessful event as an empty
                    // answer, and the session is not changed.
                    EventBus.getDefault().post(ProgramTierGraphQLCallbackEvent(hashCode, false, null))
                }
            })
    }

    /**
     * Shared by both entry points. It posts a PIPGraphQLCallbackEvent carrying the caller's hash
     * code, whichever way the call ends.
     */
    private fun makeProductInfoRequest(
        itemId: String?, storeId: String?, zipCode: String?,
        loyaltyMembershipInput: LoyaltyMembershipInput?, hashCode: Int
    ) {
        // A null item id is sent as an empty string because that argument takes no null. Store,
        // zip and membership are wrapped as optional inputs.
        val query = ProductModelQuery(
            itemId ?: "", Input.optional(storeId), Input.optional(zipCode), Input.optional(loyaltyMembershipInput)
        )
        THDApolloCient.getApolloClient().query(query).toBuilder()
            .requestHeaders(PIPNewGraphNetworkUtils.getGenericGraphQLRequestHeader()).build()
            .enqueue(object : THDApolloCallback<ProductModelQuery.Data>() {
                override fun onResponse(response: Response<ProductModelQuery.Data>) {
                    super.onResponse(response)
                    val product = response.data?.product
                    // Missing product data posts an unsuccessful event with all three payloads
                    // null, the same shape that onFailure uses.
                    if (product == null) {
                        EventBus.getDefault().post(PIPGraphQLCallbackEvent(hashCode, false, null, null, null))
                        return
                    }
                    // Fulfillment is null when the answer lacks it; the map below is then null
                    // too. The map flattens the services of all options and keys them by
                    // upper-cased type, so "pickup" becomes PICKUP and a null type becomes the
                    // empty key. When two services share a key, associateBy keeps the last one.
                    val fulfillment = product.fulfillment?.fragments?.fulfillmentDetails
                    // Each way to get the product by the buy box's name for it (express delivery is delivery from the store).
                    val inventory = fulfillment?.fulfillmentOptions
                        ?.flatMap { it?.services.orEmpty() }?.filterNotNull()
                        ?.associateBy { if (it.type == "express delivery") "BODFS" else it.type.orEmpty().uppercase() }
                    // Pricing is read only for a business request, where a membership was given. A
                    // consumer request posts null pricing even when the answer contains it.
                    val preferredPricing = if (loyaltyMembershipInput != null) product.pricing?.fragments?.pricingDetails else null
                    // Success only means that a product came back; fulfillment, inventory and
                    // pricing may each still be null.
                    EventBus.getDefault().post(PIPGraphQLCallbackEvent(hashCode, true, fulfillment, inventory, preferredPricing))
                }

                override fun onFailure(e: ApolloException) {
                    super.onFailure(e)
                    // A failure posts the same shape as a missing product.
                    EventBus.getDefault().post(PIPGraphQLCallbackEvent(hashCode, false, null, null, null))
                }
            })
    }
}
