/*
 * Drives one product card in a sponsored-products carousel as the passive view half of a
 * view–presenter pair, with a presenter created in init. Binding, unbinding and every tap are
 * forwarded to the presenter, which calls back into the setters and visibility methods to fill the
 * card. Two feature flags, read once in init, choose between a text button with a progress bar and
 * a compact icon for add-to-cart. The outcome of the last add is kept in the button's label or the
 * icon's tag by updateATCButton, and handleClick reads it on the next tap to choose between adding
 * and opening the cart.
 */
package com.garbetor.core.views.cards.homesponsoredproductscarousel

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.core.utils.ImageUtils
import com.garbetor.core.utils.ViewUtils
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.pip.data.Product
import com.garbetor.pip.views.cards.rating.StarRatingView
import com.garbetor.product.cart.CartUtils
import com.garbetor.product.model.AddToList
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet
import com.garbetor.user.model.UserSession

class HomeSponsoredProductsCarouselItemViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener,
    HomeSponsoredProductsCarouselListItemContract.View {
    /**
     * Built in init with this holder as its view; it owns the bound product, and every click and
     * bind call ends up here.
     */
    private val presenter: HomeSponsoredProductsCarouselListItemContract.Presenter
    private val productImage: ImageView
    private val productTitle: TextView
    private val productStarRating: StarRatingView
    private val productRatingCount: TextView
    private val productRatingGroup: Group
    private val productPrice: TextView
    private val productPriceUnit: TextView
    private val productPriceGroup: Group
    private val productMapPriceTextView: TextView
    private val addToCartButton: Button
    private val addToListButton: ImageButton
    /**
     * Shown in place of the cart button while an add is pending; only used when the icon flag is
     * off.
     */
    private val progressview: ProgressBar
    /**
     * Wraps both cart and list controls; shown or hidden once in init by the
     * DisplayATCForRecommendations flag.
     */
    private val addToCartAndAddToListLayout: ConstraintLayout
    /**
     * Its tag holds the drawable resource id last set by updateATCButton, and handleClick compares
     * it to pick the action.
     */
    private val addToCartIcon: ImageButton
    /**
     * Returns the resource template unformatted; filling it in is left to the caller, as with the
     * two getters below.
     */
    override fun getReviewCountRawText(): String {
        return itemView.context.getString(R.string.pip_product_review_count)
    }

    override fun getPriceRawText(): String {
        return itemView.context.getString(R.string.pip_product_price)
    }

    override fun getPriceUnitRawText(): String {
        return itemView.context.getString(R.string.pip_product_unit)
    }

    /**
     * Formats brand and name into the title resource, then parses the result as HTML so markup in
     * the resource is shown as styling; API 24 and later take the mode flag, older versions only
     * the one-argument form.
     */
    override fun getProductTitle(brand: String, productName: String): CharSequence {
        val productTitle =
            itemView.context.getString(R.string.pip_product_title, brand, productName)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(productTitle, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(productTitle)
        }
    }

    /**
     * The holder keeps no product data itself; the presenter handles the whole bind.
     */
    override fun bindData(
        product: Product?,
        recommendationAnalyticsString: String?,
        recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?
    ) {
        presenter.bindData(product, recommendationAnalyticsString, recommendationAnalyticsType)
    }

    override fun unbindData() {
        presenter.unbindData()
    }

    /**
     * Low priority puts these loads behind normal-priority Picasso requests; a failed load shows
     * the images-unavailable drawable.
     */
    override fun setProductImage(imageUrl: String) {
        Picasso.get().load(imageUrl)
            .error(R.drawable.imagesunavailable)
            .priority(Picasso.Priority.LOW)
            .into(productImage)
    }

    override fun setProductTitle(productTitleText: CharSequence) {
        productTitle.text = productTitleText
    }

    override fun setProductRating(
        currentRating: Float,
        maxRating: Float,
        reviewCount: String
    ) {
        productStarRating.setRating(currentRating, maxRating)
        productRatingCount.text = reviewCount
    }

    override fun setProductPrice(price: String, unit: String) {
        productPrice.text = price
        productPriceUnit.text = unit
    }

    override fun setProductRatingVisibility(isVisible: Boolean) {
        setViewVisibility(productRatingGroup, isVisible)
    }

    override fun setProductPriceVisibility(isVisible: Boolean) {
        setViewVisibility(productPriceGroup, isVisible)
    }

    override fun setProductMapPriceVisibility(isVisible: Boolean) {
        setViewVisibility(productMapPriceTextView, isVisible)
    }

    /**
     * Hides or shows the whole card, not just one field.
     */
    override fun setVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(itemView, isVisible)
    }

    /**
     * Opens the product page with the product id as a String extra and the promotion ids passed as
     * given, even when null.
     */
    override fun displayPIPActictivity(
        productId: Int,
        recommendationAnalyticsString: String?,
        recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?, //PromoteIQ analytics
        promoteIQAnalyticClick: String?,
        slotId: String?,
        campaignId: String?,
        placementId: String?,
        revCid: String?
    ) {
        val intent = Intent(itemView.context, PIPActivityGraph::class.java)
        intent.putExtra("productID", productId.toString())
        intent.putExtra("RECOMMENDATION_EXTRA", recommendationAnalyticsString)
        intent.putExtra("PROMOTEIQ_SLOT_ID", slotId)
        intent.putExtra("PROMOTEIQ_CAMPAIGN_ID", campaignId)
        intent.putExtra("PROMOTEIQ_REV_CID", revCid)
        intent.putExtra("PROMOTEIQ_PLACEMENT_ID", placementId)
        // Only promoted clicks get the monetization extra and send click analytics, and both
        // happen before the activity starts.
        if (promoteIQAnalyticClick != null) {
            intent.putExtra("MONETIZATION_RECOMMENDATIONS", recommendationAnalyticsString)
            presenter.sendPromoteIQClickAnalytics(promoteIQAnalyticClick)
        }
        itemView.context.startActivity(intent)
    }

    /**
     * Dispatches by the identity of the clicked view; a view that matches none of the four
     * branches is ignored.
     */
    private fun handleClick(v: View?) {
        if (v == addToListButton) {
            presenter.addToListClicked()
        } else if (v == addToCartButton) {
            // The cart button's label doubles as its state: only the add-to-cart string starts an
            // add, any other label (such as the one set after a successful add) opens the cart
            // instead.
            if (addToCartButton.text.toString() == itemView.context.getString(R.string.add_to_cart)) {
                presenter.addToCartClicked()
            } else {
                presenter.viewInCartClicked()
            }
        } else if (v == addToCartIcon) {
            // No tag means no add has been tried yet, so the tap adds; the tag is parsed back from
            // text because it holds a boxed resource id.
            if (addToCartIcon.tag != null &&
                addToCartIcon.tag.toString().toInt() == R.drawable.atcicon_final
            ) {
                presenter.viewInCartClicked()
            } else {
                presenter.addToCartClicked()
            }
        } else if (v == itemView) {
            presenter.viewProductPressed()
        }
    }

    private fun setViewVisibility(viewToSet: View, isVisible: Boolean) {
        ViewUtils.setViewVisible(viewToSet, isVisible)
    }

    /**
     * Does nothing when the context is not the app's abstract activity, as do the other
     * activity-bound methods below.
     */
    override fun startAddToCartForAppliance(productid: String) {
        val actContext = ViewUtils.getContextAsAbstractActivity(itemView.context) ?: return
        CartUtils.addToCartForAppliances(actContext, productid)
    }

    /**
     * On failure the message is shown as a long toast. With the icon flag on, success sets the tag
     * to atcicon_final so the next tap opens the cart, and failure sets atcicon_start so the next
     * tap retries the add.
     */
    override fun updateATCButton(itemid: String, isSuccess: Boolean, message: String) {
        val actContext = ViewUtils.getContextAsAbstractActivity(itemView.context) ?: return
        actContext.performHapticFeedback()
        if (!isSuccess) {
            Toast.makeText(itemView.context, message, Toast.LENGTH_LONG).show()
        }
        if (Environment.isFeatureActive("DisplayATCIcon")) {
            addToCartIcon.tag =
                if (isSuccess) R.drawable.atcicon_final else R.drawable.atcicon_start
        } else {
            // Undoes showATCLoadingView before the label is set.
            addToCartButton.visibility = View.VISIBLE
            progressview.visibility = View.GONE
            addToCartButton.text =
                if (isSuccess) itemView.context.getString(R.string.view_in_cart) else itemView.context.getString(
                    R.string.add_to_cart
                )
        }
    }

    /**
     * INVISIBLE keeps the button's space in the layout while the spinner shows in its place.
     */
    override fun showATCLoadingView() {
        addToCartButton.visibility = View.INVISIBLE
        progressview.visibility = View.VISIBLE
    }

    /**
     * Signed-in users are passed to the activity's own add-to-list handler; signed-out users get a
     * ListsBottomSheet with the item serialized under "Product".
     */
    override fun showListBottomSheet(
        addToListContent: AddToList,
        listsAnalyticsLayer: ListsAnalyticsLayer
    ) {
        val actContext = ViewUtils.getContextAsAbstractActivity(itemView.context) ?: return
        actContext.performHapticFeedback()
        if (UserSession.getInstance().hasUserSignedIn()) {
            val atlci: AddToListConnectorInterface? =
                if (actContext is AddToListConnectorInterface) {
                    actContext
                } else {
                    null
                }

            // If the activity does not implement the connector, this call is skipped and nothing
            // is shown.
            atlci?.onAddToListSelected(
                addToListContent,
                listsAnalyticsLayer.addToListAnalytics
            )
        } else {
            // Display lists bottom sheet
            val listsBottomSheet = ListsBottomSheet()
            val bundle = Bundle()
            val product = addToListContent
            bundle.putSerializable("Product", product)
            listsBottomSheet.setListAnalyticsLayer(listsAnalyticsLayer)
            listsBottomSheet.setActivityInstance(actContext)
            listsBottomSheet.setArguments(bundle)
            listsBottomSheet.show(actContext.supportFragmentManager, "Dialog")
        }
    }

    override fun startCart() {
        val actContext = ViewUtils.getContextAsAbstractActivity(itemView.context) ?: return
        actContext.startCart()
    }

    /**
     * Plays the add-to-cart animation drawable on the icon.
     */
    override fun showAnimationForATCIcon() {
        val actContext = ViewUtils.getContextAsAbstractActivity(itemView.context) ?: return
        ImageUtils.loadAnimationToView(
            actContext as Context,
            addToCartIcon,
            R.drawable.add_to_cart_anim
        )
    }

    override fun onClick(v: View?) {
        handleClick(v)
    }

    /**
     * The presenter is created before any view is looked up. Flags are read once per holder, so a
     * flag change does not alter holders already made. All four clickable views share this holder
     * as their listener.
     */
    init {
        presenter = HomeSponsoredProductsCarouselListItemPresenter(this)
        productImage = itemView.findViewById(R.id.recommendation_image_view)
        productTitle = itemView.findViewById(R.id.recommendation_product_title_text_view)
        productStarRating = itemView.findViewById(R.id.recommendation_star_rating_view)
        productRatingCount = itemView.findViewById(R.id.recommendation_review_text_view)
        productRatingGroup = itemView.findViewById(R.id.recommendation_rating_group)
        productPrice = itemView.findViewById(R.id.recommendation_price_text_view)
        productPriceUnit = itemView.findViewById(R.id.recommendation_price_unit_text_view)
        productPriceGroup = itemView.findViewById(R.id.recommendation_price_group)
        productMapPriceTextView = itemView.findViewById(R.id.recommendation_map_text_view)
        addToCartButton = itemView.findViewById(R.id.add_to_cart_button)
        addToListButton = itemView.findViewById(R.id.add_to_list_button)
        progressview = itemView.findViewById(R.id.atc_loading)
        addToCartIcon = itemView.findViewById(R.id.addToCartIcon)
        addToCartAndAddToListLayout =
            itemView.findViewById(R.id.addToCartAndAddToListLayout)
        if (Environment.isFeatureActive("DisplayATCForRecommendations")) {
            addToCartAndAddToListLayout.visibility = View.VISIBLE
            // With the cart and list row shown, the title may take up to three lines.
            productTitle.maxLines = 3
        } else {
            addToCartAndAddToListLayout.visibility = View.GONE
        }
        if (Environment.isFeatureActive("DisplayATCIcon")) {
            addToCartIcon.visibility = View.VISIBLE
            // The icon variant hides the button and spinner; the button variant below leaves the
            // spinner as the layout sets it.
            addToCartButton.visibility = View.GONE
            progressview.visibility = View.GONE
        } else {
            addToCartIcon.visibility = View.GONE
            addToCartButton.visibility = View.VISIBLE
        }
        itemView.setOnClickListener(this)
        addToCartButton.setOnClickListener(this)
        addToListButton.setOnClickListener(this)
        addToCartIcon.setOnClickListener(this)
    }
}
