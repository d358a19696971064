/*
 * A list-item card for one FBR recommendation: it inflates its own layout, forwards binding and
 * button taps to a presenter built with itself, and exposes setters and resource strings that the
 * presenter calls back to fill in text, prices, ratings and visibility. Data flows in through
 * bindData to the presenter, which then pushes formatted values back through the setters. The
 * add-to-list button leads either to the host activity's list connector, when a user is signed in,
 * or to a ListsBottomSheet dialog otherwise. The view-details button opens PIPActivityGraph with
 * the product id and an analytics string as extras.
 */
package com.garbetor.graphpip.cards.fbr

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
import com.squareup.picasso.RequestCreator
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.utils.ViewUtils
import com.garbetor.core.views.CustomLayoutButton
import com.garbetor.core.views.cards.utils.SelectableItemInterface
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphpip.utils.PIPHelperUtilsNew
import com.garbetor.pip.views.cards.rating.StarRatingView
import com.garbetor.product.model.AddToList
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet
import com.garbetor.user.model.UserSession

/**
 * This class handles the UI for an FBR recommendation list item.
 * It passes user actions to the presenter and binds the data to the view
 */
class FbrListItemView : ConstraintLayout, FbrListItemContract.View,
    View.OnClickListener, SelectableItemInterface {

    // Data Views
    private lateinit var productImage: ImageView
    private lateinit var brandNameText: TextView
    private lateinit var productNameText: TextView
    private lateinit var originalPriceText: TextView
    private lateinit var originalPriceUnitText: TextView
    private lateinit var wasPriceText: TextView
    private lateinit var savePriceText: TextView
    private lateinit var mapPriceText: TextView
    /**
     * These two Space views are never filled with data; the presenter only toggles their
     * visibility to shift the price layout.
     */
    private lateinit var priceFullSpace: Space
    private lateinit var priceWasSpace: Space
    private lateinit var productRatingCountText: TextView
    private lateinit var productStarRating: StarRatingView

    // Button Views
    private lateinit var addListButton: ImageButton
    private lateinit var viewDetailsButton: CustomLayoutButton

    /**
     * Kotlin runs property initializers before the secondary constructor bodies, so this presenter
     * exists before initView binds the lateinit views. A view setter called from the presenter's
     * constructor would therefore throw UninitializedPropertyAccessException.
     */
    private val presenter: FbrListItemContract.Presenter =
        FbrListItemPresenter(this)

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    override fun onClick(v: View?) {
        handleClick(v)
    }

    /**
     * Routes a click on one of the buttons to the matching presenter action
     */
    private fun handleClick(view: View?) {
        // The listener is registered only on these two buttons, and View equality is reference
        // identity, so any other view is ignored.
        if (view == addListButton) {
            presenter.addToListPressed()
        } else if (view == viewDetailsButton) {
            presenter.viewDetailsPressed()
        }
    }

    override fun isItemSelected(): Boolean {
        // The item counts as selected exactly when the presenter reports it as the anchor item.
        return presenter.isAnchorItem()
    }

    override fun bindData(fbrItem: FbrItemContainer?, position: Int, itemId: Int) {
        presenter.bindData(fbrItem, position, itemId)
    }

    /**
     * These raw resource strings are handed to the presenter, which formats them itself rather
     * than the view doing so.
     */
    override val reviewCountRawText: String
        get() = context.getString(R.string.pip_product_review_count)

    override val priceRawText: String
        get() = context.getString(R.string.pip_product_price)

    override val priceUnitRawText: String
        get() = context.getString(R.string.pip_product_unit)

    override val savingsPriceRawText: String
        get() = context.getString(R.string.pip_product_save)

    override fun getWasPriceText(price: String): CharSequence {
        // The price is formatted into the string resource, and the result is parsed as HTML below,
        // so the resource may carry markup.
        val wasPriceHtmlRawString: String = context.getString(R.string.pip_product_was, price)
        // The two-argument Html.fromHtml exists only from API 24 (N); older devices fall back to
        // the deprecated one-argument overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(wasPriceHtmlRawString, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(wasPriceHtmlRawString)
        }
    }

    override val viewDetailsText: String
        get() = context.getString(R.string.fbr_view_details)

    override val detailsAboveText: String
        get() = context.getString(R.string.fbr_details_above)

    /**
     * The presenter receives both colours and applies one of them through setViewDetailsTextColor.
     */
    override val viewDetailsColor: Int
        get() = ContextCompat.getColor(context, R.color.Orange)

    override val anchorViewDetailsColor: Int
        get() = ContextCompat.getColor(context, R.color.RGB51)

    override fun setProductImage(imagePath: String) {
        // Add the product image
        val picassoRequest: RequestCreator = Picasso.get()
            .load(imagePath)
            .placeholder(R.drawable.imagesunavailable)
            .error(R.drawable.imagesunavailable)
            .priority(Picasso.Priority.LOW)
        // The same unavailable-image drawable is shown while loading and if loading fails, so a
        // bad path never leaves the view blank.
        picassoRequest.into(productImage)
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

    override fun setProductRating(
        currentRating: Float,
        maxRating: Float,
        reviewCount: String
    ) {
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

    override fun setWasPriceBarrierVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(priceWasSpace, isVisible)
    }

    override fun setFullPriceBarrierVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(priceFullSpace, isVisible)
    }

    override fun setItemVisibility(isVisible: Boolean) {
        // This hides or shows the whole card, not just one child view.
        ViewUtils.setViewVisible(this, isVisible)
    }

    override fun addToShoppingList(
        product: Product,
        price: Float,
        quantity: Int
    ) {
        // Both the fragment manager and the list connector come from the host activity, so the
        // method does nothing when the context is not an AbstractActivity.
        val contextActivity: AbstractActivity? = ViewUtils.getContextAsAbstractActivity(context)
        if (contextActivity == null) {
            return
        }

        // If no AddToList data can be built from the product, the method returns before any haptic
        // feedback or analytics.
        val addToListFbrData: AddToList =
            PIPHelperUtilsNew.constructAddToListFbrData(product)
                ?: return

        // Since the item wasn't added to the list via the ListBottomSheet, we need to also set item quantity
        addToListFbrData.quantity = quantity

        // Trigger haptic feedback for user
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

        // Lists Analytics
        val listsAnalyticsLayer = ListsAnalyticsLayer(AnalyticsBaseLayer())
        // The analytics record is built once and used on both paths below, the direct add and the
        // bottom sheet.
        listsAnalyticsLayer.addToListAnalytics.listLocation = "pip"
        // Revenue is the unit price times the quantity as a Float string; for example, a price of
        // 2.5 and a quantity of 3 give "7.5".
        listsAnalyticsLayer.addToListAnalytics.listAddRevenue =
            (price * quantity).toString() + ""
        listsAnalyticsLayer.addToListAnalytics.listAddUnits =
            quantity.toString() + ""

        // Check if a user has signed in
        if (UserSession.getInstance().hasUserSignedIn()) {
            // A user is signed in, add it to their shopping list
            val addToListConnector: AddToListConnectorInterface? =
                contextActivity as? AddToListConnectorInterface
            // If the activity does not implement AddToListConnectorInterface, the safe cast yields
            // null and nothing is added, although haptic feedback has already fired.
            addToListConnector?.onAddToListSelected(
                addToListFbrData,
                listsAnalyticsLayer.addToListAnalytics
            )
        } else {

            // Show the ListBottomSheet and allow a user to set the quantity/list
            val fragment: ListsBottomSheet = ListsBottomSheet()
            // The sheet is given the activity and the analytics layer directly, while the product
            // travels through the arguments bundle.
            fragment.setActivityInstance(contextActivity)
            fragment.setListAnalyticsLayer(listsAnalyticsLayer)

            val args: Bundle = Bundle()
            // The bottom sheet reads the product under the "Product" key, and its quantity was
            // already set above.
            args.putSerializable("Product", addToListFbrData)
            fragment.arguments = args

            // The sheet is shown through the activity's support fragment manager under the tag
            // "Dialog".
            fragment.show(
                contextActivity.supportFragmentManager,
                "Dialog"
            )
        }
    }

    override fun displayPIPActivity(productId: Int, analytics: String) {
        val pipActivityIntent: Intent = Intent(context, PIPActivityGraph::class.java)
        // The product id is passed as a String extra, not as an Int.
        pipActivityIntent.putExtra("productID", productId.toString())
        pipActivityIntent.putExtra(
            "PIP_PRODUCT_FINDING_METHOD",
            "product recomendation"
        )
        // The analytics string from the presenter is passed along unchanged under
        // "FBR_RECOMMENDATION".
        pipActivityIntent.putExtra("FBR_RECOMMENDATION", analytics)
        context.startActivity(pipActivityIntent)
    }

    private fun initView(context: Context?) {
        // The layout is inflated into this view itself, and this must happen before the
        // findViewById calls below or they return null.
        inflate(context, R.layout.card_pip_fbr_list_item, this)

        // Bind the views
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

        // Retrieve the button views
        addListButton = findViewById(R.id.fbr_add_list_button)
        viewDetailsButton = findViewById(R.id.view_details_button)

        // Add the on click listeners
        addListButton.setOnClickListener(this)
        viewDetailsButton.setOnClickListener(this)
    }

}
