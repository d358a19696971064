package com.garbetor.pip.presenters.dynamicrecs

import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.pip.contracts.fbr.PIPDynamicFbrListItemContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.data.ProductFbrItemContainer
import java.text.DecimalFormat

const val MAX_RATING = 5f
/**
 * Format arguments are the one-based list position (%d) and the anchor item id (%s), e.g. position
 * 0 and id 42 give "fbr:pip_rr:1:42:n/a:...|eVar104=pip_rr".
 */
const val FBR_ANALYTICS_STRING = "fbr:pip_rr:%d:%s:n/a:n/a:n/a:n/a:n/a|eVar104=pip_rr"

class PIPDynamicFbrListItemPresenter(private val view: PIPDynamicFbrListItemContract.View)
    : PIPDynamicFbrListItemContract.Presenter {

    // Data
    private var fbrProduct: ProductFbrItemContainer? = null

    // Position of the item in the list
    private var fbrPosition = 0
    private var itemId: Int = 0

    override fun setItemID(itemId: Int) {
        this.itemId = itemId
    }

    override fun bindData(fbrItem: ProductFbrItemContainer?, position: Int, itemId: Int) {
        fbrProduct = fbrItem
        fbrPosition = position
        this.itemId = itemId

        // Setup view
        if (fbrItem == null) {
            AppLogger.e(this.javaClass.simpleName, " No product exists, unable to setup view, hiding product from user.")
            view.setItemVisibility(false)
            return
        }

        view.setItemVisibility(true)
        setupProductDetails(fbrItem.fbrItem)
        setupProductPrice(fbrItem)
        setupProductReviews(fbrItem.fbrItem)
        setupDetails()
    }

    override fun isAnchorItem(): Boolean {
        // The anchor is the row whose product id equals the itemId given in bindData or setItemID.
        return fbrProduct != null && fbrProduct!!.fbrItem != null
                && fbrProduct!!.fbrItem.id == itemId
    }

    override fun addToListPressed() {
        addToList()
    }

    override fun viewDetailsPressed() {
        displayPIP()
    }

    /**
     * Get the price unit string depending on uom
     *
     * @param product The product to get the unit string for
     * @return The unit string
     */
    private fun getUnitString(product: Product): String {
        var unitRawString = ""
        if (PriceUtils.displayUOM(product.uom)) {
            unitRawString = String.format(view.getPriceUnitRawText(), product.uom)
        }
        return unitRawString
    }

    /**
     * Setup the product image, brand and name for the product
     * @param product The product to display
     */
    private fun setupProductDetails(product: Product) {
        var imageURL: String
        // A non-empty image guid wins over imageURL; the thumbnail is requested at size 600.
        if (product.imageGuid != null && product.imageGuid!!.isNotEmpty()) {
            // Guid exists, get the thumbnail image url for it
            imageURL = product.getImageUrl(600)
        } else {
            // Guid doesn't exists, get the img url instead
            imageURL = product.imageURL.toString()
        }

        val validImageURL = imageURL.isNotEmpty()
        if (validImageURL) {
            view.setProductImage(imageURL)
        }

        // The image view is hidden when both sources give an empty URL, so no stale image remains.
        view.setProductImageVisibility(validImageURL)

        view.setBrandName(if (product.brand.isNullOrEmpty()) "" else product.brand!!)

        view.setProductName(if (product.productName.isNullOrEmpty()) "" else product.productName!!)
    }

    /**
     * Setup product price for the provided product
     * @param data The fbr item container to display price for
     */
    private fun setupProductPrice(data: ProductFbrItemContainer) {
        // Displays or hides the special price views
        val fbrItem = data.fbrItem

        var priceRawText = ""
        var priceUnitRawText = ""
        var wasPriceText: CharSequence = ""
        var discountPriceRawText = ""

        // Check to see if this product has and mapprice and a price
        val hasMapPriceAndPrice = fbrItem.hasMapAndOriginalPrice()
        // Check if we have either a map price or one with a price
        val isInvisPrice     = hasMapPriceAndPrice || isMapPricing(fbrItem)

        // MAP items hide price, unit and savings, and show the MAP view instead.
        var pricesVisible    = !isInvisPrice
        var priceUnitVisible = !isInvisPrice
        // A map product with an original price still shows the was price
        var wasPriceVisible  = !isInvisPrice || hasMapPriceAndPrice
        var discountVisible  = !isInvisPrice

        if (!isInvisPrice) {
            // Setup special price text
            priceRawText = getPriceString(fbrItem)
            pricesVisible = priceRawText.isNotEmpty()
            // A non-empty price makes the was price a candidate as well; getWasPriceString still
            // returns empty unless there is a sale or a MAP plus original price.
            wasPriceVisible = wasPriceVisible || pricesVisible

            // Setup the price and the unit labels
            if (pricesVisible) {
                priceUnitRawText = getUnitString(fbrItem)
                priceUnitVisible = priceUnitRawText.isNotEmpty()

                view.setPrice(priceRawText, priceUnitRawText)

                // Setup the savings price text
                discountPriceRawText = getDiscountPriceString(fbrItem)
                discountVisible = discountPriceRawText.isNotEmpty()
                if (discountVisible) {
                    view.setSavePrice(discountPriceRawText)
                }
            } else {
                // With no price to show, the unit and savings labels would have nothing to attach
                // to, so they are hidden too.
                priceUnitVisible = false
                discountVisible = false
            }
        }

        // Setup the was price
        if (wasPriceVisible) {
            wasPriceText = getWasPriceString(fbrItem)
            wasPriceVisible = wasPriceText.isNotEmpty()

            if (wasPriceVisible) {
                view.setWasPrice(wasPriceText)
            }
        }

        // Setup the visibility for the types
        setupProductPriceType(data.priceType)
        view.setPriceVisibility(pricesVisible)
        view.setPriceUnitVisibility(priceUnitVisible)
        view.setWasPriceVisibility(wasPriceVisible)
        view.setSavePriceVisibility(discountVisible)
        view.setMapPriceVisibility(isInvisPrice)
    }

    /**
     * Setup product price type
     * @param priceType The price type of the fbr list
     */
    private fun setupProductPriceType(priceType: ProductFbrItemContainer.ProductFbrPriceType) {
        // Barrier visibility depends on the price type shared by the whole list, not on this item,
        // so all rows line up: was-price barrier for SALE or MAP_AND_PRICE, full-price barrier
        // only for SALE.
        val barrierWasPriceVisible =  priceType != ProductFbrItemContainer.ProductFbrPriceType.PRICE_TYPE_SINGLE
        val barrierFullPriceVisible = priceType == ProductFbrItemContainer.ProductFbrPriceType.PRICE_TYPE_SALE
        view.setWasPriceBarrierVisibility(barrierWasPriceVisible)
        view.setFullPriceBarrierVisibility(barrierFullPriceVisible)
    }

    private fun isMapPricing(product: Product): Boolean {
        return product.hasMapPrice()
    }

    /**
     * Gets the price string for the provided product
     * @param product The product to get the price string for
     * @return The price string or empty string
     */
    private fun getPriceString(product: Product): String {
        val productPrice = getPrice(product)
        return if (productPrice != null) {
            // Always two decimals with grouping, e.g. 1234.5 becomes "1,234.50" and 0.5 becomes
            // ".50".
            String.format(view.getPriceRawText(), DecimalFormat("#,###.00").format(productPrice))
        } else ""
    }

    /**
     * Get the price value for the product
     * @param product The product to get the price value for
     * @return The optional float value
     */
    private fun getPrice(product: Product): Float? {
        // Falls back to the original price when there is no current price; returns null only when
        // both are null.
        return if (product.price != null) {
            product.price?.toFloat()
        } else product.originalPrice?.toFloat()
    }

    /**
     * Setup the product reviews
     */
    private fun setupProductReviews(product: Product) {
        // A missing review count shows as 0 and a missing rating as 0 stars out of MAX_RATING.
        val reviewCount = String.format(view.getReviewCountRawText(), product.reviews ?: 0)
        view.setProductRating(product.rating ?: 0f, MAX_RATING, reviewCount)
    }

    /**
     * Gets the discount price string for the provided product
     * @param product The product to get the discount price string for
     * @return The discount price string or empty string
     */
    private fun getDiscountPriceString(product: Product): String {
        if (!product.hasSalePrice()) {
            return ""
        }

        var discountDollar: Float? = null
        var discountPercent: Float? = null
        // The percentage is read only when a dollar amount exists, so a percentage without a
        // dollar amount shows no savings.
        if (product.dollarOff != null) {
            discountDollar = product.dollarOff?.toFloat()
            discountPercent = product.percentageOff
        }
        val discountDollarText: String
        val discountPercentText: String
        var discountString = ""

        // toInt truncates, so a discount under one dollar such as 0.75 counts as zero and shows no
        // savings text.
        if (discountDollar != null && discountDollar.toInt() != 0 && discountPercent != null) {
            // Pattern "##" rounds to a whole percent, e.g. 12.6 becomes "13".
            discountPercentText = DecimalFormat("##").format(discountPercent)
            discountDollarText = DecimalFormat("#,###.00").format(discountDollar)
            discountString = String.format(view.getSavingsPriceRawText(), discountDollarText, discountPercentText)
        }

        return discountString
    }

    /**
     * Gets the was price string for the provided product.
     * will be the original price if the product has a sale price or a map and original price
     * @param product The product to get the was price string for
     * @return The was price string or empty string
     */
    private fun getWasPriceString(product: Product): CharSequence {
        if (product.hasSalePrice() || product.hasMapAndOriginalPrice()) {
            // A missing original price is shown as ".00" rather than being hidden.
            val originalPriceText = DecimalFormat("#,###.00").format(product.originalPrice ?: 0f)
            return view.getWasPriceText(originalPriceText)
        }
        return ""
    }

    /**
     * Setup the view details text and color depending on whether this is the anchor item
     */
    private fun setupDetails() {
        var detailsText: String
        var detailsTextColor: Int
        if (isAnchorItem()) {
            detailsText = view.getDetailsAboveText()
            detailsTextColor = view.getAnchorViewDetailsColor()
        } else {
            detailsText = view.getViewDetailsText()
            detailsTextColor = view.getViewDetailsColor()
        }

        view.setViewDetails(detailsText)
        view.setViewDetailsTextColor(detailsTextColor)
    }

    /**
     * Add the current item to the shopping list
     */
    private fun addToList() {
        if (fbrProduct != null && fbrProduct!!.fbrItem != null) {
            val fbrItem = fbrProduct!!.fbrItem
            // A missing unitPrice adds the item at price 0 even if price or originalPrice is set;
            // the quantity is always 1.
            val price = if (fbrItem.unitPrice == null) 0f else getPrice(fbrItem) ?: 0f
            view.addToShoppingList(fbrItem, price, 1)
        }
    }

    /**
     * If the product has a pip, then it will be displayed as long as not an anchor item
     */
    private fun displayPIP() {
        if (fbrProduct == null) {
            return
        }

        val fbrItem = fbrProduct!!.fbrItem ?: return
        // The anchor is the product already on screen, so tapping its details opens nothing.
        if (isAnchorItem()) {
            return
        }

        val productId = fbrItem.id  ?: return
        view.displayPIPActivity(productId, getAnalyticsString())
    }

    /**
     * Get the analytics string for the current pip parent element
     */
    private fun getAnalyticsString(): String {
        return String.format(FBR_ANALYTICS_STRING, fbrPosition + 1, itemId)
    }
}
