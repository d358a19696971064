/*
 * Shows a card with up to three products bought together: the main item in row 0 and two others in
 * rows 1 and 2. It acts as the view for an FbtContract presenter. fetchData creates that presenter
 * once and starts its web service call. Events from onEventMainThread are passed on to the
 * presenter, and the setters below let it fill images, texts, prices, checkboxes and the
 * add-to-cart button. Every setter reads the layout that initView inflates, so initView must run
 * first. Positions 0 to 2 map to row0 to row2, and any other position is ignored.
 */
package com.garbetor.pip.views.cards.fbt

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.squareup.picasso.Picasso
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.pip.activities.PIPActivity
import com.garbetor.pip.data.fbt.FbtCartAddAnalyticsItem
import com.garbetor.pip.events.FbtItemsReceivedEvent
import com.garbetor.pip.events.PIPCartLaunchedEvent
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsCard

class PIPFbtCard : PIPRecommendationsCard, FbtContract.View {

    /**
     * Set only in fetchData. The event handlers and click listeners use it directly, so they throw
     * UninitializedPropertyAccessException until fetchData has run with PIPFbtItemData.
     */
    private lateinit var presenter: FbtContract.Presenter
    /**
     * The inflated card_pip_fbt layout. All lookups in this class go through it, so reading it
     * before initView throws.
     */
    private lateinit var view: View

    /**
     * Feedback is played on the inflated card view, not on this container.
     */
    override fun performHapticFeedback() { view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY) }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,defStyleAttr)

    override fun initView() {
        // Inflates only once, so a repeated initView keeps the same layout with its texts,
        // checkbox states and listeners. attachToRoot is false because the view is added to
        // listsContainer by hand.
        if (!::view.isInitialized) {
            view = LayoutInflater.from(context).inflate(R.layout.card_pip_fbt, this, false)
        }
        // Clearing first detaches the view from its earlier placement. Adding a view that still
        // has a parent would throw IllegalStateException on a second initView.
        listsContainer.removeAllViews()
        listsContainer.addView(view)
    }

    /**
     * Position 0, 1 or 2 selects image_view0, image_view1 or image_view2. Other positions load
     * nothing.
     */
    override fun setImage(position: Int, url: String) {
        when (position) {
            0 -> loadImage(url, view.findViewById(R.id.image_view0))
            1 -> loadImage(url, view.findViewById(R.id.image_view1))
            2 -> loadImage(url, view.findViewById(R.id.image_view2))
        }
    }

    /**
     * Row 0 uses this_item_* ids while rows 1 and 2 share the fbt_* ids. The lookup is scoped to
     * the row container first so the shared ids resolve to the right row.
     */
    override fun setProductString(position: Int, productString: CharSequence) {
        when (position) {
            0 -> view.findViewById<View>(R.id.row0)
                    .findViewById<TextView>(R.id.this_item_description).text = productString
            1 -> view.findViewById<View>(R.id.row1)
                    .findViewById<TextView>(R.id.fbt_item_description).text = productString
            2 -> view.findViewById<View>(R.id.row2)
                    .findViewById<TextView>(R.id.fbt_item_description).text = productString
        }
    }

    /**
     * Sets the price and the unit, which goes through PriceUtils.getUOM. A non-empty wasPrice is
     * shown struck through; a null or empty one hides that text. The strike flag is only ever ORed
     * in, never cleared.
     */
    override fun setPriceString(position: Int, price: String, unit: String, wasPrice: String?) {
        when (position) {
            0 -> {
                val rowContainer = view.findViewById<View>(R.id.row0)
                rowContainer.findViewById<TextView>(R.id.this_item_price).text = price
                rowContainer.findViewById<TextView>(R.id.this_item_price_unit).text = PriceUtils.getUOM(unit)
                if (StringUtils.isNotEmpty(wasPrice)) {
                    rowContainer.findViewById<TextView>(R.id.this_item_was_price)
                            .text = wasPrice
                    rowContainer.findViewById<TextView>(R.id.this_item_was_price)
                            .paintFlags = rowContainer.findViewById<TextView>(R.id.this_item_was_price)
                            .paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    rowContainer.findViewById<TextView>(R.id.this_item_was_price)
                            .visibility = View.VISIBLE
                } else {
                    rowContainer.findViewById<TextView>(R.id.this_item_was_price).visibility = View.GONE
                }
            }
            1 -> {
                val rowContainer = view.findViewById<View>(R.id.row1)
                rowContainer.findViewById<TextView>(R.id.fbt_price).text = price
                rowContainer.findViewById<TextView>(R.id.fbt_price_unit).text = PriceUtils.getUOM(unit)
                if (StringUtils.isNotEmpty(wasPrice)) {
                    rowContainer.findViewById<TextView>(R.id.fbt_was_price)
                            .text = wasPrice
                    rowContainer.findViewById<TextView>(R.id.fbt_was_price)
                            .paintFlags = rowContainer.findViewById<TextView>(R.id.fbt_was_price)
                            .paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    rowContainer.findViewById<TextView>(R.id.fbt_was_price)
                            .visibility = View.VISIBLE
                } else {
                    rowContainer.findViewById<TextView>(R.id.fbt_was_price).visibility = View.GONE
                }
            }

            2 -> {
                val rowContainer = view.findViewById<View>(R.id.row2)
                rowContainer.findViewById<TextView>(R.id.fbt_price).text = price
                rowContainer.findViewById<TextView>(R.id.fbt_price_unit).text = PriceUtils.getUOM(unit)
                if (StringUtils.isNotEmpty(wasPrice)) {
                    rowContainer.findViewById<TextView>(R.id.fbt_was_price)
                            .text = wasPrice
                    rowContainer.findViewById<TextView>(R.id.fbt_was_price)
                            .paintFlags = rowContainer.findViewById<TextView>(R.id.fbt_was_price)
                            .paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    rowContainer.findViewById<TextView>(R.id.fbt_was_price)
                            .visibility = View.VISIBLE
                } else {
                    rowContainer.findViewById<TextView>(R.id.fbt_was_price).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Writes the summed price text into the footer as given, with no formatting here.
     */
    override fun setTotalPriceValue(priceValue: String) { view.findViewById<TextView>(R.id.priceSum).text = priceValue }

    /**
     * Used when the price must not be shown. The footer label and the main item's price both get
     * the map pricing text, the total is emptied and the main item's unit is hidden. Rows 1 and 2
     * are left as they are.
     */
    override fun setAddToCartToSeePrice() {
        view.findViewById<TextView>(R.id.textPriceSum).text = context.getString(R.string.map_pricing_text_pip)
        view.findViewById<TextView>(R.id.priceSum).text = ""
        val thisMainItemRow = view.findViewById<View>(R.id.row0)
        thisMainItemRow.findViewById<TextView>(R.id.this_item_price).text = context.getString(R.string.map_pricing_text_pip)
        thisMainItemRow.findViewById<TextView>(R.id.this_item_price_unit).visibility = View.GONE
    }

    /**
     * Applies the same alpha to the row's image and its text container, so an item fades as a
     * whole.
     */
    override fun setAlpha(position: Int, alpha: Float) {
        when (position) {
            0 -> {
                view.findViewById<ImageView>(R.id.image_view0).alpha = alpha
                    view.findViewById<View>(R.id.row0)
                        .findViewById<LinearLayout>(R.id.this_item_text_container).alpha = alpha
                }
            1 -> {
                view.findViewById<ImageView>(R.id.image_view1).alpha = alpha
                    view.findViewById<View>(R.id.row1)
                        .findViewById<LinearLayout>(R.id.fbt_item_text_container).alpha = alpha
                }
            2 -> {
                view.findViewById<ImageView>(R.id.image_view2).alpha = alpha
                view.findViewById<View>(R.id.row2)
                        .findViewById<LinearLayout>(R.id.fbt_item_text_container).alpha = alpha
            }
        }
    }

    /**
     * Row 0 reads this_item_checkbox, and rows 1 and 2 read their own checkbox. Any other position
     * counts as unchecked.
     */
    override fun getCheckbox(position: Int): Boolean {
        when (position) {
            0 -> return view.findViewById<View>(R.id.row0)
                    .findViewById<CheckBox>(R.id.this_item_checkbox).isChecked
            1 -> return view.findViewById<View>(R.id.row1)
                    .findViewById<CheckBox>(R.id.checkbox).isChecked
            2 -> return view.findViewById<View>(R.id.row2)
                    .findViewById<CheckBox>(R.id.checkbox).isChecked
        }
        return false
    }

    /**
     * Opens the product page for itemId, passing the product string as the recommendation extra.
     */
    override fun launchPIP(itemId: String, productString: String?) {
        val intent = Intent(context, PIPActivityGraph::class.java)
        intent.putExtra("productID", itemId)
        intent.putExtra("RECOMMENDATION_EXTRA", productString)
        context.startActivity(intent)
    }

    /**
     * The cast requires the hosting context to be an AbstractActivity. Any other context throws
     * ClassCastException.
     */
    override fun launchCart() { (context as AbstractActivity).startCart() }

    /**
     * The progress bar takes the add-to-cart button's place while a request is running.
     * hideLoadingButton swaps them back.
     */
    override fun showLoadingButton() {
        view.findViewById<Button>(R.id.addToCartButton).visibility = View.GONE
        view.findViewById<ProgressBar>(R.id.addToCartLoading).visibility = View.VISIBLE
    }

    override fun hideLoadingButton() {
        view.findViewById<Button>(R.id.addToCartButton).visibility = View.VISIBLE
        view.findViewById<ProgressBar>(R.id.addToCartLoading).visibility = View.GONE
    }

    /**
     * Shows the details and the add-to-cart group and hides the view-products group. Each call
     * replaces the listeners rather than stacking them, because setOnClickListener keeps one
     * listener per view. Only rows 1 and 2 get a chevron listener.
     */
    override fun showExpandedView() {
        view.findViewById<LinearLayout>(R.id.detailsGroup).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.addToCartButtonGroup).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.viewProductGroup).visibility = View.GONE

        view.findViewById<View>(R.id.row1)
            .findViewById<ImageView>(R.id.icon_chev).setOnClickListener { presenter.carrotClicked(1) }
        view.findViewById<View>(R.id.row2)
            .findViewById<ImageView>(R.id.icon_chev).setOnClickListener { presenter.carrotClicked(2) }

        view.findViewById<View>(R.id.row0)
                .findViewById<CheckBox>(R.id.this_item_checkbox)
                .setOnClickListener { presenter.checkBoxClicked(0) }
        view.findViewById<View>(R.id.row1)
                .findViewById<CheckBox>(R.id.checkbox)
                .setOnClickListener { presenter.checkBoxClicked(1) }
        view.findViewById<View>(R.id.row2)
                .findViewById<CheckBox>(R.id.checkbox)
                .setOnClickListener { presenter.checkBoxClicked(2) }

        view.findViewById<Button>(R.id.addToCartButton)
                .setOnClickListener { presenter.addToCartButtonClicked() }
    }

    /**
     * Hides the details and shows the compact strip. Only images 1 and 2 and the view-products
     * container get listeners, so tapping the main item's image does nothing here.
     */
    override fun showCollapsedView() {
        view.findViewById<LinearLayout>(R.id.detailsGroup).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.addToCartButtonGroup).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.viewProductGroup).visibility = View.VISIBLE

        view.findViewById<ImageView>(R.id.image_view1).setOnClickListener { presenter.imageClicked(1) }
        view.findViewById<ImageView>(R.id.image_view2).setOnClickListener { presenter.imageClicked(2) }

        view.findViewById<LinearLayout>(R.id.viewProductsContainer)
                .setOnClickListener { presenter.chooseYourProductClicked() }
    }

    /**
     * Hides the third image and the plus sign in front of it.
     */
    override fun hideThirdItemInCollapsedView() {
        view.findViewById<ImageView>(R.id.image_view2).visibility = View.GONE
        view.findViewById<ImageView>(R.id.plus2).visibility = View.GONE
    }

    /**
     * Unchecking row 2 while hiding it makes getCheckbox(2) return false, so a hidden item is not
     * counted as selected.
     */
    override fun hideThirdItemInExpandedView() {
        view.findViewById<View>(R.id.row2).visibility = View.GONE
        view.findViewById<View>(R.id.row2).findViewById<CheckBox>(R.id.checkbox).isChecked = false
        view.findViewById<View>(R.id.row2_divider).visibility = View.GONE
    }

    /**
     * Picks the button and footer labels from the selection count. 0 and 1 share the single-item
     * texts, and counts outside 0 to 3 leave both labels unchanged.
     */
    override fun renderPriceState(numberOfSelectedItem: Int) {
        when (numberOfSelectedItem) {
            0, 1 -> {
                view.findViewById<Button>(R.id.addToCartButton).text = context.getString(R.string.add_to_cart)
                view.findViewById<TextView>(R.id.textPriceSum).text = context.getString(R.string.price_for_one)
            }
            2 -> {
                view.findViewById<Button>(R.id.addToCartButton).text = context.getString(R.string.add_both_to_cart)
                view.findViewById<TextView>(R.id.textPriceSum).text = context.getString(R.string.price_for_both)
            }
            3 -> {
                view.findViewById<Button>(R.id.addToCartButton).text = context.getString(R.string.add_all_three_to_cart)
                view.findViewById<TextView>(R.id.textPriceSum).text = context.getString(R.string.price_for_all_three)
            }
        }
    }

    /**
     * -1 enables the button and relabels it to view in cart. 0 dims it with alphaOff and makes it
     * not clickable. 1 to 3 restore alphaOn and clickability but keep the current text, which
     * renderPriceState sets.
     */
    override fun renderButtonState(numberOfSelectedItem: Int, alphaOn: Float, alphaOff: Float) {
        when (numberOfSelectedItem) {
            -1 -> {
                view.findViewById<Button>(R.id.addToCartButton).alpha = alphaOn
                view.findViewById<Button>(R.id.addToCartButton).isClickable = true
                view.findViewById<Button>(R.id.addToCartButton).text = context.getString(R.string.view_in_cart)
            }
            0 -> {
                view.findViewById<Button>(R.id.addToCartButton).alpha = alphaOff
                view.findViewById<Button>(R.id.addToCartButton).isClickable = false
            }
            1,2,3 -> {
                view.findViewById<Button>(R.id.addToCartButton).alpha = alphaOn
                view.findViewById<Button>(R.id.addToCartButton).isClickable = true
            }
        }
    }

    override fun handleLogonFailure() { PIPHelperUtils.handleLogonFailure(context) }

    override fun displayItemAddedToCart() { showToast(context.getString(R.string.product_added_to_cart)) }

    override fun displayAddToCartCustomError(error: String) { showToast(error) }

    override fun displayAddToCartServerError() { showToast(context.getString(R.string.server_error)) }

    /**
     * Every message from the add-to-cart flow is shown as a long toast.
     */
    private fun showToast(msg:String) { Toast.makeText(context, msg, Toast.LENGTH_LONG).show() }

    /**
     * Runs only when hosted by PIPActivity. The price is read back from the footer with dollar
     * signs removed: "$24.98" becomes "24.98". After setAddToCartToSeePrice the footer is empty,
     * so an empty price is sent.
     */
    override fun sendCartAddAnalytics(products: List<FbtCartAddAnalyticsItem>) {
        if (context is PIPActivity) {
            val analyticsLayer = (context as PIPActivity).analyticsLayer
            analyticsLayer.setFbtCartAddProducts(products)
            analyticsLayer.setProdPrice(view.findViewById<TextView>(R.id.priceSum).text.toString().replace("$", ""))
            analyticsLayer.trackEvent("cart add")
        }
    }

    /**
     * The presenter is built only once and only for PIPFbtItemData. Later calls, or other data
     * types, start no new web service call.
     */
    override fun fetchData() {
        val data = getData()
        if (data != null && data is PIPFbtItemData && !::presenter.isInitialized) {
            presenter = PIPFbtCardPresenter(this, data)
            presenter.makeFbtWebServiceCall()
        }
    }

    // Image URLs carry a "<SIZE>" placeholder that is filled in with the thumbnail size
    private fun loadImage(url: String?, imageView: ImageView) {
        // Loads at low priority and shows the unavailable image if loading fails. Loading replaces
        // whatever the image view held before.
        Picasso.get()
            .load(url?.replace("<SIZE>", "100"))
            .error(R.drawable.imagesunavailable)
            .priority(Picasso.Priority.LOW)
            .into(imageView)
    }

    /**
     * Hands the fetched items to the presenter, which needs fetchData to have created it.
     */
    fun onEventMainThread(event: FbtItemsReceivedEvent) { presenter.handleFbtItemsReceivedEvent(event) }

    /**
     * Hands the add-to-cart result to the presenter.
     */
    fun onEventMainThread(event: AddToCartReceivedEvent) { presenter.handleAddToCartReceivedEvent(event) }

    /**
     * Logs the event and then forwards it to the presenter.
     */
    fun onEventMainThread(eventPIP: PIPCartLaunchedEvent) {
        l.i("PIPFbtCard", "PIPCartLaunchedEvent received")
        presenter.handleCartLaunchedEvent(eventPIP)
    }

    /**
     * Does nothing. Clicks in this card reach the presenter through the listeners set in
     * showExpandedView and showCollapsedView.
     */
    override fun recommendationClicked(index: Int, recommendationType: String) { }

    /**
     * Does nothing, so listsContainer holds only the layout added in initView, whose rows are
     * filled by the setters above.
     */
    override fun populateLists() {}

}
