/*
 * Drives the appliance bundle card: it fetches a bundle for the bound item and shows the anchor
 * product beside one selected recommendation, with their combined price. bindData stores the item
 * id and registers on EventBus. fetchDataRequested starts a network call tagged with this
 * presenter's hashCode, and onEventMainThread keeps only the responses that carry that tag. Each
 * response clears the previous state, rebuilds a list of recommendations with precomputed totals
 * sorted by slot order, and selects index 0. recommendationSelected redraws the card for another
 * index, and the tap handlers read the current selection. Missing data, failed calls and an absent
 * anchor hide the card.
 */
package com.garbetor.graphpip.cards.appliancepackaging

import com.fennorix.ApplianceBundleQuery
import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.core.utils.ImageUtils
import com.garbetor.graphpip.network.events.PIPGraphQLApplianceBundleCallbackEvent
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData
import com.garbetor.product.cart.network.AddToCartWebInterface
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus
import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A combined price at or above this value turns on the free-delivery notice in setupCombinedPrice.
 */
private const val FREE_DELIVERY_RATING = 396.0
/**
 * Upper clamp for average ratings, also passed to the rating views as their maximum.
 */
private const val MAX_RATING = 5.0f
/**
 * With fewer recommendations than this, the choice control is hidden and the slot texts are never
 * set.
 */
private const val RADIO_BUTTON_MINIMUM_VISIBLE_COUNT = 2


internal class ApplianceBundlePresenter(private val view: ApplianceBundleContract.View) : ApplianceBundleContract.Presenter {

    /**
     * Rebuilt on each successful response and sorted by slot order; selectedRecommendationIdx
     * indexes into this list.
     */
    private val applianceRecommendations = mutableListOf<ApplianceRecommendation>()
    /**
     * Set only by bindData; while it is null, fetchDataRequested hides the card instead of
     * fetching.
     */
    private var anchorId: String? = null
    /**
     * The product flagged isAnchor in the latest response; null until a response arrives and again
     * after each reset.
     */
    private var anchorItem: ApplianceBundleQuery.Product? = null
    /**
     * Starts at 0 and returns to 0 on each response, so the first recommendation after sorting is
     * shown by default.
     */
    private var selectedRecommendationIdx = 0

    /**
     * Registering on every bind causes no problem because registerForEvents skips a presenter that
     * is already registered. A null argument leaves anchorId null.
     */
    override fun bindData(pipItemData: PIPRecommendationsItemData?) {
        anchorId = pipItemData?.itemId
        registerForEvents()
    }

    override fun unbindData() {
        unregisterForEvents()
    }

    override fun fetchDataRequested() {
        if (anchorId == null) {
            // If we don't have the base item id there's no point to fetch more data
            view.setCardVisibility(false)
            return
        }

        // Without a store id, no call is made and the card visibility is left as it was.
        val storeId = UserSession.getInstance().recentUpdatedStoreId

        if (storeId != null) {
            anchorId?.let {
                // hashCode() tags the request, so onEventMainThread can tell this presenter's
                // reply apart from others on the shared bus.
                PIPNewGraphNetworkUtils.makeApplianceBundleCall(it, storeId, hashCode())
            }
        }
    }

    override fun recommendationSelected(recommendationIndex: Int) {

        // Selecting the current index again does nothing, which avoids redrawing the same state.
        if (recommendationIndex == selectedRecommendationIdx)
            return

        // An out-of-range index is ignored and the previous selection stays; for example, index 3
        // is ignored when only three recommendations exist.
        if (recommendationIndex < 0 || recommendationIndex >= applianceRecommendations.size)
            return

        selectedRecommendationIdx = recommendationIndex

        getSelectedRecommendation()?.let { recommendation ->
            setupRecommendation(recommendation, selectedRecommendationIdx, applianceRecommendations)
        }
    }

    /**
     * Opens the product page of the current recommendation, and does nothing when it has no item
     * id.
     */
    override fun recommendationCardPressed() {
        val itemId =
            getSelectedRecommendation()?.item?.product?.identifiers?.itemId
        itemId?.let {
            view.displayPIPActivity(it)
        }
    }

    override fun addToCartPressed() {
        // Returns without doing anything unless both the anchor id and the selected
        // recommendation's item id exist.
        val anchorItemId = anchorId ?: return
        val recommendedItemId =
            getSelectedRecommendation()?.item?.product?.identifiers?.itemId ?: return

        // The template's ${...} placeholders are matched literally, because the backslash stops
        // Kotlin from treating them as string templates. A fresh timestamp goes in first, then the
        // anchor as item one and the recommendation as item two.
        var appliancePackagingUrl =
            AddToCartWebInterface.APPLIANCE_ADD_TO_CART_MULTI_OVERLAY.replace(
                "\${timestamp}",
                System.currentTimeMillis().toString()
            )
        appliancePackagingUrl =
            appliancePackagingUrl.replace("\${itemTypeOne}", anchorItemId)
        appliancePackagingUrl =
            appliancePackagingUrl.replace("\${itemTypeTwo}", recommendedItemId)
        // The store number comes from currentStoreVO, not from the recentUpdatedStoreId that the
        // fetch used.
        appliancePackagingUrl =
            appliancePackagingUrl.replace(
                "\${storeNumber}",
                UserSession.getInstance().currentStoreVO.number
            )

        view.displayCart(appliancePackagingUrl)
    }


    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the view calls made
     * from here run on the UI thread.
     */
    fun onEventMainThread(event: PIPGraphQLApplianceBundleCallbackEvent) {

        if (hashCode() != event.hashCode) {
            // OTHER MODULE CALL
            return
        }

        if (!event.isSuccess) {
            view.setCardVisibility(false)
            return
        }

        // A null bundle or product list passes through to setupAppliancePackaging, which hides the
        // card.
        val products = event.metadata?.bundle?.products

        setupAppliancePackaging(products)
    }

    /**
     * Returns null when the list is empty or the index is outside its bounds.
     */
    private fun getSelectedRecommendation(): ApplianceRecommendation? {
        return if (selectedRecommendationIdx >= 0 && selectedRecommendationIdx < applianceRecommendations.size)
            applianceRecommendations[selectedRecommendationIdx]
        else
            null
    }

    /**
     * Clears everything the previous response left behind, so an older bundle never mixes with a
     * new one.
     */
    private fun resetApplianceData() {
        applianceRecommendations.clear()
        selectedRecommendationIdx = 0
        anchorItem = null
    }

    /**
     * The anchorItem parameter holds the anchor's pricing, not a product. let runs on a null
     * product too, which gives zero prices for that side.
     */
    private fun createApplianceRecommendation(
        applianceItem: ApplianceBundleQuery.Product?,
        anchorItem: ApplianceBundleQuery.Pricing?
    ): ApplianceRecommendation = applianceItem.let { recommendation ->

        val recommendationPricing = recommendation?.product?.pricing

        // MAP on either side marks the whole pairing as MAP, which hides the combined price texts.
        val isMap =
            recommendationPricing?.mapAboveOriginalPrice != null || anchorItem?.mapAboveOriginalPrice != null

        // A missing current price counts as 0.0, and a missing original price falls back to that
        // side's current price.
        val anchorPrice = anchorItem?.value ?: 0.0
        val anchorOriginalPrice = anchorItem?.original ?: anchorPrice
        val recommendationPrice = recommendationPricing?.value ?: 0.0
        val recommendationOriginalPrice = recommendationPricing?.original ?: recommendationPrice

        val totalPrice = anchorPrice + recommendationPrice

        var totalOriginalPrice: Double? = null
        var totalDiscount: Double? = null
        var totalDiscountPercentage: Double? = null
        // Totals are computed when either side has an original price; a missing one counts as that
        // side's current price. Example: anchor 500/600 and recommendation 300 with no original
        // gives total 800, original 900, and a discount of 100.
        if (recommendationPricing?.original != null || anchorItem?.original != null) {
            totalOriginalPrice = anchorOriginalPrice + recommendationOriginalPrice
            // The clamp keeps the discount at zero when the combined current price is above the
            // original; for example, an original of 900 and a total of 950 give 0 rather than -50.
            totalDiscount =
                max(totalOriginalPrice - totalPrice, 0.0)
            // Continuing the example above, 100 / 900 * 100 gives about 11.1 percent.
            totalDiscountPercentage = (totalDiscount / totalOriginalPrice) * 100
        }

        ApplianceRecommendation(
            recommendation,
            totalPrice,
            totalOriginalPrice,
            totalDiscount,
            totalDiscountPercentage,
            isMap
        )
    }

    /**
     * The radio button count is set for every response, but the choice control shows only from two
     * recommendations up.
     */
    private fun createRecommendationSlots(recommendations: List<ApplianceRecommendation>) {
        val addMultipleChoice = recommendations.size >= RADIO_BUTTON_MINIMUM_VISIBLE_COUNT

        view.setRecommendationRadioButtonCount(recommendations.size)

        view.setRecommendationProductChoiceVisibility(addMultipleChoice)
    }


    /**
     * Labels each slot with its product label and, for every slot except the selected one, the
     * change in combined price if that slot were chosen.
     */
    private fun setupRecommendationSlots(
        selectedRecommendation: ApplianceRecommendation,
        selectedIndex: Int,
        recommendations: List<ApplianceRecommendation>
    ) {
        val count = recommendations.size

        if (count < RADIO_BUTTON_MINIMUM_VISIBLE_COUNT) {
            return
        }

        val priceDifferenceRawText = view.getPriceDifferenceRawText()
        val combinedPrice = selectedRecommendation.totalPrice

        val slotText = mutableListOf<String>()

        for (i in 0 until count) {
            val recommendation = recommendations[i]
            // add(i, ...) appends here because the indices are visited in order; a missing label
            // becomes an empty string.
            slotText.add(i, recommendation.item?.product?.info?.label ?: "")

            // The selected slot keeps its plain label.
            if (i == selectedIndex)
                continue

            // Example: a selected total of 1,200.00 and a slot total of 1,150.50 give -49.50,
            // which is shown with "-" and "49.50".
            val priceDifference = recommendation.totalPrice - combinedPrice
            // Differences smaller than one cent count as equal, so the slot keeps its plain label.
            if (abs(priceDifference) < 0.01) {
                continue
            }

            val differenceIndicator =
                if (priceDifference < 0.0) "-" else "+"
            // The pattern "#,###.00" groups thousands and always prints two decimals: 1234.5
            // becomes "1,234.50", and 0.5 becomes ".50" because the integer part is optional.
            val differenceText =
                DecimalFormat("#,###.00").format(abs(priceDifference))
            val formattedDifferenceText =
                String.format(
                    priceDifferenceRawText,
                    slotText[i],
                    differenceIndicator,
                    differenceText
                )

            slotText[i] = formattedDifferenceText
        }

        view.setRecommendationRadioButtonText(slotText)
    }


    /**
     * Returns an empty string for a null or empty path and when ImageUtils returns null; otherwise
     * returns the URL for the requested resolution.
     */
    fun getImageUrl(resolution: Int, imageURL: String?): String {
        return if (imageURL != null && imageURL.isNotEmpty()) ImageUtils.getImageUrl(
            null,
            imageURL,
            resolution
        ) ?: "" else ""
    }


    /**
     * Fills in the title, image, identifiers, rating and price of the selected recommendation;
     * missing fields become empty text.
     */
    private fun setupSelectedRecommendation(recommendation: ApplianceBundleQuery.Product?) {

        val reviewsVO = recommendation?.product?.reviews?.ratingsReviews
        val identifiersVO = recommendation?.product?.identifiers
        val pricingVO = recommendation?.product?.pricing

        // The matching title pattern takes the recommendation's category, which is empty when
        // absent.
        val matchingTitleRawText = view.getMatchingTitleRawText()
        val category = recommendation?.category ?: ""
        val formattedMatchingTitle =
            String.format(matchingTitleRawText, category)
        view.setRecommendationTitle(formattedMatchingTitle)

        // IMAGE
        val imagePath = recommendation?.product?.media?.images?.getOrNull(0)?.url
        val imageUrl =
            getImageUrl(300, imagePath)
        view.setRecommendationImage(imageUrl)


        // IDENTIFIERS
        val brandName = identifiersVO?.brandName ?: ""
        view.setRecommendationBrand(brandName)
        val labelName = identifiersVO?.productLabel ?: ""
        view.setRecommendationProduct(labelName)


        // REVIEWS
        val ratingText: String
        val rating: Float
        // The rating shows only when a review count exists; the count text then reads like "(12)".
        val hasRating = reviewsVO?.totalReviews != null
        if (hasRating) {
            ratingText = "(" + reviewsVO?.totalReviews + ")"
            // Clamped to the range 0 to MAX_RATING; for example, 5.7 becomes 5 and a missing
            // average becomes 0.
            rating = min(max(reviewsVO?.averageRating?.toFloat() ?: 0f, 0f), MAX_RATING)
        } else {
            rating = 0f
            ratingText = ""
        }
        view.setRecommendationProductRating(
            rating,
            MAX_RATING,
            ratingText,
            hasRating
        )


        // PRICE
        val isMap = pricingVO?.mapAboveOriginalPrice != null
        view.setRecommendationProductMapPriceVisibility(isMap)
        // Under MAP the price setter is not called, so the price and unit text of an earlier
        // recommendation stay in place.
        if (!isMap) {

            // A hidePrice of true suppresses the price, while null counts as not hidden; empty
            // strings are sent when no price is shown.
            val hasReliablePrice =
                pricingVO?.value != null && recommendation?.product?.info?.hidePrice != true
            var formattedSelectionText = ""
            var unitOfMeasureText = ""
            if (hasReliablePrice) {
                val priceDouble = pricingVO?.value

                val formattedPrice =
                    DecimalFormat("#,###.00").format(priceDouble)
                val priceTextRaw =
                    view.getPriceRawText()
                formattedSelectionText =
                    String.format(priceTextRaw, formattedPrice)

                // Only units that PriceUtils.displayUOM accepts get a unit text.
                if (PriceUtils.displayUOM(pricingVO?.unitOfMeasure)) {
                    val priceUnitTextRaw =
                        view.getPriceUnitRawText()
                    val priceUnitText = pricingVO?.unitOfMeasure
                    unitOfMeasureText =
                        String.format(priceUnitTextRaw, priceUnitText)
                }
            }

            view.setRecommendationProductPrice(
                formattedSelectionText,
                unitOfMeasureText
            )
        }
    }

    /**
     * Writes the combined, original and savings texts only when the pairing is not MAP; the
     * free-delivery check runs in both cases.
     */
    private fun setupCombinedPrice(recommendation: ApplianceRecommendation) {

        val isMap = recommendation.isMap
        view.setTotalMapPriceVisibility(isMap)
        if (!isMap) {
            val priceRawText = view.getPriceRawText()
            val formattedPrice =
                DecimalFormat("#,###.00").format(recommendation.totalPrice)
            val combinedPriceText =
                String.format(priceRawText, formattedPrice)
            view.setTotalPriceText(combinedPriceText)

            // A was-price exists whenever either product reported an original price.
            val hasOriginalPrice = recommendation.totalOriginalPrice != null
            view.setTotalOriginalPriceVisibility(hasOriginalPrice)
            if (hasOriginalPrice) {
                val formattedOriginalPrice =
                    DecimalFormat("#,###.00").format(recommendation.totalOriginalPrice)
                val wasPriceText =
                    view.getWasPriceText(formattedOriginalPrice)
                view.setTotalOriginalPriceText(wasPriceText)
            }

            // The discount and the percentage are set together with totalOriginalPrice, so the
            // savings line also shows when the discount was clamped to zero.
            val hasDiscount =
                recommendation.totalDiscount != null && recommendation.totalDiscountPercentage != null
            view.setTotalSavePriceVisibility(hasDiscount)
            if (hasDiscount) {
                val savePriceTextRaw =
                    view.getSavingsPriceRawText()
                val formattedDiscount =
                    DecimalFormat("#,###.00").format(recommendation.totalDiscount)
                val formattedDiscountPercent =
                    DecimalFormat("##").format((recommendation.totalDiscountPercentage))
                val formattedCombinedSavePriceText =
                    String.format(
                        savePriceTextRaw,
                        formattedDiscount,
                        formattedDiscountPercent
                    )
                view.setTotalSavePriceText(formattedCombinedSavePriceText)
            }
        }

        // Example: a combined price of 396.0 turns the notice on, while 395.99 leaves it off.
        view.setFreeDeliveryVisibility(recommendation.totalPrice >= FREE_DELIVERY_RATING)
    }

    /**
     * Redraws everything that depends on the selection: the slot texts, the recommendation's
     * details and the combined totals.
     */
    private fun setupRecommendation(
        selectedRecommendation: ApplianceRecommendation,
        selectedIndex: Int,
        recommendations: List<ApplianceRecommendation>
    ) {

        setupRecommendationSlots(selectedRecommendation, selectedIndex, recommendations)
        setupSelectedRecommendation(selectedRecommendation.item)
        setupCombinedPrice(selectedRecommendation)
    }

    /**
     * Uses the same layout as the selected recommendation, but MAP is folded into
     * hasReliablePrice, so under MAP the price setter still runs with empty strings.
     */
    private fun setupAnchorView(anchor: ApplianceBundleQuery.Product) {

        val identifiersVO = anchor.product?.identifiers
        val reviewsVO = anchor.product?.reviews?.ratingsReviews
        val pricingVO = anchor.product?.pricing

        // IMAGE
        val imagePath = anchor.product?.media?.images?.getOrNull(0)?.url
        val imageUrl =
            getImageUrl(300, imagePath)
        view.setAnchorImage(imageUrl)


        // IDENTIFIERS
        val brandName = identifiersVO?.brandName ?: ""
        view.setAnchorBrand(brandName)
        val labelName = identifiersVO?.productLabel ?: ""
        view.setAnchorProduct(labelName)


        // REVIEWS
        val ratingText: String
        val rating: Float
        val hasRating = reviewsVO?.totalReviews != null
        if (hasRating) {
            ratingText = "(" + reviewsVO?.totalReviews + ")"
            rating = min(max(reviewsVO?.averageRating?.toFloat() ?: 0f, 0f), MAX_RATING)
        } else {
            rating = 0f
            ratingText = ""
        }
        view.setAnchorProductRating(
            rating,
            MAX_RATING,
            ratingText,
            hasRating
        )


        // PRICE
        val isMap = pricingVO?.mapAboveOriginalPrice != null
        view.setAnchorProductMapPriceVisibility(isMap)
        val hasReliablePrice =
            pricingVO?.value != null && anchor.product?.info?.hidePrice != true && !isMap
        var formattedSelectionText = ""
        var unitOfMeasureText = ""
        if (hasReliablePrice) {
            val priceDouble = pricingVO?.value

            val formattedPrice =
                DecimalFormat("#,###.00").format(priceDouble)
            val priceTextRaw =
                view.getPriceRawText()
            formattedSelectionText =
                String.format(priceTextRaw, formattedPrice)

            if (PriceUtils.displayUOM(pricingVO?.unitOfMeasure)) {
                val priceUnitTextRaw =
                    view.getPriceUnitRawText()
                val priceUnitText = pricingVO?.unitOfMeasure
                unitOfMeasureText =
                    String.format(priceUnitTextRaw, priceUnitText)
            }
        }

        view.setAnchorProductPrice(
            formattedSelectionText,
            unitOfMeasureText
        )

    }


    /**
     * The first non-null product flagged isAnchor becomes the anchor, and any later flagged
     * products are skipped in both loops. If the anchor or its pricing is missing, the method
     * returns with the list empty, which makes the caller hide the card.
     */
    private fun setupRecommendationsAndAnchorData(products: List<ApplianceBundleQuery.Product?>) {
        resetApplianceData()

        // Find anchor item
        for (product in products) {
            if (product != null && product.isAnchor == true) {
                anchorItem = product
                break
            }
        }


        /* Note: The anchor will determine the pricing model we're working on, so we must ensure it is non null
        Note 2
        Anchor pricing will also determine if there's a combined discount, so the validation above is required even
        if we have recommendations to work on
         */
        val anchorItemPricing = anchorItem?.product?.pricing ?: return


        // Here we save all of the non null items which aren't the anchor item (since we can't work on an unknown anchor pricing)
        for (product in products) {
            if (product == null || product.isAnchor == true) {
                continue
            }

            // Each recommendation's totals are computed against the anchor's pricing.
            val applianceItem = createApplianceRecommendation(product, anchorItemPricing)

            applianceRecommendations.add(applianceItem)
        }

        // Sorts by slot order, with missing orders first; Kotlin's sort is stable, so equal orders
        // keep their response order. Example: orders 2, none and 1 end up as none, 1, 2.
        applianceRecommendations.sort()
    }

    /**
     * Renders only when there is an anchor and at least one recommendation; otherwise it hides the
     * card.
     */
    private fun setupAppliancePackaging(products: List<ApplianceBundleQuery.Product?>?) {
        if (products.isNullOrEmpty()) {
            view.setCardVisibility(false)
            return
        }

        setupRecommendationsAndAnchorData(products)

        // Return if we don't have a valid anchor or at least 1 valid recommendation
        anchorItem?.let { anchor ->
            if (applianceRecommendations.isNotEmpty()) {

                // After a reset the index is 0 and the list is not empty at this point, so this
                // fallback only guards the lookup.
                val selectedRecommendation =
                    getSelectedRecommendation() ?: run {
                        view.setCardVisibility(false)
                        return
                    }

                // The card title is the selected recommendation's slot description, which is empty
                // when absent.
                view.setTitle(selectedRecommendation.item?.slot?.description ?: "")

                setupAnchorView(anchor)

                // The slot count and choice visibility are set before setupRecommendation fills in
                // the slot texts.
                createRecommendationSlots(applianceRecommendations)

                setupRecommendation(
                    selectedRecommendation,
                    selectedRecommendationIdx,
                    applianceRecommendations
                )
            } else {
                view.setCardVisibility(false)
            }
        } ?: run {
            view.setCardVisibility(false)
        }
    }

    /**
     * A recommendation together with totals computed once per response; null totals mean neither
     * product had an original price.
     */
    private class ApplianceRecommendation(
        val item: ApplianceBundleQuery.Product?,
        val totalPrice: Double,
        val totalOriginalPrice: Double?,
        val totalDiscount: Double?,
        val totalDiscountPercentage: Double?,
        val isMap: Boolean
    ) : Comparable<ApplianceRecommendation> {

        /**
         * Orders by slot order, placing recommendations without one before those with one.
         */
        override fun compareTo(other: ApplianceRecommendation): Int {

            // A NumberFormatException thrown while reading the slot order is treated as having no
            // order.
            val thisRecommendationSlot = try {
                item?.slot?.order
            } catch (err: NumberFormatException) {
                null
            }

            val otherRecommendationSlot = try {
                other.item?.slot?.order
            } catch (err: NumberFormatException) {
                null
            }

            return if (thisRecommendationSlot == null) {
                if (otherRecommendationSlot == null) 0 else -1
            } else {
                if (otherRecommendationSlot == null) 1 else thisRecommendationSlot.compareTo(otherRecommendationSlot)
            }
        }

    }

    /**
     * EventBus refuses to register the same subscriber twice, so this check lets bindData run
     * repeatedly.
     */
    private fun registerForEvents() {
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
    }

    /**
     * Unregistering only when registered means unbindData causes no error when it is called twice
     * or before bindData.
     */
    private fun unregisterForEvents() {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(this)) {
            bus.unregister(this)
        }
    }

}
