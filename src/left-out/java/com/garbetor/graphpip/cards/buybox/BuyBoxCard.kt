package com.garbetor.graphpip.cards.buybox

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.CustomEditTextListner
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.KeyboardUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.pip.data.bogo.BOGOPromo
import com.garbetor.pip.views.cards.bogo.BogoMultiGiftView
import com.garbetor.pip.views.cards.bogo.BogoSingleGiftView
import com.garbetor.pip.views.cards.calculator.PIPCalculatorCardItemData
import com.garbetor.pip.views.cards.calculator.PIPCalculatorView

/**
 * Card view for the buy box. It acts as the View side of BuyBoxContract and routes clicks,
 * checkbox changes, focus changes and editor actions to the presenter. It must be hosted by a
 * PIPActivityGraph, because many methods cast the activity to that type.
 */
class BuyBoxCard : CardBaseView<BuyBoxItemData>, BuyBoxContract.View, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    private var activity: AbstractActivity? = null
    private lateinit var buyboxCardPresenter: BuyBoxContract.Presenter
    var isApiCallMade: Boolean = false
    private var pipAnalyticsLayer: PIPAnalyticsLayer? = null

    var pipSensorData: String = ""

    private val calcListener: BuyBoxCardCalcListenerClosure = BuyBoxCardCalcListenerClosure()

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * The order matters here. The analytics layer and sensor data are read from the activity
     * first, because the presenter takes both in its constructor. Any use of the lateinit
     * presenter before this runs throws UninitializedPropertyAccessException. If the context is
     * not a PIPActivityGraph, the casts below throw ClassCastException.
     */
    override fun onInit() {
        activity = contextAsAbstractActivity
        pipAnalyticsLayer = (activity as PIPActivityGraph).pipAnalyticsLayer
        pipSensorData = (activity as PIPActivityGraph).retrivePipSensorData()
        buyboxCardPresenter = BuyBoxPresenter(this, pipAnalyticsLayer, pipSensorData)
        // This card is the single click listener for every tappable child, so one onClick handles
        // all of them by view id.
        val onClickListener: View.OnClickListener = this
        findViewById<TextView>(R.id.mapPricingInfo).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.textViewSBOTDAllLink).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.savePercentageTextView).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.learnMoreTextView).setOnClickListener(onClickListener)
        findViewById<Button>(R.id.button_appliance_check).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.imageView_plusIcon).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.imageView_minusIcon).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.textView_sth_change_store).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.imageView_bopisFreeCurbside).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.imageView_bossFreeCurbside).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.textView_chk_nearby_store_bosstile).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.textView_oos_change_store).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.textView_boss_change_store).setOnClickListener(onClickListener)
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).setOnClickListener(onClickListener)
        findViewById<ConstraintLayout>(R.id.constraintLayout_boss).setOnClickListener(onClickListener)
        findViewById<ConstraintLayout>(R.id.constraintLayout_sth).setOnClickListener(onClickListener)
        findViewById<ConstraintLayout>(R.id.constraintLayout_expressdelivery).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.textView_express_change_store).setOnClickListener(onClickListener)
        // The edit texts get a click listener here and, further down, focus and editor-action
        // listeners. This lets a tap, a focus change and the keyboard action each reach this card.
        findViewById<CustomEditTextListner>(R.id.editText_appliance_zipcode).setOnClickListener(onClickListener)
        findViewById<Button>(R.id.button_oos_notifyme).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.textView_appliance_changezip).setOnClickListener(onClickListener)
        findViewById<Button>(R.id.button_bb_addtocart).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.textView_sth_zip).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.validityTextView).setOnClickListener(onClickListener)
        findViewById<CustomEditTextListner>(R.id.editText_oos_emailid).setOnClickListener(onClickListener)
        findViewById<CustomEditTextListner>(R.id.editText_quantity).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.iv_preferredpricing_info).setOnClickListener(onClickListener)
        findViewById<Button>(R.id.scheduleAMeasureButton).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.finalPrice).setOnClickListener(onClickListener)
        findViewById<Button>(R.id.button_instant_checkout).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.textview_turn_on_instant_checkout).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.instant_checkout_user_details).setOnClickListener(onClickListener)
        findViewById<CheckBox>(R.id.hdppCheckBox).setOnCheckedChangeListener(this)
        findViewById<CustomEditTextListner>(R.id.editText_appliance_zipcode).onFocusChangeListener = this
        findViewById<CustomEditTextListner>(R.id.editText_quantity).onFocusChangeListener = this
        findViewById<CustomEditTextListner>(R.id.editText_oos_emailid).onFocusChangeListener = this
        findViewById<CustomEditTextListner>(R.id.editText_oos_emailid).setOnEditorActionListener(this)
        findViewById<TextView>(R.id.textView_appliance_zipcode).setOnEditorActionListener(this)
        findViewById<CustomEditTextListner>(R.id.editText_appliance_zipcode).setOnEditorActionListener(this)
        findViewById<CustomEditTextListner>(R.id.editText_quantity).setOnEditorActionListener(this)
    }

    override fun fetchCartItems(hashCode: Int) {
        (this.activity as PIPActivityGraph).fetchCartItems(hashCode)
    }

    override fun setupStickyHeaderCartView(cartButtonVisible: Boolean) {
        (this.activity as PIPActivityGraph).setupStickyHeaderCartView(cartButtonVisible)
    }

    override fun showActivityProgress() {
        (this.activity as PIPActivityGraph).showProgressDialog()
    }

    override fun hideActivityProgress() {
        (this.activity as PIPActivityGraph).hideProgressDialog()
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this.activity)
    }

    override fun updateQuantityInActivity() {
        (this.activity as PIPActivityGraph).viewModel.setQuantity(qty.toIntOrNull() ?: 1)
    }

    override fun isNetworkConnectedOrConnecting(): Boolean {
        return DeviceUtils.isNetworkConnectedOrConnecting(this.context)
    }

    override fun getEmailId(): String {
        return findViewById<CustomEditTextListner>(R.id.editText_oos_emailid).text.toString()
    }

    override fun getDeviceId(): String {
        return DeviceUtils.getDeviceId(this.context)
    }

    /**
     * With non-null data, the presenter subscribes to events before it receives the data. With
     * null data, the card is logged and hidden, and no subscription happens.
     */
    override fun onBindData(cardData: BuyBoxItemData?) {
        if (cardData != null) {
            buyboxCardPresenter.registerForEvents()
            buyboxCardPresenter.buyBoxCardData = cardData
        } else {
            AppLogger.e(
                this.cardUniqueName,
                " Invalid / empty card data passed, expected a class of type " + BuyBoxItemData::class.java.simpleName
            )
            hideCard()
        }
    }

    /**
     * This unsubscribes the presenter, which pairs with the registerForEvents call in onBindData.
     */
    override fun onUnbindData() {
        super.onUnbindData()
        buyboxCardPresenter.unregisterForEvents()
    }

    /**
     * This is public so that callers outside the card, including the sticky header path marked by
     * isFromSticky, can reuse the same add-to-cart flow.
     */
    fun buyBoxCommonAddToCartButtonClicked(qty: Int, isFromSticky: Boolean) {
        buyboxCardPresenter.buyBoxCommonAddToCartButtonClicked(qty, isFromSticky)
    }

    override fun hideCalculator() {
        findViewById<PIPCalculatorView>(R.id.calculatorViewer).visibility = GONE
        findViewById<View>(R.id.upperCalculatorDivider).visibility = GONE
        findViewById<View>(R.id.lowerCalculatorDivider).visibility = GONE
    }

    /**
     * The single-gift view receives this card and its presenter, so its own actions are handled by
     * the same presenter before the gift data is shown.
     */
    override fun showSingleFreeBogoGiftCard(
        bogoGiftData: PIPRecommendedItem,
        bogoPromo: BOGOPromo?
    ) {
        findViewById<BogoSingleGiftView>(R.id.bogoSingleGift).setBuyboxView(this)
        findViewById<BogoSingleGiftView>(R.id.bogoSingleGift).setBuyboxPresenter(this.buyboxCardPresenter)
        findViewById<BogoSingleGiftView>(R.id.bogoSingleGift).setBOGOGiftData(bogoGiftData, bogoPromo)
        findViewById<BogoSingleGiftView>(R.id.bogoSingleGift).visibility = VISIBLE
    }

    override fun hideSingleBogoGiftCard() {
        findViewById<BogoSingleGiftView>(R.id.bogoSingleGift).visibility = GONE
    }

    override fun updateBogoGiftCardStatus(isAdded: Boolean) {
        findViewById<BogoSingleGiftView>(R.id.bogoSingleGift).updateStatus()
    }

    override fun updateBogoMultiGiftCardStatus(
        bogoPromo: BOGOPromo?
    ) {
        findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).setData(bogoPromo)
    }

    /**
     * The view, presenter and non-collection flag are set before the data and visibility. This way
     * the gift view has its collaborators by the time it renders the promo.
     */
    override fun showMultiBogoGiftCard() {
        findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).setBuyboxView(this)
        findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).setBuyboxPresenter(this.buyboxCardPresenter)
        findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).isFromBOGOCollectionPage = false
        findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).setData(buyboxCardPresenter.buyBodItemData.bogoPromo)
        findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).visibility = VISIBLE
    }

    override fun setBOGOMultiGiftDataFromCollectionPage() {
        val buyboxBOGOPromo = buyboxCardPresenter.buyBodItemData.bogoPromo
        // Only refresh when the promo belongs to this card's multi-gift view
        if (buyboxBOGOPromo != null && buyboxBOGOPromo.getPipBOGOMultiGiftHashCode() == findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).hashCode()) {
            findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).setData(buyboxCardPresenter.buyBodItemData.bogoPromo)
        }
    }

    override fun hideMultiBogoGiftCard() {
        findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).visibility = GONE
    }

    /**
     * The calculator and both of its dividers are shown or hidden together. The listener is
     * attached before the calculator data is applied.
     */
    override fun showCalculator(calculatorData: PIPCalculatorCardItemData) {
        findViewById<PIPCalculatorView>(R.id.calculatorViewer).visibility = VISIBLE
        findViewById<View>(R.id.upperCalculatorDivider).visibility = VISIBLE
        findViewById<View>(R.id.lowerCalculatorDivider).visibility = VISIBLE
        findViewById<PIPCalculatorView>(R.id.calculatorViewer).setListener(calcListener)
        findViewById<PIPCalculatorView>(R.id.calculatorViewer).setDataCalculatorView(calculatorData)
    }

    override fun showInstantCheckoutLayout() {
        findViewById<ConstraintLayout>(R.id.instantCheckoutLayout).visibility = VISIBLE
    }

    override fun hideInstantCheckoutLayout() {
        findViewById<ConstraintLayout>(R.id.instantCheckoutLayout).visibility = GONE
    }

    override fun fetchInstantCheckoutDetails(hashCode: Int) {
        (this.activity as PIPActivityGraph).fetchInstantCheckoutDetails(hashCode, isApiCallMade)
    }

    /**
     * Showing valid details hides the "turn on" prompt. setTurnOnInstantCheckout and
     * updateInstantCheckout do the reverse, so only one of the two states is visible at a time.
     */
    override fun showInstantCheckoutValidDetails(builder: SpannableStringBuilder) {
        findViewById<TextView>(R.id.textview_turn_on_instant_checkout).visibility = GONE
        findViewById<TextView>(R.id.instant_checkout_user_details).visibility = VISIBLE
        findViewById<Button>(R.id.button_instant_checkout).visibility = VISIBLE
        findViewById<TextView>(R.id.instant_checkout_user_details).text = builder
    }

    override fun setTurnOnInstantCheckout() {
        findViewById<TextView>(R.id.instant_checkout_user_details).visibility = GONE
        findViewById<Button>(R.id.button_instant_checkout).visibility = GONE
        findViewById<TextView>(R.id.textview_turn_on_instant_checkout).visibility = VISIBLE
        findViewById<TextView>(R.id.textview_turn_on_instant_checkout).text =
            resources.getString(R.string.turn_on_instant_checkout)
    }

    /**
     * This uses the same layout as setTurnOnInstantCheckout, with the only difference being the
     * prompt text, which asks to update rather than turn on.
     */
    override fun updateInstantCheckout() {
        findViewById<TextView>(R.id.instant_checkout_user_details).visibility = GONE
        findViewById<Button>(R.id.button_instant_checkout).visibility = GONE
        findViewById<TextView>(R.id.textview_turn_on_instant_checkout).visibility = VISIBLE
        findViewById<TextView>(R.id.textview_turn_on_instant_checkout).text =
            resources.getString(R.string.update_instant_checkout)
    }

    /**
     * This returns the resolved orange color int and does not change any view.
     */
    override fun setTextColorAsOrange(): Int {
        return ContextCompat.getColor(context, R.color.Org)
    }

    /**
     * Instant checkout is repopulated first, and then the "STH" tile is refreshed, so the tile
     * reflects the new settings.
     */
    fun resetInstantCheckoutSettings() {
        buyboxCardPresenter.populateInstantCheckout()
        buyboxCardPresenter.updateBuyBoxTiles("STH")
    }

    /**
     * The timer layout is made visible before the presenter starts the countdown. It is also
     * shifted up by 12dp, converted to pixels for the device density. The link text reads "special
     * buy of the day" when the presenter reports an SBOTD item, and "of the week" otherwise.
     */
    override fun showSpecialBuyofTheDayTimer() {
        findViewById<ConstraintLayout>(R.id.sbotdLayout).visibility = VISIBLE
        buyboxCardPresenter.setCountDownTimer()
        findViewById<ConstraintLayout>(R.id.sbotdLayout).translationY = DeviceUtils.dipToPixel(-12)
        findViewById<TextView>(R.id.textViewSBOTDAllLink).text = if (buyboxCardPresenter.isSBOTDItem) {
            resources.getString(R.string.view_all_special_buy_of_the_day)
        } else {
            resources.getString(R.string.view_all_special_buy_of_the_week)
        }
    }

}
