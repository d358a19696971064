/*
 * Shows one recommended product as a card and lets the user add it to a list or open its details.
 * The presenter, created when the fields are initialised, decides what to show. It calls back
 * through the contract's text and colour getters, its setters and its visibility toggles. The
 * constructors inflate the layout and bind every child view. Clicks and bindData go straight to
 * the presenter, which calls back into addToShoppingList or displayPIPActivity.
 */
package com.garbetor.pip.views.cards.fbr.dynamicrecs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.utils.ViewUtils
import com.garbetor.core.views.CustomLayoutButton
import com.garbetor.core.views.cards.utils.SelectableItemInterface
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.pip.contracts.fbr.PIPDynamicFbrListItemContract
import com.garbetor.pip.data.Product
import com.garbetor.pip.data.ProductFbrItemContainer
import com.garbetor.pip.presenters.dynamicrecs.PIPDynamicFbrListItemPresenter
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.pip.views.cards.rating.StarRatingView
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet
import com.garbetor.user.model.UserSession

/**
 * List item view of the dynamic FBR recommendations, driven by its presenter
 */
class PIPDynamicFbrListItemView : ConstraintLayout, PIPDynamicFbrListItemContract.View, View.OnClickListener, SelectableItemInterface {


    /**
     * Lateinit fields are assigned only in initView, so reading any of them before a constructor
     * has run it throws UninitializedPropertyAccessException.
     */
    private lateinit var productImage: ImageView
    private lateinit var brandNameText: TextView
    private lateinit var productNameText: TextView
    private lateinit var originalPriceText: TextView
    private lateinit var originalPriceUnitText: TextView
    private lateinit var wasPriceText: TextView
    private lateinit var savePriceText: TextView
    private lateinit var mapPriceText: TextView
    /**
     * These two Space views are shown or hidden by the presenter to adjust spacing around the
     * was-price and full-price rows.
     */
    private lateinit var priceWasSpace: Space
    private lateinit var priceFullSpace: Space
    private lateinit var productStarRating: StarRatingView
    private lateinit var productRatingCountText: TextView
    private lateinit var addListButton: ImageButton
    private lateinit var viewDetailsButton: CustomLayoutButton

    /**
     * The presenter is built before initView binds the child views, so a presenter touching view
     * setters during its own construction would hit unbound lateinit fields.
     */
    private val presenter: PIPDynamicFbrListItemContract.Presenter =
            PIPDynamicFbrListItemPresenter(this)

    /**
     * The when compares by equality with the two bound buttons, so a null view or any other view
     * falls through and does nothing.
     */
    private fun handleClick(view: View?) {
        // Take action depending on the View clicked
        when (view) {
            addListButton -> presenter.addToListPressed()
            viewDetailsButton -> presenter.viewDetailsPressed()
        }
    }

    override fun onClick(view: View?) {
        handleClick(view)
    }

    /**
     * Whether this item counts as selected comes entirely from the presenter's anchor check.
     */
    override fun isItemSelected(): Boolean {
        return presenter.isAnchorItem()
    }

    override fun bindData(fbrItem: ProductFbrItemContainer, position: Int, itemId: Int) {
        presenter.bindData(fbrItem, position, itemId)
    }

    override fun getReviewCountRawText(): String {
        return context.getString(R.string.pip_product_review_count)
    }

    override fun getPriceRawText(): String {
        return context.getString(R.string.pip_product_price)
    }

    override fun getPriceUnitRawText(): String {
        return context.getString(R.string.pip_product_unit)
    }

    override fun getSavingsPriceRawText(): String {
        return context.getString(R.string.pip_product_save)
    }

    /**
     * The price is inserted into the string resource, then parsed as HTML so markup in the
     * resource is rendered. API 24 and above use the legacy-mode overload, and older versions use
     * the single-argument form.
     */
    @Suppress("DEPRECATION")
    override fun getWasPriceText(price: String): CharSequence {
        val wasPriceString: String = context.getString(R.string.pip_product_was, price)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(wasPriceString, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(wasPriceString)
        }
    }

    override fun getViewDetailsText(): String {
        return context.getString(R.string.fbr_view_details)
    }

    override fun getDetailsAboveText(): String {
        return context.getString(R.string.fbr_details_above)
    }

    override fun getViewDetailsColor(): Int {
        return ContextCompat.getColor(context, R.color.Orange)
    }

    override fun getAnchorViewDetailsColor(): Int {
        return ContextCompat.getColor(context, R.color.RGB51)
    }

    /**
     * The same unavailable-image drawable covers both the loading placeholder and a failed load.
     * Low priority lets other Picasso requests go first.
     */
    override fun setProductImage(imagePath: String) {
        val imageCreator = Picasso.get()
                .load(imagePath)
                .placeholder(R.drawable.imagesunavailable)
                .error(R.drawable.imagesunavailable)
                .priority(Picasso.Priority.LOW)
        imageCreator.into(productImage)
    }

    override fun setBrandName(brand: String) {
        brandNameText.text = brand
    }

    override fun setProductName(product: String) {
        productNameText.text = product
    }

    override fun setPrice(price: String, unit: String) {
        originalPriceText.text = price
        originalPriceUnitText.text = unit
    }

    override fun setWasPrice(wasPrice: CharSequence) {
        wasPriceText.text = wasPrice
    }

    override fun setSavePrice(savePrice: String) {
        savePriceText.text = savePrice
    }

    override fun setProductRating(currentRating: Float, maxRating: Float, reviewCount: String) {
        productStarRating.setRating(currentRating, maxRating, true)
        productRatingCountText.text = reviewCount
    }

    override fun setViewDetails(detailsText: String) {
        viewDetailsButton.setCustomButtonText(detailsText)
    }

    override fun setViewDetailsTextColor(detailsColor: Int) {
        viewDetailsButton.setCustomButtonTextColor(detailsColor)
    }

    override fun setProductImageVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(productImage, isVisible)
    }

    override fun setPriceVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(originalPriceText, isVisible)
    }

    override fun setPriceUnitVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(originalPriceUnitText, isVisible)
    }

    override fun setWasPriceVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(wasPriceText, isVisible)
    }

    override fun setSavePriceVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(savePriceText, isVisible)
    }

    override fun setMapPriceVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(mapPriceText, isVisible)
    }

    /**
     * These Space views act as spacers, not real barriers, and only their visibility changes.
     */
    override fun setWasPriceBarrierVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(priceWasSpace, isVisible)
    }

    override fun setFullPriceBarrierVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(priceFullSpace, isVisible)
    }

    /**
     * Hides or shows the whole card, not just its children.
     */
    override fun setItemVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(this, isVisible)
    }

    /**
     * Returns early and silently if the context does not resolve to an activity or the add-to-list
     * data cannot be built. In those cases no haptic feedback or analytics happen.
     */
    override fun addToShoppingList(product: Product, price: Float, quantity: Int) {
        /**
         * Resolve the hosting activity, if there is none nothing can be added
         */
        val activityInstance =
                ViewUtils.getContextAsAbstractActivity(context) ?: return

        /**
         * Construct AddToList Request
         */
        val params = PIPHelperUtils.constructAddToListData(product) ?: return
        // The quantity passed by the presenter overrides whatever constructAddToListData set.
        params.quantity = quantity

        /*
         * Add haptic feedback
         */
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

        /*
         * Add analytics to call, pass in values as needed
         */
        val listsAnalytics = ListsAnalyticsLayer(AnalyticsBaseLayer())
        // Revenue is price times quantity, turned into a string. For example, price 2.5 and
        // quantity 4 give "10.0", with units "4".
        listsAnalytics.addToListAnalytics.listLocation = "pip"
        listsAnalytics.addToListAnalytics.listAddRevenue = (price * quantity).toString()
        listsAnalytics.addToListAnalytics.listAddUnits = quantity.toString()


        // Signed-in users go straight to the activity's handler. Everyone else gets the lists
        // bottom sheet.
        if (UserSession.getInstance().hasUserSignedIn()) {
            /*
             * Hand the item to the hosting activity's add-to-list handler
             */
            (activityInstance as? AddToListConnectorInterface)
                    ?.onAddToListSelected(params, listsAnalytics.addToListAnalytics)

        } else {

            // The bottom sheet receives the activity, the analytics layer and the request data.
            // The request data is stored serialised under the key "Product" before the sheet is
            // shown with the tag "Dialog".
            val listsInputs = ListsBottomSheet()
            listsInputs.setActivityInstance(activityInstance as Activity)
            listsInputs.setListAnalyticsLayer(listsAnalytics)

            val bundle = Bundle()
            bundle.putSerializable("Product", params)
            listsInputs.arguments = bundle

            listsInputs.show(activityInstance.supportFragmentManager, "Dialog")
        }
    }

    /**
     * The product id is sent as a string under "productID". The analytics value may be null and is
     * passed through unchanged.
     */
    override fun displayPIPActivity(productId: Int, analytics: String?) {
        val intent = Intent(context, PIPActivityGraph::class.java)
        intent.putExtra("productID", productId.toString())
        intent.putExtra("PIP_PRODUCT_FINDING_METHOD", "product recomendation")
        intent.putExtra("FBR_RECOMMENDATION", analytics)
        context.startActivity(intent)
    }

    /**
     * All three constructors call initView, so the layout is inflated and views bound however the
     * view is created.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view, which is what
     * lets the following findViewById calls find them. Both buttons then route clicks to onClick.
     */
    private fun initView(context: Context) {

        // Inflate Layout
        View.inflate(context, R.layout.card_pip_fbr_list_item, this)

        // Bind Views
        productImage = findViewById(R.id.fbr_product_image_view)
        brandNameText = findViewById(R.id.fbr_brand_text_view)
        productNameText = findViewById(R.id.fbr_product_text_view)
        originalPriceText = findViewById(R.id.fbr_price_text_view)
        originalPriceUnitText = findViewById(R.id.fbr_price_unit_text_view)
        wasPriceText = findViewById(R.id.fbr_was_text_view)
        savePriceText = findViewById(R.id.fbr_save_text_view)
        mapPriceText = findViewById(R.id.fbr_map_text_view)
        priceWasSpace = findViewById(R.id.fbr_was_price_space)
        priceFullSpace = findViewById(R.id.fbr_full_price_space)
        productRatingCountText = findViewById(R.id.fbr_review_text_view)
        productStarRating = findViewById(R.id.fbr_star_rating_view)
        addListButton = findViewById(R.id.fbr_add_list_button)
        viewDetailsButton = findViewById(R.id.view_details_button)

        // Set Views Click Listener
        addListButton.setOnClickListener(this)
        viewDetailsButton.setOnClickListener(this)
    }
}
