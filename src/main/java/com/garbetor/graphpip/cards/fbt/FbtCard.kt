/*
 * Shows a card with up to three product rows, each with an image, description, price and checkbox,
 * and passes user actions to an FbtCardPresenter that drives the card through the FbtContract.View
 * methods. onInit inflates the inner layout into the card's container and creates the presenter.
 * onBindData then registers the presenter for events and asks it to fetch data for the bound item.
 * The card switches between a collapsed state (images plus a single entry point) and an expanded
 * state (checkbox rows plus an add-to-cart button), and it re-attaches its click listeners each
 * time one of these states is shown. Row 0 uses its own set of view ids, while rows 1 and 2 share
 * one set, so every per-row method picks the ids by index.
 */
package com.garbetor.graphpip.cards.fbt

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
import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphpip.cards.fbr.FbrItemData
import com.garbetor.pip.data.fbt.FbtCartAddAnalyticsItem
import com.garbetor.pip.utils.PIPHelperUtils

class FbtCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CardBaseView<FbtItemData>(context, attrs, defStyleAttr), FbtContract.View {

    /**
     * Inner layout, inflated once and reused by later onInit calls; every per-row lookup starts
     * from here.
     */
    private lateinit var view: View
    /**
     * Replaced with a fresh presenter on each onInit; click lambdas read this field when they
     * fire, so they always reach the current presenter.
     */
    private lateinit var presenter: FbtContract.Presenter
    lateinit var listsContainer: LinearLayout

    /**
     * The "<SIZE>" placeholder in the URL is replaced with 100 before loading; a failed load shows
     * the unavailable-image drawable, and low priority lets other image requests go first.
     */
    private fun loadImage(url: String?, imageView: ImageView) {
        Picasso.get()
                .load(url?.replace("<SIZE>", "100"))
                .error(R.drawable.imagesunavailable)
                .priority(Picasso.Priority.LOW)
                .into(imageView)
    }

    /**
     * Root layout that must contain ll_pip_fbr_container, which onInit fills.
     */
    override val cardLayoutId: Int
        get() = R.layout.card_pip_fbr_root_layout

    override fun onInit() {

        // The guard keeps the same inflated view across repeated onInit calls, so values already
        // set on it survive re-initialisation.
        if (!::view.isInitialized)
            view = LayoutInflater.from(context).inflate(R.layout.card_pip_fbt, this, false)


        listsContainer = this.findViewById(R.id.ll_pip_fbr_container)
        // Clearing the container first detaches the reused view; adding a view that still has a
        // parent would throw IllegalStateException.
        listsContainer.removeAllViews()
        listsContainer.addView(view)

        presenter = FbtCardPresenter(this)
    }

    override fun performHapticFeedback() {
        view.performHapticFeedback(HapticFeedbackConstants .VIRTUAL_KEY)
    }

    /**
     * Indexes outside 0..2 are ignored.
     */
    override fun setImage(i: Int, url: String) {
        when (i) {
            0 -> loadImage(url, view.findViewById<ImageView>(R.id.image_view0))
            1 -> loadImage(url, view.findViewById<ImageView>(R.id.image_view1))
            2 -> loadImage(url, view.findViewById<ImageView>(R.id.image_view2))
        }
    }

    /**
     * Row 0 writes to this_item_description, and rows 1 and 2 write to fbt_item_description inside
     * their own row.
     */
    override fun setProductString(i: Int, productString: CharSequence) {
        when (i) {
            0 -> view.findViewById<View>(R.id.row0).findViewById<TextView>(R.id.this_item_description).text =
                    productString
            1 -> view.findViewById<View>(R.id.row1).findViewById<TextView>(R.id.fbt_item_description).text =
                    productString
            2 -> view.findViewById<View>(R.id.row2).findViewById<TextView>(R.id.fbt_item_description).text =
                    productString
        }
    }

    /**
     * The was-price shows only when wasPrice is non-empty; the strike-through flag is OR-ed in, so
     * repeated calls keep it and leave other paint flags intact. The unit text goes through
     * PriceUtils.getUOM before display.
     */
    override fun setPriceString(i: Int, price: String, unit: String, wasPrice: String?) {
        when (i) {
            0 -> {
                view.findViewById<View>(R.id.row0).apply {
                    findViewById<TextView>(R.id.this_item_price).text = price
                    findViewById<TextView>(R.id.this_item_price_unit).text = PriceUtils.getUOM(unit)
                    if (StringUtils.isNotEmpty(wasPrice)) {
                        findViewById<TextView>(R.id.this_item_was_price).text = wasPrice
                        findViewById<TextView>(R.id.this_item_was_price).paintFlags =
                                findViewById<TextView>(R.id.this_item_was_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        findViewById<TextView>(R.id.this_item_was_price).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.this_item_was_price).visibility = View.GONE
                    }
                }
            }
            1 -> {
                view.findViewById<View>(R.id.row1).apply {
                    findViewById<TextView>(R.id.fbt_price).text = price
                    findViewById<TextView>(R.id.fbt_price_unit).text = PriceUtils.getUOM(unit)
                    if (StringUtils.isNotEmpty(wasPrice)) {
                        findViewById<TextView>(R.id.fbt_was_price).text = wasPrice
                        findViewById<TextView>(R.id.fbt_was_price).paintFlags =
                                findViewById<TextView>(R.id.fbt_was_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        findViewById<TextView>(R.id.fbt_was_price).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.fbt_was_price).visibility = View.GONE
                    }
                }
            }
            2 -> {
                view.findViewById<View>(R.id.row2).apply {
                    findViewById<TextView>(R.id.fbt_price).text = price
                    findViewById<TextView>(R.id.fbt_price_unit).text = PriceUtils.getUOM(unit)
                    if (StringUtils.isNotEmpty(wasPrice)) {
                        findViewById<TextView>(R.id.fbt_was_price).text = wasPrice
                        findViewById<TextView>(R.id.fbt_was_price).paintFlags =
                                findViewById<TextView>(R.id.fbt_was_price).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        findViewById<TextView>(R.id.fbt_was_price).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.fbt_was_price).visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun setTotalPriceValue(priceValue: String) {
        view.findViewById<TextView>(R.id.priceSum).text = priceValue
    }

    /**
     * Puts the same pricing string in the total label and in row 0's price, clears the sum and
     * hides row 0's unit; rows 1 and 2 are left as they were.
     */
    override fun setAddToCartToSeePrice() {
        view.findViewById<TextView>(R.id.textPriceSum).text = context.getString(R.string.map_pricing_text_pip)
        view.findViewById<TextView>(R.id.priceSum).text = ""
        view.findViewById<View>(R.id.row0).findViewById<TextView>(R.id.this_item_price).text =
                context.getString(R.string.map_pricing_text_pip)
        view.findViewById<View>(R.id.row0).findViewById<TextView>(R.id.this_item_price_unit).visibility = View.GONE
    }

    /**
     * Fades the row's image and text container but not its checkbox, so a faded row can still be
     * ticked.
     */
    override fun setAlpha(i: Int, alpha: Float) {
        when (i) {
            0 -> {
                view.findViewById<ImageView>(R.id.image_view0).alpha = alpha
                view.findViewById<View>(R.id.row0).findViewById<LinearLayout>(R.id.this_item_text_container).alpha =
                        alpha
            }
            1 -> {
                view.findViewById<ImageView>(R.id.image_view1).alpha = alpha
                view.findViewById<View>(R.id.row1).findViewById<LinearLayout>(R.id.fbt_item_text_container).alpha =
                        alpha
            }

            2 -> {
                view.findViewById<ImageView>(R.id.image_view2).alpha = alpha
                view.findViewById<View>(R.id.row2).findViewById<LinearLayout>(R.id.fbt_item_text_container).alpha =
                        alpha
            }
        }
    }

    /**
     * Reads the live checkbox state; any index outside 0..2 returns false.
     */
    override fun getCheckbox(i: Int): Boolean {
        when (i) {
            0 -> return view.findViewById<View>(R.id.row0).findViewById<CheckBox>(R.id.this_item_checkbox).isChecked
            1 -> return view.findViewById<View>(R.id.row1).findViewById<CheckBox>(R.id.checkbox).isChecked
            2 -> return view.findViewById<View>(R.id.row2).findViewById<CheckBox>(R.id.checkbox).isChecked
        }

        return false
    }

    /**
     * Opens a new PIPActivityGraph for the chosen item, passing its id as "productID" and the
     * product string as "RECOMMENDATION_EXTRA".
     */
    override fun launchPIP(itemId: String, productString: String?) {
        val intent = Intent(context, PIPActivityGraph::class.java)
        intent.putExtra("productID", itemId)
        intent.putExtra("RECOMMENDATION_EXTRA", productString)
        context.startActivity(intent)
    }

    /**
     * Requires the hosting context to be an AbstractActivity; any other context makes the cast
     * throw ClassCastException.
     */
    override fun launchCart() {
        (context as AbstractActivity).startCart()
    }

    /**
     * Hides the button and shows the spinner in its place while a cart request runs;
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
     * Row 0 gets a checkbox listener but no chevron listener; only rows 1 and 2 can be opened from
     * here. Each call replaces the earlier listeners instead of stacking them.
     */
    override fun showExpandedView() {
        view.findViewById<LinearLayout>(R.id.detailsGroup).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.addToCartButtonGroup).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.viewProductGroup).visibility = View.GONE

        view.findViewById<View>(R.id.row1).findViewById<ImageView>(R.id.icon_chev).setOnClickListener {
            presenter.carrotClicked(1)
        }
        view.findViewById<View>(R.id.row2).findViewById<ImageView>(R.id.icon_chev).setOnClickListener {
            presenter.carrotClicked(2)
        }

        view.findViewById<View>(R.id.row0).findViewById<CheckBox>(R.id.this_item_checkbox)
                .setOnClickListener {
                    presenter.checkBoxClicked(0)
                }
        view.findViewById<View>(R.id.row1).findViewById<CheckBox>(R.id.checkbox).setOnClickListener {
            presenter.checkBoxClicked(1)
        }
        view.findViewById<View>(R.id.row2).findViewById<CheckBox>(R.id.checkbox).setOnClickListener {
            presenter.checkBoxClicked(2)
        }

        view.findViewById<Button>(R.id.addToCartButton).setOnClickListener {
            presenter.addToCartButtonClicked() }
    }

    /**
     * Image 0 gets no click listener in this state; only images 1 and 2 and the products container
     * react.
     */
    override fun showCollapsedView() {
        view.findViewById<LinearLayout>(R.id.detailsGroup).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.addToCartButtonGroup).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.viewProductGroup).visibility = View.VISIBLE

        view.findViewById<ImageView>(R.id.image_view1).setOnClickListener {
            presenter.imageClicked(1)
        }

        view.findViewById<ImageView>(R.id.image_view2).setOnClickListener {
            presenter.imageClicked(2)
        }

        view.findViewById<LinearLayout>(R.id.viewProductsContainer).setOnClickListener { presenter.chooseYourProductClicked() }
    }

    /**
     * Hides the third image and the plus sign in front of it, which leaves two items in the
     * collapsed strip.
     */
    override fun hideThirdItemInCollapsedView() {
        view.findViewById<ImageView>(R.id.image_view2).visibility = View.GONE
        view.findViewById<ImageView>(R.id.plus2).visibility = View.GONE
    }

    /**
     * Unchecking the hidden row's checkbox makes getCheckbox(2) return false, so a hidden third
     * item is never counted as selected.
     */
    override fun hideThirdItemInExpandedView() {
        view.findViewById<View>(R.id.row2).visibility = View.GONE
        view.findViewById<View>(R.id.row2).findViewById<CheckBox>(R.id.checkbox).isChecked = false
        view.findViewById<View>(R.id.row2_divider).visibility = View.GONE
    }

    /**
     * Counts 0 and 1 share the single-item texts; any other count leaves the button and label
     * unchanged.
     */
    override fun renderPriceState(numberOfSelectedItem: Int) {
        when(numberOfSelectedItem) {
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
     * Only -1 changes the button text; for 0..3 the text comes from renderPriceState, and any
     * other value changes nothing. setOnClickListener in showExpandedView sets the button
     * clickable again, so the disabled state set for 0 holds only if this runs after that call.
     */
    override fun renderButtonState(numberOfSelectedItem: Int, alphaOn: Float, alphaOff: Float) {
        when(numberOfSelectedItem) {
            // View In Cart !!
            -1 -> {
                view.findViewById<Button>(R.id.addToCartButton).alpha = alphaOn
                view.findViewById<Button>(R.id.addToCartButton).isClickable = true
                view.findViewById<Button>(R.id.addToCartButton).text = context.getString(R.string.view_in_cart)
            }
            0 -> {
                view.findViewById<Button>(R.id.addToCartButton).alpha = alphaOff
                view.findViewById<Button>(R.id.addToCartButton).isClickable = false
            }
            in 1..3 -> {
                view.findViewById<Button>(R.id.addToCartButton).alpha = alphaOn
                view.findViewById<Button>(R.id.addToCartButton).isClickable = true
            }
        }
    }

    /**
     * Logon failure handling is delegated entirely to PIPHelperUtils with this card's context.
     */
    override fun handleLogonFailure() {
        PIPHelperUtils.handleLogonFailure(context)
    }

    /**
     * Every cart outcome message is shown as a long toast.
     */
    override fun displayItemAddedToCart() {
        val string = context.getString(R.string.product_added_to_cart)
        showToast(string)
    }

    override fun displayAddToCartCustomError(error: String) {
        showToast(error)
    }

    override fun displayAddToCartServerError() {
        val string = context.getString(R.string.server_error)
        showToast(string)
    }

    private fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Runs only when the card is hosted in PIPActivityGraph and that activity has an analytics
     * layer; otherwise nothing is tracked.
     */
    override fun sendCartAddAnalytics(products: List<FbtCartAddAnalyticsItem>) {
        if (context is PIPActivityGraph) {
            val pipAnalyticsLayer: PIPAnalyticsLayer? = (context as PIPActivityGraph).pipAnalyticsLayer
            pipAnalyticsLayer?.fbtCartAddProducts = products
            // The price comes from the displayed total with "$" removed, so "$24.99" is sent as
            // "24.99"; the total must already be rendered when this runs.
            pipAnalyticsLayer?.setProdPrice(view.findViewById<TextView>(R.id.priceSum).text.toString().replace("$", ""))
            pipAnalyticsLayer?.trackEvent("cart add")
        }
    }

    /**
     * Opaque card that registers for no events of its own and is laid out against the borders;
     * event registration is handled by the presenter instead.
     */
    override val cardIsTransparent: Boolean
        get() = false

    override val cardRegistersForEvents: Boolean
        get() = false

    override val stickToBorders: Boolean
        get() = true

    /**
     * Registering happens before the fetch so the presenter is listening when the fetch starts;
     * each successful bind registers again, and onUnbindData undoes it.
     */
    override fun onBindData(cardData: FbtItemData?) {
        if (cardData != null) {
            presenter.registerForEvents()
            presenter.fetchDataRequested(cardData)
        } else {
            // A null item is logged under this card's unique name, and the card is hidden instead
            // of showing empty rows.
            AppLogger.e(
                    cardUniqueName, " Invalid / empty card data passed, expected a class of type "
                    + FbrItemData::class.java.simpleName)
            hideCard()
        }
    }

    /**
     * Called when the card is no longer bound to any data.
     * <p/>
     * Override this to add your custom logic when the card is no longer attached to any data like removal of listeners.
     */
    override fun onUnbindData() {
        // The base class unbinds first, and then the presenter stops receiving events that would
        // otherwise update this card.
        super.onUnbindData()
        presenter.unregisterForEvents()
    }
}
