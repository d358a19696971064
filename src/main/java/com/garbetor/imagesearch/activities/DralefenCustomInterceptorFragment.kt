/*
 * Uses the image search SDK's callbacks to open app screens instead of the SDK's result layers.
 * One result opens an in-app web view or the GraphQL product page. Several results become a
 * PLPSearchData, built by setPLPData, which is passed serialised to one of three PLP activities.
 * The choice among them depends on feature flags and a stored preference. When a session opens, a
 * listener is attached. It writes the search type and response id into analyticsLayer on each
 * search and records a response or no-results event. The stored search type is then forwarded to
 * the product page.
 */
package com.garbetor.imagesearch.activities

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garbetor.Environment
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ImageSearchAnalyticsLayer
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.core.webviews.ThdInAppWebView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphplp.activity.PLPActivityGraph
import com.garbetor.graphplp.cards.sku.SkuItemDataGraph
import com.garbetor.graphplp.cards.sku.SkuItemGraph
import com.garbetor.product.network.response.plp.Sku
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.search.plp.base.PLPConstants
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.data.PLPSearchData
import com.garbetor.search.plp.views.footer.FooterItem
import com.garbetor.search.plp.views.footer.FooterItemData
import com.garbetor.search.plp.views.skuitem.SkuItem
import com.garbetor.search.plp.views.skuitem.SkuItemData
import com.garbetor.thdwebview.THDWebviewActivity
import it.dralefen.sdk.DralefenCustomFragment
import it.dralefen.sdk.DralefenItemDescriptor
import it.dralefen.sdk.DralefenSearchTask
import it.dralefen.sdk.DralefenSession
import it.dralefen.sdk.DralefenSessionListenerAdapter
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable
import java.util.Locale

/**
 * Intercepts the Dralefen result layers so that taps and result lists open app screens instead of the
 * SDK's default layers.
 */
class DralefenCustomInterceptorFragment : DralefenCustomFragment() {


    /**
     * Assigned only inside setPLPData, just before the PLP intent reads it.
     */
    private lateinit var plpSearchData: PLPSearchData
    /**
     * Shared between the session listener, which writes searchType and responseId, and the
     * navigation callbacks, which read searchType into the product page intent.
     */
    private val analyticsLayer = ImageSearchAnalyticsLayer(AnalyticsBaseLayer())
    companion object{
        private val TAG = "DralefenCustomInterceptorFragment"
        private val ITEM_KEY = "itemId"
        private val URL_KEY = "url"
    }

    /**
     * Replaced with a new list on each setPLPData call, so a list already handed to an earlier
     * plpSearchData is never added to again.
     */
    private var plpItemList: MutableList<PLPItem> = mutableListOf()

    /*
     * When the tapped item carries a product id, the PIP for that item is opened.
     * When it only carries a URL, that URL is loaded in a web view.
     * The PIP intent also receives the product finding method and the image search type.
     */
    override fun shouldDisplayDefaultItemDetailLayerForItem(item: DralefenItemDescriptor?): Boolean {
        AppLogger.i(TAG,"DralefenCustomInterceptorFragment shouldDisplayDefaultItemDetailLayerForItem")
        try {
            item?.item?.let {
                // When both keys are present, the product id wins; getString throws JSONException
                // when itemId is missing, and the catch only logs it.
                if (!it.has(ITEM_KEY) && it.has(URL_KEY)) {
                    ThdInAppWebView(getLifecycleActivity() as Context).loadUrl(it.getString(URL_KEY))
                } else {
                    val intent = Intent(getLifecycleActivity() as Context, PIPActivityGraph::class.java)
                    intent.putExtra("productID", it.getString(ITEM_KEY))
                    intent.putExtra("PIP_PRODUCT_FINDING_METHOD", getLifecycleActivity()?.intent?.getStringExtra("PIP_PRODUCT_FINDING_METHOD"))
                    // Holds whatever the session listener last wrote; before any search has
                    // started it is the analytics layer's own initial value.
                    intent.putExtra("IMAGE_SEARCH_TYPE",analyticsLayer.searchType)
                    getLifecycleActivity()?.startActivity(intent)
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to open the PIP ${e.localizedMessage}")
        }
        // False in every case, including a null item or a caught exception, so the SDK never shows
        // its own detail layer.
        return false
    }

    /*
     * A single product is opened the same way as an item detail.
     * Several products are passed on to the PLP page, after setting the search data in setPLPData.
     */
    override fun shouldDisplayDefaultListLayerForItems(items: MutableList<DralefenItemDescriptor>?): Boolean {
        AppLogger.i(TAG,"DralefenCustomInterceptorFragment shouldDisplayDefaultListLayerForItems")
        try {
            val products = items?.map { it.item }
            products?.let {
                // The single-result branch repeats the item detail logic on it[0] rather than
                // calling that method.
                if (products.size == 1) {
                    if (!it[0].has(ITEM_KEY) && it[0].has(URL_KEY)) {
                        ThdInAppWebView(getLifecycleActivity() as Context).loadUrl(it[0].getString(URL_KEY))
                    } else {
                        val intent = Intent(getLifecycleActivity() as Context, PIPActivityGraph::class.java)
                        intent.putExtra("productID", it[0].getString(ITEM_KEY))
                        intent.putExtra("PIP_PRODUCT_FINDING_METHOD", getLifecycleActivity()?.intent?.getStringExtra("PIP_PRODUCT_FINDING_METHOD"))
                        intent.putExtra("IMAGE_SEARCH_TYPE",analyticsLayer.searchType)
                        getLifecycleActivity()?.startActivity(intent)
                    }
                    return false
                } else {
                    // Zero items make setPLPData return false, so the code falls through to return
                    // true and the SDK shows its default list.
                    if (setPLPData(products)) {
                        val intent: Intent
                        // The web PLP needs both the feature flag and the activeWebPLP preference.
                        // Otherwise the GraphQL flag picks PLPActivityGraph, and with neither,
                        // PLPActivityNew is used.
                        intent =  if(Environment.isFeatureActive("EnableTHDWebviewPLP") && SharedPrefUtils.getBooleanPreference("activeWebPLP")){
                            Intent(getLifecycleActivity() as Context, THDWebviewActivity::class.java)
                        } else if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
                            Intent(getLifecycleActivity() as Context, PLPActivityGraph::class.java)
                        } else {
                            Intent(getLifecycleActivity() as Context, PLPActivityNew::class.java)
                        }
                        // The list is passed already built, so the receiving activity gets the
                        // trimmed cards and footer prepared in setPLPData.
                        intent.putExtra("PLP_PRE_FETCHED_INPUT", plpSearchData as Serializable)
                        intent.putExtra("IS_CARD_FOR_PLP", true)
                        startActivity(intent)
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to open the PLP ${e.localizedMessage}")
        }
        // Reached for a null list, an empty conversion or any exception, which leaves the SDK's
        // own list layer in place.
        return true
    }

    /*
     * Adds a listener to the opened session that records the search type,
     * the response id and the search outcome for analytics.
     */
    override fun didOpenSession(session: DralefenSession) {
        // A listener is added each time a session opens, so a session opened twice would receive
        // the same listener twice.
        session.addListener(sessionListener)
    }

    private  val sessionListener: DralefenSessionListenerAdapter = object : DralefenSessionListenerAdapter() {
        override fun onSessionWillStartSearchTask(session: DralefenSession, searchTask: DralefenSearchTask) {
            val legacySearchType = searchTask.request.legacySearchType
            // The type's string form is lowercased with the device locale and prefixed, so a type
            // printing as "Abc" is stored as "image|abc".
            analyticsLayer.searchType = "image|${legacySearchType.toString().lowercase(Locale.getDefault())}"
            AppLogger.i(TAG,"DralefenCustomInterceptorFragment onSessionWillStartSearchTask searchType = ${analyticsLayer.searchType}")
        }

        override fun onSessionDidFinishSearchTask(session: DralefenSession, searchTask: DralefenSearchTask) {
            AppLogger.i(TAG,"DralefenCustomInterceptorFragment onSessionDidFinishSearchTask searchType = ${analyticsLayer.searchType}")
            // A null response leaves responseId null for the event tracked below.
            analyticsLayer.responseId = searchTask.response?.jobId
            val legacySearchType = searchTask.request.legacySearchType
            // The type is written again on finish so the event below carries the type of the task
            // that just ended.
            analyticsLayer.searchType = "image|${legacySearchType.toString().lowercase(Locale.getDefault())}"
            // A null or empty error list counts as a successful response; any error, even with
            // results present, is tracked as no results.
            if(searchTask.errors.isNullOrEmpty()){
                analyticsLayer.trackEvent("image search response")
            } else {
                analyticsLayer.trackEvent("no search results")
            }
        }
    }

    //We set the products to PLPSearchData in order to navigate to it.
    private fun setPLPData(products: List<JSONObject>): Boolean {
        plpSearchData = PLPSearchData()
        val gson = Gson()
        val listType = object : TypeToken<List<Sku>>() {}.type
        // Each JSONObject is serialised back into one JSON array string so Gson can map the fields
        // onto Sku.
        var item: List<Sku> = gson.fromJson(JSONArray(products).toString(), listType)
        if(item.isNotEmpty()) {
            plpItemList = mutableListOf()
            // subList(0, 24) keeps indices 0 to 23, so 40 results give 24 cards and 25 results
            // also give 24.
            if (item.size >= 25) {
                item = item.subList(0, 24)
            }
            if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
                for (plpItem in item) {
                    // With the flag on, cards are SkuItemGraph; this is the same flag that sends
                    // the intent to PLPActivityGraph, so card type and activity match.
                    plpItemList.add(SkuItemGraph((SkuItemDataGraph(plpItem))))
                }
            } else {
                for (plpItem in item) {
                    plpItemList.add(SkuItem(SkuItemData(plpItem)))
                }
            }
            // The count comes after trimming, so 40 results are reported as "24".
            plpSearchData.allProducts = item.size.toString()
            plpSearchData.fromImageSearch = true
            // The footer is appended after every product card, so it is always the list's last
            // entry.
            plpItemList.add(FooterItem(FooterItemData(FooterItemData.LOAD_MORE_TYPE.GENERIC_LOAD_MORE, PLPConstants.PAGE_TYPE.END.id)))
            plpSearchData.plpItemList = plpItemList
            plpSearchData.searchTitle = "Similar Search Results"
            return true
        }
        return false
    }
}
