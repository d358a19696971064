/*
 * Builds a collection preview card for an item. fetchDataRequested launches a main-dispatcher
 * coroutine that asks the network helper for the item's collections, and it stores the anchor
 * product. The coroutine keeps the non-null products, then sets the button count, the brand title
 * and up to five images, with the anchor product first and the fetched products after it. It then
 * shows the card; an empty list or any exception hides it instead. collectionCount changes only
 * when a non-empty collection list arrives, and getCollectionCount reads it.
 */
package com.garbetor.pip.presenters.irgcollections

import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.pip.contracts.irgcollections.PIPIrgCollectionsContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.utils.PIPIrgCollectionsNetworkutils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class PIPIrgCollectionsPresenter(private val view: PIPIrgCollectionsContract.View, private val networkUtils: PIPIrgCollectionsNetworkutils) :
    PIPIrgCollectionsContract.Presenter, CoroutineScope {
    private var job: Job = Job()
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    private val recommendationsList = mutableListOf<Product>()
    private var product: Product? = null
    private var collectionCount = 0

    override fun fetchDataRequested(itemId: String?, product: Product) {
        // A null itemId skips the fetch and leaves the card as it was, but the product is stored
        // either way.
        itemId?.let { fetchIRGCollections(itemId) }
        this.product = product
    }


    private fun fetchIRGCollections(itemId: String) {
        job = launch {
            try {
                // Cleared before the call so a repeat fetch does not append to older results.
                recommendationsList.clear()
                val collectionsResponse = networkUtils.callGetIrgCollections(itemId, "4")
                // An empty or absent collection list leaves the previous count in place.
                if(!collectionsResponse?.collection.isNullOrEmpty()){
                    setCollectionCount(collectionsResponse?.collection)
                }
                collectionsResponse?.let { response ->
                    response.products?.forEach { product: Product? ->
                        if (product != null) {
                            recommendationsList.add(product)
                        }
                    }
                }
                if (recommendationsList.isNotEmpty()) {
                    val collectionSize = collectionsResponse?.collection?.size ?: 0
                    // Counts the anchor item too: three collection entries give 4.
                    view.setViewAllProductsButtonText((collectionSize + 1).toString())
                    if (this@PIPIrgCollectionsPresenter.product?.brand != null) {
                        this@PIPIrgCollectionsPresenter.product?.brand?.let {
                            view.setTitle(
                                it
                            )
                        }
                    } else {
                        view.setTitle("")
                    }
                    // The <SIZE> placeholder in each image URL is replaced with 300 before the
                    // view gets it.
                    this@PIPIrgCollectionsPresenter.product?.imageURL?.replace("<SIZE>", "300")?.let {
                        view.setFirstImage(
                            it
                        )
                    }
                    // Index 0 exists because the list is non-empty here; the third and fourth
                    // images use getOrNull because fewer products may arrive.
                    recommendationsList[0].imageURL?.replace("<SIZE>", "300")?.let { view.setSecondImage(it) }
                    recommendationsList.getOrNull(1)?.imageURL?.replace("<SIZE>", "300")?.let { view.setThirdImage(it) }
                    recommendationsList.getOrNull(2)?.imageURL?.replace("<SIZE>", "300")?.let { view.setFourthImage(it) }

                    // Example: six collection entries show a more count of 3 in place of a fifth
                    // image, while three entries leave room for the fourth product as the fifth
                    // image.
                    if(collectionSize >=4) {
                        val count = (collectionSize - 3).toString()
                        view.setMoreItemsCount(count)
                    }else{
                        recommendationsList.getOrNull(3)?.imageURL?.replace("<SIZE>", "300")?.let { view.setFifthImage(it) }
                    }
                    view.setCardVisibility(true)

                } else {
                    view.setCardVisibility(false)
                }

            } catch (e: Exception) {
                AppLogger.e(
                    PIPIrgCollectionsPresenter::class.java.simpleName,
                    "Irg Collections API Failed: ${e.localizedMessage}"
                )
                view.setCardVisibility(false)
            }
        }
    }

    private fun setCollectionCount(collection: List<Int>?) {
        // isNullOrEmpty lets the compiler treat collection as non-null in the else branch.
        collectionCount = if (collection.isNullOrEmpty()) 0 else collection.size
    }

    fun getCollectionCount() = collectionCount

}
