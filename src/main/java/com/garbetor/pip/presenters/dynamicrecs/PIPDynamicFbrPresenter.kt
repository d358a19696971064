package com.garbetor.pip.presenters.dynamicrecs

import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.contracts.dynamicrecs.PIPDynamicFbrContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.data.ProductFbrItemContainer
import com.garbetor.pip.network.dynamicrecs.response.DynamicRecommendationsResponse
import com.garbetor.pip.utils.DynamicRecommendationsNetworkUtils
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import java.util.ArrayList
import kotlin.coroutines.CoroutineContext

/**
 * A presenter class used to present the dynamic fbr view
 */
class PIPDynamicFbrPresenter(private val view: PIPDynamicFbrContract.View,
                             private val dynamicFbrNetworkUtils: DynamicRecommendationsNetworkUtils = DynamicRecommendationsNetworkUtils)
    : PIPDynamicFbrContract.Presenter, CoroutineScope {

    // The job used to coordinate the coroutines
    private val job: CompletableJob = Job()
    /**
     * Callbacks run on the main thread, and cancelling job stops every coroutine started in this
     * scope.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    // Data used to display fbr items
    private val fbrList: MutableList<ProductFbrItemContainer> = ArrayList()

    // Anchor data for the fbr cards
    private var fbrAnchorData: PIPRecommendationsItemData? = null

    override fun bindData(pipItemData: PIPRecommendationsItemData?) {
        fbrAnchorData = pipItemData
    }

    override fun unbindData() {
        // Only the children are cancelled, so the scope stays usable for a later bind;
        // viewDestroyed cancels the job itself and ends the scope for good.
        job.cancelChildren()
        fbrList.clear()
    }

    override fun viewDestroyed() {
        job.cancel()
    }

    override fun fetchDataRequested() {
        // Use the item id to fetch fbr data
        fbrAnchorData?.itemId?.let {
            setViewFetchingData()
            fetchDynamicRecommendations(it)
        } ?: view.setCardVisibility(false)
    }

    override fun listUpdateRequested() {
        view.updateProjectLists()
    }

    override fun getFbrData(position: Int): ProductFbrItemContainer? {
        // Out-of-range positions return null instead of throwing.
        return if (position in 0 until fbrList.size) fbrList[position] else null
    }

    override fun getFbrCount(): Int = fbrList.size

    override fun getFbrAnalyticsStringForListItem(position: Int): String? {
        if (position < 0 || position >= fbrList.size) {
            return null
        }

        // Positions are reported one-based, and a missing anchor id is written as "n/a".
        return String.format("rec:pip:%1\$d:%2\$s:n/a:n/a:n/a:n/a:n/a",
                position + 1,
                fbrAnchorData?.itemId ?: "n/a")
    }

    override fun getFbrAnalyticsTypeForListItem(position: Int): PIPAnalyticsLayer.RecommendationType {
        return PIPAnalyticsLayer.RecommendationType.RECOMMENDATION
    }

    /**
     *  Show progress view while loading
     */
    private fun setViewFetchingData() {
        view.setProjectListVisibility(false)
        view.setProgressVisibility(true)
    }

    /**
     * Use the item id to fetch fbr data
     * @param itemId The item id to fetch the products for
     */
    private fun fetchDynamicRecommendations(itemId: String) {
        dynamicFbrNetworkUtils.callGetDynamicFbr(itemId, this, ::dynamicFbrReceived)
    }

    private fun dynamicFbrReceived(recommendations: DynamicRecommendationsResponse?) {
        view.setProgressVisibility(false)
        val products = mutableListOf<Product?>()
        try {
            // Add the fbr anchor data product to the list
            if (fbrAnchorData?.product != null) {
                // The anchor product goes first, so it takes list position 0 ahead of the
                // recommendations.
                products.add(fbrAnchorData!!.product)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        recommendations?.products?.forEach { product ->
            product?.let { products.add(product) }
        }

        // Only display if there are recommendations
        if (products.size > 1) {
            // Cleared again here because an earlier response may have filled the list since the
            // last unbind.
            fbrList.clear()
            view.setTitleText(recommendations?.metadata?.title ?: "")
            view.setProjectListVisibility(true)
            setValidItemsToList(fbrList, products)
        } else {
            view.setCardVisibility(false)
        }
    }

    /**
     * Set the list with dynamic fbr product data
     * @param destinationList The list to save data to
     * @param sourceList The product list received from the product pip recommendations
     */
    private fun setValidItemsToList(destinationList: MutableList<ProductFbrItemContainer>, sourceList: List<Product?>?) {
        if (sourceList == null) {
            return
        }
        // One price type, taken from every product including the anchor, applies to all rows.
        val priceType = getProductPriceType(sourceList)
        val fbrItems: List<ProductFbrItemContainer> = sourceList.mapNotNull { product ->
            val product = product ?: return@mapNotNull null
            ProductFbrItemContainer(product, priceType)
        }

        destinationList.addAll(fbrItems)

        listUpdateRequested()
    }

    private fun getProductPriceType(list: List<Product?>): ProductFbrItemContainer.ProductFbrPriceType {
        var priceType = ProductFbrItemContainer.ProductFbrPriceType.PRICE_TYPE_SINGLE
        for (product in list) {
            if (product == null) continue
            // SALE takes priority and ends the scan; MAP_AND_PRICE wins only when no product is on
            // sale.
            if (product.hasSalePrice()) {
                return ProductFbrItemContainer.ProductFbrPriceType.PRICE_TYPE_SALE
            }
            if (product.hasMapAndOriginalPrice()) {
                priceType = ProductFbrItemContainer.ProductFbrPriceType.PRICE_TYPE_MAP_AND_PRICE
            }
        }
        return priceType
    }

    override val itemId: Int
        get() = fbrAnchorData!!.itemId!!.toInt()

}
