/*
 * Shows one product card from a list and works as the passive view of a presenter that is built
 * with this view and holds the card's logic. The card reaches the presenter through bindData and
 * the two button clicks. The presenter calls back into the getters for raw strings and colors, the
 * setters for text and images, the visibility toggles, and the two action methods that add to a
 * list or open the product page. Every constructor inflates the layout and caches the child views
 * before any callback can run. Every setter depends on those cached fields.
 */
package com.garbetor.pip.views.cards.fbr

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
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.ListsAnalyticsLayer
import com.garbetor.core.utils.ViewUtils
import com.garbetor.core.views.CustomLayoutButton
import com.garbetor.core.views.cards.utils.SelectableItemInterface
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.pip.contracts.fbr.PIPFbrListItemContract
import com.garbetor.pip.data.fbr.FbrItem
import com.garbetor.pip.data.fbr.FbrItemContainer
import com.garbetor.pip.presenters.fbr.PIPFbrListItemPresenter
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.pip.views.cards.rating.StarRatingView
import com.garbetor.search.plp.interfaces.AddToListConnectorInterface
import com.garbetor.search.plp.views.bottomsheet.ListsBottomSheet
import com.garbetor.user.model.UserSession

class PIPFbrListItemView : ConstraintLayout, View.OnClickListener, SelectableItemInterface, PIPFbrListItemContract.View {

    /**
     * Property initializers run after the super constructor call and before any secondary
     * constructor body, so the presenter already exists when initView runs and when the first bind
     * or click reaches it.
     */
    private val presenter: PIPFbrListItemContract.Presenter = PIPFbrListItemPresenter(this)

    /**
     * Initialization
     */
    constructor(context: Context) : super(context) {
        // All three constructors call initView, so every lateinit view field is assigned before a
        // setter can touch it. A new constructor that skipped this call would make any setter
        // throw an uninitialized-property exception.
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * The various views
     */
    private lateinit var productImage : ImageView
    private lateinit var brandNameText : TextView
    private lateinit var productNameText : TextView
    private lateinit var originalPriceText : TextView
    private lateinit var originalPriceUnitText : TextView
    private lateinit var wasPriceText : TextView
    private lateinit var savePriceText : TextView
    private lateinit var mapPriceText : TextView
    private lateinit var priceWasSpace : Space
    private lateinit var priceFullSpace : Space
    private lateinit var productRatingCountText : TextView
    private lateinit var productStarRating : StarRatingView
    private lateinit var addListButton : ImageButton
    private lateinit var viewDetailsButton : CustomLayoutButton

    /**
     * Handle all the clicks
     */
    override fun onClick(view: View?) {
        // The clicked view is matched against the two cached buttons, which are the only views
        // given this listener in initView. Any other view, or a null one, matches neither branch
        // and does nothing.
        when (view) {
            addListButton -> {
                presenter.addToListPressed()
            }
            viewDetailsButton -> {
                presenter.viewDetailsPressed()
            }
        }
    }

    /**
     * Solidify whether or not an item is an anchor item
     */
    override fun isItemSelected() = presenter.isAnchorItem()

    // ------------------------------------------------------------------------------
    // Bind data
    // ------------------------------------------------------------------------------
    /**
     * bind the fbr item
     */
    override fun bindData(fbrItem: FbrItemContainer?, position : Int) {
        // Only forwards the container and position; this view keeps no bound data of its own, so
        // the presenter is the single owner of the item's state.
        presenter.bindData(fbrItem,position)
    }

    // ------------------------------------------------------------------------------
    // Return the formatted text
    // ------------------------------------------------------------------------------
    override fun getReviewCountRawText() : String {
        // Returns the resource string without arguments; any filling of placeholders is left to
        // the caller. The next three getters work the same way.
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

    override fun getWasPriceText(price: String): CharSequence {
        // The price fills the format argument of pip_product_was, and the whole result is then
        // parsed as HTML. Markup in the resource becomes styled spans, which is why this returns a
        // CharSequence instead of a String.
        val wasValue = context.getString(R.string.pip_product_was, price)

        // The one-argument fromHtml is deprecated on API 24 and above, so that branch passes the
        // legacy mode flag instead. Older versions fall back to the deprecated call.
        @Suppress("DEPRECATION")
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(wasValue, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(wasValue)
        }
    }

    override fun getViewDetailsText(): String {
        return context.getString(R.string.fbr_view_details)
    }

    override fun getDetailsAboveText(): String {
        return context.getString(R.string.fbr_details_above)
    }

    /**
     * Resolved to a color int at call time for setViewDetailsTextColor. The anchor variant below
     * supplies a second color for the same button.
     */
    override fun getViewDetailsColor() = ContextCompat.getColor(context, R.color.Orange)

    override fun getAnchorViewDetailsColor() = ContextCompat.getColor(context, R.color.RGB51)

    // --------------------------------------------------------------------------------
    // Apply formatted text to the correct view
    // --------------------------------------------------------------------------------
    /**
     * Set the images for the product
     */
    override fun setProductImage(imagePath: String) {
        // Picasso loads asynchronously at low priority and shows imagesunavailable if the load
        // fails. A new request into the same ImageView replaces any pending one, so rebinding a
        // recycled card does not show a stale image.
        val creator = Picasso.get().load(imagePath).error(R.drawable.imagesunavailable).priority(Picasso.Priority.LOW)
        creator.into(productImage)
    }

    /**
     * Set the brand name for the product
     */
    override fun setBrandName(brand: String) {
        brandNameText.text = brand
    }

    /**
     * Set the product name for the product
     */
    override fun setProductName(product: String) {
        productNameText.text = product
    }

    /**
     * Set the price for the product
     */
    override fun setPrice(price: String, unit: String) {
        originalPriceText.text = price
        originalPriceUnitText.text = unit
    }

    /**
     * Set the was price for the product
     */
    override fun setWasPrice(wasPrice: CharSequence) {
        wasPriceText.text = wasPrice
    }

    /**
     * Set the save price for the product
     */
    override fun setSavePrice(savePrice: String) {
        savePriceText.text = savePrice
    }

    /**
     * Set the rating and review count text
     */
    override fun setProductRating(currentRating: Float, maxRating: Float, reviewCount: String) {
        productStarRating.setRating(currentRating, maxRating, true)
        productRatingCountText.text = reviewCount
    }

    /**
     * Set the view details  text
     */
    override fun setViewDetails(detailsText: String) {
        viewDetailsButton.setCustomButtonText(detailsText)
    }

    override fun setViewDetailsTextColor(detailsColor: Int) {
        viewDetailsButton.setCustomButtonTextColor(detailsColor)
    }

    // ------------------------------------------------------------------------------------
    // Sets the visibility on the given views
    // ------------------------------------------------------------------------------------
    /**
     * All the set visibility.
     */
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
     * Toggles the Space spacers in the price row so the layout gaps follow whichever price views
     * are visible.
     */
    override fun setWasPriceBarrierVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(priceWasSpace, isVisible)
    }

    override fun setFullPriceBarrierVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(priceFullSpace, isVisible)
    }

    /**
     * Hides or shows the whole card itself, not just one child view.
     */
    override fun setItemVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(this, isVisible)
    }

    // ------------------------------------------------------------------------------------
    // Tie to actual function
    // ------------------------------------------------------------------------------------
    /**
     * Add an item to the shopper list.
     */
    override fun addToShoppingList(product: FbrItem, price: Float, quantity: Int) {
        // The local val shadows the view's context property with the host activity. If the host is
        // not an AbstractActivity, the method returns before any feedback or analytics.
        val context: AbstractActivity = ViewUtils.getContextAsAbstractActivity(getContext()) ?: return
        // A null result from constructAddToListData also ends the method silently. The presenter's
        // quantity then overwrites whatever quantity the helper set.
        val addToListData = PIPHelperUtils.constructAddToListData(product) ?: return
        addToListData.quantity = quantity
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        val listAnalyticsLayer = ListsAnalyticsLayer(AnalyticsBaseLayer())
        listAnalyticsLayer.addToListAnalytics.setListLocation("pip")
        // Revenue is the float product turned into text. For example, a price of 2.5 and a
        // quantity of 3 give 7.5, sent as "7.5", and the units below are sent as "3".
        listAnalyticsLayer.addToListAnalytics.setListAddRevenue((price * quantity).toString())
        listAnalyticsLayer.addToListAnalytics.listAddUnits = quantity.toString()
        // Signed-in users go through the host activity's connector. The cast is safe, so a host
        // that does not implement the interface gets no call at all.
        if (UserSession.getInstance().hasUserSignedIn()) {
            val connectorInterface = context as? AddToListConnectorInterface
            connectorInterface?.onAddToListSelected(addToListData, listAnalyticsLayer.addToListAnalytics)
        } else {
            // Signed-out users instead get a bottom sheet that receives the activity, the
            // analytics layer and the product. The product is passed as a Serializable under the
            // key "Product".
            val listBottomSheet = ListsBottomSheet()
            listBottomSheet.setActivityInstance(context)
            listBottomSheet.listAnalyticsLayer = listAnalyticsLayer
            val bundle = Bundle()
            bundle.putSerializable("Product", addToListData)
            listBottomSheet.arguments = bundle
            // Shown with the activity's support fragment manager under the tag "Dialog". This is
            // why the context must be an AbstractActivity and not a plain Context.
            listBottomSheet.show(context.supportFragmentManager, "Dialog")
        }
    }

    /**
     * Launch the pip activity for product.
     */
    override fun displayPIPActivity(productId: Int, analytics: String?) {
        val intent = Intent(context, PIPActivityGraph::class.java)
        // The product id is stored as a String extra, so the receiving activity has to read it as
        // a string, not as an int.
        intent.putExtra("productID", productId.toString())
        intent.putExtra("PIP_PRODUCT_FINDING_METHOD", "product recomendation")
        // The analytics value may be null, in which case the extra is stored as a null string.
        intent.putExtra("FBR_RECOMMENDATION", analytics)
        context.startActivity(intent)
    }

    /**
     * Initialize the various views and tie to the layout
     */
    private fun initView(context: Context) {
        // Passing this as the root attaches the layout's children directly to this
        // ConstraintLayout.
        inflate(context, R.layout.card_pip_fbr_list_item, this)

        // Each id must exist in card_pip_fbr_list_item with a view type that matches its field, or
        // construction fails here instead of at a later bind.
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

        // -----------------------------------------------------------------------
        // Set the onClick
        // -----------------------------------------------------------------------
        addListButton.setOnClickListener(this)
        // Listeners are set only after both buttons are cached, because onClick compares against
        // these same references.
        viewDetailsButton.setOnClickListener(this)
    }
}
