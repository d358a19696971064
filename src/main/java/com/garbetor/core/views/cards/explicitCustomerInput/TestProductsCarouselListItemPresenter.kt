/*
 * Fills one carousel row from a Product and handles taps on it. bindData works out the product id,
 * hides the row when there is none, then sends image, brand, title, rating and price to the view.
 * It also stores the position and analytics values that onProductClicked later passes on. The
 * presenter registers with the default EventBus on bind and unregisters in unbindData, so every
 * bind needs a matching unbind when the row is released.
 */
package com.garbetor.core.views.cards.explicitCustomerInput

import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.data.Product

import de.greenrobot.event.EventBus

import java.text.DecimalFormat

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class TestProductsCarouselListItemPresenter(private val view: EciPbYesProductsCarouselListItemContract.View)
    : EciPbYesProductsCarouselListItemContract.Presenter, CoroutineScope {
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main
    var job: Job = Job()
    private var productId: Int = 0
    private var product: Product? = null
    private var itemPosition: Int = -1
    private var recommendationAnalyticsString: String? = null
    private var recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType? = null

    override fun bindData(itemPosition: Int, product: Product?, recommendationAnalyticsString: String?,
                          recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?) {
        // Registration is skipped when already registered, so rebinding a recycled item never
        // registers twice; unbindData undoes it when the row leaves the window.
        this.registerForEvents()
        // The id comes from productId, then from id, then falls back to 0. For example, a null
        // productId with id 42 gives 42. A value of 0 hides the row and blocks clicks.
        productId = product?.productId ?: product?.id ?: 0
        this.product = product
        // Visibility is set before the null checks, so an early return still leaves the row
        // hidden.
        view.setVisibility(productId != 0)
        this.recommendationAnalyticsString = recommendationAnalyticsString
        this.recommendationAnalyticsType = recommendationAnalyticsType
        this.itemPosition = itemPosition

        if( product == null ) {
            AppLogger.d(javaClass.simpleName,
                    "No product exists, unable to setup view, hiding Eci PB Carousel View from user.")
            return
        }

        if( this.productId == 0) {
            AppLogger.d(javaClass.simpleName,
                    " No product id for the product was found, unable to setup view, hiding Eci PB Carousel View from user.")
            return
        }

        // An empty URL, brand or name leaves that view field untouched instead of setting a blank
        // value.
        product.getImageUrl(300).apply {
            if (isNotEmpty()) {
                this@TestProductsCarouselListItemPresenter.view.setProductImage(this)
            }
        }

        product.brand?.apply {
            if (isNotEmpty()) {
                this@TestProductsCarouselListItemPresenter.view.setProductBrand(this)
            }
        }

        product.productName?.apply {
            if (isNotEmpty()) {
                // The raw name goes through view.getProductTitle first, and the title shown is
                // whatever that returns.
                view.setProductTitle(this@TestProductsCarouselListItemPresenter.view.getProductTitle(this))
            }
        }

        // The rating row is shown only for a non-null, non-zero review count. setProductRating
        // still runs for a count of 0, but the row stays hidden.
        this.view.setProductRatingVisibility(product.reviews != null && product.reviews != 0)

        product.reviews?.let {
            // The rating is clamped to the range 0 to 5, with null taken as 0. For example, 6.2
            // becomes 5 and -1 becomes 0. The review count is formatted into the view's raw text.
            this.view.setProductRating(
                    minOf(maxOf(product.rating ?: 0f, 0f), 5f),
                    5f, String.format(this.view.getReviewCountRawText(), it))
        }

        // Check if we need to show MAP price
        val isMapPriceVisible = product.mapAboveOriginalPrice != null
                && "true" == product.mapAboveOriginalPrice
        // Show current price
        val isPriceVisible =
                product.price != null && product.hidePrice != true && !isMapPriceVisible
        // Set price, map price visibility
        this.view.setProductPriceVisibility(isPriceVisible)
        this.view.setProductMapPriceVisibility(isMapPriceVisible)

        // Set price
        if (isPriceVisible) {
            // The pattern groups by thousands and always shows two decimals, so 1234.5 becomes
            // "1,234.50". The separators follow the default locale.
            val df = DecimalFormat("#,###.00")
            val price = df.format(product.price)
            val priceText = String.format(this.view.getPriceRawText(), price)
            // The unit text is filled only when PriceUtils.displayUOM accepts the product's uom;
            // otherwise an empty string is passed.
            val priceUnit = if (PriceUtils.displayUOM(product.uom)) String.format(this.view.getPriceUnitRawText(), product.uom) else ""
            this.view.setProductPrice(priceText, priceUnit)
        }
    }

    /**
     * Only the EventBus registration is undone here; the stored product, position and analytics
     * values remain.
     */
    override fun unbindData() {
        this.unregisterForEvents()
    }

    override fun onProductClicked() {
        // A row bound without a usable id ignores taps, so no detail screen opens with id 0.
        if (productId == 0) {
            return
        }
        view.displayPIPActictivity(itemPosition, productId, recommendationAnalyticsString, recommendationAnalyticsType)
    }

    /**
     * EventBus delivers each AddToCartReceivedEvent here on the main thread while the presenter is
     * registered.
     */
    fun onEventMainThread(event: AddToCartReceivedEvent) {
        if (this.hashCode() != event.hashcode) {
        }
    }

    override fun registerForEvents() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterForEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
