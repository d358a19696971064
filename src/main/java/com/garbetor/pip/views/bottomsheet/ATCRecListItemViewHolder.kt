/*
 * Displays one recommended product as a passive view driven by a presenter. The adapter binds an
 * item, the holder forwards it to the presenter, and the presenter calls back the setters here to
 * fill in the title, image, rating, price and button state. Clicks on the add-to-cart button or
 * the space around it reach the presenter as an add-to-cart press, while clicks on the rest of the
 * row ask it to view the product. The presenter can then call addToCart, viewCart or
 * displayPIPActivity, which go to the cart web service, the cart screen or a product page. Raw
 * text templates are read from resources through the getters.
 */
package com.garbetor.pip.views.bottomsheet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.utils.ViewUtils
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.pip.contracts.bottomsheet.ATCRecListItemContract
import com.garbetor.pip.data.atc.ATCRecListItem
import com.garbetor.pip.presenters.bottomsheet.ATCRecListItemPresenter
import com.garbetor.pip.views.cards.rating.StarRatingView
import com.garbetor.product.cart.CartUtils
import com.garbetor.user.model.UserSession

class ATCRecListItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pip_atc_recommendations_list_item, parent, false)), ATCRecListItemContract.View, View.OnClickListener {

    /**
     * Created once per holder and reused across rebinds, because RecyclerView recycles holders
     * rather than building new ones.
     */
    private val presenter: ATCRecListItemPresenter = ATCRecListItemPresenter(this)

    // Rec item views
    private val addToCartButton : Button = itemView.findViewById(R.id.atc_rec_item_add_to_cart_button)
    /**
     * Extra tap target next to the button, which onClick treats the same as the button itself.
     */
    private val addToCartSpace : View = itemView.findViewById(R.id.atc_rec_item_add_to_cart_space)
    private val addToCartProgressBar: ProgressBar = itemView.findViewById(R.id.atc_rec_item_add_to_cart_progress_bar)
    private val productImage : ImageView = itemView.findViewById(R.id.atc_rec_item_image)
    private val productTitle: TextView = itemView.findViewById(R.id.atc_rec_item_title)
    private val productStarRating: StarRatingView = itemView.findViewById(R.id.atc_rec_item_star_rating_view)
    private val productRatingCount: TextView = itemView.findViewById(R.id.atc_rec_item_review_text_view)
    private val productPrice: TextView = itemView.findViewById(R.id.atc_rec_item_price_text)
    private val productPriceUnit: TextView = itemView.findViewById(R.id.atc_rec_item_price_unit)
    private val productMapPriceTextView: TextView = itemView.findViewById(R.id.atc_rec_item_map_price_text)

    /**
     * Must run once after construction, as the adapter does; until it runs, no click reaches the
     * presenter.
     */
    fun initViewHolder() {
        addToCartButton.setOnClickListener(this)
        addToCartSpace.setOnClickListener(this)
        itemView.setOnClickListener(this)
    }

    fun onBindViewHolder(data: ATCRecListItem?) {
        presenter.bindData(data)
    }

    /**
     * Matches the clicked view by equality against the three registered views and ignores any
     * other view.
     */
    override fun onClick(v: View?) {
        if (v == addToCartButton || v == addToCartSpace) {
            presenter.addToCartPressed()
        }
        else if (v == itemView) {
            presenter.viewProductPressed()
        }
    }

    /**
     * Each getter reads the string from the item's Context again on every access and returns it
     * unformatted.
     */
    override val reviewCountRawText: String get() =
            itemView.context.getString(R.string.pip_product_review_count)

    override val priceRawText: String get() =
            itemView.context.getString(R.string.pip_product_price)

    override val priceUnitRawText: String get() =
            itemView.context.getString(R.string.pip_product_unit)

    override val addToCartText: String get() =
            itemView.context.getString(R.string.add_to_cart)

    override val viewInCartText: String get() =
            itemView.context.getString(R.string.view_in_cart)

    override fun setProductTitle(title: CharSequence) {
        productTitle.text = title
    }

    override fun setAddToCartButtonText(addToCartText: String) {
        addToCartButton.text = addToCartText
    }

    /**
     * Low priority lets other Picasso requests go first, and a failed load shows the
     * unavailable-image drawable.
     */
    override fun setProductImage(imageUrl: String) {
        Picasso.get()
                .load(imageUrl)
                .error(R.drawable.imagesunavailable)
                .priority(Picasso.Priority.LOW)
                .into(productImage)
    }

    override fun setProductRating(currentRating: Float, maxRating: Float, reviewCount: String) {
        productStarRating.setRating(currentRating, maxRating)
        productRatingCount.text = reviewCount
    }

    override fun setProductPrice(price: String, unit: String) {
        productPrice.text = price
        productPriceUnit.text = unit
    }

    override fun setProductRatingVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(productStarRating, isVisible)
        ViewUtils.setViewVisible(productRatingCount, isVisible)
    }

    override fun setProductPriceVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(productPrice, isVisible = isVisible)
        ViewUtils.setViewVisible(productPriceUnit, isVisible = isVisible)
    }

    override fun setProductMapPriceVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(productMapPriceTextView, isVisible)
    }

    override fun setAddToCartProgressBarVisible(isVisible: Boolean) {
        ViewUtils.setViewVisible(addToCartProgressBar, isVisible)
    }

    override fun setAddToCartButtonVisible(isVisible: Boolean) {
        ViewUtils.setViewVisible(addToCartButton, isVisible)
    }

    /**
     * Hides or shows the whole row, not just its contents.
     */
    override fun setVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(itemView, isVisible)
    }

    /**
     * Store record id and postal code are read from the current user session at tap time, so a
     * store change made before the tap is used.
     */
    override fun addToCart(productId: String, quantity: Int) {
        CartUtils.makeAddToCartTouchWebService(productId, quantity, UserSession.getInstance().currentStoreVO.recordId,
                UserSession.getInstance().currentStoreVO.postalCode, null, null, null, itemView.context.hashCode())
    }

    override fun viewCart() {
        // The safe call makes this do nothing when ViewUtils cannot resolve the Context to an
        // abstract activity.
        ViewUtils.getContextAsAbstractActivity(itemView.context)?.startCart()
    }

    /**
     * Starts the product page from the item's own Context and passes the product id under the
     * extra key productID.
     */
    override fun displayPIPActivity(productId: String) {
        Intent(itemView.context, PIPActivityGraph::class.java).let {
            it.putExtra("productID", productId)
            itemView.context.startActivity(it)
        }
    }
}
