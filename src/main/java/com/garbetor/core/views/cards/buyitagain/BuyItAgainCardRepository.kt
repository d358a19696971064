/*
 * Loads the item ids of past purchases, then product details for them, and adds chosen items to
 * the cart. getItemIdList picks its source by a feature flag, stores the joined id string and
 * total count in fields, and wraps the ids in a Result. getProductInfo then queries product data
 * for the first few ids, preferring cached answers, and keeps only products that have an image
 * url. itemIdString and totalNumberOfItems read as empty and zero until getItemIdList has stored a
 * value.
 */
package com.garbetor.core.views.cards.buyitagain

import android.content.Context
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.cache.http.HttpCachePolicy
import com.apollographql.apollo.coroutines.await
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import com.fennorix.SearchModelQuery
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.apollo.THDApolloCient
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.network.Result
import com.garbetor.core.views.cards.buyitagain.model.RecentlyPurchasedItem
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.graphplp.repository.PLPSearchRepository
import com.garbetor.graphplp.repository.SkuItemDataHelper
import com.garbetor.product.cart.CartUtils
import com.garbetor.product.utils.PIPUtils
import com.garbetor.search.plp.utils.PLPNetworkUtils
import com.garbetor.user.model.UserSession
import java.io.IOException
import kotlinx.coroutines.delay

class BuyItAgainCardRepository(val context: Context) {

    /**
     * Written only by getItemIdList; it stays null when that call finds no ids, so the getter
     * falls back to an empty string.
     */
    private var _itemIdString : String? = null
    val itemIdString: String
        get() = if (_itemIdString != null) _itemIdString!! else ""

    /**
     * Taken from the source's second value, not from the size of the id list.
     */
    private var _totalNumberOfItems: Int? = null
    val totalNumberOfItems: Int
        get() = if (_totalNumberOfItems != null) _totalNumberOfItems!! else 0

    suspend fun getItemIdList(
        howLongToSearchBack: Pair<Int, Int>,
        sensorData: String
    ): Result<List<String>> {
        return try {
            val bOfAItemList : Pair<List<String>?, Int?>

            // The GraphQL path returns one comma-separated string, which is split here so both
            // paths give a list.
            if(Environment.isFeatureActive("EnableGraphQLInBIA")){
                val graphQLResult = PLPSearchRepository().makeBIACall(sensorData = sensorData)
                 bOfAItemList =  Pair(graphQLResult.first?.split(","), graphQLResult.second)
            }else{
                bOfAItemList = PLPNetworkUtils.getBuyItAgainItemIds(howLongToSearchBack)
            }

            // Both fields are written before the null check, so a null id list also clears values
            // from an earlier call.
            _itemIdString = bOfAItemList.first?.joinToString(",")
            _totalNumberOfItems = bOfAItemList.second
            // Only a null list becomes the no-results error; an empty list is still a Success.
            bOfAItemList.first?.let {
                Result.Success(it)
            }?: run {
                Result.Error(Exception(context.getString(R.string.no_results_found)))
            }

        } catch (e: IOException) {
            // IOException is caught before Exception so that network failures get their own
            // message.
            Result.Error(Exception(context.getString(R.string.no_network_available)))
        } catch (e: Exception) {
            Result.Error(Exception(context.getString(R.string.generic_default_error_msg)))
        }
    }

    suspend fun getProductInfo(
        itemIds: List<String>,
        maxNumberOfItemsToBeFetched: Int = 10
    ): Result<List<RecentlyPurchasedItem>> {
        return try {
            val localizedStoreId = UserSession.getInstance().localizedStoreId
            val dynamicETAZipCode = PIPUtils.getDynamicETAZipCode()
            // Fetch at most maxNumberOfItemsToBeFetched items, fewer if the list is shorter
            val itemIdsToFetch: Input<List<String?>> = Input.optional(itemIds.subList(0,maxNumberOfItemsToBeFetched.coerceAtMost(itemIds.size)))

            // With CACHE_FIRST on both the HTTP and response layers, a cached answer is returned
            // without a network request when one exists.
            val apolloCall = THDApolloCient.getApolloClient().query(SearchModelQuery(
                "",
                "",
                localizedStoreId,
                dynamicETAZipCode,
                itemIdsToFetch))
                    .toBuilder()
                    .httpCachePolicy(HttpCachePolicy.CACHE_FIRST)
                    .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
                    .requestHeaders(PIPNewGraphNetworkUtils.getPLPGraphQLRequestHeader())
                    .build()

            val response = apolloCall.await()

            // Null products, products without sku data and products without an image url are
            // skipped, so 10 requested ids with 2 imageless products give 8 items.
            val skuItemDataList = mutableListOf<RecentlyPurchasedItem>()
            response?.data?.searchModel?.products?.let {
                    for (graphSkuItem: SearchModelQuery.Product? in it) {
                        graphSkuItem?.also {graphProduct ->
                            val skuData = SkuItemDataHelper(graphProduct).skuItemData
                            skuData?.also { data ->
                                data.plpProduct.imageUrl?.also {
                                    skuItemDataList.add(RecentlyPurchasedItem(data))
                                }
                            }
                        }
                    }
                }
            Result.Success(skuItemDataList)
        } catch (e: java.lang.Exception) {
            // Every failure here, parsing included, is reported with the no-network message.
            Result.Error(java.lang.Exception(context.getString(R.string.no_network_available)))
        }
    }

    /**
     * The context must be an AbstractActivity or null; any other context makes the cast throw.
     */
    fun addApplianceToCart(itemId: String) {
        CartUtils.addToCartForAppliances(this.context as AbstractActivity?, itemId)
    }

    suspend fun addOtherProductTypesToCart(
        itemId: String,
        storeId: String,
        storeZip: String,
        hashCode: Int
    ) {
        // Waits half a second, then adds one unit with no listener, keyed by the caller's hash
        // code.
        delay(500)
        CartUtils.makeAddToCartTouchWebService(
            itemId = itemId,
            quantity = 1,
            storeId = storeId,
            storeZip = storeZip,
            cartItemId = null,
            requestTag = null,
            listener = null,
            listenerKey = hashCode
        )
    }
}
