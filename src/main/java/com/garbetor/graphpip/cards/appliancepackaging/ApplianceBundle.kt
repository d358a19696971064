/*
 * A product-page card that shows an anchor appliance beside a recommended companion product, with
 * bundle totals, a radio group to choose among recommendation options, and taps that open the
 * product page or the cart. Lifecycle calls (fetchData, onBindData, onUnbindData), clicks and
 * radio changes go to an ApplianceBundlePresenter built with this view. The presenter then drives
 * the card through the ApplianceBundleContract.View setters and raw-string getters. All views are
 * lateinit and found in initializeViews, so that must run before any setter, or Kotlin throws on
 * first access. Radio buttons are made at runtime, and radioButtonIds maps each generated id back
 * to the position the presenter receives.
 */
package com.garbetor.graphpip.cards.appliancepackaging

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.garbetor.R
import com.garbetor.core.activities.THDWebActivity
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.ViewUtils
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsCard
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

class ApplianceBundle : PIPRecommendationsCard, View.OnClickListener, ApplianceBundleContract.View {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val cardRegistersForEvents: Boolean = false

    /**
     * Views
     */
    private lateinit var applianceTitle: TextView
    private lateinit var applianceAnchorDetails: ApplianceDetailsView
    private lateinit var applianceRecommendationDetails: ApplianceDetailsView
    private lateinit var applianceAddToCart: Button
    private lateinit var applianceTotalPrice: TextView
    private lateinit var applianceTotalWasPrice: TextView
    private lateinit var applianceTotalMapPrice: TextView
    private lateinit var applianceSavePrice: TextView
    private lateinit var applianceRecommendationTitle: TextView
    private lateinit var applianceChoiceGroup: Group
    private lateinit var applianceRecommendationRadioGroup: RadioGroup
    private lateinit var applianceFreeDelivery: Group

    /**
     * Ids of the generated radio buttons, in the order they were added, so entry i matches child i
     * of the radio group; it is rebuilt with the buttons and used to turn a checked id back into
     * an index.
     */
    private val radioButtonIds = mutableListOf<Int>()

    /**
     * Presenter that drives this card's content.
     */
    private val presenter: ApplianceBundleContract.Presenter = ApplianceBundlePresenter(this)

    /**
     * PIPRecommendationsCard Override
     */
    override fun fetchData() {
        // Loading is left to the presenter; the card only forwards the request.
        presenter.fetchDataRequested()
    }

    /**
     * Does nothing; this card fills its views through the contract setters below rather than
     * through lists.
     */
    override fun populateLists() {
    }

    /**
     * Initialize the views and sets up the following:
     *   - Sets the card elevation (all API levels)
     *   - Sets the OnClickListeners
     *   - Sets the radio button group listener
     */
    override fun initializeViews() {
        super.initializeViews()

        val inflater = LayoutInflater.from(context)
        // Inflated with this card as parent for layout params but not attached, then placed inside
        // the base card's listsContainer.
        val root = inflater.inflate(R.layout.card_pip_appliance_graphql, this, false)
        listsContainer.addView(root)

        // findViewById searches the whole card hierarchy, which now includes the inflated root, so
        // every id here must exist in that layout.
        applianceTitle = findViewById(R.id.appliance_packaging_title_text_view)
        applianceAnchorDetails = findViewById(R.id.appliance_anchor_details)
        applianceRecommendationDetails = findViewById(R.id.appliance_recommended_details)
        applianceRecommendationTitle = findViewById(R.id.appliance_recommended_title_text_view)
        applianceRecommendationRadioGroup = findViewById(R.id.appliance_recommended_choice_radio_group)
        applianceTotalWasPrice = findViewById(R.id.appliance_total_was_price_text_view)
        applianceTotalPrice = findViewById(R.id.appliance_total_price_text_view)
        applianceTotalMapPrice = findViewById(R.id.appliance_total_map_price_text_view)
        applianceSavePrice = findViewById(R.id.appliance_save_price_text_view)
        applianceAddToCart = findViewById(R.id.appliance_add_to_cart_button)
        applianceChoiceGroup = findViewById(R.id.appliance_choice_group)
        applianceFreeDelivery = findViewById(R.id.appliance_free_delivery_group)

        // Needs the two CardViews from the inflated layout, so it must come after inflation.
        setupCardElevation()

        // The whole recommendation details panel is clickable; onClick tells it apart from the
        // add-to-cart button by reference.
        applianceRecommendationDetails.setOnClickListener(this)
        applianceAddToCart.setOnClickListener(this)
        // Because check() also reports a new selection here, rebuilding the buttons in
        // setRecommendationRadioButtonCount sends index 0 to the presenter as well.
        applianceRecommendationRadioGroup.setOnCheckedChangeListener { _, checkedId -> radioButtonSelected(checkedId) }
    }

    override fun onBindData(cardData: PIPRecommendationsItemData?) {
        // The presenter gets the data before the base card runs its own binding.
        presenter.bindData(cardData)
        super.onBindData(cardData)
    }

    /**
     * Releases the presenter's data before the card unbinds.
     */
    override fun onUnbindData() {
        // The presenter drops its data before the base card unbinds.
        presenter.unbindData()
        super.onUnbindData()
    }

    /**
     * Figures out which button was pushed and calls the necessary method.
     */
    override fun onClick(view: View?) {
        // Views are compared by reference; clicks from any other view are ignored.
        if (view == applianceRecommendationDetails) {
            presenter.recommendationCardPressed()
        } else if (view == applianceAddToCart) {
            presenter.addToCartPressed()
        }
    }

    /***
     * Appliance View.  Business rules.
     */
    override fun getReviewCountRawText(): String {
        // These getters return the resource strings without arguments, so any placeholders are
        // left for the caller to fill.
        return getContext().getString(R.string.pip_product_review_count)
    }

    override fun getSavingsPriceRawText(): String {
        return getContext().getString(R.string.pip_product_save)
    }

    override fun getMatchingTitleRawText(): String {
        return getContext().getString(R.string.pip_apl_pkg_matching_title)
    }

    override fun getPriceRawText(): String {
        return getContext().getString(R.string.pip_product_price)
    }

    override fun getPriceDifferenceRawText(): String {
        return getContext().getString(R.string.pip_apl_pkg_price_diff)
    }

    override fun getPriceUnitRawText(): String {
        return getContext().getString(R.string.pip_product_unit)
    }

    override fun getWasPriceText(price: String): CharSequence {
        // The price is substituted into the resource, and the result is parsed as HTML so markup
        // in the string renders; API 24 and up use FROM_HTML_MODE_LEGACY, older levels the
        // one-argument form.
        val wasPriceText = getContext().getString(R.string.pip_product_was, price)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(wasPriceText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(wasPriceText)
        }
    }

    override fun setTitle(title: String) {
        applianceTitle.text = title
    }

    override fun setAnchorImage(imageUrl: String) {
        applianceAnchorDetails.setApplianceImage(imageUrl)
    }

    override fun setAnchorBrand(brandName: String) {
        applianceAnchorDetails.applianceBrandText = brandName
    }

    override fun setAnchorProduct(productName: String) {
        applianceAnchorDetails.applianceProductText = productName
    }

    override fun setAnchorProductRating(currentRating: Float, maxRating: Float, reviewCount: String, ratingVisible: Boolean) {
        applianceAnchorDetails.setApplianceRating(currentRating, maxRating, reviewCount, ratingVisible)
    }

    override fun setAnchorProductPrice(price: String, unit: String) {
        applianceAnchorDetails.appliancePriceText = price
        applianceAnchorDetails.appliancePriceUnitText = unit
    }

    override fun setAnchorProductMapPriceVisibility(isVisible: Boolean) {
        // Toggles the details view's MAP price mode for the anchor product.
        applianceAnchorDetails.isMapText = isVisible
    }

    override fun setRecommendationTitle(title: String) {
        applianceRecommendationTitle.text = title
    }

    override fun setRecommendationImage(imageUrl: String) {
        applianceRecommendationDetails.setApplianceImage(imageUrl)
    }

    override fun setRecommendationBrand(brandName: String) {
        applianceRecommendationDetails.applianceBrandText = brandName
    }

    override fun setRecommendationProduct(productName: String) {
        applianceRecommendationDetails.applianceProductText = productName
    }

    override fun setRecommendationProductRating(currentRating: Float, maxRating: Float, reviewCount: String, ratingVisible: Boolean) {
        applianceRecommendationDetails.setApplianceRating(currentRating, maxRating, reviewCount, ratingVisible)
    }

    override fun setRecommendationProductPrice(price: String, unit: String) {
        applianceRecommendationDetails.appliancePriceText = price
        applianceRecommendationDetails.appliancePriceUnitText = unit
    }

    override fun setRecommendationProductMapPriceVisibility(isVisible: Boolean) {
        applianceRecommendationDetails.isMapText = isVisible
    }

    override fun setRecommendationProductChoiceVisibility(isVisible: Boolean) {
        // A constraint Group shows or hides all of its referenced views together.
        ViewUtils.setViewVisible(applianceChoiceGroup, isVisible)
    }

    /**
     * Dynamically set the number of radio buttons here and check the first one.
     */
    override fun setRecommendationRadioButtonCount(radioCount: Int) {
        // Views and ids are cleared together to keep index i aligned with child i; a count of zero
        // or less leaves an empty group with nothing checked.
        applianceRecommendationRadioGroup.removeAllViews()
        radioButtonIds.clear()
        if (radioCount > 0) {
            // Add and retrieve the radio buttons dynamically
            for (i in 1..radioCount) {
                val radioButton = RadioButton(context)
                radioButton.setTextColor(ContextCompat.getColor(context, R.color.Black))
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                applianceRecommendationRadioGroup.addView(radioButton)
                // Read after addView because RadioGroup assigns a generated id to a child that has
                // none when it is added.
                val id = radioButton.id
                radioButtonIds.add(id)
            }
        }

        if (radioButtonIds.size > 0) {
            // For radioCount 3 with ids [a, b, c], a is checked.
            applianceRecommendationRadioGroup.check(radioButtonIds.get(0))
        }
    }

    override fun setRecommendationRadioButtonText(buttonText: List<String>) {
        // Labels buttons by position, so setRecommendationRadioButtonCount must run first. Labels
        // beyond the child count hit a null from getChildAt and are skipped; with 2 buttons and 3
        // labels, the third is dropped, while fewer labels leave the remaining buttons blank.
        val size = buttonText.size
        if (size > 0) {
            // Label the radio buttons in order
            for (i in 0..size - 1) {
                val view = applianceRecommendationRadioGroup.getChildAt(i)
                if (view is RadioButton) {
                    view.text = buttonText.get(i)
                }
            }
        }
    }

    override fun setTotalOriginalPriceText(originalPriceText: CharSequence) {
        applianceTotalWasPrice.text = originalPriceText
    }

    override fun setTotalPriceText(priceText: String) {
        applianceTotalPrice.text = priceText
    }

    override fun setTotalSavePriceText(savePriceText: String) {
        applianceSavePrice.text = savePriceText
    }

    override fun setTotalOriginalPriceVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(applianceTotalWasPrice, isVisible)
    }

    override fun setTotalSavePriceVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(applianceSavePrice, isVisible)
    }

    override fun setTotalMapPriceVisibility(isVisible: Boolean) {
        // Showing the MAP price hides the was, total and save prices. Hiding it shows all three
        // again, overriding any earlier setTotalOriginalPriceVisibility or
        // setTotalSavePriceVisibility call, so call order matters.
        ViewUtils.setViewVisible(applianceTotalMapPrice, isVisible)
        ViewUtils.setViewVisible(applianceTotalWasPrice, !isVisible)
        ViewUtils.setViewVisible(applianceTotalPrice, !isVisible)
        ViewUtils.setViewVisible(applianceSavePrice, !isVisible)
    }

    override fun setFreeDeliveryVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(applianceFreeDelivery, isVisible)
    }

    /**
     * Navigation
     */
    override fun displayPIPActivity(itemId: String) {
        val pipIntent = Intent(context, PIPActivityGraph::class.java)
        // The item id travels to PIPActivityGraph under the "productID" extra.
        pipIntent.putExtra("productID", itemId)
        context.startActivity(pipIntent)
    }

    override fun displayCart(url: String) {
        val cartIntent = Intent(context, THDWebActivity::class.java)
        // The cart URL goes under "Cart_URL", along with the "prevent_web_view_go_back" flag that
        // THDWebActivity reads.
        cartIntent.putExtra("Cart_URL", url)
        cartIntent.putExtra("prevent_web_view_go_back", true)
        context.startActivity(cartIntent)
    }

    /**
     * Linear search of radioButtonIds that returns the matching position, or -1 when the id is
     * absent; with ids [101, 102, 103], id 103 gives 2.
     */
    private fun getRadioButtonIndexFromId(buttonId: Int): Int {
        val size = radioButtonIds.size
        if (size > 0) {
            // Find the position of the matching button ID
            for (i in 0..size - 1) {
                if (radioButtonIds.get(i) == buttonId) {
                    return i
                }
            }
        }
        return -1
    }

    private fun radioButtonSelected(buttonId: Int) {
        val index = getRadioButtonIndexFromId(buttonId)
        // An unknown id is forwarded as -1 unchanged, as happens when the group reports a cleared
        // check.
        presenter.recommendationSelected(index)
    }

    private fun setupCardElevation() {
        // 2 dp converted to pixels by DeviceUtils.
        val elevation = DeviceUtils.dipToPixel(2f)

        // Anchor and recommended cards
        val anchorCard = findViewById<CardView>(R.id.appliance_anchor_card)
        val recommendedCard = findViewById<CardView>(R.id.appliance_recommended_card)

        // Use the view elevation where available, the card elevation otherwise
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            anchorCard.setElevation(elevation)
            recommendedCard.setElevation(elevation)
        } else {
            anchorCard.setCardElevation(elevation)
            recommendedCard.setCardElevation(elevation)
        }
    }
}
