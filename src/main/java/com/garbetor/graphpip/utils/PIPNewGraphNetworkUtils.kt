/*
 * Builds each of the product page's Apollo queries, adds the X-Experience header, and enqueues it
 * with its callback. Every method returns at once; results arrive only through the callback, so
 * the caller must pass its own hash code as duplicateHash and listen for events carrying it.
 * Arguments aren't checked here; Input values go to the query exactly as the caller built them.
 */
package com.garbetor.graphpip.utils

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.request.RequestHeaders
import com.fennorix.type.LoyaltyMembershipInput
import com.fennorix.AisleBayInformationModelQuery
import com.fennorix.BogoMultiGiftModelQuery
import com.fennorix.ApplianceBundleQuery
import com.fennorix.DynamicRecsIRGCollectionsQuery
import com.fennorix.FBRModelQuery
import com.fennorix.FBTModelQuery
import com.fennorix.ProtectionPlanModelQuery
import com.fennorix.QuestionsAnswersQuery
import com.fennorix.ShippingModelQuery
import com.fennorix.SuperSkuModelQuery
import com.garbetor.apollo.THDApolloCient
import com.garbetor.graphpip.network.PIPApplianceBundleCallback
import com.garbetor.graphpip.network.PIPGraphQLAisleBayWebCallback
import com.garbetor.graphpip.network.PIPGraphQLBOGOMultiGiftWebCallback
import com.garbetor.graphpip.network.PIPGraphQLFbrWebCallback
import com.garbetor.graphpip.network.PIPGraphQLFbtWebCallback
import com.garbetor.graphpip.network.PIPGraphQLIrgWebCallback
import com.garbetor.graphpip.network.PIPGraphQLProtectionPlanWebCallback
import com.garbetor.graphpip.network.PIPGraphQLQAWebCallback
import com.garbetor.graphpip.network.PIPGraphQLShippingWebcallback
import com.garbetor.graphpip.network.PIPGraphQLSuperSkuWebCallback

/**
 * The graph product page's requests. Each one is sent on the Apollo client; its callback posts
 * the outcome on the event bus tagged with the caller's hash code.
 */
object PIPNewGraphNetworkUtils {

    /** The experience that asks, so the graph services can tell the page's requests apart. */
    private const val EXPERIENCE_HEADER = "X-Experience"

    /**
     * Every request in this object sends "pip", which ties the query to the product page.
     */
    @JvmStatic
    fun getGenericGraphQLRequestHeader(): RequestHeaders =
        RequestHeaders.builder().addHeader(EXPERIENCE_HEADER, "pip").build()

    /**
     * This is the same header with "plp", for callers that ask as the product list.
     */
    @JvmStatic
    fun getPLPGraphQLRequestHeader(): RequestHeaders =
        RequestHeaders.builder().addHeader(EXPERIENCE_HEADER, "plp").build()

    /**
     * Frequently bought together: the products for the item at a store.
     */
    @JvmStatic
    fun makeFBTDataCall(itemId: String, storeId: String, duplicateHash: Int) {
        // The query is rebuilt through toBuilder so the header is attached before build. Enqueue
        // hands the call to Apollo's own threads.
        THDApolloCient.getApolloClient().query(FBTModelQuery(itemId, storeId)).toBuilder()
            .requestHeaders(getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLFbtWebCallback(duplicateHash))
    }

    /**
     * Products bought with the item, at a store.
     */
    @JvmStatic
    fun makeFBRDataCall(itemId: String, storeId: String, duplicateHash: Int) {
        // The call is built the same way as the one above, with the FBR callback.
        THDApolloCient.getApolloClient().query(FBRModelQuery(itemId, storeId)).toBuilder()
            .requestHeaders(getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLFbrWebCallback(duplicateHash))
    }

    /** A page of the item's questions: startIndex counts from 1. */
    @JvmStatic
    fun makeQuestionAnswerDataCall(itemId: String, startIndex: Int, pageSize: Int, duplicateHash: Int) {
        // Both paging values are wrapped as optional Inputs holding a value, so they are always
        // sent.
        THDApolloCient.getApolloClient()
            .query(QuestionsAnswersQuery(itemId, Input.optional(startIndex), Input.optional(pageSize)))
            .toBuilder().requestHeaders(getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLQAWebCallback(duplicateHash))
    }

    /** The ways to ship a quantity of the item to a postal code, with their charges and dates. */
    @JvmStatic
    fun makeShippingCall(itemId: String, zipCode: String, storeId: String, quantity: Int, price: Double, duplicateHash: Int) {
        // Quantity and price go unchecked into the query, which prices the shipping for them.
        THDApolloCient.getApolloClient().query(ShippingModelQuery(itemId, zipCode, storeId, quantity, price)).toBuilder()
            .requestHeaders(getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLShippingWebcallback(duplicateHash))
    }

    /** The protection plan of a plan item for a product of the given price. */
    @JvmStatic
    fun makeProtectionPlanCall(protectionPlanSku: String, storeId: String, price: String, duplicateHash: Int) {
        // The price goes as the caller's text, not as a number.
        THDApolloCient.getApolloClient().query(ProtectionPlanModelQuery(protectionPlanSku, storeId, price)).toBuilder()
            .requestHeaders(getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLProtectionPlanWebCallback(duplicateHash))
    }

    /** The collection that the item belongs to, with its products. */
    @JvmStatic
    fun makeIrgDataCall(
        itemId: String,
        maxItems: Input<Int>,
        skipInstallServices: Input<Boolean>,
        skipSpecificationGroup: Input<Boolean>,
        storeId: Input<String>,
        zipCode: Input<String>,
        duplicateHash: Int
    ) {
        // An absent Input leaves its variable out of the query, so the service applies its own
        // default.
        THDApolloCient.getApolloClient()
            .query(DynamicRecsIRGCollectionsQuery(itemId, maxItems, skipInstallServices, skipSpecificationGroup, storeId, zipCode))
            .toBuilder().requestHeaders(getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLIrgWebCallback(duplicateHash))
    }

    /** Where the store keeps the store SKUs: aisle and bay. */
    @JvmStatic
    fun makeAisleBayDataCall(storeSkuIds: Input<List<String?>>, storeId: String, duplicateHash: Int) {
        // The query takes the store first and the SKUs second, the reverse of this method's
        // parameters.
        THDApolloCient.getApolloClient().query(AisleBayInformationModelQuery(storeId, storeSkuIds)).toBuilder()
            .requestHeaders(getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLAisleBayWebCallback(duplicateHash))
    }

    /** The variants of the super SKU that the item belongs to. */
    @JvmStatic
    fun makeSuperSkuMetaDataCall(parentId: String, paintSpecificImages: Boolean, duplicateHash: Int) {
        // The paint images flag is always sent, whether true or false.
        THDApolloCient.getApolloClient().query(SuperSkuModelQuery(parentId, Input.optional(paintSpecificImages))).toBuilder()
            .requestHeaders(getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLSuperSkuWebCallback(duplicateHash))
    }

    /** The products to buy with an appliance (the anchor), with their prices at the store. */
    @JvmStatic
    fun makeApplianceBundleCall(anchorId: String, storeId: String, duplicateHash: Int) {
        // The anchor ID and the store ID go to the query as given.
        THDApolloCient.getApolloClient().query(ApplianceBundleQuery(anchorId, storeId)).toBuilder()
            .requestHeaders(getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPApplianceBundleCallback(duplicateHash))
    }

    /** The items that a buy-one-get-one gift is chosen from, priced and fulfilled at the store. */
    @JvmStatic
    fun makeBOGOMultiGiftCall(
        itemIds: List<String>,
        storeId: String,
        loyaltyMembershipInput: Input<LoyaltyMembershipInput>,
        duplicateHash: Int,
        zipCode: String,
        storeIds: Input<List<String?>>
    ) {
        // The postal code is always sent, while loyalty and the store list are sent only if the
        // caller's Inputs hold a value.
        THDApolloCient.getApolloClient()
            .query(BogoMultiGiftModelQuery(itemIds, storeId, loyaltyMembershipInput, Input.optional(zipCode), storeIds))
            .toBuilder().requestHeaders(getGenericGraphQLRequestHeader()).build()
            .enqueue(PIPGraphQLBOGOMultiGiftWebCallback(duplicateHash))
    }
}
