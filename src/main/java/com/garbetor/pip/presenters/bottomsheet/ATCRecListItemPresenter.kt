/*
 * Presents one add-to-cart recommendation row. bindData stores the item and pushes its image,
 * title, rating, price and cart button state to the view, or hides the row when the item is null.
 * Taps are routed by the stored item's buttonState: AddToCart switches to Loading and asks the
 * view to add one unit, ViewInCart resets to AddToCart and opens the cart, and Loading ignores the
 * tap. Button state changes are written onto the bound item object itself, not kept in the
 * presenter.
 */
package com.garbetor.pip.presenters.bottomsheet

import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.pip.contracts.bottomsheet.ATCRecListItemContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.data.atc.ATCRecListItem
import com.garbetor.pip.data.atc.ButtonState
import com.garbetor.pip.utils.PIPHelperUtils
import java.text.DecimalFormat
import kotlin.math.max
import kotlin.math.min

/**
 * Presenter that bridges the communication between a list item and the view for it.
 */
class ATCRecListItemPresenter(private val view: ATCRecListItemContract.View) : ATCRecListItemContract.Presenter {

    /**
     * Set only by bindData; while it is null, every tap handler returns without doing anything.
     */
    private var recommendationData: ATCRecListItem? = null

    override fun bindData(data: ATCRecListItem?) {
        this.recommendationData = data

        val shouldBeVisible = data != null
        view.setVisibility(shouldBeVisible)
        if (data == null) {
            return
        }

        val product = data.product
        setupDetails(product)
        setupRating(product)
        setupPrice(product)
        setupCartButtons(data.buttonState)
    }

    override fun addToCartPressed() {
        val buttonState = recommendationData?.buttonState ?: return
        when (buttonState) {
            ButtonState.AddToCart -> addToCart()
            ButtonState.ViewInCart -> viewCart()
            ButtonState.Loading -> {
                // nothing to be done here
            }
        }
    }

    override fun viewProductPressed() {
        openPIP()
    }

    private fun setupDetails(product: Product) {
        val imageUrl = product.getImageUrl(300)
        view.setProductImage(imageUrl)

        val title = PIPHelperUtils.getFormattedProductTitle(product.brand, product.productName, false, null)
        view.setProductTitle(title)
    }

    private fun setupRating(product: Product) {
        val ratingEnabled = product.reviews != null
        view.setProductRatingVisibility(ratingEnabled)
        if (!ratingEnabled) {
            return
        }

        val reviewString = String.format(view.reviewCountRawText, product.reviews)

        // A null rating counts as 0, and the value is clamped to 0..5, so 6.2 shows as 5 and -1
        // shows as 0.
        val rating = min(max(product.rating ?: 0f, 0f), 5f)
        view.setProductRating(rating, 5f, reviewString)
    }

    private fun setupPrice(product: Product) {
        val mapAbovePrice = product.mapAboveOriginalPrice
        // Only the exact lowercase string "true" sets the flag; "TRUE" or "yes" leaves the normal
        // price path.
        val isMapAbove = (mapAbovePrice != null) && "true" == mapAbovePrice

        // In the MAP case the regular price is hidden and the MAP indicator is shown in its place.
        val shouldPriceBeVisible = (product.price != null) && (product.hidePrice != true) && !isMapAbove
        view.setProductPriceVisibility(shouldPriceBeVisible)

        view.setProductMapPriceVisibility(isMapAbove)
        if (!shouldPriceBeVisible) {
            return
        }

        // With the default locale, 1234.5 becomes "1,234.50" and 0.5 becomes ".50", because "#"
        // adds no leading zero.
        val price = DecimalFormat("#,###.00").format(product.price).toString()
        val priceString = String.format(view.priceRawText, price)
        val priceUnitString = if (PriceUtils.displayUOM(product.uom)) {
            String.format(view.priceUnitRawText, product.uom)
        } else {
            ""
        }

        view.setProductPrice(priceString, priceUnitString)
    }

    /**
     * A null state changes nothing. Loading hides the button but keeps its old label, so the label
     * is only set again in the other two cases.
     */
    private fun setupCartButtons(cartStatus: ButtonState?) {
        when (cartStatus) {
            ButtonState.AddToCart -> {
                view.setAddToCartButtonVisible(true)
                view.setAddToCartProgressBarVisible(false)
                view.setAddToCartButtonText(view.addToCartText)
            }
            ButtonState.ViewInCart -> {
                view.setAddToCartButtonVisible(true)
                view.setAddToCartProgressBarVisible(false)
                view.setAddToCartButtonText(view.viewInCartText)
            }
            ButtonState.Loading -> {
                view.setAddToCartButtonVisible(false)
                view.setAddToCartProgressBarVisible(true)
            }
            else -> {}
        }

    }

    private fun addToCart() {
        val data = this.recommendationData ?: return

        // Without a product id the method stops before switching to Loading, so the button keeps
        // its Add to Cart state.
        val itemId = data.product.productId?.toString() ?: return
        data.buttonState = ButtonState.Loading
        setupCartButtons(data.buttonState)
        view.addToCart(itemId, 1)
    }

    private fun viewCart() {
        val data = this.recommendationData ?: return
        // The state goes back to AddToCart before the cart opens, so the row shows Add to Cart on
        // return.
        data.buttonState = ButtonState.AddToCart
        setupCartButtons(data.buttonState)
        view.viewCart()
    }

    private fun openPIP() {
        val data = this.recommendationData ?: return
        val itemId = data.product.productId?.toString() ?: return

        view.displayPIPActivity(itemId)
    }

}
