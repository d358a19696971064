/*
 * Turns one bound product into card state: bindData stores the product, position and anchor id,
 * then fills in the image, names, prices, reviews and details link through View setters. Pricing
 * chooses between a regular price with savings and a MAP notice, and each price row is visible
 * only when its formatted string came out non-empty. The add-to-list and view-details handlers
 * reuse the stored product and ids, so they only act after a bind with a non-null product.
 */
package com.garbetor.graphpip.cards.fbr

import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.core.utils.logging.AppLogger
import java.text.DecimalFormat

/**
 * The first placeholder takes the one-based card position and the second takes the anchor item id.
 */
internal const val FBR_ANALYTICS_STRING = "fbr:pip_rr:%d:%s:n/a:n/a:n/a:n/a:n/a|eVar104=pip_rr";
internal const val MAX_RATING = 5.0f

class FbrListItemPresenter(private val view: FbrListItemContract.View) : FbrListItemContract.Presenter {

    /**
     * Id of the anchor product; the card whose product has this id is treated as the anchor.
     */
    private var itemId: Int = 0
    private var fbrPosition: Int = 0
    private var fbrProduct: FbrItemContainer? = null

    override fun setItemID(itemID: Int) {
        itemId = itemID
    }

    override fun bindData(fbrItem: FbrItemContainer?, position: Int, itemId: Int) {
        this.fbrProduct = fbrItem
        this.fbrPosition = position
        this.itemId = itemId


        // The fields are stored first because setupDetails checks the anchor through them.
        if (fbrItem == null) {
            AppLogger.e(this.javaClass.simpleName, " No product exists, unable to setup view, hiding product from user.")
            view.setItemVisibility(false)
        } else {
            view.setItemVisibility(true)
            setupProductDetails(fbrItem.fbrItem)
            setupProductPrice(fbrItem)
            setupProductReviews(fbrItem.fbrItem)
            setupDetails()
        }
    }


    /**
     * Returns false when nothing is bound, since a null id never equals an Int.
     */
    override fun isAnchorItem(): Boolean {
        return fbrProduct?.fbrItem?.id == itemId
    }

    override fun addToListPressed() {
        addToList()
    }

    override fun viewDetailsPressed() {
        displayPIP()
    }

    /**
     * Returns an empty string when PriceUtils says the unit of measure should not be shown.
     */
    private fun getUnitString(product: Product): String {
        var priceUnitRaw = ""
        if (PriceUtils.displayUOM(product.uom)) {
            priceUnitRaw = String.format(view.priceUnitRawText, product.uom)
        }
        return priceUnitRaw
    }


    private fun setupProductDetails(product: Product) {
        val imageRawURL = product.imageURL.toString()
        val hasImageURL = imageRawURL.isNotEmpty()
        if (hasImageURL) {
            view.setProductImage(imageRawURL)
        }
        // The image view is hidden whenever the URL string is empty.
        view.setProductImageVisibility(hasImageURL)

        view.setBrandName(product.brand ?: "")
        view.setProductName(product.productName ?: "")
    }

    private fun setupProductPrice(data: FbrItemContainer) {
        val product = data.fbrItem
        var hasMapAndOriginalPrice = product.hasMapAndOriginalPrice()

        // When the MAP is above the original price, the regular price fields stay hidden
        val mapAboveOriginalPrice = product.mapAboveOriginalPrice ?: false
        var hasPrice = !mapAboveOriginalPrice
        var hasPriceUnit = hasPrice
        var hasSavings = hasPrice

        // The price falls back to the original price; when neither exists, the unit and savings
        // are hidden too.
        if (!mapAboveOriginalPrice) {
            val price = getPriceString(product)
            hasPrice = price.isNotEmpty()

            if (hasPrice) {
                val unit = getUnitString(product)
                hasPriceUnit = unit.isNotEmpty()
                view.setPrice(price, unit)

                val savings = getDiscountPriceString(product)
                hasSavings = savings.isNotEmpty()
                if (hasSavings) {
                    view.setSavePrice(savings)
                }
            } else {
                hasPriceUnit = false
                hasSavings = false
            }
        }

        // The was price shows only if the product reports both prices and a non-empty string was
        // built.
        if (hasMapAndOriginalPrice) {
            val wasPrice = getWasPriceString(product)
            hasMapAndOriginalPrice = wasPrice.isNotEmpty()
            if (hasMapAndOriginalPrice) {
                view.setWasPrice(wasPrice)
            }
        }

        setupProductPriceType(data.priceType)
        view.setPriceVisibility(hasPrice)
        view.setPriceUnitVisibility(hasPriceUnit)
        view.setWasPriceVisibility(hasMapAndOriginalPrice)
        view.setSavePriceVisibility(hasSavings)
        view.setMapPriceVisibility(mapAboveOriginalPrice)

    }

    /**
     * SINGLE hides the was-price barrier and only SALE shows the full-price barrier; MAP_AND_PRICE
     * shows just the was-price barrier.
     */
    private fun setupProductPriceType(priceType: FbrItemContainer.ProductFbrPriceType) {
        view.setWasPriceBarrierVisibility(priceType != FbrItemContainer.ProductFbrPriceType.PRICE_TYPE_SINGLE)
        view.setFullPriceBarrierVisibility(priceType == FbrItemContainer.ProductFbrPriceType.PRICE_TYPE_SALE)
    }

    private fun getPriceString(product: Product): String {
        val productPriceBool = getPrice(product)
        var productPrice = ""

        productPriceBool?.let {
            // The pattern keeps two decimals and grouping but no leading zero: 1234.5 gives
            // 1,234.50 and 0.5 gives .50.
            val formatPrice = DecimalFormat("#,###.00").format(productPriceBool)
            productPrice = String.format(view.priceRawText, formatPrice)
        }

        return productPrice
    }

    private fun getPrice(product: Product): Float? {
        // The sale price wins over the original price; the result is null when both are missing.
        return product.price ?: product.originalPrice
    }


    private fun setupProductReviews(product: Product) {
        // A missing review count shows as 0, and a missing rating shows as 0 out of MAX_RATING.
        val reviewCountText = String.format(view.reviewCountRawText, product.reviews ?: 0)
        val rating = product.rating ?: 0f
        view.setProductRating(rating, MAX_RATING, reviewCountText)
    }


    private fun getDiscountPriceString(product: Product): String {
        var discountPriceBool = product.dollarOff?.let { dollarOff ->
            val percentOffBool = product.percentageOff
            // Savings need a dollar amount whose whole part is non-zero, plus a percentage; 0.75
            // off truncates to 0 and yields no savings text.
            if (dollarOff.toInt() != 0 && percentOffBool != null) dollarOff to percentOffBool else null
        }

        var discountPrice = ""
        discountPriceBool?.let { discount ->
            val formatSavingsDollarOff = DecimalFormat("#,###.00").format(discount.first)
            // The percentage is shown as a whole number, so 33.3 becomes 33.
            val formatSavingsPercentOff = DecimalFormat("##").format(discount.second)
            discountPrice = String.format(view.savingsPriceRawText, formatSavingsDollarOff, formatSavingsPercentOff)
        }

        return discountPrice
    }

    private fun getWasPriceString(product: Product): CharSequence {
        val productPriceOriginalBool = product.mapAboveOriginalPrice
        var productPriceOriginal: CharSequence = ""
        // The string is built whenever mapAboveOriginalPrice is set, whether true or false; a
        // missing original price formats as .00.
        productPriceOriginalBool?.let {
            val formatWasPrice = DecimalFormat("#,###.00").format(product.originalPrice?.let { it } ?: 0f)
            productPriceOriginal = view.getWasPriceText(formatWasPrice)
        }

        return productPriceOriginal
    }

    private fun setupDetails() {
        var viewDetailsString: String
        var viewDetailsColor: Int

        // The anchor card gets the details-above text and anchor color instead of the normal
        // view-details link.
        if (isAnchorItem()) {
            viewDetailsString = view.detailsAboveText
            viewDetailsColor = view.anchorViewDetailsColor
        } else {
            viewDetailsString = view.viewDetailsText
            viewDetailsColor = view.viewDetailsColor
        }

        view.setViewDetails(viewDetailsString)
        view.setViewDetailsTextColor(viewDetailsColor)
    }

    private fun addToList() {
        fbrProduct?.fbrItem?.let { itemBool ->
            val unitOfMeasure = itemBool.unitPrice
            var price = 0f
            // A price is sent only when the product has a unit price; otherwise 0 is sent with
            // quantity 1.
            unitOfMeasure?.let {
                price = getPrice(itemBool) ?: 0f
            }
            view.addToShoppingList(itemBool, price, 1)
        }

    }

    private fun displayPIP() {
        fbrProduct?.fbrItem?.let { item ->
            if (isAnchorItem()) return
            view.displayPIPActivity(item.id ?: return, getAnalyticsString())
        }
    }

    private fun getAnalyticsString(): String {
        // The position is zero-based, so position 2 with item id 1001 fills the pattern with 3 and
        // 1001.
        return String.format(FBR_ANALYTICS_STRING, fbrPosition + 1, itemId)
    }
}
