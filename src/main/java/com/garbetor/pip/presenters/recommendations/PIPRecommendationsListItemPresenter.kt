/*
 * Presents one recommended product card. bindData copies a Product into fields, fills the view's
 * image, title, rating and price, and registers on the default EventBus; unbindData unregisters.
 * The click handlers read the stored fields, so bindData must run first, and when productId is 0
 * the view-product and add-to-cart clicks do nothing. Add to cart sends a request tagged with this
 * presenter's hashCode, and onEventMainThread handles only AddToCartReceivedEvents carrying that
 * same hash, turning them into button updates. The PromoteIQ click beacon is sent from a coroutine
 * on the main dispatcher, and its failures are ignored.
 */
package com.garbetor.pip.presenters.recommendations

import com.garbetor.Environment
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.contracts.recommendations.PIPRecommendationsListItemContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.network.monetization.PromoteIQWebInterface
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.product.cart.CartUtils
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus
import java.text.DecimalFormat
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Upper bound used to clamp the rating and passed to the view as the scale maximum.
 */
const val MAX_RATING: Float = 5f

class PIPRecommendationsListItemPresenter(private val view: PIPRecommendationsListItemContract.View) : PIPRecommendationsListItemContract.Presenter, CoroutineScope {
    private var product: Product? = null
    private var productId: Int = 0
    private var promoteIQAnalyticClick: String? = null
    private var promoteIQAnalyticView: String? = null
    private var productRecommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType? = null
    private var productRecommendationAnalytics: String? = null
    /**
     * Replaced on each sendPromoteIQClickAnalytic call with that launch's Job; the launched
     * coroutine is a child of the Job in coroutineContext, not of this field.
     */
    var job: Job = Job()
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    /**
     * Bind data presenter method
     *
     * @param product                             product
     * @param recommendationAnalyticsString       analytics string
     * @param recommendationAnalyticsType         analytics type
     */
    override fun bindData(product: Product?, recommendationAnalyticsString: String?, recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?) {
        // Runs on every bind, but the isRegistered check keeps a rebind from registering twice.
        registerForEvents()
        // Takes productId first, then id, and falls back to 0; zero hides the card and makes the
        // view-product and add-to-cart handlers return early.
        productId = product?.productId ?: product?.id ?: 0
        this.product = product
        productRecommendationAnalytics = recommendationAnalyticsString
        productRecommendationAnalyticsType = recommendationAnalyticsType

        // Visibility and beacons are set before the null checks, so a null product still hides the
        // card and clears the stored beacons.
        view.setVisibility(productId != 0)
        promoteIQAnalyticClick = product?.onClickBeacon
        promoteIQAnalyticView = product?.onViewBeacon
        //Log if the product that we are using is null
        if (product == null) {
            l.e(this::class.java.simpleName, " No product exists, unable to setup view, hiding recommendation from user.")
            return
        }
        //Log if we did not find a product id
        if (productId == 0) {
            l.e(this::class.java.simpleName, " No product id for the product was found, unable to setup view, hiding recommendation from user.")
            return
        }

        //Set the image for the product
        val imageUrl = product.getImageUrl(300)
        if (imageUrl.isNotEmpty()) {
            view.setProductImage(imageUrl)
        }

        //Set the title of the product
        if (!product.brand.isNullOrEmpty() || !product.productName.isNullOrEmpty()) {
            view.setProductTitle(view.getProductTitle(product.brand ?: "", product.productName ?: ""))
        }

        //Set the product rating and test visibility
        val numberOfProductReview: Int? = product.reviews
        // The rating row is hidden for zero reviews, yet the next block still sets the rating,
        // because it checks only for null.
        view.setProductRatingVisibility(numberOfProductReview != null && numberOfProductReview != 0)
        if (numberOfProductReview != null) {
            val productRatingText = String.format(view.getReviewCountRawText(), numberOfProductReview)
            // Clamps the rating to the range 0 to 5, for example 7.2 becomes 5, -1 becomes 0, and
            // null becomes 0.
            view.setProductRating(min(max(product.rating ?: 0f, 0f), MAX_RATING), MAX_RATING, productRatingText)
        }

        //Test if the price should be displayed and if its mapPrice or display price
        val isPriceMAP = (product.mapAboveOriginalPrice == "true")
        val showPrice = product.price != null && product.hidePrice != true && !isPriceMAP
        view.setProductPriceVisibility(showPrice)
        view.setProductMapPriceVisibility(isPriceMAP)

        //Set the actual price for the product
        if (showPrice) {
            // Two decimals with thousands grouping, for example 1234.5 becomes "1,234.50" and 0.5
            // becomes ".50", since the integer digits are optional.
            val productPrice = DecimalFormat("#,###.00").format(product.price)
            val productPriceDisplay = String.format(view.getPriceRawText(), productPrice)
            var productPriceUnit = ""
            // The unit suffix stays empty unless PriceUtils.displayUOM accepts the product's unit.
            if (PriceUtils.displayUOM(product.uom)) {
                productPriceUnit = String.format(view.getPriceUnitRawText(), product.uom)
            }
            view.setProductPrice(productPriceDisplay, productPriceUnit)
        }
    }

    /**
     * Unbind data presenter method
     */
    override fun unbindData() {
        unregisterForEvents()
    }

    /**
     * View product pressed presenter method
     */
    override fun viewProductPressed() {
        if (productId == 0) {
            return
        }

        val backendSlotId: String? = product?.slotId
        val placementId: String? = product?.campaignId
        view.displayPIPActictivity(productId, productRecommendationAnalytics, productRecommendationAnalyticsType, promoteIQAnalyticClick, backendSlotId, placementId, product?.placementId)

    }

    override fun sendPromoteIQClickAnalytic(promoteIQAnalyticClick: String?) {
        // The call inside already catches its own errors; this outer runCatching also covers
        // anything thrown around it.
        job = launch {
            // Failures of the analytics beacon are ignored
            runCatching {
                sendPromoteIQAnalytics(promoteIQAnalyticClick)
            }
        }
    }

    private suspend fun sendPromoteIQAnalytics(promoteIQAnalyticClick: String?) {
        // A null beacon returns without building a client or making a request.
        promoteIQAnalyticClick ?: return
        runCatching {
            // A new Retrofit interface is built on every call.
            val piqwi: PromoteIQWebInterface? = RetrofitFactory.defaultBuilder(PromoteIQWebInterface::class.java)
            piqwi?.sendPromoteIQAnalytics(promoteIQAnalyticClick)
        }

    }

    override fun addToListClicked() {
        val listsAnalyticsLayer = getListsAnalyticsLayer()
        val addToListData = PIPHelperUtils.constructAddToListData(product)
        view.showListBottomSheet(addToListData, listsAnalyticsLayer)
    }

    private fun getListsAnalyticsLayer(): ListsAnalyticsLayer {
        return ListsAnalyticsLayer(AnalyticsBaseLayer()).apply {
            addToListAnalytics.listLocation = "pip"
            // A null original price becomes the text "null", because toString is called on a
            // nullable value.
            addToListAnalytics.listAddRevenue =  product?.originalPrice.toString()
            addToListAnalytics.listAddUnits =  "1"
        }

    }

    override fun addToCartClicked() {
        if (productId == 0) {
            return
        }
        val itemType = product?.itemType
        // Major appliances go to a separate view flow with no web service call; otherwise the
        // DisplayATCIcon feature flag chooses between the icon animation and the loading view, and
        // both send the request.
        if (itemType == "MAJOR_APPLIANCE") {
            view.startAddToCartForAppliance(productId.toString())
        } else if (!Environment.isFeatureActive("DisplayATCIcon")) {
            view.showATCLoadingView()
            callAddToCartTouchWebService()
        } else {
            view.showAnimationForATCIcon()
            callAddToCartTouchWebService()
        }
    }

    override fun viewInCartClicked() {
        view.startCart()
    }

    /**
     * Make an add to cart web service call
     */
    private fun callAddToCartTouchWebService() {
        // Adds a quantity of 1 for the current store's record id and postal code, and passes this
        // presenter's hashCode so the reply event can be matched back here.
        CartUtils.makeAddToCartTouchWebService(productId.toString(), 1, UserSession.getInstance().currentStoreVO.recordId,
                UserSession.getInstance().currentStoreVO.postalCode, null, null, null, hashCode())
    }

    fun onEventMainThread(event: AddToCartReceivedEvent) {
        // The bus delivers every add-to-cart reply to each registered presenter, so replies tagged
        // for other cards are dropped here.
        if (hashCode() != event.hashcode) {
            return
        }
        val addToCartData = event.addToCartData
        val itemId = event.itemId
        // A success or failure update needs data, a status and a non-empty item id; anything else
        // falls through to the server-error update, which passes the item id unchanged even if it
        // is null or empty.
        if (addToCartData != null && addToCartData.status != null && !StringUtils.isEmpty(itemId)) {
            l.i(this::class.java.simpleName, "== AddToCartReceivedEvent received ==" + addToCartData.status)
            // The status is compared case-insensitively, and preferredFulfilmentType chooses which
            // success message is shown.
            if (addToCartData.status.equals("SUCCESS", ignoreCase = true)) {
                if (event.preferredFulfilmentType) {
                    view.updateATCButton(itemId, true, "Product added to cart")
                } else {
                    view.updateATCButton(itemId, true, "Product added. See shipping and pickup options in cart.")
                }
            } else {
                // The failure text comes from the response and is passed through unchanged, even
                // if null.
                val message = addToCartData.message
                view.updateATCButton(itemId, false, message)
            }
        } else {
            view.updateATCButton(itemId, false, "Server error")
            l.i(this::class.java.simpleName, "== AddToCartReceivedEvent received == Server error")
        }
    }

    private fun registerForEvents() {
        val bus = EventBus.getDefault()
        // getDefault is treated as nullable; with a null bus the comparison with false fails, so
        // nothing is registered.
        if (bus?.isRegistered(this) == false) {
            bus?.register(this)
        }
    }

    private fun unregisterForEvents() {
        val bus = EventBus.getDefault()
        if (bus?.isRegistered(this) == true) {
            bus?.unregister(this)
        }
    }
}
