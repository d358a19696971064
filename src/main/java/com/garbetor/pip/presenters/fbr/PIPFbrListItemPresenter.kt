/*
 * Presenter for a single row in a list of product recommendations. bindData stores the container
 * and its position, then either hides the row for null input or fills in the image, brand, name,
 * price block, rating and details link on the view. setupProductPrice picks which price texts to
 * show, and MAP pricing hides the price, unit and savings. The stored item and position are reused
 * by the add-to-list and view-details handlers, so bindData must run first; until then both
 * handlers do nothing.
 */
package com.garbetor.pip.presenters.fbr

import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.pip.contracts.fbr.PIPFbrListItemContract
import com.garbetor.pip.data.fbr.FbrItem
import com.garbetor.pip.data.fbr.FbrItemContainer
import com.garbetor.pip.data.fbr.FbrPrice
import java.text.DecimalFormat

class PIPFbrListItemPresenter(private val view: PIPFbrListItemContract.View) : PIPFbrListItemContract.Presenter {

    /**
     * Last bound container, or null before any bind or after a null bind; while null, both button
     * handlers skip their work.
     */
    private var fbrData: FbrItemContainer? = null
    /**
     * Zero-based row position; the analytics string reports it one-based.
     */
    private var fbrPosition: Int = 0

    override fun isAnchorItem(): Boolean =
            fbrData?.isAnchorItem == true

    override fun bindData(fbrItem: FbrItemContainer?, position: Int) {
        // Stored before the null check so that a null bind replaces any earlier item, and the
        // handlers then do nothing.
        fbrData = fbrItem
        fbrPosition = position

        if (fbrItem == null) {
            AppLogger.e(javaClass.simpleName, " No product exists, unable to setup view, hiding product from user.")
            view.setItemVisibility(false)
            return
        }

        view.setItemVisibility(true)
        setupProductDetails(fbrItem.fbrItem)
        setupProductPrice(fbrItem)
        setupProductReviews(fbrItem.fbrItem)
        setupDetails(fbrItem)
    }

    override fun addToListPressed() {
        addToList()
    }

    override fun viewDetailsPressed() {
        displayPIP()
    }

    /**
     * Returns the first non-null of special, special-buy and original price; for example, special
     * null, special-buy 8.5 and original 10 gives 8.5. Returns null only when all three are null.
     */
    private fun getPrice(fbrPrice: FbrPrice): Float? {
        return when {
            fbrPrice.specialPrice != null -> fbrPrice.specialPrice
            fbrPrice.specialBuyPrice != null -> fbrPrice.specialBuyPrice
            else -> fbrPrice.originalPrice
        }
    }

    private fun getPriceString(fbrPrice: FbrPrice): String {
        var priceString = ""
        val price = getPrice(fbrPrice)
        if (null != price) {
            // The pattern groups thousands and forces two decimals but no integer digit, so 1234.5
            // becomes "1,234.50" and 0.5 becomes ".50" (with default locale symbols).
            val value = DecimalFormat("#,###.00").format(price)
             // An empty result tells setupProductPrice to hide the price, unit and savings.
             priceString = String.format(view.priceRawText, value)
        }
        return priceString
    }

    private fun getUnitString(fbrPrice: FbrPrice): String {
        var priceUnitString = ""
        // The unit text is produced only when PriceUtils.displayUOM accepts the uom; otherwise it
        // stays empty and the unit is hidden.
        if (PriceUtils.displayUOM(fbrPrice.uom)) {
            priceUnitString = String.format(view.priceUnitRawText, fbrPrice.uom)
        }
        return priceUnitString
    }

    private fun getWasPriceString(fbrPrice: FbrPrice): CharSequence {
        var wasPriceString: CharSequence = ""
        // The was price always shows the original price, formatted from 0 when the original price
        // is missing.
        if (fbrPrice.hasSalePrice() || fbrPrice.hasMapAndOriginalPrice()) {
            val df = DecimalFormat("#,###.00")
            val value = df.format(fbrPrice.originalPrice ?: 0f)
            wasPriceString = view.getWasPriceText(value)
        }
        return wasPriceString
    }

    private fun getDiscountPriceString(fbrPrice: FbrPrice): String {
        var discountPriceString = ""

        if (!fbrPrice.hasSalePrice()) {
            return discountPriceString
        }

        var discountPriceValue: Float? = null
        var discountPricePercentage: Float? = null
        // A regular sale discount takes precedence over a special-buy discount, and the amount and
        // percentage must both come from the same source and both be non-null.
        if (fbrPrice.dollarOff != null) {
            discountPriceValue = fbrPrice.dollarOff
            discountPricePercentage = fbrPrice.percentageOff
        } else if (fbrPrice.specialBuyDollarOff != null) {
            discountPriceValue = fbrPrice.specialBuyDollarOff
            discountPricePercentage = fbrPrice.specialBuyPercentageOff
        }

        if (discountPriceValue != null && discountPricePercentage != null) {
            val priceValue = DecimalFormat("#,###.00").format(discountPriceValue)
            // "##" rounds to a whole percent using DecimalFormat's default half-even mode, so 12.5
            // gives "12" and 13.5 gives "14".
            val percentage = DecimalFormat("##").format(discountPricePercentage)
            discountPriceString = String.format(view.savingsPriceRawText, priceValue, percentage)
        }

        return discountPriceString
    }

    private fun isMapPricing(fbrPrice: FbrPrice): Boolean {
        return fbrPrice.hasMapPrice()
    }

    private fun setupProductDetails(fbrItem: FbrItem) {
        // An empty URL hides the image view instead of loading anything.
        val imageUrl = fbrItem.getImageUrl(600)
        var showImage = false
        if (imageUrl.isNotEmpty()) {
            view.setProductImage(imageUrl)
            showImage = true
        }
        view.setProductImageVisibility(showImage)

        val brand = fbrItem.brandName
        val brandText = if (brand.isNullOrEmpty()) "" else brand
        view.setBrandName(brandText)

        val name = fbrItem.productLabel
        val productText = if (name.isNullOrEmpty()) "" else name
        view.setProductName(productText)
    }

    private fun setupProductPriceType(priceType: FbrItemContainer.FbrPriceType) {
        // The was-price barrier shows for every type except single, and the full-price barrier
        // shows only for sale.
        view.setWasPriceBarrierVisibility(priceType != FbrItemContainer.FbrPriceType.PRICE_TYPE_SINGLE)
        view.setFullPriceBarrierVisibility(priceType == FbrItemContainer.FbrPriceType.PRICE_TYPE_SALE)
    }

    private fun setupProductPrice(data: FbrItemContainer) {
        // All flags start false, so a null itemPrice hides every price piece; visibilities are
        // applied together at the end, after the texts are set.
        var shouldShowPrice = false
        var shouldShowWasPrice = false
        var shouldShowPriceUnit = false
        var shouldShowSavePrice = false
        var shouldShowMapPrice = false

        val itemPrice = data.fbrItem.itemPrice
        if (null != itemPrice) {
            // Example: MAP pricing with an original price shows the MAP view, hides the price,
            // savings and unit, yet still checks for a was price.
            val isSaleOrMapPrice = itemPrice.hasMapAndOriginalPrice()
            shouldShowMapPrice = isSaleOrMapPrice || isMapPricing(itemPrice)
            shouldShowSavePrice = !shouldShowMapPrice
            shouldShowPrice = !shouldShowMapPrice
            shouldShowPriceUnit = !shouldShowMapPrice

            // The was price is still looked up for map pricing that also has an original price
            var shouldCheckWasPrice = !shouldShowMapPrice || isSaleOrMapPrice

            if (!shouldShowMapPrice) {
                val priceString = getPriceString(itemPrice)
                shouldShowPrice = priceString.isNotEmpty()
                shouldCheckWasPrice = shouldShowPrice || shouldCheckWasPrice

                if (shouldShowPrice) {
                    val unitString = getUnitString(itemPrice)
                    val hasUnitString = unitString.isNotEmpty()
                    view.setPrice(priceString, unitString)

                    val salePriceString = getDiscountPriceString(itemPrice)
                    shouldShowSavePrice = salePriceString.isNotEmpty()
                    if (shouldShowSavePrice) {
                        view.setSavePrice(salePriceString)
                    }

                    shouldShowPriceUnit = hasUnitString
                } else {
                    // shouldShowPrice is false on this branch, so savings and unit are hidden too.
                    shouldShowSavePrice = shouldShowPrice
                    shouldShowPriceUnit = shouldShowPrice
                }
            }

            if (shouldCheckWasPrice) {
                val wasPriceString = getWasPriceString(itemPrice)
                shouldShowWasPrice = wasPriceString.isNotEmpty()

                if (shouldShowWasPrice) {
                    view.setWasPrice(wasPriceString)
                }
            }
        }

        // Runs even without an itemPrice, so the barriers always follow the container's price
        // type.
        setupProductPriceType(data.priceType)

        view.setPriceVisibility(shouldShowPrice)
        view.setPriceUnitVisibility(shouldShowPriceUnit)
        view.setWasPriceVisibility(shouldShowWasPrice)
        view.setSavePriceVisibility(shouldShowSavePrice)
        view.setMapPriceVisibility(shouldShowMapPrice)
    }

    private fun setupProductReviews(fbrItem: FbrItem) {
        val fbrReviews = fbrItem.ratingsReviews
        val reviewCountText = String.format(view.reviewCountRawText, fbrReviews?.totalReviews ?: 0)
        // A missing average becomes 0 and the value is clamped to 0..5, so 6.2 shows as 5.0; a
        // missing review count shows as 0.
        val rating = (fbrReviews?.averageRating ?: 0.0f).coerceIn(0.0F, MAX_RATING)
        view.setProductRating(rating, MAX_RATING, reviewCountText)
    }

    private fun setupDetails(data: FbrItemContainer) {
        // Anchor rows get their own text and colour, and displayPIP ignores taps on them.
        val (textRes, colorRes) = if (data.isAnchorItem) {
            view.detailsAboveText to view.anchorViewDetailsColor
        } else {
            view.viewDetailsText to view.viewDetailsColor
        }
        view.setViewDetails(textRes)
        view.setViewDetailsTextColor(colorRes)
    }

    private fun addToList() {
        fbrData?.let { data ->
            val itemPrice = data.fbrItem.itemPrice
            // Uses the same special, special-buy, original precedence as the displayed price,
            // defaulting to 0 when none exists; quantity is always 1.
            val price = itemPrice?.let { fbrPrice ->
                getPrice(fbrPrice)
            } ?: 0f

            view.addToShoppingList(data.fbrItem, price, 1)
        }
    }

    private fun displayPIP() {
        fbrData?.let { data ->
            if (data.isAnchorItem) return
            // Items without an id open nothing.
            data.fbrItem.itemId?.let { itemId ->
                view.displayPIPActivity(itemId, analyticsString)
            }
        }
    }

    private val analyticsString: String
        get(){
            // The position is sent one-based and the anchor id falls back to "n/a"; for example,
            // position 2 with no anchor id fills "%d" with 3 and "%s" with "n/a".
            val anchorId = fbrData?.let { it.anchorFbrId } ?: "n/a"
            return String.format(FBR_ANALYTICS_STRING,fbrPosition + 1, anchorId)
        }
}

/**
 * Both the clamp ceiling for ratings and the scale passed to the view.
 */
const val MAX_RATING = 5.0f
const val FBR_ANALYTICS_STRING = "fbr:pip_rr:%d:%s:n/a:n/a:n/a:n/a:n/a|eVar104=pip_rr"
