/*
 * Turns the image search SDK's result callbacks into app navigation. A single result opens either
 * an in-app web view for its URL or the product page for its id. Several results are converted
 * through Gson into Sku objects and wrapped as PLP cards by setPLPData, which stores them in
 * plpSearchData. The fragment then navigates to the image search screen with that data. Returning
 * false keeps the SDK's default layer hidden. Returning true lets the SDK show its own layer.
 */
package com.garbetor.imagesearch.activities

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garbetor.Environment
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.webviews.ThdInAppWebView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphplp.cards.sku.SkuItemDataGraph
import com.garbetor.instore.search.InStoreImageSearchFragmentDirections
import com.garbetor.instore.sku.SkuImageItemGraph
import com.garbetor.instore.utils.navigate
import com.garbetor.product.network.response.plp.Sku
import com.garbetor.search.plp.base.PLPConstants
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.data.PLPSearchData
import com.garbetor.search.plp.views.footer.FooterItem
import com.garbetor.search.plp.views.footer.FooterItemData
import com.garbetor.search.plp.views.skuitem.SkuItem
import com.garbetor.search.plp.views.skuitem.SkuItemData
import it.dralefen.sdk.DralefenCustomFragment
import it.dralefen.sdk.DralefenItemDescriptor
import org.json.JSONArray
import org.json.JSONObject

class DralefenCustomPLPInterceptorFragment : DralefenCustomFragment() {


    /**
     * Only setPLPData assigns this, so it must run before either navigation that reads it;
     * otherwise the read throws and the catch just logs it.
     */
    private lateinit var plpSearchData: PLPSearchData
    companion object{
        private val TAG = "PLPInterceptorFragment"
        private val ITEM_KEY = "itemId"
        private val URL_KEY = "url"
    }

    private var plpItemList: MutableList<PLPItem> = mutableListOf()

    // Instead of the item detail, the current search results list is shown again.
    override fun shouldDisplayDefaultItemDetailLayerForItem(item: DralefenItemDescriptor?): Boolean {
        AppLogger.i("DralefenCustomInterceptorFragment","DralefenCustomInterceptorFragment shouldDisplayDefaultItemDetailLayerForItem")
        try {
            // A null descriptor or null item does nothing, yet false is still returned below, so
            // the SDK's detail layer stays hidden either way.
            item?.item?.let {
                val action = InStoreImageSearchFragmentDirections.actionInstoreImageSearchFragmentSelf(plpSearchData)
                navigate(action)
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to open the PIP ${e.localizedMessage}")
        }
        return false
    }

    /**
     * With a null list nothing is opened and true lets the SDK show its own list; any exception
     * also ends in true after logging.
     */
    override fun shouldDisplayDefaultListLayerForItems(items: MutableList<DralefenItemDescriptor>?): Boolean {
        AppLogger.i("DralefenCustomPLPInterceptorFragment","DralefenCustomPLPInterceptorFragment shouldDisplayDefaultListLayerForItems")
        try {
            val products = items?.map { it.item }
            products?.let {
                if (products.size == 1) {
                    // A URL is used only when itemId is absent; otherwise getString(ITEM_KEY)
                    // throws JSONException if itemId is missing too, which lands in the catch.
                    if (!it[0].has(ITEM_KEY) && it[0].has(URL_KEY)) {
                        ThdInAppWebView(getLifecycleActivity() as Context).loadUrl(it[0].getString(URL_KEY))
                    } else {
                        val intent = Intent(getLifecycleActivity() as Context, PIPActivityGraph::class.java)
                        intent.putExtra("productID", it[0].getString(ITEM_KEY))
                        intent.putExtra("PIP_PRODUCT_FINDING_METHOD", getLifecycleActivity()?.intent?.getStringExtra("PIP_PRODUCT_FINDING_METHOD"))
                        getLifecycleActivity()?.startActivity(intent)
                    }
                    return false
                } else {
                    // For zero items setPLPData returns false, so control falls through to return
                    // true.
                    if (setPLPData(products)) {
                        val action = InStoreImageSearchFragmentDirections.actionInstoreImageSearchFragmentSelf(plpSearchData)
                        navigate(action)
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to open the PLP ${e.localizedMessage}")
        }
        return true
    }

    /**
     * Rebuilds plpSearchData and plpItemList from scratch on each call and returns whether there
     * was at least one product to show.
     */
    private fun setPLPData(products: List<JSONObject>): Boolean {
        plpSearchData = PLPSearchData()
        val gson = Gson()
        val listType = object : TypeToken<List<Sku>>() {}.type
        // The JSONObjects are serialised back to a JSON array string so Gson can map each one onto
        // Sku fields.
        var item: List<Sku> = gson.fromJson(JSONArray(products).toString(), listType)
        if(item.isNotEmpty()) {
            plpItemList = mutableListOf()
            // subList(0, 24) keeps indices 0 to 23, so 30 results become 24, and 25 also become
            // 24.
            if (item.size >= 25) {
                item = item.subList(0, 24)
            }
            // The flag picks the card type; both branches add one card per kept Sku, in result
            // order.
            if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
                for (plpItem in item) {
                    val graphqlSkuItem = SkuItemDataGraph(plpItem)
                    graphqlSkuItem.fromInStoreImageSearch = true
                    plpItemList.add(SkuImageItemGraph(graphqlSkuItem))
                }
            } else {
                for (plpItem in item) {
                    plpItemList.add(SkuItem(SkuItemData(plpItem)))
                }
            }
            // The count is taken after trimming, so 30 results report "24".
            plpSearchData.allProducts = item.size.toString()
            plpSearchData.fromImageSearch = true
            // The footer is appended after every product card, so it is always the last list
            // entry.
            plpItemList.add(FooterItem(FooterItemData(FooterItemData.LOAD_MORE_TYPE.GENERIC_LOAD_MORE, PLPConstants.PAGE_TYPE.END.id)))
            plpSearchData.plpItemList = plpItemList
            plpSearchData.searchTitle = "Similar Search Results"
            return true
        }
        return false
    }
}
