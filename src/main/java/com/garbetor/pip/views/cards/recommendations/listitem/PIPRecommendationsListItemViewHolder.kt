/*
 * Shows one recommended product as a card row and acts on taps on that row. The holder inflates
 * the layout, finds its views once, and passes binding and clicks to its presenter; the presenter
 * calls back through the contract to set the image, title, rating, price and visibility, open the
 * product screen, add to cart or lists, and open the cart. Two feature flags, read at
 * construction, choose between a text add-to-cart button and an icon. The add-to-cart state lives
 * on those views themselves, as the button's label or the icon's tag. updateATCButton writes that
 * state and onClick reads it. In button mode, showATCLoadingView swaps the button for a spinner
 * until updateATCButton swaps them back.
 */
package com.garbetor.pip.views.cards.recommendations.listitem

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.garbetor.core.utils.ImageUtils
import com.garbetor.core.utils.ViewUtils
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.contracts.recommendations.PIPRecommendationsListItemContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.presenters.recommendations.PIPRecommendationsListItemPresenter
import com.garbetor.pip.views.cards.rating.StarRatingView
import com.garbetor.product.cart.CartUtils
import com.garbetor.product.model.AddToList
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet
import com.garbetor.user.model.UserSession

class PIPRecommendationsListItemViewHolder (parent: ViewGroup): RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_pip_recommendations_list_item, parent, false)),
    PIPRecommendationsListItemContract.View, View.OnClickListener {
    /**
     * Each holder builds its own presenter, passing itself as the view. The pair stays together
     * while RecyclerView recycles the holder across positions.
     */
    private val presenter: PIPRecommendationsListItemContract.Presenter = PIPRecommendationsListItemPresenter(this)
    private val productImage: ImageView = itemView.findViewById(R.id.recommendation_image_view)
    private val productTitle: TextView = itemView.findViewById( R.id.recommendation_product_title_text_view)
    private val productStarRating: StarRatingView = itemView.findViewById( R.id.recommendation_star_rating_view)
    private val productRatingCount: TextView = itemView.findViewById( R.id.recommendation_review_text_view)
    private val productRatingGroup: Group = itemView.findViewById( R.id.recommendation_rating_group)
    private val productPrice: TextView = itemView.findViewById( R.id.recommendation_price_text_view)
    private val productPriceUnit: TextView = itemView.findViewById( R.id.recommendation_price_unit_text_view)
    private val productPriceGroup: Group = itemView.findViewById( R.id.recommendation_price_group)
    private val productMapPriceTextView: TextView = itemView.findViewById(R.id.recommendation_map_text_view)
    private val addToCartButton: Button = itemView.findViewById(R.id.add_to_cart_button)
    private val addToListButton: ImageButton = itemView.findViewById(R.id.add_to_list_button)
    private val progressview: ProgressBar = itemView.findViewById(R.id.atc_loading)
    private val addToCartIcon: ImageButton = itemView.findViewById(R.id.addToCartIcon)
    private val addToCartAndAddToListLayout: ConstraintLayout = itemView.findViewById(R.id.addToCartAndAddToListLayout)

    /**
     * The flags are read once per holder, so a holder keeps the layout it was built with through
     * every rebind.
     */
    init {
        if (Environment.isFeatureActive("DisplayATCForRecommendations")){
            addToCartAndAddToListLayout.visibility = View.VISIBLE
            productTitle.maxLines = 3
        } else {
            addToCartAndAddToListLayout.visibility = View.GONE
        }

        // The two flags are independent: with the action row GONE, the icon is still hidden even
        // when this flag is on, because its parent layout is gone.
        if (Environment.isFeatureActive("DisplayATCIcon")){
            addToCartIcon.visibility = View.VISIBLE
            addToCartButton.visibility = View.GONE
            progressview.visibility = View.GONE
        } else {
            addToCartIcon.visibility = View.GONE
            addToCartButton.visibility = View.VISIBLE
        }

        // One listener serves all four views, and onClick tells them apart by comparing each view
        // against the stored references.
        itemView.setOnClickListener(this)
        addToCartButton.setOnClickListener(this)
        addToListButton.setOnClickListener(this)
        addToCartIcon.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == addToListButton){
            presenter.addToListClicked()
        } else if(v == addToCartButton){
            // The label doubles as state: only the add-to-cart string starts an add, while any
            // other text, such as the view-in-cart string, opens the cart.
            if(addToCartButton.text.toString() == itemView.context.getString(R.string.add_to_cart)){
                presenter.addToCartClicked()
            }
            else{
                presenter.viewInCartClicked()
            }
        } else if (v == addToCartIcon){
            // The icon's tag holds the drawable shown after a successful add to cart
            if (addToCartIcon.tag != null && addToCartIcon.tag.toString().toInt() == R.drawable.atcicon_final){
                presenter.viewInCartClicked()
            } else {
                presenter.addToCartClicked()
            }
        } else if (v == itemView) {
            presenter.viewProductPressed()
        }
    }

    /**
     * Returns the unformatted resource template; no arguments are applied here.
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
     * Fills the brand and product name into a resource template, then parses the result as HTML so
     * markup in the template becomes styling. API 24+ needs the mode argument; older releases only
     * have the one-argument form. Both return a Spanned.
     */
    override fun getProductTitle(brand: String, productName: String): CharSequence {
        val text = itemView.context.getString(R.string.pip_product_title, brand, productName)
        val fromHtml: Spanned
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fromHtml = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            fromHtml = Html.fromHtml(text)
        }
        return fromHtml
    }

    /**
     * Nulls are passed to the presenter unchanged; this holder does not check them.
     */
    override fun bindData(product: Product?, recommendationAnalyticsString: String?, recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?) {
        presenter.bindData(product, recommendationAnalyticsString, recommendationAnalyticsType)
    }

    override fun unbindData() {
        presenter.unbindData()
    }

    override fun setProductImage(imageUrl: String) {
        // Picasso loads the image asynchronously at low priority and shows imagesunavailable if
        // the load fails. Loading into the same ImageView cancels any earlier request for it, so a
        // recycled row does not receive a previous product's image.
        Picasso.get().load(imageUrl).error(R.drawable.imagesunavailable).priority(Picasso.Priority.LOW).into(productImage)
    }

    override fun setProductTitle(productTitleText: CharSequence) {
        productTitle.text = productTitleText
    }

    override fun setProductRating(currentRating: Float, maxRating: Float, reviewCount: String) {
        productStarRating.setRating(currentRating, maxRating)
        productRatingCount.text = reviewCount
    }

    override fun setProductPrice(price: String, unit: String) {
        productPrice.text = price
        productPriceUnit.text = unit
    }

    /**
     * Groups toggle all their member views together, so the stars and the review count show or
     * hide as one.
     */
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
     * Toggles the whole row, not just its content.
     */
    override fun setVisibility(isVisible: Boolean) {
        setViewVisibility(itemView, isVisible)
    }

    /**
     * Every value travels as a string extra. A null recommendation type arrives as the text
     * "null", because Kotlin's toString on a null reference returns that.
     */
    override fun displayPIPActictivity(productId: Int, recommendationAnalyticsString: String?, recommendationAnalyticsType: PIPAnalyticsLayer.RecommendationType?, promoteIQAnalyticClick: String?, slotId: String?, campaignId: String?, placementId: String?, revCid: String?) {
        //intent created to switch the view to PIPActivityGraph with an intent that contains the productID.
        val intent = Intent(itemView.context, PIPActivityGraph::class.java)
        intent.putExtra("productID", productId.toString())
        intent.putExtra("RECOMMENDATION_EXTRA", recommendationAnalyticsString)
        intent.putExtra("RECOMMENDATION_TYPE", recommendationAnalyticsType.toString())
        intent.putExtra("PROMOTEIQ_SLOT_ID", slotId)
        intent.putExtra("PROMOTEIQ_CAMPAIGN_ID", campaignId)
        intent.putExtra("PROMOTEIQ_REV_CID", revCid)
        intent.putExtra("PROMOTEIQ_PLACEMENT_ID", placementId)
        // The monetization extra and the click analytic are added only for promoted products, and
        // the analytic is sent before the new screen starts.
        if (promoteIQAnalyticClick != null){
            intent.putExtra("MONETIZATION_RECOMMENDATIONS", recommendationAnalyticsString)
            presenter.sendPromoteIQClickAnalytic(promoteIQAnalyticClick)
        }
        itemView.context.startActivity(intent)
    }

    private fun setViewVisibility(viewToSet: View, isVisible: Boolean) {
        ViewUtils.setViewVisible(viewToSet, isVisible)
    }

    override fun startAddToCartForAppliance(productid: String) {
        // When the context cannot be resolved to an abstract activity, the method returns without
        // doing anything; the other activity-based methods below behave the same way.
        val abstractActivity = ViewUtils.getContextAsAbstractActivity(itemView.context) ?: return
        CartUtils.addToCartForAppliances(abstractActivity, productid)
    }

    /**
     * Gives haptic feedback for both outcomes, but shows the message only on failure. In icon
     * mode, only the tag changes here, not the icon's image. In button mode, the spinner is
     * replaced by the button, and its label becomes view_in_cart or add_to_cart; onClick later
     * reads that label to choose between opening the cart and adding again.
     */
    override fun updateATCButton(itemid: String,isSuccess: Boolean, message: String) {
        val abstractActivity = ViewUtils.getContextAsAbstractActivity(itemView.context) ?: return
        abstractActivity.performHapticFeedback()
        if (!isSuccess)
            Toast.makeText(itemView.context, message, Toast.LENGTH_LONG).show()
        if(Environment.isFeatureActive("DisplayATCIcon")){
            if (isSuccess){
                addToCartIcon.tag = R.drawable.atcicon_final
            } else {
                addToCartIcon.tag = R.drawable.atcicon_start
            }
        } else {
            addToCartButton.visibility = View.VISIBLE
            progressview.visibility = View.GONE
            if (isSuccess) {
                addToCartButton.text = itemView.context.getString(R.string.view_in_cart)
            } else {
                addToCartButton.text = itemView.context.getString(R.string.add_to_cart)
            }
        }
    }

    /**
     * INVISIBLE keeps the button's space, so the spinner appears in its place without the row
     * changing size.
     */
    override fun showATCLoadingView() {
        addToCartButton.visibility = View.INVISIBLE
        progressview.visibility = View.VISIBLE
    }

    override fun showListBottomSheet(addToListContent: AddToList, listsAnalyticsLayer: ListsAnalyticsLayer) {
        val abstractActivity = ViewUtils.getContextAsAbstractActivity(itemView.context) ?: return
        abstractActivity.performHapticFeedback()
        // Signed-in users go through the activity's connector. If the activity does not implement
        // AddToListConnectorInterface, the safe cast yields null and nothing happens.
        if (UserSession.getInstance().hasUserSignedIn()){   // If the user is signed in, use the connector
            val interfaceCallback = abstractActivity as? AddToListConnectorInterface
            interfaceCallback?.onAddToListSelected(addToListContent, listsAnalyticsLayer.getAddToListAnalytics())
        } else {    //if signed out, we display the bottom sheet.
            // The bottom sheet gets the product serialized under "Product", along with the
            // analytics layer and the activity, before it is shown.
            val bottomSheetDialog =  ListsBottomSheet()
            val bundle = Bundle()
            bundle.putSerializable("Product", addToListContent)
            bottomSheetDialog.setListAnalyticsLayer(listsAnalyticsLayer)
            bottomSheetDialog.setActivityInstance(abstractActivity)
            bottomSheetDialog.arguments = bundle
            bottomSheetDialog.show(abstractActivity.supportFragmentManager, "Dialog")
        }
    }

    override fun startCart() {
        val abstractActivity = ViewUtils.getContextAsAbstractActivity(itemView.context) ?: return
        abstractActivity.startCart()
    }

    override fun showAnimationForATCIcon() {
        val abstractActivity = ViewUtils.getContextAsAbstractActivity(itemView.context) ?: return
        // Plays the add-to-cart animation on the icon itself, using the resolved activity as the
        // Context.
        ImageUtils.loadAnimationToView(abstractActivity as Context, addToCartIcon, R.drawable.add_to_cart_anim)
    }
}
