/*
 * Fills one sponsored product card from a Product and handles the card's taps: open the product
 * page, add to a list, add to the cart, and send a click beacon. bindData must run first, because
 * it stores the product id, the beacon and analytics strings, and the product that every later
 * handler reads. bindData also registers the presenter on the default EventBus, and unbindData
 * unregisters it. An add-to-cart request is tagged with this instance's hashCode, and its result
 * comes back through onEventMainThread, which ignores events carrying any other tag.
 */
package com.garbetor.core.views.cards.homesponsoredproductscarousel

import com.garbetor.Environment
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.pip.data.Product
import com.garbetor.pip.network.monetization.PromoteIQWebInterface
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.product.cart.CartUtils
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus
import java.text.DecimalFormat
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeSponsoredProductsCarouselListItemPresenter constructor(
  private val view: HomeSponsoredProductsCarouselListItemContract.View) :
        HomeSponsoredProductsCarouselListItemContract.Presenter, CoroutineScope {
  /**
   * Zero means no usable product; the view, add-to-cart and navigation handlers all return early
   * on it.
   */
  private var productId = 0
  private var productRecommendationAnalytics: String? = null
  private var productRecommendationAnalyticsType:
          PIPAnalyticsLayer.RecommendationType? = null
  private var promoteIQAnalyticView: String? = null
  private var promoteIQAnalyticClick: String? = null

  private var product: Product? = null
  /**
   * Holds the most recent beacon coroutine, replaced on each sendPromoteIQClickAnalytics call.
   */
  var job: Job = Job()

  /**
   * Coroutines started with launch use the main dispatcher and become children of this Job.
   */
  override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

  override fun bindData(
    product: Product?,
    recommendationAnalyticsString: String?,
    recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?
  ) {

    registerForEvents()

    // Prefers productId, then falls back to id. A null product or missing ids give 0, which hides
    // the card.
    productId = product?.productId ?: (product?.id ?: 0)
    this.product = product
    // Visibility is set before the null checks, so a card that is rebound with no product is
    // hidden rather than left showing stale data.
    view.setVisibility(productId != 0)
    productRecommendationAnalytics = recommendationAnalyticsString
    productRecommendationAnalyticsType = recommendationAnalyticsType
    promoteIQAnalyticClick = product?.onClickBeacon
    promoteIQAnalyticView = product?.onViewBeacon

    if (null == product) {
      l.e(javaClass.simpleName,
                  " No product exists, unable to setup view, hiding recommendation from user.")
      return
    }

    if (productId == 0) {
      l.e(javaClass.simpleName,
                  " No product id for the product was found, unable to setup view, hiding recommendation from user.")
      return
    }

    val productImageUrl = product.getImageUrl(300)
    if (productImageUrl.isNotEmpty()) {
      view.setProductImage(productImageUrl)
    }

    val productBrand = product.brand
    val productName = product.productName
    if (!productBrand.isNullOrEmpty() || !productName.isNullOrEmpty()) {

      val productTitle: CharSequence = view
        .getProductTitle(productBrand ?: "", productName ?: "")
      view.setProductTitle(productTitle)
    }

    val reviewsCount = product.reviews
    // A count of 0 hides the rating, but the text below is still built for any non-null count.
    val reviewsVisible = reviewsCount != null && reviewsCount != 0
    view.setProductRatingVisibility(reviewsVisible)

    if (reviewsCount != null) {
      val reviewsCountRawText: String =
        java.lang.String
          .format(view.getReviewCountRawText(), reviewsCount)
      // Clamps the rating into 0..MAX_RATING, so 6.2 becomes 5.0 and -1.0 or null becomes 0.0.
      val rating = maxOf(product.rating ?: 0.0f, 0.0f)
      val maxRating = Math.min(rating, MAX_RATING)

      view.setProductRating(maxRating, MAX_RATING, reviewsCountRawText)
    }

    val mapAboveOriginalPrice = product.mapAboveOriginalPrice
    // The flag is a string, and only the exact text "true" counts; a MAP-priced item shows the MAP
    // label instead of the price.
    val isMAPPrice = "true" == mapAboveOriginalPrice
    val productPrice = product.price
    val productPriceVisible = productPrice != null && product.hidePrice != true && !isMAPPrice
    view.setProductPriceVisibility(productPriceVisible)
    view.setProductMapPriceVisibility(isMAPPrice)

    if (productPriceVisible) {
      // With at least two decimals and grouping, 1234.5 formats as "1,234.50" and 0.5 as ".50".
      val priceFormat = DecimalFormat("#,###.00")
      val formattedPrice = priceFormat.format(productPrice)
      val priceString = String.format(view.getPriceRawText(), formattedPrice)
      var priceUOM: String = ""
      // The unit suffix stays empty unless PriceUtils accepts the product's uom.
      if (PriceUtils.displayUOM(product.uom)) {
        priceUOM = String.format(view.getPriceUnitRawText(), product.uom)
      }
      view.setProductPrice(priceString, priceUOM)
    }
  }

  override fun unbindData() {
    unregisterForEvents()
  }

  override fun viewProductPressed() {
    if (productId == 0) {
      return
    }

    view.displayPIPActictivity(productId, productRecommendationAnalytics,
                               productRecommendationAnalyticsType, promoteIQAnalyticClick,
                               product?.slotId, product?.campaignId, product?.placementId)
  }

  override fun sendPromoteIQClickAnalytics(promoteIQAnalyticClick: String?) {
    // code inside launch{} run on the main thread
    job = launch {
      try {
        sendPromoteIQAnalytics(promoteIQAnalyticClick)
      } catch (e: Throwable) {
        e.printStackTrace()
      }
    }
  }

  private suspend fun sendPromoteIQAnalytics(promoteIQAnalyticClick: String?) {
    if (null == promoteIQAnalyticClick) {
      return
    }

    // failures of the beacon call are ignored
    runCatching {
      val promoteIQWebInterface: PromoteIQWebInterface
      promoteIQWebInterface =
        RetrofitFactory.defaultBuilder(PromoteIQWebInterface::class.java)
      promoteIQWebInterface.sendPromoteIQAnalytics(promoteIQAnalyticClick)
    }
  }

  override fun addToListClicked() {
    // The getter builds a fresh analytics layer on each read, so it picks up the current product's
    // price.
    val listsAnalyticsLayer = this.listsAnalyticsLayer
    val product: Product? = this.product
    val addToList = PIPHelperUtils.constructAddToListData(product)

    view.showListBottomSheet(addToList, listsAnalyticsLayer)
  }


  private val listsAnalyticsLayer: ListsAnalyticsLayer
    get() {
      val baseLayer = AnalyticsBaseLayer()
      val listsAnalyticsLayer = ListsAnalyticsLayer(baseLayer)
      listsAnalyticsLayer.addToListAnalytics.listLocation =
        "homepage"
      listsAnalyticsLayer.addToListAnalytics.listAddRevenue =
        java.lang.String.valueOf(product?.originalPrice)
      listsAnalyticsLayer.addToListAnalytics.listAddUnits = "1"
      return listsAnalyticsLayer
    }


  override fun addToCartClicked() {
    if (productId == 0) {
      return
    }

    // Major appliances go to a separate view flow, with no loading UI and no web service call from
    // here.
    if (product?.itemType == "MAJOR_APPLIANCE") {
      view.startAddToCartForAppliance("" + productId)
    }
      else {
      // The feature flag chooses between a loading view and an icon animation before the request
      // is sent.
      if (!Environment.isFeatureActive("DisplayATCIcon")) {
        view.showATCLoadingView()
      } else {
        view.showAnimationForATCIcon()
      }

        callAddToCartTouchWebService()
      }
    }

  override fun viewInCartClicked() {
    view.startCart()
  }


  private fun callAddToCartTouchWebService() {

    // Adds one unit for the user's current store. hashCode() is passed as a tag so the matching
    // event can be routed back to this instance.
    CartUtils.makeAddToCartTouchWebService(productId.toString(),
                                           1,
                                           UserSession.getInstance().currentStoreVO.recordId,
                                           UserSession.getInstance().currentStoreVO.postalCode, null,
                                           null, null, hashCode())
  }


  /**
   * Handles the event indicating the result of an add to cart request.
   *
   * @param addToCartReceivedEvent the event for when an add to cart request is triggered.
   */
  fun onEventMainThread(addToCartReceivedEvent: AddToCartReceivedEvent) {
    // Other presenters on the same bus receive every cart result, so results whose tag is not this
    // instance's hashCode are dropped.
    if (hashCode() != addToCartReceivedEvent.hashcode) {
      return
    }

    val addToCart = addToCartReceivedEvent.addToCartData
    val itemId = addToCartReceivedEvent.itemId
    // A missing response, a missing status, or an empty item id is reported to the user as a
    // server error.
    if (null == addToCart || null == addToCart.status || StringUtils.isEmpty(itemId)) {
      view.updateATCButton(itemId, false, "Server error")
      l.i(javaClass.simpleName, "== AddToCartReceivedEvent received == Server error")
    } else {
      l.i(javaClass.simpleName, "== AddToCartReceivedEvent received ==" + addToCart.status)
      if (addToCart.status.equals("SUCCESS", ignoreCase = true)) {
        // The preferred-fulfilment flag only changes the success wording; both branches mark the
        // button as added.
        if (addToCartReceivedEvent.preferredFulfilmentType) {
          view.updateATCButton(itemId, true, "Product added to cart")
        } else {
          view.updateATCButton(itemId, true, "Product added. See shipping and pickup options in cart.")
        }
      } else {
        // Any status other than SUCCESS (case-insensitive) shows the message returned by the
        // server.
        val errorMessage: String = addToCart.message
        view.updateATCButton(itemId, false, errorMessage)
      }
    }
  }


  private fun registerForEvents() {
    val eventBus = EventBus.getDefault()
    // Checking first avoids registering twice when bindData runs again for a reused card.
    if (!eventBus.isRegistered(this)) {
      eventBus.register(this)
    }
  }

  private fun unregisterForEvents() {
    val eventBus = EventBus.getDefault()
    // Checking first makes unbindData harmless when the presenter was never registered.
    if (eventBus.isRegistered(this)) {
      eventBus.unregister(this)
    }
  }
}

/**
 * Serves both as the upper clamp for the rating and as the scale passed to setProductRating.
 */
const val MAX_RATING: Float = 5.0f
