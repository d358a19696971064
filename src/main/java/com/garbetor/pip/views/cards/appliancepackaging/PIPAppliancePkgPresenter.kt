/*
 * Drives a card that pairs an anchor product with appliance recommendations and shows their
 * combined price. bindData stores the anchor id and registers for EventBus events.
 * fetchDataRequested starts a network call tagged with this presenter's hashCode, and
 * onEventMainThread accepts only the response carrying that tag. A response resets the shared
 * state (anchor row, recommendation list, selected index), rebuilds and sorts the list, then
 * renders the anchor, the radio slots, the selected recommendation and the totals. A later
 * selection redraws only the recommendation parts, and unbindData stops further events.
 */
package com.garbetor.pip.views.cards.appliancepackaging

import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.pip.data.appkg.AppkgItem
import com.garbetor.pip.events.AppliancePackagingReceivedEvent
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import com.garbetor.product.cart.network.AddToCartWebInterface
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus
import java.text.DecimalFormat
import kotlin.math.abs

/**
 * Upper bound for the rating clamp; also passed to the view as the scale maximum.
 */
private const val MAX_RATING = 5.0f

/**
 * A combined total at or above this value turns on the free-delivery indicator.
 */
private const val FREE_DELIVERY_RATING = 396.0

/**
 * With fewer recommendations than this, the radio choice is hidden and no slot text is built.
 */
private const val RADIO_BUTTON_MINIMUM_VISIBLE_COUNT = 2

class PIPAppliancePkgPresenter(private val view: PIPAppliancePkgContract.View) : PIPAppliancePkgContract.Presenter {

    /**
     * Pairs a recommended row with totals computed against the anchor. compareTo sorts by the
     * numeric value of order, and a missing or non-numeric order sorts first; orders "2", null and
     * "1" end up as null, "1", "2".
     */
    private class ApplianceRecommendation(val item: AppkgItem, val totalPrice: Double, val totalOriginalPrice: Double?, val totalDiscount: Double?, val totalDiscountPercentage: Double?, val isMap: Boolean) : Comparable<ApplianceRecommendation> {
        override fun compareTo(other: ApplianceRecommendation): Int {
            val thisValue = item.order?.toIntOrNull()
            val otherValue = other.item.order?.toIntOrNull()
            return when {
                // Two unparseable orders compare equal; otherwise the unparseable one goes first.
                thisValue == null -> if (otherValue == null) 0 else -1
                otherValue == null -> 1
                else -> thisValue.compareTo(otherValue)
            }
        }
    }

    private var anchorId: String? = null
    private var anchorRow: AppkgItem? = null

    private val applianceRecommendations: MutableList<ApplianceRecommendation> = mutableListOf()
    /**
     * Index into applianceRecommendations; each response resets it to 0, so the first item after
     * sorting is selected by default.
     */
    private var selectedRecommendationIdx: Int = 0

    override fun bindData(pipItemData: PIPRecommendationsItemData?) {
        anchorId = pipItemData?.itemId
        registerForEvents()
    }

    override fun unbindData() {
        unregisterForEvents()
    }

    override fun fetchDataRequested() {
        // Without an anchor id no request is made and the card is hidden.
        val anchorVal = anchorId ?: run {
            view.setCardVisibility(false)
            return
        }
        // The hashCode tags the request so the matching event can be told apart from other
        // presenters' responses.
        PIPNetworkUtils.makeAppliancePackagingCall(hashCode(), anchorVal)
    }

    override fun recommendationSelected(recommendationIndex: Int) {
        // Reselecting the current item and out-of-range indexes are both ignored.
        if (recommendationIndex == selectedRecommendationIdx) return
        if (recommendationIndex !in 0 until applianceRecommendations.size) return

        selectedRecommendationIdx = recommendationIndex
        getSelectedRecommendation()?.let {
            // Redraws the slot labels, the selected product and the combined price; the anchor
            // view and the card title stay as they are.
            setupRecommendation(it, selectedRecommendationIdx, applianceRecommendations)
        }
    }

    override fun recommendationCardPressed() {
        getSelectedRecommendation()?.item?.productId?.apply {
            view.displayPIPActivity(this.toString())
        }
    }

    override fun addToCartPressed() {
        anchorId?.let {
            getSelectedRecommendation()?.item?.productId?.apply {
                // Fills the template with a timestamp, the anchor id, the selected product id and
                // the current store number; nothing happens if the anchor id or the product id is
                // missing.
                val addToCartWebService = AddToCartWebInterface.APPLIANCE_ADD_TO_CART_MULTI_OVERLAY
                        .replace("\${timestamp}", System.currentTimeMillis().toString())
                        .replace("\${itemTypeOne}", it)
                        .replace("\${itemTypeTwo}", this.toString())
                        .replace("\${storeNumber}", UserSession.getInstance().currentStoreVO.number)
                view.displayCart(addToCartWebService)
            }
        }
    }

    fun onEventMainThread(event: AppliancePackagingReceivedEvent) {
        // Every registered presenter receives every packaging event, so responses to other
        // requests are dropped here.
        if (hashCode() != event.hashCode) {
            return
        }

        if (event.isSuccess) {
            setupAppliancePackaging(event.products)
        } else {
            view.setCardVisibility(false)
        }
    }

    private fun getSelectedRecommendation(): ApplianceRecommendation? =
            if (selectedRecommendationIdx in 0 until applianceRecommendations.size) {
                applianceRecommendations[selectedRecommendationIdx]
            } else null

    private fun resetApplianceData() {
        applianceRecommendations.clear()
        selectedRecommendationIdx = 0
        anchorRow = null
    }

    /**
     * A missing price counts as 0 in all totals.
     */
    private fun getPrice(row: AppkgItem): Double = row.price ?: 0.0

    /**
     * A missing original price falls back to the current price, so that item adds no discount.
     */
    private fun getOriginalPrice(row: AppkgItem): Double = row.originalPrice ?: getPrice(row)

    private fun createApplianceRecommendation(row: AppkgItem, anchor: AppkgItem): ApplianceRecommendation {
        // The pair is treated as MAP-priced if either item has a MAP value; setupCombinedPrice
        // then hides the totals.
        val isMap = row.mapAboveOriginalPrice != null || anchor.mapAboveOriginalPrice != null
        val anchorPrice = getPrice(anchor)
        val anchorOriginalPrice = getOriginalPrice(anchor)
        val rowPrice = getPrice(row)
        val rowOriginalPrice = getOriginalPrice(row)

        val toalPrice = rowPrice + anchorPrice
        var totalOriginalPrice: Double? = null
        var totalDiscount: Double? = null
        var totalDiscountPercentage: Double? = null
        // The original total and the discount exist only if at least one item has an original
        // price. For example, an anchor at 500 (was 600) and a row at 300 give an original total
        // of 900, a total of 800, a discount of 100 and about 11.11 percent.
        if (row.originalPrice != null || anchor.originalPrice != null) {
            totalOriginalPrice = anchorOriginalPrice + rowOriginalPrice
            // Clamped so that originals below the current prices never produce a negative saving.
            totalDiscount = Math.max(totalOriginalPrice - toalPrice, 0.0)
            totalDiscountPercentage = ((totalDiscount / totalOriginalPrice) * 100.0)
        }

        return ApplianceRecommendation(row, toalPrice, totalOriginalPrice, totalDiscount, totalDiscountPercentage, isMap)
    }

    private fun createRecommendationSlots(rows: MutableList<ApplianceRecommendation>) {
        val numRows = rows.size
        // Radio buttons are counted for every row, but they are shown only when there are at least
        // two.
        val shouldShowRecommendations = numRows >= RADIO_BUTTON_MINIMUM_VISIBLE_COUNT

        view.setRecommendationRadioButtonCount(numRows)
        view.setRecommendationProductChoiceVisibility(shouldShowRecommendations)
    }

    private fun setupRecommendationSlots(selectedRecommendation: ApplianceRecommendation, selectedIndex: Int, rows: MutableList<ApplianceRecommendation>) {
        val numRows = rows.size
        if (numRows < RADIO_BUTTON_MINIMUM_VISIBLE_COUNT) return

        // The format takes three arguments in order: the label, the sign and the amount.
        val priceDifferenceFormat = view.getPriceDifferenceRawText()
        val baseRowPrice = selectedRecommendation.totalPrice

        val slotText = mutableListOf<String>()
        (0 until numRows).forEach { index ->
            val rowKey = rows[index]
            var rowText = rowKey.item.label ?: ""
            if (index != selectedIndex) {
                val rowPrice = rowKey.totalPrice
                val difference = rowPrice - baseRowPrice
                val diffValue = abs(difference)
                // Rows within a cent of the selected total, and the selected row itself, show only
                // their label. If the selected total is 800 and another row's is 750.50, that row
                // reads with "-" and "50.50".
                if (diffValue >= 0.01) {
                    val sign = if (difference < 0.0) "-" else "+"
                    val formattedDiff = DecimalFormat("#,###.00").format(diffValue)
                    rowText = String.format(priceDifferenceFormat, rowText, sign, formattedDiff)
                }
            }
            slotText.add(rowText)
        }
        view.setRecommendationRadioButtonText(slotText)
    }

    private fun setupSelectedRecommendation(row: AppkgItem) {
        view.getMatchingTitleRawText().apply {
            val applianceType = row.applianceType ?: ""
            val titleText = String.format(this, applianceType)
            view.setRecommendationTitle(titleText)
        }

        val rowImage = row.getImageUrl(300)
        view.setRecommendationImage(rowImage)

        val rowBrand = row.brand ?: ""
        view.setRecommendationBrand(rowBrand)

        val rowProduct = row.productName ?: ""
        view.setRecommendationProduct(rowProduct)

        val reviewsCount = row.reviews
        // With no review count, the rating is sent as 0 with empty text and the flag set to false.
        val shouldDisplayReviews = reviewsCount != null
        var shouldSetReviews = false
        var rowRating = 0.0f
        var reviewsText = ""
        if (shouldDisplayReviews) {
            reviewsText = String.format(view.getReviewCountRawText(), reviewsCount)
            rowRating = row.rating?.toFloat() ?: 0.0f
            shouldSetReviews = true
            // Clamps the rating into the range 0 to MAX_RATING.
            rowRating = Math.min(Math.max(rowRating, 0.0f), MAX_RATING)
        }
        view.setRecommendationProductRating(rowRating, MAX_RATING, reviewsText, shouldSetReviews)

        val shouldDisplayMapPrice = row.mapAboveOriginalPrice != null
        view.setRecommendationProductMapPriceVisibility(shouldDisplayMapPrice)

        // When the MAP price is shown, the price text is not updated at all.
        if (!shouldDisplayMapPrice) {
            var priceValue = ""
            var priceUnit = ""
            // A null price or hidePrice set to true leaves both strings empty.
            if (row.price != null && row.hidePrice != true) {
                val formattedPrice = DecimalFormat("#,###.00").format(row.price)
                priceValue = String.format(view.getPriceRawText(), formattedPrice)

                if (PriceUtils.displayUOM(row.uom)) {
                    priceUnit = String.format(view.getPriceUnitRawText(), row.uom)
                }
            }

            view.setRecommendationProductPrice(priceValue, priceUnit)
        }
    }

    private fun setupCombinedPrice(recommendation: ApplianceRecommendation) {
        val isMap = recommendation.isMap
        view.setTotalMapPriceVisibility(isMap)
        // For MAP pairs, no totals are written; only the visibility flag and the free-delivery
        // check run.
        if (!isMap) {
            val priceText = view.getPriceRawText()
            val formatPrice = DecimalFormat("#,###.00").format(recommendation.totalPrice)
            val displayPrice = String.format(priceText, formatPrice)
            view.setTotalPriceText(displayPrice)

            val hasOriginalPrice = recommendation.totalOriginalPrice != null
            view.setTotalOriginalPriceVisibility(hasOriginalPrice)
            recommendation.totalOriginalPrice?.apply {
                val formatWasPrice = DecimalFormat("#,###.00").format(this)
                view.setTotalOriginalPriceText(view.getWasPriceText(formatWasPrice))
            }

            val hasTotalPrice = recommendation.totalDiscount != null && recommendation.totalDiscountPercentage != null
            view.setTotalSavePriceVisibility(hasTotalPrice)
            if (hasTotalPrice) {
                val savePriceText = view.getSavingsPriceRawText()
                val formatDiscountPercentage = DecimalFormat("#,###.00").format(recommendation.totalDiscount)
                // The "##" pattern rounds the percentage to a whole number, so 11.11 becomes "11".
                val formatDiscountPercentageText = DecimalFormat("##").format(recommendation.totalDiscountPercentage)
                val savePriceDisplay = String.format(savePriceText, formatDiscountPercentage, formatDiscountPercentageText)
                view.setTotalSavePriceText(savePriceDisplay)
            }
        }

        // Uses totalPrice even for MAP pairs, where that total is not displayed.
        val shouldDisplayFreeDelivery = recommendation.totalPrice >= FREE_DELIVERY_RATING
        view.setFreeDeliveryVisibility(shouldDisplayFreeDelivery)
    }

    private fun setupRecommendation(selectedRecommendation: ApplianceRecommendation, selectedIndex: Int, rows: MutableList<ApplianceRecommendation>) {
        setupRecommendationSlots(selectedRecommendation, selectedIndex, rows)
        setupSelectedRecommendation(selectedRecommendation.item)
        setupCombinedPrice(selectedRecommendation)
    }

    private fun setupAnchorView(anchor: AppkgItem) {
        val anchorImageUrl = anchor.getImageUrl(300)
        view.setAnchorImage(anchorImageUrl)

        // brand
        val anchorBrand = anchor.brand ?: ""
        view.setAnchorBrand(anchorBrand)

        // product
        val anchorProduct = anchor.productName ?: ""
        view.setAnchorProduct(anchorProduct)

        // rating and reviews
        val anchorReviews = anchor.reviews
        val shouldDisplayReviews = anchorReviews != null
        var shouldSetReviews = false
        var anchorRating = 0.0f
        var anchorReviewsText = ""
        if (shouldDisplayReviews) {
            anchorReviewsText = String.format(view.getReviewCountRawText(), anchorReviews)
            anchorRating = anchor.rating?.toFloat() ?: 0.0f
            shouldSetReviews = true
            anchorRating = Math.min(Math.max(anchorRating, 0.0f), MAX_RATING)
        }
        view.setAnchorProductRating(anchorRating, MAX_RATING, anchorReviewsText, shouldSetReviews)

        // price and map price
        val shouldDisplayMapPrice = anchor.mapAboveOriginalPrice != null
        view.setAnchorProductMapPriceVisibility(shouldDisplayMapPrice)

        var price = ""
        var priceUnit = ""
        // Unlike the recommendation, the anchor's price is always set, and it is empty when a MAP
        // price is shown.
        if (anchor.price != null && anchor.hidePrice != true && !shouldDisplayMapPrice) {
            val formattedPrice = DecimalFormat("#,###.00").format(anchor.price)
            price = String.format(view.getPriceRawText(), formattedPrice)

            if (PriceUtils.displayUOM(anchor.uom)) {
                priceUnit = String.format(view.getPriceUnitRawText(), anchor.uom)
            }
        }
        view.setAnchorProductPrice(price, priceUnit)
    }

    private fun setupRecommendationsAndAnchorData(products: List<AppkgItem?>) {
        // Clears the previous response's list, index and anchor so that none of it leaks into this
        // one.
        resetApplianceData()

        // The first item flagged as anchor is used; any later anchors are ignored.
        for (item in products) {
            if (item?.anchor == true) {
                anchorRow = item
                break
            }
        }

        val anchor = anchorRow ?: return

        products.forEach {
            if (it != null && it.anchor != true) {
                // Only non-anchor rows in slot "1" with order "1" or "2" become recommendations.
                if (it.slotName == "1" && (it.order == "1" || it.order == "2")) {
                    applianceRecommendations.add(createApplianceRecommendation(it, anchor))
                }
            }
        }

        applianceRecommendations.sort()
    }

    private fun setupAppliancePackaging(products: List<AppkgItem?>?) {
        if (products.isNullOrEmpty()) {
            view.setCardVisibility(false)
            return
        }

        setupRecommendationsAndAnchorData(products)
        // The anchor is missing when no item was flagged as anchor, since
        // setupRecommendationsAndAnchorData then returns early.
        val anchor = anchorRow ?: run {
            view.setCardVisibility(false)
            return
        }
        if (applianceRecommendations.isEmpty()) {
            view.setCardVisibility(false)
            return
        }

        // The index was reset to 0 and the list is non-empty, so this normally returns the first
        // sorted item.
        val selectedRecommendation = getSelectedRecommendation() ?: run {
            view.setCardVisibility(false)
            return
        }

        val slotDescription = selectedRecommendation.item.slotDescription ?: ""
        // The card title comes from the selected recommendation's slot description, not from the
        // anchor.
        view.setTitle(slotDescription)

        setupAnchorView(anchor)
        // Sets the radio count and visibility before setupRecommendation writes the slot text.
        createRecommendationSlots(applianceRecommendations)
        setupRecommendation(selectedRecommendation, selectedRecommendationIdx, applianceRecommendations)
    }

    private fun registerForEvents() {
        // The check keeps repeated bindData calls from registering this presenter twice.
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
