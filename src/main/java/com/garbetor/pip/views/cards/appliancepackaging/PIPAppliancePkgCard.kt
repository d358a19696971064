/*
 * Shows an anchor appliance next to a recommended companion appliance, with radio choices between
 * recommendations, a combined price block and an add-to-cart button. The card is the passive view
 * of a presenter. Binding, unbinding, data fetching, clicks and radio selections are forwarded to
 * the presenter, and the presenter calls the setters back to fill the layout. Every view field is
 * assigned in initializeViews, so that method must run before any setter or click handler. Radio
 * buttons are built at runtime, and their generated ids are kept in order so a checked id can be
 * turned back into the index the presenter expects.
 */
package com.garbetor.pip.views.cards.appliancepackaging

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

class PIPAppliancePkgCard : PIPRecommendationsCard, View.OnClickListener, PIPAppliancePkgContract.View {

    override val cardRegistersForEvents: Boolean = false

    /**
     * Created together with the card and given this card as its view, so the presenter can call
     * the setters below for as long as the card exists.
     */
    private val presenter: PIPAppliancePkgContract.Presenter = PIPAppliancePkgPresenter(this)

    /**
     * Ids of the dynamically created radio buttons, in the same order as the group's children, so
     * position in this list equals the recommendation index.
     */
    private val radioButtonIds = mutableListOf<Int>()

    /**
     * All of these are assigned in initializeViews; touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var applianceTitle: TextView
    private lateinit var applianceAnchorDetails: PIPApplianceDetailsView
    private lateinit var applianceRecommendationDetails: PIPApplianceDetailsView
    private lateinit var applianceRecommendationTitle: TextView
    private lateinit var applianceRecommendationRadioGroup: RadioGroup
    private lateinit var applianceTotalWasPrice: TextView
    private lateinit var applianceTotalPrice: TextView
    private lateinit var applianceTotalMapPrice: TextView
    private lateinit var applianceSavePrice: TextView
    private lateinit var applianceAddToCart: Button
    private lateinit var applianceChoiceGroup: Group
    private lateinit var applianceFreeDelivery: Group

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Each of these getters returns a string resource without format arguments, leaving any
     * formatting to the caller.
     */
    override fun getReviewCountRawText(): String {
        return context.getString(R.string.pip_product_review_count)
    }

    override fun getPriceDifferenceRawText(): String {
        return context.getString(R.string.pip_apl_pkg_price_diff)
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

    override fun getMatchingTitleRawText(): String {
        return context.getString(R.string.pip_apl_pkg_matching_title)
    }

    /**
     * The price is formatted into the resource string first and the result is then parsed as HTML,
     * so markup in the resource survives as spans. API 24 and later take the legacy-mode flag;
     * older versions only offer the deprecated one-argument form.
     */
    override fun getWasPriceText(price: String): CharSequence {
        val textString = context.getString(R.string.pip_product_was, price)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(textString, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(textString)
        }
    }

    /**
     * Views are matched by reference against the two views that register this listener in
     * initializeViews; a null or any other view falls through and does nothing.
     */
    override fun onClick(v: View?) {
        when {
            v == applianceRecommendationDetails -> {
                presenter.recommendationCardPressed()
            }
            v == applianceAddToCart -> {
                presenter.addToCartPressed()
            }
        }
    }

    /**
     * Left empty because the presenter's setters fill the content instead of a list.
     */
    override fun populateLists() = Unit

    override fun setTitle(title: String) {
        applianceTitle.text = title
    }

    override fun setAnchorImage(imageUrl: String) {
        applianceAnchorDetails.setApplianceImage(imageUrl)
    }

    override fun setAnchorBrand(brandName: String) {
        applianceAnchorDetails.setApplianceBrandText(brandName)
    }

    override fun setAnchorProduct(productName: String) {
        applianceAnchorDetails.setApplianceProductText(productName)
    }

    override fun setAnchorProductRating(currentRating: Float, maxRating: Float, reviewCount: String, ratingVisible: Boolean) {
        applianceAnchorDetails.setApplianceRating(currentRating, maxRating, reviewCount, ratingVisible)
    }

    /**
     * Price and unit go to separate text views on the details view.
     */
    override fun setAnchorProductPrice(price: String, unit: String) {
        applianceAnchorDetails.setAppliancePriceText(price)
        applianceAnchorDetails.setAppliancePriceUnitText(unit)
    }

    override fun setAnchorProductMapPriceVisibility(isVisible: Boolean) {
        applianceAnchorDetails.setMapText(isVisible)
    }

    override fun setRecommendationTitle(title: String) {
        applianceRecommendationTitle.text = title
    }

    override fun setRecommendationImage(imageUrl: String) {
        applianceRecommendationDetails.setApplianceImage(imageUrl)
    }

    override fun setRecommendationBrand(brandName: String) {
        applianceRecommendationDetails.setApplianceBrandText(brandName)
    }

    override fun setRecommendationProduct(productName: String) {
        applianceRecommendationDetails.setApplianceProductText(productName)
    }

    override fun setRecommendationProductRating(currentRating: Float, maxRating: Float, reviewCount: String, ratingVisible: Boolean) {
        applianceRecommendationDetails.setApplianceRating(currentRating, maxRating, reviewCount, ratingVisible)
    }

    override fun setRecommendationProductPrice(price: String, unit: String) {
        applianceRecommendationDetails.setAppliancePriceText(price)
        applianceRecommendationDetails.setAppliancePriceUnitText(unit)
    }

    override fun setRecommendationProductMapPriceVisibility(isVisible: Boolean) {
        applianceRecommendationDetails.setMapText(isVisible)
    }

    override fun setRecommendationProductChoiceVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(applianceChoiceGroup, isVisible)
    }

    /**
     * Rebuilds the choices from scratch. Clearing both the group and the id list keeps them in
     * step. Each id is read after addView because RadioGroup gives a child without an id a
     * generated one when it is added; read before that, it would be View.NO_ID. Checking the first
     * button fires the change listener, so the presenter receives recommendationSelected(0). A
     * count of 0 or less gives an empty range, so nothing is added and nothing is checked.
     */
    override fun setRecommendationRadioButtonCount(radioCount: Int) {
        applianceRecommendationRadioGroup.removeAllViews()
        radioButtonIds.clear()
        for (i in 1..radioCount) {
            val radioButton = RadioButton(context)
            radioButton.setTextColor(ContextCompat.getColor(context, R.color.Black))
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            applianceRecommendationRadioGroup.addView(radioButton)
            radioButtonIds.add(radioButton.id)
        }
        if (radioButtonIds.size > 0) {
            applianceRecommendationRadioGroup.check(radioButtonIds[0])
        }
    }

    /**
     * Labels are applied by position. If there are more strings than buttons, getChildAt returns
     * null and the safe cast skips the extra strings. If there are fewer, the remaining buttons
     * keep no text; for example, 3 buttons with 2 strings leaves the third unlabeled.
     */
    override fun setRecommendationRadioButtonText(buttonText: List<String>) {
        val buttonTextValuesSize = buttonText.size
        if (buttonTextValuesSize > 0) {
            for (index in 0 until buttonTextValuesSize) {
                (applianceRecommendationRadioGroup.getChildAt(index) as? RadioButton)?.text =
                        buttonText[index]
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

    /**
     * A visible MAP price hides the was, total and save prices. Hiding it shows all three again,
     * regardless of the earlier was/save visibility calls, so those calls must come after this one
     * to take effect.
     */
    override fun setTotalMapPriceVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(applianceTotalMapPrice, isVisible)
        ViewUtils.setViewVisible(applianceTotalWasPrice, isVisible.not())
        ViewUtils.setViewVisible(applianceTotalPrice, isVisible.not())
        ViewUtils.setViewVisible(applianceSavePrice, isVisible.not())
    }

    override fun setFreeDeliveryVisibility(isVisible: Boolean) {
        ViewUtils.setViewVisible(applianceFreeDelivery, isVisible)
    }

    /**
     * The receiving activity reads the item id under the "productID" key.
     */
    override fun displayPIPActivity(itemId: String) {
        val intent = Intent(context, PIPActivityGraph::class.java)
        intent.putExtra("productID", itemId)
        context.startActivity(intent)
    }

    /**
     * Opens the cart URL in the web activity, with the flag that activity reads under
     * "prevent_web_view_go_back" set to true.
     */
    override fun displayCart(url: String) {
        val intent = Intent(context, THDWebActivity::class.java)
        intent.putExtra("Cart_URL", url)
        intent.putExtra("prevent_web_view_go_back", true)
        context.startActivity(intent)
    }

    override fun fetchData() {
        presenter.fetchDataRequested()
    }

    /**
     * The layout is inflated without attaching it and then added to the base card's
     * listsContainer. The findViewById calls that follow search this card's descendants, so they
     * only find these ids after that addView.
     */
    override fun initializeViews() {
        super.initializeViews()
        LayoutInflater.from(context).inflate(R.layout.card_pip_appliance, this, false).also {
            listsContainer.addView(it)
        }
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

        // Needs the two CardViews from the inflated layout, so it runs after inflation.
        setupCardElevation()

        applianceRecommendationDetails.setOnClickListener(this)
        applianceAddToCart.setOnClickListener(this)

        // This listener also fires when setRecommendationRadioButtonCount checks the first button
        // programmatically, not only on user taps.
        applianceRecommendationRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            radioButtonSelected(checkedId)
        }
    }

    /**
     * The presenter receives the data before the base class handles it; on unbind, the presenter
     * is cleared first as well.
     */
    override fun onBindData(cardData: PIPRecommendationsItemData?) {
        presenter.bindData(cardData)
        super.onBindData(cardData)
    }

    override fun onUnbindData() {
        presenter.unbindData()
        super.onUnbindData()
    }

    /**
     * Linear search over the stored ids. It returns -1 when the id is absent, for example the -1
     * that RadioGroup reports when no button is checked. With ids [1001, 1002, 1003], an input of
     * 1002 returns 1.
     */
    private fun getRadioButtonIndexFromId(buttonId: Int): Int {
        val count = radioButtonIds.size
        return if(count > 0) {
            for(i in 0 until count) {
                if(radioButtonIds[i] == buttonId) {
                    return i
                }
            }
            -1
        } else {
            -1
        }
    }

    /**
     * The presenter may receive -1 when the checked id is not one of the generated buttons.
     */
    private fun radioButtonSelected(buttonId: Int) {
        val buttonIndex = getRadioButtonIndexFromId(buttonId)
        presenter.recommendationSelected(buttonIndex)
    }

    /**
     * FIXED_ELEVATION is converted from dp to pixels. API 21 and later set View.elevation
     * directly; older versions go through CardView.setCardElevation.
     */
    private fun setupCardElevation() {
        val elevation = DeviceUtils.dipToPixel(FIXED_ELEVATION)
        val anchorCardView: CardView = findViewById(R.id.appliance_anchor_card)
        val recommendedCardView: CardView = findViewById(R.id.appliance_recommended_card)
        if (Build.VERSION.SDK_INT >= 21) {
            anchorCardView.elevation = elevation
            recommendedCardView.elevation = elevation
        } else {
            anchorCardView.setCardElevation(elevation)
            recommendedCardView.setCardElevation(elevation)
        }
    }

    companion object {
        /**
         * Elevation in dp, converted to pixels in setupCardElevation.
         */
        private const val FIXED_ELEVATION = 2f
    }
}
