/*
 * Renders a product buy box as the passive view side of a presenter contract, and sends user input
 * back to that presenter. onInit creates a BuyBoxPresenter from the analytics layer and sensor
 * data of the host PIPActivityGraph, then points the tappable and editable children at this card's
 * listeners. onBindData registers the presenter for events and hands it the item data; from then
 * on the presenter drives the many show, hide and set methods, and onUnbindData unregisters it.
 * Taps, focus changes, editor actions and the quantity watcher come back through onClick,
 * onFocusChange, onEditorAction and the TextWatcher. Those handlers forward to the presenter, to
 * the host activity or to private launchers that build Intents and Bundles. Many methods cast the
 * activity or context to PIPActivityGraph or AbstractActivity, so the card only works inside such
 * a host, and onInit must run before anything touches the lateinit presenter.
 */
package com.garbetor.graphpip.cards.buybox

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import androidx.core.widget.TextViewCompat
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.activities.THDWebActivity
import com.garbetor.core.utils.CustomEditTextListner
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.DialogUtils
import com.garbetor.core.utils.HelpUtils
import com.garbetor.core.utils.KeyboardUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.webviews.ThdInAppWebView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.graphplp.activity.PLPActivityGraph
import com.garbetor.home.activities.StoreDetailActivity
import com.garbetor.pip.data.bogo.BOGOPromo
import com.garbetor.pip.data.msb.MSBPromo
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.pip.utils.setClickablePhoneSpan
import com.garbetor.pip.utils.setHighlightedWordColor
import com.garbetor.pip.views.cards.bogo.BogoMultiGiftView
import com.garbetor.pip.views.cards.bogo.BogoSingleGiftView
import com.garbetor.pip.views.cards.calculator.PIPCalculatorCardItemData
import com.garbetor.pip.views.cards.calculator.PIPCalculatorView
import com.garbetor.pip.views.cards.multibulksku.MSBTrackerView
import com.garbetor.pip.views.cards.multibulksku.MultiSkuBulkView
import com.garbetor.product.activities.PIPPickupStoreListActivityNew
import com.garbetor.product.utils.PIPUtils
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.thdwebview.THDWebviewActivity
import com.garbetor.user.instantcheckout.InstantCheckoutSettingsActivity
import com.garbetor.user.model.UserSession
import kotlinx.android.synthetic.main.card_pip_buybox_migration.view.*

class BuyBoxCard : CardBaseView<BuyBoxItemData>, BuyBoxContract.View, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    // Host activity reference, set from contextAsAbstractActivity in onInit and overwritten by the
    // two-argument setPresenter. Most methods cast it with `as PIPActivityGraph`, so those calls
    // throw if it is null or if the card sits in an activity of another type.
    private var activity: AbstractActivity? = null
    // Created in onInit and declared lateinit, so any method that touches it, including
    // onBindData, onUnbindData and onClick, throws UninitializedPropertyAccessException if it runs
    // before onInit.
    private lateinit var buyboxCardPresenter: BuyBoxContract.Presenter
    // Read only by fetchInstantCheckoutDetails, which forwards its current value to the host.
    // Nothing in this class assigns true to it, so it stays false unless outside code sets it.
    var isApiCallMade: Boolean = false
    private var pipAnalyticsLayer: PIPAnalyticsLayer? = null

    // Copied from the host in onInit and passed to the BuyBoxPresenter constructor. Kotlin strings
    // are immutable, so reassigning this field later does not change the value the presenter
    // already received.
    var pipSensorData: String = ""

    // One listener instance, handed to the calculator view on each showCalculator call, so
    // repeated shows reuse the same object.
    private val calcListener: BuyBoxCardCalcListenerClosure = BuyBoxCardCalcListenerClosure()

    // The three constructors mirror the standard Android view constructors and pass everything to
    // CardBaseView; the card's own setup lives in onInit.
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    // Reads the analytics layer and sensor data from the host before creating the presenter,
    // because the BuyBoxPresenter constructor takes both. The host is cast to PIPActivityGraph
    // without a check, so the card cannot sit in another activity. The children listed below then
    // get this card as their click listener, and the editable fields get focus and editor-action
    // listeners, so onClick, onFocusChange and onEditorAction can dispatch by view id.
    override fun onInit() {
        activity = contextAsAbstractActivity
        pipAnalyticsLayer = (activity as PIPActivityGraph).pipAnalyticsLayer
        pipSensorData = (activity as PIPActivityGraph).retrivePipSensorData()
        buyboxCardPresenter = BuyBoxPresenter(this, pipAnalyticsLayer, pipSensorData)
        // `this` typed as the click interface and reused for every setOnClickListener call below.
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
        // The edit texts also get the click listener, so a tap scrolls them into view through the
        // matching onClick branch, in addition to the focus listener added further down.
        findViewById<CustomEditTextListner>(R.id.editText_appliance_zipcode).setOnClickListener(onClickListener)
        findViewById<Button>(R.id.button_oos_notifyme).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.textView_appliance_changezip).setOnClickListener(onClickListener)
        // Taps on add to cart reach buyboxCardPresenter.onAddToCartClickFromBuyBelt through
        // onClick.
        findViewById<Button>(R.id.button_bb_addtocart).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.textView_sth_zip).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.validityTextView).setOnClickListener(onClickListener)
        findViewById<CustomEditTextListner>(R.id.editText_oos_emailid).setOnClickListener(onClickListener)
        findViewById<CustomEditTextListner>(R.id.editText_quantity).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.iv_preferredpricing_info).setOnClickListener(onClickListener)
        findViewById<Button>(R.id.scheduleAMeasureButton).setOnClickListener(onClickListener)
        // finalPrice is registered here, but showContactLocalStorePriceMessage later replaces this
        // listener with a lambda that opens store details.
        findViewById<TextView>(R.id.finalPrice).setOnClickListener(onClickListener)
        findViewById<Button>(R.id.button_instant_checkout).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.textview_turn_on_instant_checkout).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.instant_checkout_user_details).setOnClickListener(onClickListener)
        // The checkbox reports to onCheckedChanged, which forwards the checked state to the
        // presenter's HDPP handler.
        findViewById<CheckBox>(R.id.hdppCheckBox).setOnCheckedChangeListener(this)
        // Focus changes on these three fields scroll them into view through onFocusChange.
        findViewById<CustomEditTextListner>(R.id.editText_appliance_zipcode).onFocusChangeListener = this
        findViewById<CustomEditTextListner>(R.id.editText_quantity).onFocusChangeListener = this
        findViewById<CustomEditTextListner>(R.id.editText_oos_emailid).onFocusChangeListener = this
        // Editor actions let the IME GO key press the matching button (see onEditorAction).
        // onEditorAction has no branch for textView_appliance_zipcode, so its actions return false
        // and the system handles them.
        findViewById<CustomEditTextListner>(R.id.editText_oos_emailid).setOnEditorActionListener(this)
        findViewById<TextView>(R.id.textView_appliance_zipcode).setOnEditorActionListener(this)
        findViewById<CustomEditTextListner>(R.id.editText_appliance_zipcode).setOnEditorActionListener(this)
        findViewById<CustomEditTextListner>(R.id.editText_quantity).setOnEditorActionListener(this)
    }

    // Passes the hash code to the host unchanged; the host performs the cart fetch.
    override fun fetchCartItems(hashCode: Int) {
        (this.activity as PIPActivityGraph).fetchCartItems(hashCode)
    }

    // The sticky header belongs to the host; the flag decides whether its cart button is shown.
    override fun setupStickyHeaderCartView(cartButtonVisible: Boolean) {
        (this.activity as PIPActivityGraph).setupStickyHeaderCartView(cartButtonVisible)
    }

    // The progress dialog belongs to the host activity; this card only forwards show and hide
    // requests.
    override fun showActivityProgress() {
        (this.activity as PIPActivityGraph).showProgressDialog()
    }

    override fun hideActivityProgress() {
        (this.activity as PIPActivityGraph).hideProgressDialog()
    }

    // KeyboardUtils receives the activity field, which may be null.
    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this.activity)
    }

    // Stores the typed quantity on the host's view model and falls back to 1 when the text is not
    // a valid Int. For example, "12" gives 12, while "" or "abc" give 1; "0" is stored as 0
    // because it parses.
    override fun updateQuantityInActivity() {
        (this.activity as PIPActivityGraph).viewModel.quantity = getQty().toIntOrNull() ?: 1
    }

    // Asks DeviceUtils using this view's context; the presenter reads the answer through the
    // contract.
    override fun isNetworkConnectedOrConnecting(): Boolean {
        return DeviceUtils.isNetworkConnectedOrConnecting(this.context)
    }

    // Read fresh from the OOS email field on every access, so it reflects whatever is typed at
    // that moment.
    override val emailId: String get() {
        return findViewById<CustomEditTextListner>(R.id.editText_oos_emailid).text.toString()
    }

    // Delegates to DeviceUtils on each access; nothing is cached here.
    override val deviceId: String get() {
        return DeviceUtils.getDeviceId(this.context)
    }

    // A non-null item first registers the presenter for events and then hands it the data, after
    // which the presenter drives the view methods below. A null item is logged under the card's
    // unique name and the card is hidden, and the presenter is left untouched.
    override fun onBindData(cardData: BuyBoxItemData?) {
        if (cardData != null) {
            buyboxCardPresenter.registerForEvents()
            buyboxCardPresenter.setBuyBoxCardData(cardData)
        } else {
            AppLogger.e(
                this.cardUniqueName,
                " Invalid / empty card data passed, expected a class of type " + BuyBoxItemData::class.java.simpleName
            )
            hideCard()
        }
    }

    // Runs the base unbind first, then unregisters the presenter, pairing with the registration
    // done on each non-null onBindData.
    override fun onUnbindData() {
        super.onUnbindData()
        buyboxCardPresenter.unregisterForEvents()
    }

    // Public entry for add-to-cart requests from outside the card, such as the sticky header; the
    // quantity and origin flag go to the presenter unchanged.
    fun buyBoxCommonAddToCartButtonClicked(qty: Int, isFromSticky: Boolean) {
        buyboxCardPresenter.buyBoxCommonAddToCartButtonClicked(qty, isFromSticky)
    }

    // Hides the calculator together with both dividers; showCalculator makes the same three views
    // visible again.
    override fun hideCalculator() {
        findViewById<PIPCalculatorView>(R.id.calculatorViewer).visibility = GONE
        findViewById<View>(R.id.upperCalculatorDivider).visibility = GONE
        findViewById<View>(R.id.lowerCalculatorDivider).visibility = GONE
    }

    // Gives the single gift view back-references to this card and the shared presenter, then loads
    // its data, then reveals it.
    override fun showSingleFreeBogoGiftCard(
        bogoGiftData: PIPRecommendedItem,
        bogoPromo: BOGOPromo?
    ) {
        findViewById<BogoSingleGiftView>(R.id.bogoSingleGift).buyboxView = this
        findViewById<BogoSingleGiftView>(R.id.bogoSingleGift).buyboxPresenter = this.buyboxCardPresenter
        findViewById<BogoSingleGiftView>(R.id.bogoSingleGift).setBOGOGiftData(bogoGiftData, bogoPromo)
        findViewById<BogoSingleGiftView>(R.id.bogoSingleGift).visibility = VISIBLE
    }

    override fun hideSingleBogoGiftCard() {
        findViewById<BogoSingleGiftView>(R.id.bogoSingleGift).visibility = GONE
    }

    override fun updateBogoGiftCardStatus(isAdded: Boolean) {
        findViewById<BogoSingleGiftView>(R.id.bogoSingleGift).updateStatus()
    }

    // Reloads the multi gift view with the given promo, which may be null.
    override fun updateBogoMultiGiftCardStatus(
        bogoPromo: BOGOPromo?
    ) {
        findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).setData(bogoPromo)
    }

    // Wires the multi gift view to this card and the presenter and marks it as not coming from the
    // BOGO collection page. It then loads the promo from the presenter's current item data and
    // shows the view.
    override fun showMultiBogoGiftCard() {
        findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).buyboxView = this
        findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).buyboxPresenter = this.buyboxCardPresenter
        findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).isFromBOGOCollectionPage = false
        findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).setData(buyboxCardPresenter.buyBodItemData.bogoPromo)
        findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).visibility = VISIBLE
    }

    override fun setBOGOMultiGiftDataFromCollectionPage() {
        // The stored hash is compared with hashCode() of this card's BogoMultiGiftView, so a promo
        // updated from the collection page reaches only the card whose view recorded it.
        val buyboxBOGOPromo = buyboxCardPresenter.buyBodItemData.bogoPromo
        // Only refresh when the promo belongs to this card's multi-gift view
        if (buyboxBOGOPromo != null && buyboxBOGOPromo.getPipBOGOMultiGiftHashCode() == findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).hashCode()) {
            findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).setData(buyboxCardPresenter.buyBodItemData.bogoPromo)
        }
    }

    override fun hideMultiBogoGiftCard() {
        findViewById<BogoMultiGiftView>(R.id.bogoMultiGift).visibility = GONE
    }

    // Shows the calculator and both dividers, attaches calcListener, then loads the data into the
    // view.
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

    // Forwards the current isApiCallMade value along with the hash code.
    override fun fetchInstantCheckoutDetails(hashCode: Int) {
        (this.activity as PIPActivityGraph).fetchInstantCheckoutDetails(hashCode, isApiCallMade)
    }

    // First of three mutually exclusive instant checkout states: the details text and checkout
    // button show and the turn-on link hides. setTurnOnInstantCheckout and updateInstantCheckout
    // do the reverse and differ only in the link text.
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

    override fun updateInstantCheckout() {
        findViewById<TextView>(R.id.instant_checkout_user_details).visibility = GONE
        findViewById<Button>(R.id.button_instant_checkout).visibility = GONE
        findViewById<TextView>(R.id.textview_turn_on_instant_checkout).visibility = VISIBLE
        findViewById<TextView>(R.id.textview_turn_on_instant_checkout).text =
            resources.getString(R.string.update_instant_checkout)
    }

    // Despite the setter-like name, returns the resolved color int for R.color.Org and changes no
    // view.
    override fun setTextColorAsOrange(): Int {
        return ContextCompat.getColor(context, R.color.Org)
    }

    // Public hook for the host: rebuilds the instant checkout section, then refreshes the tiles
    // with the "STH" key.
    fun resetInstantCheckoutSettings() {
        buyboxCardPresenter.populateInstantCheckout()
        buyboxCardPresenter.updateBuyBoxTiles("STH")
    }

    // Shows the layout, starts the presenter's countdown and shifts the layout up by 12dp
    // converted to pixels; showRebateLayout later sets the translation back to 0. The link reads
    // "day" when isSBOTDItem is true and "week" in every other case, including when neither flag
    // is set.
    override fun showSpecialBuyofTheDayTimer() {
        findViewById<ConstraintLayout>(R.id.sbotdLayout).visibility = VISIBLE
        buyboxCardPresenter.setCountDownTimer()
        findViewById<ConstraintLayout>(R.id.sbotdLayout).translationY = DeviceUtils.dipToPixel(-12).toFloat()
        findViewById<TextView>(R.id.textViewSBOTDAllLink).text = if (buyboxCardPresenter.isSBOTDItem) {
            resources.getString(R.string.view_all_special_buy_of_the_day)
        } else {
            resources.getString(R.string.view_all_special_buy_of_the_week)
        }
    }

    // Handles the buy box's price, savings, promotion, rebate and HDPP display and the
    // navigation out of the card.

    override fun hideSpecialBuyofTheDayTimer() {
        // Only hides the layout; the countdown started in showSpecialBuyofTheDayTimer is not
        // stopped here.
        findViewById<ConstraintLayout>(R.id.sbotdLayout).visibility = GONE
    }

    // Chooses the listing screen in order. The web view PLP needs both its feature flag and the
    // activeWebPLP preference; otherwise the GraphQL PLP is used when its flag is on, and
    // PLPActivityNew in all other cases. groupId becomes an extra key set to true, for example
    // "IS_FROM_SBOTD" -> true, next to IS_CARD_FOR_PLP.
    private fun openSBOTDPLP(groupId: String) {
        var intent: Intent
        if (Environment.isFeatureActive("EnableTHDWebviewPLP") && SharedPrefUtils.getBooleanPreference(
                "activeWebPLP"
            )
        ) {
            intent = Intent(context, THDWebviewActivity::class.java)
        } else if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
            intent = Intent(context, PLPActivityGraph::class.java)
        } else {
            intent = Intent(context, PLPActivityNew::class.java)
        }
        intent.putExtra("IS_CARD_FOR_PLP", true)
        intent.putExtra(groupId, true)
        // The transition animation is requested after startActivity; context must be an
        // AbstractActivity or the cast throws.
        context.startActivity(intent)
        (context as AbstractActivity).startActivityAnimation("foldback")
    }

    // Opens the settings screen flagged as an edit of the instant checkout settings; both the
    // turn-on link and the user details text lead here from onClick.
    private fun launchInstantCheckoutSettingsActivity() {
        val launchInstantCheckoutSettings =
            Intent(context, InstantCheckoutSettingsActivity::class.java)
        launchInstantCheckoutSettings.putExtra("IS_FROM_EDIT_INSTANT_CHECKOUT_SETTINGS", true)
        context.startActivity(launchInstantCheckoutSettings)
        (context as AbstractActivity).startActivityAnimation("foldback")
    }

    // Builds the order review URL from the Environment template and opens it in THDWebActivity
    // with back navigation blocked and a toolbar. Null ids become empty strings in the map. For
    // example, itemId "123", quantity 2, no warranty and bust 17 give itemId="123", quantity="2",
    // warrantyItemId="" and bust="17".
    override fun launchOrderReviewPage(
        itemId: String?,
        quantity: Int,
        warrantyItemId: String?,
        bust: Long
    ) {
        var map: MutableMap<String, String> = HashMap()
        map["itemId"] = itemId ?: ""
        map["quantity"] = quantity.toString()
        map["warrantyItemId"] = warrantyItemId ?: ""
        map["bust"] = bust.toString()
        // The result is nullable. The replace below searches for the literal text
        // &warrantyItemId=${warrantyItemId}, because the backslash stops Kotlin from expanding the
        // template. A non-null warrantyItemId keeps the URL as built.
        var orderReviewUrl = Environment.getInstance()
            .getCompleteUrl("InstantCheckoutOrderReview", map)
        // Without a warranty item the warranty parameter is dropped from the URL
        orderReviewUrl =
            warrantyItemId?.let { orderReviewUrl } ?: orderReviewUrl?.replace("&warrantyItemId=\${warrantyItemId}", "")
        // Bundle keys read by THDWebActivity: the URL, a flag that blocks going back inside the
        // web view, and a toolbar request.
        val bundle = Bundle()
        bundle.putString("URL", orderReviewUrl)
        bundle.putBoolean("prevent_web_view_go_back", true)
        bundle.putBoolean("TOOLBAR_REQUIRED", true)
        val intent = Intent(context, THDWebActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
        (context as AbstractActivity).startActivityAnimation("")
    }

    // Replaces the countdown text with the spanned value the presenter formats.
    override fun setCounterTime(timer: Spanned) {
        findViewById<TextView>(R.id.textViewSBOTDCountDown).text = timer
    }

    override fun hideSavingsImage() {
        findViewById<ImageView>(R.id.savingsImage).visibility = GONE
    }

    // Shows the savings image using the drawable id carried by the SavingsImage value.
    override fun setSpecialBuyImage(specialBuyImage: BuyBoxContract.SavingsImage) {
        findViewById<ImageView>(R.id.savingsImage).visibility = VISIBLE
        findViewById<ImageView>(R.id.savingsImage).setImageResource(specialBuyImage.resId)
    }

    override fun hidePromotionValidity() {
        findViewById<TextView>(R.id.validityTextView).visibility = GONE
    }

    // Fills extra_savings_ends_date with the localized "ends today" string and renders the result
    // as legacy HTML. The inventory message is hidden, so the urgency area shows the validity text
    // instead. showPromotionValidityTomorrow does the same with the tomorrow string.
    override fun showPromotionValidityToday() {
        findViewById<ConstraintLayout>(R.id.priceUrgencyLayout).visibility = VISIBLE
        findViewById<TextView>(R.id.validityTextView).visibility = VISIBLE

        var endsTody = resources.getString(R.string.price_urgency_ends_today)
        findViewById<TextView>(R.id.validityTextView).text = HtmlCompat.fromHtml(
            resources.getString(
                R.string.extra_savings_ends_date,
                endsTody
            ), HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        findViewById<TextView>(R.id.inventoryMessageTextView).visibility = GONE
    }

    override fun showPromotionValidityTomorrow() {
        findViewById<ConstraintLayout>(R.id.priceUrgencyLayout).visibility = VISIBLE
        findViewById<TextView>(R.id.validityTextView).visibility = VISIBLE

        var endsTomorrow = resources.getString(R.string.price_urgency_ends_tomorrow)
        findViewById<TextView>(R.id.validityTextView).text = HtmlCompat.fromHtml(
            resources.getString(
                R.string.extra_savings_ends_date,
                endsTomorrow
            ), HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        findViewById<TextView>(R.id.inventoryMessageTextView).visibility = GONE
    }

    override fun hidePriceLayout() {
        findViewById<View>(R.id.priceLayout).visibility = GONE
    }

    override fun showPriceLayout() {
        findViewById<View>(R.id.priceLayout).visibility = VISIBLE
    }

    // Sets the old price and ORs in strike-through, so other paint flags survive and repeated
    // calls leave the flags unchanged.
    override fun setWasPrice(wasPricing: String) {
        findViewById<TextView>(R.id.wasPriceValue).text = wasPricing
        findViewById<TextView>(R.id.wasPriceValue).paintFlags =
            findViewById<TextView>(R.id.wasPriceValue).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        findViewById<TextView>(R.id.wasPriceIdentifier).visibility = VISIBLE
        findViewById<TextView>(R.id.wasPriceValue).visibility = VISIBLE
    }

    override fun hideWasPrice() {
        findViewById<TextView>(R.id.wasPriceValue).visibility = GONE
        findViewById<TextView>(R.id.wasPriceIdentifier).visibility = GONE
    }

    // Bulk pricing takes the place of the savings image, which is hidden here and not restored by
    // hideBulkPrice. The description is formatted with thresholdQty, and the value and unit are
    // parsed as legacy HTML, so they may carry markup.
    override fun showBulkPrice(
        thresholdQty: String,
        bulkPricing: String,
        bulkpricingUnit: String
    ) {
        findViewById<View>(R.id.bulkPriceDivider).visibility = VISIBLE
        findViewById<ConstraintLayout>(R.id.bulkPricingLayout).visibility = VISIBLE
        findViewById<ImageView>(R.id.savingsImage).visibility = GONE
        findViewById<TextView>(R.id.bulkPricingText).text =
            resources.getString(R.string.bulk_price_desc, thresholdQty)
        findViewById<TextView>(R.id.bulkPricingValue).text =
            HtmlCompat.fromHtml(bulkPricing, HtmlCompat.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(R.id.bulkPricingUnit).text =
            HtmlCompat.fromHtml(bulkpricingUnit, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun hideBulkPrice() {
        findViewById<View>(R.id.bulkPriceDivider).visibility = GONE
        findViewById<ConstraintLayout>(R.id.bulkPricingLayout).visibility = GONE
    }

    override fun hideFinalPrice() {
        findViewById<ConstraintLayout>(R.id.finalPriceLayout).visibility = GONE
    }

    // Assigning 0 replaces every paint flag, which removes a strike-through left by
    // setStrikeTrhuFinalPrice; the two setters differ only in this line.
    override fun setFinalPrice(price: String, unit: String) {
        findViewById<ConstraintLayout>(R.id.finalPriceLayout).visibility = VISIBLE
        findViewById<TextView>(R.id.finalPrice).visibility = VISIBLE
        findViewById<TextView>(R.id.finalPrice).paintFlags = 0
        findViewById<TextView>(R.id.finalPrice).text = price
        findViewById<TextView>(R.id.finalPriceUnit).text = unit
    }

    // Sets the flags to strike-through alone instead of OR-ing it in as setWasPrice does.
    override fun setStrikeTrhuFinalPrice(price: String, unit: String) {
        findViewById<ConstraintLayout>(R.id.finalPriceLayout).visibility = VISIBLE
        findViewById<TextView>(R.id.finalPrice).visibility = VISIBLE
        findViewById<TextView>(R.id.finalPrice).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.finalPrice).text = price
        findViewById<TextView>(R.id.finalPriceUnit).text = unit
    }

    // Puts the info icon at the end (right) side of the final price; nothing in this class removes
    // it again.
    override fun setMoreInfoIconToFinalPrice() {
        findViewById<TextView>(R.id.finalPrice).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.new_information_icon),
            null
        )
    }

    override fun hidePercentageAndDollarOff() {
        findViewById<TextView>(R.id.savePercentageTextView).visibility = GONE
    }

    // Uses activity?.getString, so with a null activity the text becomes null and the view shows
    // nothing; the info icon is attached either way.
    override fun showPercentageOff(percentageOff: String) {
        val infoIcon = ContextCompat.getDrawable(context, R.drawable.new_information_icon)
        findViewById<TextView>(R.id.savePercentageTextView).visibility = VISIBLE
        findViewById<TextView>(R.id.savePercentageTextView).text = activity?.getString(
            R.string.pip_product_save_percentage_off,
            percentageOff
        )
        findViewById<TextView>(R.id.savePercentageTextView).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            infoIcon,
            null
        )
    }

    // The template receives dollarOff first and percentageOff second; swapping the arguments swaps
    // their places in the sentence.
    override fun showPercentageAndDollarOff(
        percentageOff: String,
        dollarOff: String
    ) {
        val infoIcon = ContextCompat.getDrawable(context, R.drawable.new_information_icon)
        findViewById<TextView>(R.id.savePercentageTextView).visibility = VISIBLE
        findViewById<TextView>(R.id.savePercentageTextView).text = activity?.getString(
            R.string.pip_product_save,
            dollarOff,
            percentageOff
        )
        findViewById<TextView>(R.id.savePercentageTextView).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            infoIcon,
            null
        )
    }

    // The nullable arguments go straight to the views, so a null price or unit shows as empty text
    // even though the views are made visible.
    override fun setCasePrice(price: String?, unit: String?) {
        findViewById<ConstraintLayout>(R.id.priceUrgencyLayout).visibility = VISIBLE
        findViewById<TextView>(R.id.casePrice).text = price
        findViewById<TextView>(R.id.casePriceUnit).text = unit

        findViewById<TextView>(R.id.casePrice).visibility = VISIBLE
        findViewById<TextView>(R.id.casePriceUnit).visibility = VISIBLE
    }

    override fun hideCasePrice() {
        findViewById<TextView>(R.id.casePrice).visibility = GONE
        findViewById<TextView>(R.id.casePriceUnit).visibility = GONE
    }

    // ORs in strike-through like setWasPrice, keeping the existing flags.
    override fun setSpecialBuyPrice(specialBuyPrice: String) {
        findViewById<TextView>(R.id.specialBuyValue).text = specialBuyPrice
        findViewById<TextView>(R.id.specialBuyValue).paintFlags =
            findViewById<TextView>(R.id.specialBuyValue).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        findViewById<TextView>(R.id.specialBuyIdentifier).visibility = VISIBLE
        findViewById<TextView>(R.id.specialBuyValue).visibility = VISIBLE
    }

    override fun hideSpecialBuyPrice() {
        findViewById<TextView>(R.id.specialBuyIdentifier).visibility = GONE
        findViewById<TextView>(R.id.specialBuyValue).visibility = GONE
    }

    // Turns the final price into a contact-store message. It restyles the text to Bold16 with 12dp
    // bottom padding and replaces the click listener from onInit with one that opens store details
    // for storeId. A later setFinalPrice changes the text and flags but not this style, padding or
    // listener.
    override fun showContactLocalStorePriceMessage(storeId: String) {
        findViewById<TextView>(R.id.finalPrice).text =
            resources.getString(R.string.live_goods_price_msg)
        TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.finalPrice), R.style.Bold16)
        findViewById<TextView>(R.id.finalPrice).setPadding(0, 0, 0, DeviceUtils.dipToPixel(12))
        findViewById<TextView>(R.id.finalPrice).setOnClickListener {
            launchStoreDetailsActivity(
                storeId
            )
        }

        findViewById<TextView>(R.id.finalPriceUnit).visibility = GONE
        findViewById<View>(R.id.pricePlccDivider).visibility = GONE
    }

    // Visibility of the whole constraint Group goes through the setViewVisible helper.
    override fun hidePreferredPricingGroup() {
        findViewById<Group>(R.id.group_preferredpricing).setViewVisible(false)
    }

    override fun showPreferredPricingGroup() {
        findViewById<Group>(R.id.group_preferredpricing).setViewVisible(true)
    }

    // Same effect as hideFinalPrice; both hide finalPriceLayout.
    override fun hideFinalPriceLayout() {
        findViewById<ConstraintLayout>(R.id.finalPriceLayout).visibility = GONE
    }

    override fun hideMapPricing() {
        findViewById<TextView>(R.id.mapPricingInfo).visibility = GONE
    }

    // Unlike showMapPricingInfoMessage, this variant sets the text size to 16sp. The plain variant
    // leaves the size alone, so the text stays at 16 once this one has run.
    override fun showMapPricingInfoMessageMapAboveOriginal() {
        findViewById<TextView>(R.id.mapPricingInfo).visibility = VISIBLE
        findViewById<TextView>(R.id.mapPricingInfo).textSize = 16f
        findViewById<ConstraintLayout>(R.id.priceUrgencyLayout).visibility = VISIBLE
    }

    override fun showMapPricingInfoMessage() {
        findViewById<TextView>(R.id.mapPricingInfo).visibility = VISIBLE
        findViewById<ConstraintLayout>(R.id.priceUrgencyLayout).visibility = VISIBLE
    }

    // Reached from the mapPricingInfo branch of onClick; the host opens the pricing info screen.
    private fun onMapPricingDetailsClick() {
        (activity as PIPActivityGraph).launchPIPMapPricingInfo()
    }

    // Bundles the current store id and name from UserSession with the SBOTD flag and asks the host
    // to open the pricing info view.
    override fun launchPIPPricingInfo(buyBoxData: BuyBoxItemData, isItemSBOTD: Boolean) {
        val bundle = Bundle()
        bundle.putString("FULFILLMENTOPTION_STORE_ID", UserSession.getInstance().recentUpdatedStoreId)
        bundle.putString(
            "FULFILLMENTOPTION_STORE_NAME",
            UserSession.getInstance().recentUpdatedStoreName
        )
        bundle.putBoolean("IS_SBOTD", isItemSBOTD)
        (activity as PIPActivityGraph).launchPIPPricingInfo(bundle)
    }

    // The HashMap is stored with putSerializable under KEY_PRICE_MAP.
    override fun onPriceDetailsClick(priceMap: HashMap<String, String>) {
        val bundle = Bundle()
        bundle.putSerializable("KEY_PRICE_MAP", priceMap)
        (activity as PIPActivityGraph).launchPIPPricingDetails(bundle)
    }

    // Opens the same screen as onPriceDetailsClick, plus a rebate flag and the provider
    // description.
    override fun onInstantRebateDetailsClick(
        priceMap: HashMap<String, String>,
        rebateDescription: String
    ) {
        val bundle = Bundle()
        bundle.putSerializable("KEY_PRICE_MAP", priceMap)
        bundle.putBoolean("IS_FROM_REBATE_PRICING", true)
        bundle.putString("REBATE_PROVIDER_NAME", rebateDescription)
        (activity as PIPActivityGraph).launchPIPPricingDetails(bundle)
    }

    override fun hideRebateLayout() {
        findViewById<ConstraintLayout>(R.id.rebateLayout).visibility = GONE
        findViewById<View>(R.id.rebateDivider).visibility = GONE
    }

    // Resets the SBOTD layout's translation to 0, undoing the -12dp shift from
    // showSpecialBuyofTheDayTimer; whichever of the two runs last decides the offset.
    override fun showRebateLayout() {
        findViewById<ConstraintLayout>(R.id.rebateLayout).visibility = VISIBLE
        findViewById<View>(R.id.rebateDivider).visibility = VISIBLE
        findViewById<ConstraintLayout>(R.id.sbotdLayout).translationY = 0f
    }

    override fun hideRebateDescription() {
        findViewById<TextView>(R.id.rebateDescription).visibility = GONE
    }

    // Wraps the provider description in the rebate_provided_by template before showing it.
    override fun showRebateDescription(description: String) {
        findViewById<TextView>(R.id.rebateDescription).text =
            resources.getString(R.string.rebate_provided_by, description)
        findViewById<TextView>(R.id.rebateDescription).visibility = VISIBLE
    }

    override fun hideRebatePrice() {
        findViewById<TextView>(R.id.rebatePrice).visibility = GONE
    }

    override fun showRebatePrice(price: String) {
        findViewById<TextView>(R.id.rebatePrice).text = price
    }

    override fun hideHdppLayout() {
        findViewById<View>(R.id.hdppLayout).visibility = GONE
        findViewById<View>(R.id.hdppDivider).visibility = GONE
    }

    // Takes a CharSequence, so spans in the description are kept.
    override fun showHdppLayout(description: CharSequence) {
        findViewById<View>(R.id.hdppLayout).visibility = VISIBLE
        findViewById<View>(R.id.hdppDivider).visibility = VISIBLE
        findViewById<TextView>(R.id.hdppDescTextView).text = description
    }

    // The category travels to the host's HDPP bottom view under PROTECTION_PLAN_CATEGORY.
    override fun launchHdppBottomView(category: String) {
        val bundle = Bundle()
        bundle.putString("PROTECTION_PLAN_CATEGORY", category)
        (activity as PIPActivityGraph).launchHdppBottomView(bundle)
    }

    override fun showPlccDivider() {
        findViewById<View>(R.id.pricePlccDivider).visibility = VISIBLE
    }

    override fun hidePlccDivider() {
        findViewById<View>(R.id.pricePlccDivider).visibility = GONE
    }

    override fun showFinancingOptionsDivider() {
        findViewById<ConstraintLayout>(R.id.financing_options_divider).visibility = VISIBLE
    }

    override fun hideFinancingOptionsDivider() {
        findViewById<ConstraintLayout>(R.id.financing_options_divider).visibility = GONE
    }

    override fun showDividerFinancingPromotion() {
        findViewById<View>(R.id.dividerFinancingPromotion).visibility = VISIBLE
    }

    // The financing, promotion, MSB, live goods, brio and excluded-ship-state display members.

    override fun showFinancingMessageWithInfoIcon(message: SpannableString, index: Int) {
        // Replaces the character at index with the info icon, as an ImageSpan aligned to the
        // baseline. Bounds are set to the drawable's intrinsic size because ImageSpan draws within
        // the drawable's bounds. index must be at most length - 1 or setSpan throws; for a
        // 20-character message, 19 is the last allowed index. If the drawable cannot be loaded,
        // the message is shown without the icon.
        val infoIcon = ContextCompat.getDrawable(context, R.drawable.new_information_icon)

        infoIcon?.let {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            message.setSpan(ImageSpan(it, ImageSpan.ALIGN_BASELINE),
                index,
                index + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        (findViewById<View>(R.id.financingMessage) as TextView).text = message
    }

    // This setter and the two below toggle clickable, focusable and enabled separately on the
    // financing message, so callers set each one on its own.
    override fun setFinancingClickable(isClickable: Boolean) {
        (findViewById<View>(R.id.financingMessage) as TextView).isClickable = isClickable
    }

    override fun setFinancingFocusable(focusable: Boolean) {
        (findViewById<View>(R.id.financingMessage) as TextView).isFocusable = focusable
    }

    override fun setFinancingMessageEnable(enabled: Boolean) {
        (findViewById<View>(R.id.financingMessage) as TextView).isEnabled = enabled
    }

    override fun showFinancingMessage(message: Spanned) {
        (findViewById<View>(R.id.financingMessage) as TextView).text = message
    }

    // Shows the price and the per-month label together.
    override fun showFinancingPriceText(price: String) {
        (findViewById<View>(R.id.financingPriceText) as TextView).visibility = VISIBLE
        (findViewById<View>(R.id.financingPriceText) as TextView).text = price
        (findViewById<View>(R.id.perMonthTextView) as TextView).visibility = VISIBLE
    }

    override fun showFinancingPromotionLayout() {
        findViewById<View>(R.id.financingPromotionLayout).visibility = VISIBLE
    }

    override fun hideFinancingPromotionLayout() {
        findViewById<View>(R.id.financingPromotionLayout).visibility = GONE
    }

    // Opens nothing right away: it installs a click listener on the financing message, and the
    // bundle is built on each tap from the values captured now. promotionLength is parsed with
    // toInt(), so "12" becomes totalMonths 12 and a null skips the key; non-numeric text throws
    // NumberFormatException at tap time.
    override fun launchFinancingDetailsBottomTray(monthlyPrice: String?,
                                                  promotionLength: String?,
                                                  totalPrice: String,
                                                  promotionStartDate: String?,
                                                  promotionEndDate: String?,
                                                  promotionType: String?) {
        (findViewById<View>(R.id.financingMessage) as TextView).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("monthlyPrice", monthlyPrice)
            promotionLength?.let { bundle.putInt("totalMonths", it.toInt()) }
            bundle.putString("perUnitPrice", totalPrice)
            bundle.putString("promoStartDate", promotionStartDate)
            bundle.putString("promoEndDate", promotionEndDate)
            bundle.putString("promotionType", promotionType)
            (activity as PIPActivityGraph).launchFinancingDetailsBottomView(bundle)
        }
    }

    // Also installs a listener instead of acting at once. The dialog title and description are
    // read when the listener is set and fall back to empty strings without an activity. The
    // feature flag and sign-in state are checked at tap time.
    override fun launchPromotionWebPage(isStandardPromotion: Boolean, promotionUrl: String) {
        val title = activity?.resources?.getString(R.string.view_in_browser_title) ?: ""
        val description = activity?.resources?.getString(R.string.view_in_browser_description) ?: ""
        // Signed-in B2C users get the promotion in the in-app web view, others are asked before opening the browser
        (findViewById<View>(R.id.applyConsumerCardText) as TextView).setOnClickListener {
            if (Environment.isFeatureActive("EnableSCTP") && UserSession.getInstance().isB2CUser() && UserSession.getInstance().hasUserSignedIn()) {
                AppLogger.d("promotionUrl", promotionUrl)
                ThdInAppWebView(context).loadUrlWithHDToolBar(promotionUrl)
            } else {
                DialogUtils.showExternalBrowserConfirmationDialog(context, promotionUrl, title, description)
            }
        }
    }

    // divider10 sits beside the MSB views; populateDiscontinuedItemView hides it as well.
    override fun hideMSBDivider() {
        findViewById<View>(R.id.divider10).visibility = View.GONE
    }

    override fun showMSBDivider() {
        findViewById<View>(R.id.divider10).visibility = View.VISIBLE
    }

    //Update PIP fulfillment options on MSB view
    override fun updatePIPMSBFulfillment(fulfillment: String) {
        findViewById<MultiSkuBulkView>(R.id.multibulkcontainerlayout).updatePIPMSBFulfillment(fulfillment)
    }

    /*Method to launch StoreDetailActivity for the given store*/
    private fun launchStoreDetailsActivity(storeId: String) {
        // Opens store details for the given id; the animation cast needs an AbstractActivity
        // context.
        val intentStoreDetails = Intent(context, StoreDetailActivity::class.java)
        intentStoreDetails.putExtra("STORE_ID", storeId)
        context.startActivity(intentStoreDetails)
        (context as AbstractActivity).startActivityAnimation("")
    }

    override fun hideLiveGoodsLayout() {
        findViewById<View>(R.id.constraintLayout_livegood).visibility = View.GONE
    }

    // Keeps the tiles container visible but hides its TDQ, earliest delivery date and quantity
    // parts. It fills the live goods store message with storeName through java.lang.String.format
    // and legacy HTML, and shows the in-season line instead of the out-season one.
    // populateLiveGoodsLayoutOutSeason differs only in the template and in which of the two lines
    // is visible.
    override fun populateLiveGoodsLayoutInSeason(storeName: String) {
        findViewById<View>(R.id.buyboxtiles).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.constraintLayout_buybox_tdq).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.constraintLayout_earliest_dd).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.consraintLayout_quantity).visibility = View.GONE
        (findViewById<TextView>(R.id.textView_live_good_store_msg) as TextView).text =
            HtmlCompat.fromHtml(
                java.lang.String.format(resources.getString(R.string.plant_inseason_detail_msg), storeName),
                0)
        findViewById<View>(R.id.constraintLayout_livegood).visibility = View.VISIBLE
        findViewById<View>(R.id.textView_live_good_store_msg).visibility = View.VISIBLE
        findViewById<View>(R.id.textView_live_good_msg_inseason).visibility = View.VISIBLE
        findViewById<View>(R.id.textView_live_good_msg_outseason).visibility = View.GONE

    }

    override fun populateLiveGoodsLayoutOutSeason(storeName: String) {
        findViewById<View>(R.id.buyboxtiles).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.constraintLayout_buybox_tdq).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.constraintLayout_earliest_dd).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.consraintLayout_quantity).visibility = View.GONE
        (findViewById<TextView>(R.id.textView_live_good_store_msg) as TextView).text =
            HtmlCompat.fromHtml(
                java.lang.String.format(resources.getString(R.string.plant_outseason_detail_msg), storeName),
                0)
        findViewById<View>(R.id.constraintLayout_livegood).visibility = View.VISIBLE
        findViewById<View>(R.id.textView_live_good_store_msg).visibility = View.VISIBLE
        findViewById<View>(R.id.textView_live_good_msg_inseason).visibility = View.GONE
        findViewById<View>(R.id.textView_live_good_msg_outseason).visibility = View.VISIBLE
    }

    // Shows the discontinued banner with its HTML description and hides the quantity area and four
    // dividers. It then calls setAnalytics, so the host's trackAnalytics runs whenever this state
    // is rendered.
    override fun populateDiscontinuedItemView() {
        findViewById<LinearLayout>(R.id.buy_box_discontinued_banner).visibility = View.VISIBLE
        (findViewById<TextView>(R.id.tv_discontinued_description) as TextView).text =
            HtmlCompat.fromHtml(resources.getString(R.string.pip_item_discontinued_specific_product_v2), 0)

        findViewById<View>(R.id.pricePlccDivider).visibility = View.GONE
        findViewById<View>(R.id.pipQuantityLayout).visibility = View.GONE
        findViewById<View>(R.id.hdppDivider).visibility = View.GONE
        findViewById<View>(R.id.divider10).visibility = View.GONE
        findViewById<View>(R.id.dividerFinancingPromotion).visibility = View.GONE

        setAnalytics()
    }

    // Hides the quantity area and the HDPP divider and shows the brio content as legacy HTML. A
    // null or empty instruction list leaves installationSteps as it is. Otherwise each instruction
    // becomes one horizontal row appended to installationSteps.
    override fun populateBrioView(brioContent: String, brioInstructions: List<String>?) {
        findViewById<RelativeLayout>(R.id.brioLayout).visibility = View.VISIBLE
        findViewById<View>(R.id.pipQuantityLayout).visibility = View.GONE
        findViewById<View>(R.id.hdppDivider).visibility = View.GONE

        (findViewById<TextView>(R.id.howToBuyContent) as TextView).text =
            HtmlCompat.fromHtml(brioContent,
                HtmlCompat.FROM_HTML_MODE_LEGACY)
        if (brioInstructions != null && brioInstructions.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.installationSteps).visibility = View.VISIBLE

            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            // Margins scale with screen density, truncated by toInt. At density 3.0 the bullet
            // gets a 6px bottom and 3px left margin, and the text gets a 6px bottom and 6px left
            // margin.
            layoutParams.bottomMargin = (2 * resources.displayMetrics.density).toInt()
            layoutParams.leftMargin = (1 * resources.displayMetrics.density).toInt()
            val layoutParams2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams2.bottomMargin = (2 * resources.displayMetrics.density).toInt()
            layoutParams2.leftMargin = (2 * resources.displayMetrics.density).toInt()
            // Numbering starts at 1, and index++ gives the bullet the current value before
            // incrementing, so three instructions produce bullets 1, 2 and 3.
            var index = 1
            for (i in brioInstructions) {
                val textview1 = TextView(activity)
                textview1.text = resources.getString(R.string.numeric_bullets, index++)
                textview1.setTextColor(Color.parseColor("#333333"))
                TextViewCompat.setTextAppearance(textview1, R.style.Normal)
                val textview = TextView(activity)
                TextViewCompat.setTextAppearance(textview, R.style.Normal)
                textview.setTextColor(Color.parseColor("#333333"))
                // Instruction text is parsed as HTML and gets LinkMovementMethod, so links inside
                // it respond to taps.
                textview.text = HtmlCompat.fromHtml(i, HtmlCompat.FROM_HTML_MODE_LEGACY)
                textview.isClickable = true
                textview.movementMethod = LinkMovementMethod.getInstance()
                val layoutHorizontal = LinearLayout(activity)
                layoutHorizontal.orientation = LinearLayout.HORIZONTAL
                // The two LayoutParams objects are shared by all rows, so every row gets the same
                // margins.
                layoutHorizontal.addView(textview1, layoutParams)
                layoutHorizontal.addView(textview, layoutParams2)
                findViewById<LinearLayout>(R.id.installationSteps).addView(layoutHorizontal)
            }
        }
    }

    // Replaces the tiles and quantity area with the schedule-a-measure section. Through the
    // imported TextView extensions it colors the free_caps word green inside get_a_quote_sam and
    // makes the phone number a clickable span in Orange.
    override fun populateScheduleAMeasureView() {
        hideBuyBoxTiles()
        findViewById<View>(R.id.pipQuantityLayout).visibility = View.GONE
        findViewById<View>(R.id.scheduleAMeasurementLayout).visibility = View.VISIBLE
        val textShedulePrice = findViewById<TextView>(R.id.get_a_quote_sam)
        textShedulePrice.setHighlightedWordColor(getColor(R.color.green_color), resources.getString(R.string.free_caps))

        val tvPhone = findViewById<TextView>(R.id.or_call_text_sam)
        tvPhone.setClickablePhoneSpan(getColor(R.color.Orange), resources.getString(R.string.sam_phone_number).toString())

    }

    // Resolves a color resource against this view's context; populateScheduleAMeasureView uses it.
    fun getColor(res: Int): Int {
        return ContextCompat.getColor(context, res)
    }

    // Fills the ScheduleAMeasurement URL template with the item id (empty when null) and fixed
    // skuType and leadSource values. It then opens the URL in an in-app web view with the toolbar;
    // the scheduleAMeasureButton branch of onClick leads here.
    private fun launchScheduleAMeasureWebView() {
        val dynamicUrlHashMap = HashMap<String, String>()
        dynamicUrlHashMap["sku"] = buyboxCardPresenter.buyBodItemData.itemId ?: ""
        dynamicUrlHashMap["skuType"] = "SPECIAL_ORDER"
        dynamicUrlHashMap["leadSource"] = "PIPapp"
        ThdInAppWebView(context).loadUrlWithHDToolBar(
            Environment.getInstance()
                .getCompleteUrl("ScheduleAMeasurement",
                    dynamicUrlHashMap,
                    1))
    }

    // The host rebuilds the page data; the card only forwards the request.
    override fun makePIPRequest() {
        (activity as PIPActivityGraph).makePIPRequest()
    }

    override fun hideMultiBulkContainerLayout(){
        findViewById<MultiSkuBulkView>(R.id.multibulkcontainerlayout).visibility = View.GONE
    }

    // Makes the MSB view visible, then loads the item, promotion item ids, optional title and
    // promo into it.
    override fun showMultiBulkContainerLayout(itemId: String, msbPromotionItemIds: List<String>, title: String?, msbPromo: MSBPromo) {
        findViewById<MultiSkuBulkView>(R.id.multibulkcontainerlayout).apply {
            visibility = View.VISIBLE
            setGraphQLDataForMSBView(itemId, msbPromotionItemIds, title, msbPromo)
        }
    }

    override fun hideMultiBulkTrackerLayout(){
        findViewById<MSBTrackerView>(R.id.msbtrackercontainerlayout).visibility = View.GONE
    }

    override fun showMultiBulkTrackerLayout(){
        findViewById<MSBTrackerView>(R.id.msbtrackercontainerlayout).visibility = View.VISIBLE
    }

    // The three numbered alert rows and their container (updateAlertMessageVisibility) are toggled
    // independently; hiding the container does not change the rows' own visibility.
    override fun updateAlertMessage1Visibility(shouldShow: Boolean) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_am_1).visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun updateAlertMessage2Visibility(shouldShow: Boolean) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_am_2).visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun updateAlertMessage3Visibility(shouldShow: Boolean) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_am_3).visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun updateAlertMessageVisibility(shouldShow: Boolean) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_alertmsg).visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    // Each of the three excluded-states messages fills its own template with the same states
    // string through String.format.
    override fun setExcludedShipStatesHomeAndStoreMsg(excludedShipStates: String) {
        findViewById<TextView>(R.id.textView_excluded_ship_state_homes_store
        ).text = String.format(resources.getString(R.string.we_re_unable_to_ship_this_item_to_homes_and_stores), excludedShipStates)
    }

    override fun setExcludedShipStatesHomeMsg(excludedShipStates: String) {
        findViewById<TextView>(R.id.textView_excluded_ship_state_homes
        ).text = String.format(resources.getString(R.string.we_re_unable_to_ship_this_item_to_homes), excludedShipStates)
    }

    override fun setExcludedShipStatesStoreMsg(excludedShipStates: String) {
        findViewById<TextView>(R.id.textView_excluded_ship_state_stores
        ).text = String.format(resources.getString(R.string.we_re_unable_to_ship_this_item_to_stores), excludedShipStates)
    }

    // Same text as getQty(), exposed as a property for the contract.
    override val editTextQty: String get() {
        return (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).text.toString()
    }

    override fun getAddToCartButtonText(): String {
        return (findViewById<View>(R.id.button_bb_addtocart) as Button).text.toString()
    }

    // Formats the exclusion message with the state PIPUtils reports for STH and shows it in the
    // shared ATC modal.
    override fun showATCExcludeMsg() {
        val exceptionMessage = resources.getString(R.string.atc_exclude_msg)
        val messageText =
            String.format(exceptionMessage, PIPUtils.getSTHState(context))
        PIPHelperUtils.showATCModalMessage(messageText, context)
    }

    // Uses the store name last stored in UserSession.
    override fun showATCLocalizedstoreMsg() {
        val exceptionMessage = resources.getString(R.string.atc_localizedstore_msg)
        val messageText = String.format(
                exceptionMessage, UserSession.getInstance().recentUpdatedStoreName
        )
        PIPHelperUtils.showATCModalMessage(messageText, context)
    }

    // String.format with no arguments still processes format specifiers, so %% becomes %; a
    // template containing %s would throw MissingFormatArgumentException.
    override fun showATCProductUnavailableMsg() {
        val exceptionMessage =
            resources.getString(R.string.atc_product_unavailable_msg)
        val messageText = String.format(exceptionMessage)
        PIPHelperUtils.showATCModalMessage(messageText, context)
    }

    // Opens the cart URL in THDWebActivity under the Cart_URL extra with back navigation blocked,
    // unlike launchCart, which goes through the host's startCart.
    override fun startCartActivity(url: String) {
        val i = Intent(context, THDWebActivity::class.java)
        i.putExtra("Cart_URL", url)
        i.putExtra("prevent_web_view_go_back", true)
        context.startActivity(i)
        (context as AbstractActivity).startActivityAnimation("")
    }

    // On success the email field and Notify Me button are hidden, so the user cannot submit again
    // from this card; the message turns green with a check icon on its left.
    override fun showOOSNotifySuccess() {
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).text = context.getString(R.string.oos_receive_email_success)
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).setTextColor(ContextCompat.getColor(context, R.color.green_color))
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_check_icon, 0, 0, 0)
        findViewById<View>(R.id.editText_oos_emailid).visibility = View.GONE
        findViewById<View>(R.id.button_oos_notifyme).visibility = View.GONE
    }

    // The error paths reuse textView_oos_msg4 with red text and keep the email field and button
    // visible for another try.
    override fun showOOSIncorrectEmailIdError() {
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).setTextColor(ContextCompat.getColor(context, R.color.pure_red))
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).text = context.getString(R.string.new_account_email_incorrect)
    }

    override fun showOOSNotifyErrorMessage() {
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).text = context.getString(R.string.generic_default_error_msg)
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).setTextColor(ContextCompat.getColor(context, R.color.pure_red))
    }

    // Both free delivery setters write to the same text view; the last one called wins.
    override fun showFreeDeliveryApplianceOnExceedingThresholdMessage() {
        (findViewById<View>(R.id.textView_appliance_freedelivery) as TextView).text = resources.getString(R.string.free_delivery_appliance)
    }

    override fun showFreeDeliveryApplianceMessage() {
        (findViewById<View>(R.id.textView_appliance_freedelivery) as TextView).text = resources.getString(R.string.free_delivery)
    }

    // Hiding the tiles container hides the fulfillment tiles inside it, whatever each tile's own
    // visibility is.
    override fun hideBuyBoxTiles() {
        findViewById<View>(R.id.buyboxtiles).visibility = View.GONE
    }

    override fun showBuyBoxTiles() {
        findViewById<View>(R.id.buyboxtiles).visibility = View.VISIBLE
    }

    override fun showOnlineSkuLayout() {
        (findViewById<View>(R.id.constraintLayout_online_sku) as ConstraintLayout).visibility = View.VISIBLE
    }

    // The earliest delivery date, OOS and TDQ sections each have their own show and hide pair,
    // while populateLiveGoodsLayoutInSeason and OutSeason hide the TDQ and date sections directly.
    override fun showEarliestDeliveryDateLayout() {
        (findViewById<View>(R.id.constraintLayout_earliest_dd) as ConstraintLayout).visibility = View.VISIBLE
    }

    override fun hideEarliestDeliveryDateLayout() {
        (findViewById<View>(R.id.constraintLayout_earliest_dd) as ConstraintLayout).visibility = View.GONE
    }

    override fun showOOSLayout() {
        (findViewById<View>(R.id.constraintLayout_oos) as ConstraintLayout).visibility = View.VISIBLE
    }

    override fun hideOOSLayout() {
        (findViewById<View>(R.id.constraintLayout_oos) as ConstraintLayout).visibility = View.GONE
    }

    override fun hideBuyBoxTDQ() {
        (findViewById<View>(R.id.constraintLayout_buybox_tdq) as ConstraintLayout).visibility = View.GONE
    }

    override fun showBuyBoxTDQ() {
        (findViewById<View>(R.id.constraintLayout_buybox_tdq) as ConstraintLayout).visibility = View.VISIBLE
    }

    override fun hideOOSEmailId() {
        (findViewById<View>(R.id.editText_oos_emailid) as CustomEditTextListner).visibility = View.GONE
    }

    override fun showOOSEmailId() {
        (findViewById<View>(R.id.editText_oos_emailid) as CustomEditTextListner).visibility = View.VISIBLE
    }

    override fun showOOSStoreChange() {
        (findViewById<View>(R.id.textView_oos_change_store) as TextView).visibility = View.VISIBLE
    }

    override fun hideOOSStoreChange() {
        (findViewById<View>(R.id.textView_oos_change_store) as TextView).visibility = View.GONE
    }

    override fun showOOSAlertImgVw2() {
        (findViewById<View>(R.id.imageView_oos_alert2) as ImageView).visibility = View.VISIBLE
    }

    override fun hideOOSAlertImgVw2() {
        (findViewById<View>(R.id.imageView_oos_alert2) as ImageView).visibility = View.GONE
    }

    // Disables the minus icon and tints it light grey; the quantity watcher can enable it again
    // with the RGB51 tint once the quantity goes above 1.
    override fun disableImgVwMinusIcon() {
        (findViewById<View>(R.id.imageView_minusIcon) as ImageView).isEnabled = false
        (findViewById<View>(R.id.imageView_minusIcon) as ImageView).setColorFilter(ContextCompat.getColor(context, R.color.light_grey_background_color))
    }

    override fun setOOSMsg1(message: String) {
        (findViewById<View>(R.id.textView_oos_msg1) as TextView).text = message
    }

    override fun setOOSMsg2(message: String) {
        (findViewById<View>(R.id.textView_oos_msg2) as TextView).text = message
    }

    override fun hideOOSMsg2() {
        (findViewById<View>(R.id.textView_oos_msg2) as TextView).visibility = View.GONE
    }

    override fun showOOSMsg2() {
        (findViewById<View>(R.id.textView_oos_msg2) as TextView).visibility = View.VISIBLE
    }

    override fun hideOOSMsg4() {
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).visibility = View.GONE
    }

    // Same treatment for the plus icon; the watcher enables it again for any quantity below 999
    // other than 0.
    override fun disableImgVwPlusIcon() {
        (findViewById<View>(R.id.imageView_plusIcon) as ImageView).isEnabled = false
        (findViewById<View>(R.id.imageView_plusIcon) as ImageView).setColorFilter(ContextCompat.getColor(context, R.color.light_grey_background_color))
    }

    override fun setApplianceZipCodeEditText(zip: String) {
        (findViewById<View>(R.id.editText_appliance_zipcode) as CustomEditTextListner).setText(zip)
    }

    override fun disableEditTextQty() {
        (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).isEnabled = false
    }

    // Handles the back key arriving through the IME by asking the host to clear focus. The
    // quantity and OOS email variants below do the same for their fields.
    override fun setApplianceZipCodeEditTextKeyChangeListener() {
        (findViewById<View>(R.id.editText_appliance_zipcode) as CustomEditTextListner).setKeyImeChangeListener(object : CustomEditTextListner.KeyImeChange {
            override fun onKeyIme(keyCode: Int, event: KeyEvent?) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    (activity as PIPActivityGraph).clearFocus()
                }
            }
        })
    }

    override fun setQtyEditTextKeyChangeListener() {
        (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).setKeyImeChangeListener(object : CustomEditTextListner.KeyImeChange {
            override fun onKeyIme(keyCode: Int, event: KeyEvent?) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    (activity as PIPActivityGraph).clearFocus()
                }
            }
        })
    }

    override fun setOOSEmailIdKeyChangeListener() {
        (findViewById<View>(R.id.editText_oos_emailid) as CustomEditTextListner).setKeyImeChangeListener(object : CustomEditTextListner.KeyImeChange {
            override fun onKeyIme(keyCode: Int, event: KeyEvent?) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    (activity as PIPActivityGraph).clearFocus()
                }
            }
        })
    }

    // setText fires the quantity watcher if one is installed, which notifies the presenter and
    // updates the steppers.
    override fun setEditTextQty(qty: String?) {
        (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).setText(qty)
    }

    // Installs a TextWatcher on the quantity field; addTextChangedListener appends, so each call
    // adds one more watcher. onTextChanged tells the presenter about every edit. It enables the
    // plus, minus and add-to-cart controls only for non-empty, non-zero text, and otherwise
    // disables them and sets the hint to 0.
    override fun setQtyTextChangeListener() {
        (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val quantity = (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).text.toString()
                buyboxCardPresenter.notifyQuantityChange()
                // toInt() throws NumberFormatException for text that is not a valid Int, such as a
                // value beyond Int.MAX_VALUE.
                if (quantity != "" && quantity.toInt() != 0) {
                    toggleClicks(true)
                } else {
                    toggleClicks(false)
                    (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).hint = "0"
                }
            }

            // Adjusts the steppers after the edit. For "1" the minus is disabled at half alpha and
            // the plus enabled; for "999" the plus is disabled; for "5" both are enabled and
            // tinted RGB51. Empty text skips this part, and the cursor always moves to the end.
            override fun afterTextChanged(s: Editable?) {
                val strQuantity = (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).text.toString()
                var quantity: Int
                if (StringUtils.isNotEmpty(strQuantity)) {
                    quantity = strQuantity.toInt()
                    if (quantity <= 1) {
                        (findViewById<View>(R.id.imageView_minusIcon) as ImageView).isEnabled = false
                        (findViewById<View>(R.id.imageView_minusIcon) as ImageView).alpha = 0.5f
                    } else {
                        (findViewById<View>(R.id.imageView_minusIcon) as ImageView).isEnabled = true
                        (findViewById<View>(R.id.imageView_minusIcon) as ImageView).setColorFilter(ContextCompat.getColor(context, R.color.RGB51))
                    }
                    // 0 also disables the plus, in line with the disabled state toggleClicks set
                    // in onTextChanged.
                    if (quantity >= 999 || quantity == 0) {
                        (findViewById<View>(R.id.imageView_plusIcon) as ImageView).isEnabled = false
                        (findViewById<View>(R.id.imageView_plusIcon) as ImageView).alpha = 0.5f
                    } else {
                        (findViewById<View>(R.id.imageView_plusIcon) as ImageView).isEnabled = true
                        (findViewById<View>(R.id.imageView_plusIcon) as ImageView).setColorFilter(ContextCompat.getColor(context, R.color.RGB51))
                    }
                }
                (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).setSelection((findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).text?.length ?: 0)
            }
        })
    }

    // Enables or disables plus, minus and add to cart together, at full alpha when enabled and 0.5
    // when disabled; it is public and also called by the quantity watcher.
    fun toggleClicks(isEnabled: Boolean) {
        val alpha: Float
        alpha = if (isEnabled) {
            1f
        } else {
            .5f
        }
        (findViewById<View>(R.id.imageView_plusIcon) as ImageView).alpha = alpha
        (findViewById<View>(R.id.imageView_minusIcon) as ImageView).alpha = alpha
        (findViewById<View>(R.id.imageView_plusIcon) as ImageView).isEnabled = isEnabled
        (findViewById<View>(R.id.imageView_minusIcon) as ImageView).isEnabled = isEnabled
        (findViewById<View>(R.id.button_bb_addtocart) as Button).isEnabled = isEnabled
        (findViewById<View>(R.id.button_bb_addtocart) as Button).alpha = alpha
    }

    override fun setOOSEmailId(id: String) {
        (findViewById<View>(R.id.editText_oos_emailid) as CustomEditTextListner).setText(id)
    }

    override fun hideOOSNotifyMe() {
        (findViewById<View>(R.id.button_oos_notifyme) as Button).visibility = View.GONE
    }

    override fun showOOSNotifyMe() {
        (findViewById<View>(R.id.button_oos_notifyme) as Button).visibility = View.VISIBLE
    }

    override fun hideConstraintLayoutSth() {
        (findViewById<View>(R.id.constraintLayout_sth) as ConstraintLayout).visibility = View.GONE
    }

    override fun showConstraintLayoutSth() {
        (findViewById<View>(R.id.constraintLayout_sth) as ConstraintLayout).visibility = View.VISIBLE
    }

    // The STH text setters in this group change only text; visibility comes from the matching show
    // and hide calls.
    override fun setSthGetbyText(message: String) {
        (findViewById<View>(R.id.textView_sth_getby) as TextView).text = message
    }

    override fun hideSthZIP() {
        (findViewById<View>(R.id.textView_sth_zip) as TextView).visibility = View.GONE
    }

    override fun showSthZIP() {
        (findViewById<View>(R.id.textView_sth_zip) as TextView).visibility = View.VISIBLE
    }

    override fun enableSthZIP() {
        (findViewById<View>(R.id.textView_sth_zip) as TextView).isEnabled = true
    }

    override fun setSthZIPText(message: String) {
        (findViewById<View>(R.id.textView_sth_zip) as TextView).text = message
    }

    override fun hideDeliveryMsgSth() {
        (findViewById<View>(R.id.constraintLayout_deliverymsg_sth) as ConstraintLayout).visibility = View.GONE
    }

    override fun showDeliveryMsgSth() {
        (findViewById<View>(R.id.constraintLayout_deliverymsg_sth) as ConstraintLayout).visibility = View.VISIBLE
    }

    override fun hideConstraintLayoutDeliverymsgBOPIS() {
        (findViewById<View>(R.id.constraintLayout_deliverymsg_bopis) as ConstraintLayout).visibility = View.GONE
    }

    override fun hideConstraintLayoutDeliverymsgBOSS() {
        (findViewById<View>(R.id.constraintLayout_deliverymsg_boss) as ConstraintLayout).visibility = View.GONE
    }

    override fun hideConstraintLayoutDeliverymsgExp() {
        (findViewById<View>(R.id.constraintLayout_deliverymsg_express) as ConstraintLayout).visibility = View.GONE
    }

    override fun showConstraintLayoutDeliverymsgBOPIS() {
        (findViewById<View>(R.id.constraintLayout_deliverymsg_bopis) as ConstraintLayout).visibility = View.VISIBLE
    }

    override fun showConstraintLayoutDeliverymsgBOSS() {
        (findViewById<View>(R.id.constraintLayout_deliverymsg_boss) as ConstraintLayout).visibility = View.VISIBLE
    }

    override fun showConstraintLayoutDeliverymsgExp() {
        (findViewById<View>(R.id.constraintLayout_deliverymsg_express) as ConstraintLayout).visibility = View.VISIBLE
    }

    override fun hideSthDate() {
        (findViewById<View>(R.id.textView_sth_date) as TextView).visibility = View.GONE
    }

    override fun hideSthPrice() {
        (findViewById<View>(R.id.textView_sth_price) as TextView).visibility = View.GONE
    }

    override fun showSthDate() {
        (findViewById<View>(R.id.textView_sth_date) as TextView).visibility = View.VISIBLE
    }

    override fun showSthPrice() {
        (findViewById<View>(R.id.textView_sth_price) as TextView).visibility = View.VISIBLE
    }

    // Resolves the color against the activity field and fails if activity is null, unlike the tile
    // methods that use the view's context.
    override fun setSthPriceTextColorGrey() {
        (findViewById<View>(R.id.textView_sth_price) as TextView).setTextColor(ContextCompat.getColor(activity as Context, R.color.RGB102))
    }

    override fun setSthPriceTextColorGreen() {
        (findViewById<View>(R.id.textView_sth_price) as TextView).setTextColor(ContextCompat.getColor(activity as Context, R.color.green_color))
    }

    override fun setSthPrice(text: String) {
        (findViewById<View>(R.id.textView_sth_price) as TextView).text = text
    }

    override fun setSthDate(text: String) {
        (findViewById<View>(R.id.textView_sth_date) as TextView).text = text
    }

    override fun setSthMsg1(message: Spanned) {
        (findViewById<View>(R.id.textView_sth_msg1) as TextView).text = message
    }

    override fun hideSthMsg1() {
        (findViewById<View>(R.id.textView_sth_msg1) as TextView).visibility = View.GONE
    }

    override fun showSthMsg1() {
        (findViewById<View>(R.id.textView_sth_msg1) as TextView).visibility = View.VISIBLE
    }

    override fun showSthChangeStore() {
        (findViewById<View>(R.id.textView_sth_change_store) as TextView).visibility = View.VISIBLE
    }

    override fun hideSthChangeStore() {
        (findViewById<View>(R.id.textView_sth_change_store) as TextView).visibility = View.GONE
    }

    // Same effect as showDeliveryMsgSth; hideConstraintLayoutDeliveryMsgSth likewise matches
    // hideDeliveryMsgSth.
    override fun showConstraintLayoutDeliveryMsgSth() {
        (findViewById<View>(R.id.constraintLayout_deliverymsg_sth) as ConstraintLayout).visibility = View.VISIBLE
    }

    override fun enableConstraintLayoutSth() {
        (findViewById<View>(R.id.constraintLayout_sth) as ConstraintLayout).isEnabled = true
    }

    override fun setSthStockMessage1(message: Spanned) {
        (findViewById<View>(R.id.textView_sth_stock_msg1) as TextView).text = message
    }

    /**
     * View updates for the buy-box fulfilment options (ship to home, store
     * pickup, BOSS, express delivery and BOPIS), including visibility, drawables,
     * colors, text and the add-to-cart button.
     */

    override fun showSthStockMessage1() {
        findViewById<TextView>(R.id.textView_sth_stock_msg1).visibility = View.VISIBLE
    }

    override fun hideConstraintLayoutDeliveryMsgSth() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_deliverymsg_sth).visibility = View.GONE
    }

    override fun showImageViewSthStockAlert1() {
        findViewById<ImageView>(R.id.imageView_sth_stock_alert1).visibility = View.VISIBLE
    }

    // A disabled tile no longer produces onClick calls, so the constraintLayout_sth branch stops
    // firing until enableConstraintLayoutSth runs.
    override fun disableConstraintLayoutSth() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_sth).isEnabled = false
    }

    // The STH tile uses three backgrounds: inactive here, and active unselected and active
    // selected further down; the presenter picks one per state.
    override fun setConstraintLayoutSthInactiveDrawable() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_sth).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
    }

    override fun showSthStatusInactiveDrawable() {
        findViewById<ImageView>(R.id.imageView_sth_status).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_sth_inactive
            )
        )
    }

    // Inactive text uses RGB153, the active title uses RGB51 and the active get-by line uses
    // RGB102.
    override fun setSthTitleColorInactive() {
        findViewById<TextView>(R.id.textView_sth_title).setTextColor(
                ContextCompat.getColor(context, R.color.RGB153)
        )
    }

    override fun setSthGetByColorInactive() {
        findViewById<TextView>(R.id.textView_sth_getby).setTextColor(
                ContextCompat.getColor(context, R.color.RGB153)
        )
    }

    override fun setSthGetByColorActive() {
        findViewById<TextView>(R.id.textView_sth_getby).setTextColor(
                ContextCompat.getColor(context, R.color.RGB102)
        )
    }

    override fun setSthTitleColorActive() {
        findViewById<TextView>(R.id.textView_sth_title).setTextColor(
            ContextCompat.getColor(context, R.color.RGB51)
        )
    }

    override fun showSthStatusActiveDrawable() {
        findViewById<ImageView>(R.id.imageView_sth_status).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_sth_active
            )
        )
    }

    override fun setConstraintLayoutSthActiveUnselectedDrawable() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_sth).background =
            ContextCompat.getDrawable(context, R.drawable.ic_active_unselected_square)
    }

    override fun setConstraintLayoutSthActiveSelectedDrawable() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_sth).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_active_selected)
    }

    override fun hideConstraintLayoutQty() {
        findViewById<ConstraintLayout>(R.id.consraintLayout_quantity).visibility = View.GONE
    }

    override fun showConstraintLayoutQty() {
        findViewById<ConstraintLayout>(R.id.consraintLayout_quantity).visibility = View.VISIBLE
    }

    // INVISIBLE keeps the button's space in the layout while the progress bar shows;
    // updateAddToCartLayout brings the button back with new text and hides the progress bar.
    override fun showATCLoading() {
        findViewById<Button>(R.id.button_bb_addtocart).visibility = View.INVISIBLE
        findViewById<ProgressBar>(R.id.progress_bb_atcloading).visibility = View.VISIBLE
    }

    override fun updateAddToCartLayout(text: String) {
        findViewById<Button>(R.id.button_bb_addtocart).text = text
        findViewById<Button>(R.id.button_bb_addtocart).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_bb_atcloading).visibility = View.GONE
    }

    // Calls View.performHapticFeedback with VIRTUAL_KEY; the no-argument override is the contract
    // method.
    override fun performHapticFeedback() {
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    override fun launchCart() {
        (context as AbstractActivity).startCart()
    }

    // The three ATC toasts use Toast.LENGTH_LONG; the custom one shows the text supplied by the
    // presenter.
    override fun showATCGenericErrorToast() {
        Toast.makeText(context, resources.getString(R.string.atc_generic_error), Toast.LENGTH_LONG).show()
    }

    override fun showATCServerErrorToast() {
        Toast.makeText(context, "Server error", Toast.LENGTH_LONG).show()
    }

    override fun showATCCustomErrorToast(msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    override fun handleLogonFailure() {
        PIPHelperUtils.handleLogonFailure(context)
    }

    // Enabling resets alpha to 1.0, while disableAddToCart changes only the enabled flag and
    // leaves alpha as it was.
    override fun enableAddToCart() {
        findViewById<Button>(R.id.button_bb_addtocart).isEnabled = true
        findViewById<Button>(R.id.button_bb_addtocart).alpha = 1.0f
    }

    override fun disableAddToCart() {
        findViewById<Button>(R.id.button_bb_addtocart).isEnabled = false
    }

    override fun setTextAddToCartButton(text: String) {
        findViewById<Button>(R.id.button_bb_addtocart).text = text
    }

    override fun getTextAddToCartButton(): String =
        findViewById<Button>(R.id.button_bb_addtocart).text.toString()

    // The BOPIS and BOSS tiles are enabled and disabled separately, but methods of either tile set
    // their shared background container constraintLayout_bopis_boss.
    override fun disableConstraintLayoutBopis() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = false
    }

    override fun disableConstraintLayoutBoss() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_boss).isEnabled = false
    }

    override fun enableConstraintLayoutBopis() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = true
    }

    override fun enableConstraintLayoutBoss() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_boss).isEnabled = true
    }

    override fun hideConstraintLayoutBoss() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_boss).visibility = View.GONE
    }

    override fun showConstraintLayoutBoss() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_boss).visibility = View.VISIBLE
    }

    override fun hideConstraintLayoutBopis() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = View.GONE
    }

    override fun showConstraintLayoutBopis() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = View.VISIBLE
    }


    // Uses INVISIBLE, not GONE, so the date keeps its space; setBossDate shows it again with new
    // text.
    override fun hideBossDate() {
        findViewById<TextView>(R.id.textView_boss_date).visibility = View.INVISIBLE
    }

    override fun setBossDate(date: String) {
        findViewById<TextView>(R.id.textView_boss_date).text = date
        findViewById<TextView>(R.id.textView_boss_date).visibility = View.VISIBLE
    }


    override fun showBackOrderedBoss(storeName: Spanned) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_boss).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_boss_title).setTextColor(ContextCompat.getColor(context, R.color.Black))
        findViewById<ImageView>(R.id.imageView_boss_status).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_boss_bopis_active
            )
        )
        findViewById<TextView>(R.id.textView_boss_change_store).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_boss_getby).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_boss_getby).text =
            context.getString(R.string.boss_backorder_msg)
        findViewById<TextView>(R.id.textView_boss_getby).setTextColor(ContextCompat.getColor(context, R.color.RGB102))
        findViewById<TextView>(R.id.textView_boss_price).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_boss_date).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_boss_stock_msg1).text =
            HtmlCompat.fromHtml(context.getString(R.string.boss_backorder_tile), 0)
        findViewById<TextView>(R.id.textView_boss_stock_msg1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_boss_stock_alert1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_boss_info_line1).visibility = View.GONE
        findViewById<TextView>(R.id.textView_boss_stock_msg2).text = storeName
        findViewById<TextView>(R.id.textView_boss_stock_msg2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_chk_nearby_store_bosstile).visibility = View.GONE
    }

    // Puts the delivery message in msg2 and hides msg1; the alert icon beside msg1 keeps its
    // current visibility.
    override fun showBossShippingInfo(bossDeliveryMessage: Spanned) {
        findViewById<TextView>(R.id.textView_boss_stock_msg2).text = bossDeliveryMessage
        findViewById<TextView>(R.id.textView_boss_stock_msg2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_boss_stock_msg1).visibility = View.GONE
    }

    // These three set the background of constraintLayout_bopis_boss, the container shared by the
    // BOPIS and BOSS tiles.
    override fun setConstraintLayoutBopisBOSSActiveSelectedDrawable() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_active_selected)
    }

    override fun setConstraintLayoutBopisBOSSActiveUnselectedDrawable() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_active_unselected_square)
    }

    override fun setConstraintLayoutBopisBOSSInactiveDrawable() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
    }

    // Express delivery has its own tile and uses the same three background drawables.
    override fun setConstraintLayoutExpDeliveryActiveSelectedDrawable() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_expressdelivery).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_active_selected)
    }

    override fun setConstraintLayoutExpDeliveryActiveUnselectedDrawable() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_expressdelivery).background =
            ContextCompat.getDrawable(context, R.drawable.ic_active_unselected_square)
    }

    override fun setConstraintLayoutExpDeliveryInactiveDrawable() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_expressdelivery).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
    }

    override fun disableConstraintLayoutExpressdelivery() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_expressdelivery).isEnabled = false
    }

    override fun enableConstraintLayoutExpressdelivery() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_expressdelivery).isEnabled = true
    }


    // Replaces the BOPIS date with the COVID alert and message and sets the get-by text to
    // R.string.available. hideCovid19Messaging hides the alert and message but does not restore
    // the date or the get-by text.
    override fun showCovid19Messaging() {
        findViewById<TextView>(R.id.textView_bopis_date).visibility = View.GONE
        findViewById<ImageView>(R.id.imageView_bopis_covid_alert).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_covid_msg).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).setText(R.string.available)

    }

    override fun hideCovid19Messaging() {
        findViewById<ImageView>(R.id.imageView_bopis_covid_alert).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_covid_msg).visibility = View.GONE
    }

    override fun showBopisStoreOnlySku(qty: String, storeName: String, stockQty: Int) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_date).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_title).text =
            context.getString(R.string.buy_in_store)
        findViewById<TextView>(R.id.textView_bopis_info_line1).setTextColor(ContextCompat.getColor(context, R.color.RGB153))

        if (stockQty > 0) {
            findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textView_bopis_info_line2).text =
                HtmlCompat.fromHtml(String.format(resources.getString(R.string.inventory_bopis_inactive), qty, storeName), 0)
            findViewById<TextView>(R.id.textView_bopis_info_line1).text =
                context.getString(R.string.available)
        }else{
            findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = View.GONE
            findViewById<TextView>(R.id.textView_bopis_info_line1).text =
                context!!.getString(R.string.visit_store_availability)
            findViewById<TextView>(R.id.textView_bopis_info_line1).maxLines = 3
        }

        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_boss_bopis_inactive
            )
        )
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = false
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
    }

    // Active BOPIS state: in_stock_at_tile with qty and storeName, plus the date, get-by, price
    // and check-nearby-stores link; the tile-level nearby link and both info lines are hidden. The
    // tile's enabled flag and the shared background are not touched, so they keep what an earlier
    // call set.
    override fun showBopisWithSufficientQtyInStore(storeName: String, qty: String) {

        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_boss_bopis_active
            )
        )
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).setText(
            HtmlCompat.fromHtml(String.format(resources.getString(R.string.in_stock_at_tile), qty, storeName), 0)
        )
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = View.GONE

        findViewById<TextView>(R.id.textView_bopis_date).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = View.GONE

        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_title).setTextColor(ContextCompat.getColor(context, R.color.Black))
    }


    // Inactive state for an item not sold at storeName: grey info line, tile-level nearby link
    // shown, stock messages hidden, shared background inactive and tile disabled.
    override fun showBopisNotSoldAtCurrentStore(storeName: String) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = View.GONE
        findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_date).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_info_line1).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.RGB153
            )
        )
        findViewById<TextView>(R.id.textView_bopis_info_line1).text =
            context.getString(R.string.not_sold_at_store, storeName)

        findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = View.GONE


        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)

        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_boss_bopis_inactive
            )
        )
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = false

    }

    // Same layout as showBopisNotSoldAtCurrentStore, with unavailable_at_store as the message.
    override fun showBopisOOSAtCurrentStore(storeName: String) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = View.GONE
        findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_date).visibility = View.GONE

        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_info_line1).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.RGB153
            )
        )
        findViewById<TextView>(R.id.textView_bopis_info_line1).text =
            context.getString(R.string.unavailable_at_store, storeName)
        findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = View.GONE


        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)

        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_boss_bopis_inactive
            )
        )
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = false
    }

    /**
     * Buy box card. Among other things it shows, hides and styles the BOPIS and
     * BOSS fulfillment tiles: their text, icons and curbside pickup rows.
     */

    override fun showDisabledBopis() {
        // Inactive BOPIS with the not-available message. The tile-level nearby link is not touched
        // here, so it keeps its previous visibility.
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_date).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).text =
            context.getString(R.string.not_available_for_this_item)
        findViewById<TextView>(R.id.textView_bopis_info_line1).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.RGB153
            )
        )
        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_boss_bopis_inactive
            )
        )
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = false
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
    }

    override fun showBopisLimitedQtyCurrentStore(storeName: String) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = GONE
        findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_date).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_info_line1).text =
            (context.getString(R.string.limited_stock_at_store, storeName))
        findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = GONE
        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context, R.drawable.ic_boss_bopis_inactive
            ))
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = false
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
    }

    // Active BOPIS for an item missing at the current store but in stock nearby. msg1 names the
    // current store from UserSession, msg2 gives qty, the nearby storeName and pickupDistance, and
    // the date line shows today_pickupdistance with the same distance.
    override fun showBopisNotInCurrentStoreSufficientQtyNearby(
        pickupDistance: String,
        qty: String,
        storeName: String
    ) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).text = HtmlCompat.fromHtml(
            String.format(
                resources.getString(R.string.out_of_stockat_currentstore), UserSession.getInstance().recentUpdatedStoreName
            ), HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).text = HtmlCompat.fromHtml(
            String.format(
                resources.getString(R.string.in_stock_at_tile_with_distance),
                qty,
                storeName,
                pickupDistance
            ), FROM_HTML_MODE_LEGACY
        )
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = VISIBLE

        findViewById<TextView>(R.id.textView_bopis_date).text =
            context.getString(R.string.today_pickupdistance, pickupDistance)
        findViewById<TextView>(R.id.textView_bopis_date).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_title).setTextColor(
            ContextCompat.getColor(
                context, R.color.Black
            )
        )
        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context, R.drawable.ic_boss_bopis_active
            )
        )
    }

    override fun setBopisTitle(title: String) {
        findViewById<TextView>(R.id.textView_bopis_title).text = title
    }

    override fun setBopisTitleColorAsGrey() {
        findViewById<TextView>(R.id.textView_bopis_title).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.RGB153
            )
        )
    }

    override fun updateBopisNearBy(isBuyInStoreCheckNearBy: Boolean, isInStock: Boolean, stockQty: String, storeName: String) {
        if (isBuyInStoreCheckNearBy) {
            findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = VISIBLE
            findViewById<TextView>(R.id.textView_bopis_info_line2).maxLines = 2
            findViewById<TextView>(R.id.textView_bopis_info_line1).maxLines = 2
        } else {
            findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = GONE
            findViewById<TextView>(R.id.textView_bopis_info_line2).maxLines = 3
            findViewById<TextView>(R.id.textView_bopis_info_line1).maxLines = 3
        }
        if (isInStock) {
            findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = VISIBLE
            findViewById<TextView>(R.id.textView_bopis_info_line2).text = HtmlCompat.fromHtml(
                String.format(
                    resources.getString(R.string.inventory_bopis_graphql_inactive),
                    stockQty, storeName
                ),
            FROM_HTML_MODE_LEGACY
            )
            findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = GONE
            TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.textView_bopis_info_line2), R.style.Small)

        } else {
            findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = VISIBLE
            findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = GONE
            findViewById<TextView>(R.id.textView_bopis_info_line1).text =
                context.getString(R.string.visit_store_availability)
            TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.textView_bopis_info_line1), R.style.Small)
        }
    }

    // Text, icon and divider are hidden and shown together; the BOSS pair further down follows the
    // same pattern.
    override fun hideBopisCurbsidePickup() {
        findViewById<TextView>(R.id.textView_bopisFreeCurbsidePickup).visibility = GONE
        findViewById<ImageView>(R.id.imageView_bopisFreeCurbside).visibility = GONE
        findViewById<LinearLayout>(R.id.divider_bopisfree_pickup).visibility = GONE
    }

    override fun showBopisCurbsidePickup() {
        // String.format without arguments only processes escapes such as %% in
        // free_curbside_pickup before the HTML parse.
        findViewById<TextView>(R.id.textView_bopisFreeCurbsidePickup).text = HtmlCompat.fromHtml(
            String.format(
                context.getString(R.string.free_curbside_pickup)
            ),
            FROM_HTML_MODE_LEGACY
        )
        findViewById<TextView>(R.id.textView_bopisFreeCurbsidePickup).visibility = VISIBLE
        findViewById<ImageView>(R.id.imageView_bopisFreeCurbside).visibility = VISIBLE
        findViewById<LinearLayout>(R.id.divider_bopisfree_pickup).visibility = VISIBLE
    }

    // Inactive BOPIS whose message names both the current store and the nearby storeName.
    override fun showBopisOOSCurrentStoreAndLimitedNearby(storeName: String) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = GONE
        findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_date).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).setTextColor(
            ContextCompat.getColor(
                context, R.color.RGB153
            )
        )
        // Shortens the current store name: a name longer than 10 characters becomes its first 9
        // plus "...". For example, "ABCDEFGHIJK" (11) becomes "ABCDEFGHI...", while a 10-character
        // name stays whole.
        var currentStoreName: String = ""
        if (UserSession.getInstance().recentUpdatedStoreName.length > 10) {
            currentStoreName = UserSession.getInstance().recentUpdatedStoreName.substring(0, 9) + "..."
        } else {
            currentStoreName = UserSession.getInstance().recentUpdatedStoreName
        }

        findViewById<TextView>(R.id.textView_bopis_info_line1).setText(
            context.getString(
                R.string.unavailable_at_currentstore_limitedqty_nearby,
                currentStoreName, storeName
            )
        )
        // Changes the top margin to 1dp on the existing LayoutParams object.
        val customerDetailLay = findViewById<TextView>(R.id.textView_bopis_info_line1).layoutParams as ConstraintLayout.LayoutParams
        customerDetailLay.setMargins(0, DeviceUtils.dipToPixel(1), 0, 0)
        // TextView.setTextAppearance(int) exists from API 23, so older versions go through
        // TextViewCompat; both paths apply ExtraSmall.
        if (Build.VERSION.SDK_INT < 23) {
            TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.textView_bopis_info_line1), R.style.ExtraSmall)
        } else {
            findViewById<TextView>(R.id.textView_bopis_info_line1).setTextAppearance(R.style.ExtraSmall)
        }

        findViewById<TextView>(R.id.textView_bopis_info_line1).maxLines = 3
        // The color is set after the text appearance because applying a style can replace the text
        // color; this yellow overrides the RGB153 set above.
        findViewById<TextView>(R.id.textView_bopis_info_line1).setTextColor(
            ContextCompat.getColor(
                context, R.color.yellow_pickup_store
            )
        )
        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context, R.drawable.ic_boss_bopis_inactive
            ))
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = false
    }

    // Inactive BOPIS for stock missing at every store. Like the case above it applies ExtraSmall,
    // but here the style comes after RGB153, so a color defined by the style would win.
    override fun showBopisOOSAtAllStores() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = GONE
        findViewById<TextView>(R.id.textView_chk_nearby_store_bopistile).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_date).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_bopis_info_line2).visibility = GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).setTextColor(
            ContextCompat.getColor(
                context, R.color.RGB153
            )
        )
        findViewById<TextView>(R.id.textView_bopis_info_line1).text =
            context.getString(R.string.unavailable_all_store)
        if (Build.VERSION.SDK_INT < 23) {
            TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.textView_bopis_info_line1), R.style.ExtraSmall)
        } else {
            findViewById<TextView>(R.id.textView_bopis_info_line1).setTextAppearance(R.style.ExtraSmall)
        }

        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context, R.drawable.ic_boss_bopis_inactive
            ))
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = false
    }

    override fun hideBossCurbsidePickup() {
        findViewById<TextView>(R.id.textView_bossFreeCurbsidePickup).visibility = GONE
        findViewById<ImageView>(R.id.imageView_bossFreeCurbside).visibility = GONE
        findViewById<LinearLayout>(R.id.divider_bossfree_pickup).visibility = GONE
    }

    override fun showBossCurbsidePickup() {
        findViewById<TextView>(R.id.textView_bossFreeCurbsidePickup).text = HtmlCompat.fromHtml(
            String.format(context.getString(R.string.free_curbside_pickup)),
        FROM_HTML_MODE_LEGACY
        )
        findViewById<TextView>(R.id.textView_bossFreeCurbsidePickup).visibility = VISIBLE
        findViewById<ImageView>(R.id.imageView_bossFreeCurbside).visibility = VISIBLE
        findViewById<LinearLayout>(R.id.divider_bossfree_pickup).visibility = VISIBLE
    }

    // Grey, disabled BOSS tile with the not-available text in the get-by line. The date, price,
    // stock messages and nearby link are hidden, and the shared constraintLayout_bopis_boss
    // background is set to inactive.
    override fun showBossNotAvailableForItem() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_boss).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_boss_title).setTextColor(
            ContextCompat.getColor(
                context, R.color.RGB153
            )
        )
        findViewById<TextView>(R.id.textView_boss_date).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_price).visibility = GONE
        findViewById<ImageView>(R.id.imageView_boss_stock_alert1).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_stock_msg2).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_stock_msg1).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_getby).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_boss_getby).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.RGB153
            )
        )
        findViewById<TextView>(R.id.textView_boss_getby).text =
            context.getString(R.string.not_available_for_this_item)
        findViewById<TextView>(R.id.textView_chk_nearby_store_bosstile).visibility = GONE
        findViewById<ImageView>(R.id.imageView_boss_status).setImageDrawable(
            ContextCompat.getDrawable(
                context, R.drawable.ic_boss_bopis_inactive
            )
        )
        findViewById<ConstraintLayout>(R.id.constraintLayout_boss).isEnabled = false
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
    }

    // Same as showBossNotAvailableForItem except for the not_sold_in_stores text.
    override fun showBossNotSoldInStores() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_boss).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_boss_title).setTextColor(
            ContextCompat.getColor(
                context, R.color.RGB153
            )
        )
        findViewById<TextView>(R.id.textView_boss_date).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_price).visibility = GONE
        findViewById<ImageView>(R.id.imageView_boss_stock_alert1).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_stock_msg2).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_stock_msg1).visibility = GONE
        findViewById<TextView>(R.id.textView_boss_getby).visibility = VISIBLE
        findViewById<TextView>(R.id.textView_boss_getby).setTextColor(
            ContextCompat.getColor(
                context, R.color.RGB153
            )
        )
        findViewById<TextView>(R.id.textView_boss_getby).text =
            context.getString(R.string.not_sold_in_stores)
        findViewById<TextView>(R.id.textView_chk_nearby_store_bosstile).visibility = GONE
        findViewById<ImageView>(R.id.imageView_boss_status).setImageDrawable(
            ContextCompat.getDrawable(
                context, R.drawable.ic_boss_bopis_inactive
            )
        )
        findViewById<ConstraintLayout>(R.id.constraintLayout_boss).isEnabled = false
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
    }

    // Buy box card showing the fulfillment options (pickup, ship to store, express delivery,
    // appliance delivery) of a product and launching the nearby-store and change-zip flows.

    private val bundle = Bundle()
    // Separate from buyboxCardPresenter; only the two-argument setPresenter assigns it.
    private lateinit var presenter : BuyBoxContract.Presenter

    private var quantityLoseFocus = "1"//default 1
    private var quantity = 1

    // BOSS flags
    private var isBopisFalg = false
    private var isBossFalg = false
    private var isPickUpBy = false
    // set when the online-only toggle is chosen
    private var isOnlineOnlySelected = false

    fun setPresenter(presenter: BuyBoxContract.Presenter? ) {

    }

    // The !! operators throw NullPointerException for null arguments; the activity passed here
    // replaces the one onInit took from the context.
    fun setPresenter(presenter: BuyBoxContract.Presenter?, activity: AbstractActivity?) {
        this.presenter = presenter!!
        this.activity = activity!!

    }

    fun showValidateAddressError(msg: String?) {

    }

    fun refreshCard() {

    }


    // From here on, views are reached through synthetic properties from the imported
    // card_pip_buybox_migration layout, the same layout cardLayoutId returns. This method hides
    // the BOSS nearby-stores link together with the imageLocationPinBopis pin.
    fun hideBossCheckNearByStores() {
        textView_chk_nearby_store_bosstile.visibility = View.GONE
        imageLocationPinBopis.visibility = View.GONE
    }


    fun setBossInfoLine1AsVisible() {
        textView_boss_info_line1.visibility = View.VISIBLE
    }

    override fun hideBossStockMsg3() {
        textView_boss_stock_msg3.visibility = View.GONE
        imageView_boss_stock_alert3.visibility = View.GONE
    }

    // Grey, disabled BOSS tile saying that store delivery is unavailable in the stateProvince of
    // the localized store, with the nearby link shown.
    override fun showBossForExcludedShipStores() {
        constraintLayout_boss.visibility = View.VISIBLE
        textView_boss_title.setTextColor(ContextCompat.getColor(context, R.color.RGB153))//gray
        textView_boss_info_line1.text = context.getString(R.string.delivery_to_stores_in_state_not_available,
            UserSession.getInstance().localizedStoreVO.stateProvince)
        textView_boss_info_line1.visibility = View.VISIBLE
        textView_boss_getby.visibility = View.GONE
        textView_boss_price.visibility = View.GONE
        textView_boss_date.visibility = View.GONE
        imageView_boss_stock_alert1.visibility = View.GONE
        textView_boss_stock_msg1.visibility = View.GONE
        textView_boss_stock_msg2.visibility = View.GONE
        textView_chk_nearby_store_bosstile.visibility = View.VISIBLE

        // Small top margin for the nearby-store link.
        val params = textView_chk_nearby_store_bosstile.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, DeviceUtils.dipToPixel(1), 0, 0)//left,top,right,bottom
        // Assigning the params back makes the view request a new layout with the changed margin.
        textView_chk_nearby_store_bosstile.layoutParams = params

        imageView_boss_status.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_boss_bopis_inactive))
        constraintLayout_boss.isEnabled = false
        constraintLayout_bopis_boss.background = ContextCompat.getDrawable(context,R.drawable.ic_pip_fulfillment_inactive)
    }

    // Builds the nearby-stores intent with FLAG_ACTIVITY_CLEAR_TOP plus the item, fulfillment
    // flags, store, quantity and price. It hands the intent to the host instead of starting it
    // here; context must be a PIPActivityGraph.
    override fun constructIntentDataForNearByStores(
        itemId: String,
        isBopis: Boolean,
        isBoss: Boolean,
        storeId: String,
        qty: Int,
        price : String
    ) {
        val intent = Intent(context, PIPPickupStoreListActivityNew::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("productID", itemId)
        intent.putExtra("PIP_IS_BOPIS", isBopis)
        intent.putExtra("PIP_IS_BOSS", isBoss)
        intent.putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ID", storeId)
        intent.putExtra("quantity", qty)
        intent.putExtra("price", price)
        (context as PIPActivityGraph).onCheckNearByStoresClicked(intent)
    }

    override fun showBossWithEstimatedShipDates(deliveryDate: String,  deliveryMessage: Spanned) {
        constraintLayout_boss.visibility = View.VISIBLE
        textView_boss_title.setTextColor(ContextCompat.getColor(context, R.color.Black))//black
        imageView_boss_status.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_boss_bopis_active))
        textView_boss_date.text = deliveryDate
        textView_boss_stock_msg2.text = deliveryMessage
        textView_boss_stock_msg2.visibility = View.VISIBLE
        textView_boss_stock_msg1.visibility = View.GONE
        imageView_boss_stock_alert1.visibility = View.GONE
        textView_boss_info_line1.visibility = View.GONE
        textView_boss_change_store.visibility = View.VISIBLE
        textView_boss_getby.visibility = View.VISIBLE
        textView_boss_getby.text = context.getString(R.string.pickup)
        textView_boss_getby.setTextColor(ContextCompat.getColor(context, R.color.RGB102))//grey
        textView_boss_price.visibility = View.VISIBLE
        textView_boss_date.visibility = View.VISIBLE
        textView_chk_nearby_store_bosstile.visibility = View.GONE
    }

    override fun setBopisInfoLine1FontSmall() {
        TextViewCompat.setTextAppearance(this.textView_bopis_info_line1, R.style.Small)
    }

    override fun setBopisInfoLine2FontSmall() {
        TextViewCompat.setTextAppearance(this.textView_bopis_info_line2, R.style.Small)
    }

    // This local bundle shadows the bundle field. Its keys carry the tile of origin, bodfs
    // eligibility, quantity, price, item and categories to the host's change-zip flow together
    // with hashCode.
    override fun launchPIPChangeZip(fromTileOption: String, bodfsEligible: Boolean, qty: String, productPrice: String, itemId: String, category: String, subCategory: String, hashCode: Int) {

        val bundle = Bundle()
        bundle.putBoolean("isbodfseligible", bodfsEligible)
        bundle.putString("quantity", qty)
        bundle.putString("price", productPrice)

        bundle.putString("productID", itemId)

        bundle.putString("contentCategory", category)
        bundle.putString("subcontentCategory", subCategory)

        bundle.putString("fromtileoption", fromTileOption)
        (activity as PIPActivityGraph).launchPIPChangeZip(bundle, hashCode)
    }

    // msg3 uses imageView_bopis_stock_alert1 as its icon, the same icon hideBopisStockMsg1 hides,
    // so these calls also affect the msg1 alert.
    override fun showBopisStockMsg3() {
        textView_bopis_stock_msg3.visibility = View.VISIBLE
        imageView_bopis_stock_alert1.visibility = View.VISIBLE
    }

    override fun setBopisStockMsg3(text: Spanned) {
        textView_bopis_stock_msg3.text = text
    }

    override fun hideBopisStockMsg3() {
        textView_bopis_stock_msg3.visibility = View.GONE
        imageView_bopis_stock_alert1.visibility = View.GONE
    }

    // Reads the qtyError flag kept by the CustomEditTextListner quantity field.
    fun getQtyError(): Boolean {
        return editText_quantity.qtyError
    }

    fun hideBopisStockMsg1() {
        imageView_bopis_stock_alert1.visibility = View.GONE
        textView_bopis_stock_msg1.visibility = View.GONE
    }

    fun hideBopisChangeStoreAndPickup() {
        textView_bopis_change_store.visibility = View.GONE
        textView_bopis_getby.visibility = View.GONE
        textView_bopis_price.visibility = View.GONE
        textView_bopis_date.visibility = View.GONE
    }

    fun hideBopisInfoLine1() {
        textView_bopis_info_line1.visibility = View.GONE
    }

    fun hideBossInfoLine1() {
        textView_boss_info_line1.visibility = View.GONE
    }

    fun showBossStockMsg1() {
        imageView_boss_stock_alert1.visibility = View.VISIBLE
        textView_boss_stock_msg1.visibility = View.VISIBLE
    }

    // Shows the change-store link, get-by and date but keeps the price hidden.
    fun showBossChangeStoreAndPickup() {
        textView_boss_change_store.visibility = View.VISIBLE
        textView_boss_getby.visibility = View.VISIBLE
        textView_boss_date.visibility = View.VISIBLE
        textView_boss_price.visibility = View.GONE
    }

    // Switches the quantity area to the editable field with its label and hides textview_quantity;
    // the focus listener is the same one onInit installs.
    fun setAsQtyDisplayOnly(){
        editText_quantity.visibility = View.VISIBLE
        textview_quantity.visibility = View.GONE
        findViewById<TextView>(R.id.textView_qtyLabel).visibility = View.VISIBLE
        editText_quantity.setOnFocusChangeListener(this)
    }

    fun setHideMinMaxSlots() {
        textview_qty_limit.visibility = View.GONE
    }

    // Shows the limit message in RED_COLOR; the pickup-launch variant below uses BLACK_COLOR for
    // the same view.
    fun setMaxQuantityLimitMsg(limitReachedMsg: String?){
        textview_qty_limit.visibility = View.VISIBLE
        textview_qty_limit.text = limitReachedMsg
        textview_qty_limit.setTextColor(ContextCompat.getColor(context, RED_COLOR))
    }

    fun setPkuLaunchMaxQuantityLimitMsg(limitReachedMsg: String?){
        textview_qty_limit.visibility = View.VISIBLE
        textview_qty_limit.text = limitReachedMsg
        textview_qty_limit.setTextColor(ContextCompat.getColor(context, BLACK_COLOR))
    }

    override fun showBossStockMsg3() {
        textView_boss_stock_msg3.visibility = View.VISIBLE
        imageView_boss_stock_alert3.visibility = View.VISIBLE
    }

    override fun setBossStockMsg3(text: Spanned) {
        textView_boss_stock_msg3.text = text
    }

    // The two yellow setters use different sources: R.color.yellow_pickup_store here and
    // YELLOW_COLOR in setBossStockTextColor.
    override fun setBossStockMsg3TextColorYellow()  {
        textView_boss_stock_msg3.setTextColor(ContextCompat.getColor(context, R.color.yellow_pickup_store))// yellow
    }

    fun setBossStockTextColor() {
        textView_boss_stock_msg3.setTextColor(ContextCompat.getColor(context, YELLOW_COLOR))
    }

    fun hideBossPrice() {
        textView_boss_price.visibility = View.GONE
    }

    fun hideTileTitle() {
        textview_recom_title.visibility = View.GONE
    }

    fun showTileTitle() {
        textview_recom_title.visibility = View.VISIBLE
    }

    fun setTileTitle(value : String?) {
        textview_recom_title.text = value
    }

    override fun setExpressTitle(text : String) {
        textView_express_title.text = text
    }

    fun hideExpressChangeZip() {
        textView_express_change_zip.visibility = View.GONE
    }

    override fun setExpressTitleGrey() {
        textView_express_title.setTextColor(ContextCompat.getColor(context, R.color.RGB153))//gray
    }

    override fun setExpressTitleBlack() {
        textView_express_title.setTextColor(ContextCompat.getColor(context, R.color.RGB51))
    }

    override fun setExpressGetByAsGrey() {
        textView_express_getby.setTextColor(ContextCompat.getColor(context, R.color.RGB153))//gray
    }

    fun setExpressGetByAsBlack() {
        textView_express_getby.setTextColor(ContextCompat.getColor(context, BLACK_COLOR))//black
    }

    override fun setExpressPriceAsBlack() {
        textView_express_price.setTextColor(ContextCompat.getColor(context, R.color.RGB51))
    }

    override fun setExpressPriceAsGreen() {
        textView_express_price.setTextColor(ContextCompat.getColor(context, R.color.green_color))//green
    }

    fun hideExpressStockMsg1() {
        imageView_express_stock_alert1.visibility = View.GONE
        textView_express_stock_msg1.visibility = View.GONE
    }

    override fun hideExpressStockMsg2() {
        textView_express_stock_msg2.visibility = View.GONE
        imageView_express_stock_alert2.visibility = View.GONE
    }

    override fun setExpressStockMsg2(text: Spanned) {
        textView_express_stock_msg2.text = text
    }

    override fun showExpressStockMsg2() {
        textView_express_stock_msg2.visibility = View.VISIBLE
        imageView_express_stock_alert2.visibility = View.VISIBLE
    }

    override fun hideSthStockMsg2() {
        textView_sth_stock_msg2.visibility = View.GONE
        imageView_sth_stock_alert2.visibility = View.GONE
    }

    override fun showSthStockMsg2() {
        textView_sth_stock_msg2.visibility = View.VISIBLE
        imageView_sth_stock_alert2.visibility = View.VISIBLE
    }

    override fun setSthStockMsg2(text: Spanned) {
        textView_sth_stock_msg2.text = text
    }

    fun showExpressChangeZip() {
        textView_express_change_zip.visibility = View.VISIBLE
    }

    // Switches the express tile to zip entry. It hides the change-zip link, date, get-by, price
    // and msg2, shows the zip field, its button, label and spacer, and sets msg1 to the
    // check_earliest_delivery_date prompt.
    fun setTextChangeZipError() {
        textView_express_change_zip.visibility = View.GONE
        editText_express_zipcode.visibility = View.VISIBLE
        btnPopupCheckEd.visibility = View.VISIBLE
        textView_express_zip_code.visibility = View.VISIBLE
        textview_express_empty_view.visibility = View.VISIBLE
        textView_express_getby.visibility = View.GONE
        textView_express_date.visibility = View.GONE
        textView_express_price.visibility = View.GONE
        textView_express_stock_msg1.text = context.resources.getString(R.string.check_earliest_delivery_date)
        textView_express_stock_msg2.visibility = View.GONE
    }
    fun showExpressStockMsg1() {
        imageView_express_stock_alert1.visibility = View.VISIBLE
        textView_express_stock_msg1.visibility = View.VISIBLE
    }

    // Two overloads, so callers can pass styled Spanned text or a plain String.
    override fun setExpressStockMsg1(text: Spanned) {
        textView_express_stock_msg1.text = text
    }

    override fun setExpressStockMsg1(text: String) {
        textView_express_stock_msg1.text = text
    }

    override fun hideExpressDate() {
        textView_express_date.visibility = View.GONE
    }

    override fun showExpressDate() {
        textView_express_date.visibility = View.VISIBLE
    }

    override fun setExpressDate(text: String) {
        textView_express_date.text = text
    }

    override fun setTextExpressGetby(text: String) {
        textView_express_getby.text = text
    }

    override fun hideExpressGetby() {
        textView_express_getby.visibility = View.GONE
    }

    override fun showExpressGetby() {
        textView_express_getby.visibility = View.VISIBLE
    }

    override fun showExpressPrice() {
        textView_express_price.visibility = View.VISIBLE
    }

    override fun hideExpressPrice() {
        textView_express_price.visibility = View.GONE
    }

    override fun setExpressPrice(price: String) {
        textView_express_price.text = price
    }

    // Icon setters for the express status; determineWhichStockMsgToShowBasedOnAvailability sets
    // the same drawables directly.
    override fun setImageViewExpressStatusInactiveDrawable() {
        imageView_express_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_express_delivery_inactive))
    }

    override fun setImageViewExpressStatusActiveDrawable() {
        imageView_express_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_express_delivery_active))
    }

    // Shows the curbside change-store link, icon, get-by and price together.
    fun checkProductIsAvailableOrNotForCurbside() {
        textView_curbside_change_store.visibility = View.VISIBLE
        imgVCurbsidePickup.visibility = View.VISIBLE
        textView_curbside_getby.visibility = View.VISIBLE
        textview_curbside_price.visibility = View.VISIBLE
    }

    fun showCurbsideInfoLine1() {
        textview_curbside_info_line1.visibility = View.VISIBLE
    }

    fun showCurbsideStockMsg1() {
        imgVCurbsideStock1.visibility = View.VISIBLE
        textview_curbside_stock1.visibility = View.VISIBLE
    }

    fun hideCurbsideChangeStore() {
        textView_curbside_change_store.visibility = View.GONE
    }

    // Picks the express stock message from two flags. Available and deliverable: active icon, msg2
    // hidden. Available but not deliverable: active icon, zip label shown, msg2 with the
    // nearby-stores text in GRAY_COLOR, and the date shown. Not available: inactive icon, msg2
    // with the not-available text and the date hidden, whatever deliverableOnPDP is.
    fun determineWhichStockMsgToShowBasedOnAvailability(deliverableOnPDP: Boolean, isAvailableForDeliveryFlag: Boolean) {
        if (isAvailableForDeliveryFlag) {
            imageView_express_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_express_delivery_active))
            if (deliverableOnPDP) {
                hideExpressStockMsg2()
            } else {
                textView_express_zip_code.visibility = View.VISIBLE
                showExpressStockMsg2()
                setExpressStockMsg2(GraphPipUtils.style2AsSpanned(context, resources.getString(R.string.not_available_by_delivery_nearby_stores), null, GRAY_COLOR, false))
                showExpressDate()
            }
        } else {
            imageView_express_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_express_delivery_inactive))
            showExpressStockMsg2()
            setExpressStockMsg2(GraphPipUtils.style2AsSpanned(context, resources.getString(R.string.not_available_by_delivery), null, GRAY_COLOR, false))
            hideExpressDate()
        }
    }

    fun enableOnlineToggle() {
        switch_online_only.isEnabled = true
    }

    fun startProductDetailFilterFragmentForOnlineOnly() {
        try {
            isOnlineOnlySelected = true
        } catch (e: Exception) {
            DEVELOPMENT_LOG(e)
        }
    }

    // Raw quantity text, possibly empty; updateQuantityInActivity turns it into an Int with a
    // fallback of 1.
    override fun getQty(): String = editText_quantity.text.toString()

    fun launchProductDetailFilterFragment() {
    }

    // Validates the current text of the OOS email field through HelpUtils.
    override fun isValidEmail(): Boolean = HelpUtils.isValidEmail(editText_oos_emailid.text)

    // The appliance results share one layout: each hides the zip entry, button, label and error,
    // shows the change-zip link, then reveals its own lines. This one shows the out-of-stock
    // message with the zip in the delivery text; onAppliancChangeZipCodeClick returns to entry
    // mode.
    override fun showApplianceOOSError(applianceDeliveryZipCode: String) {
        textView_appliance_delivery_date.text = HtmlCompat.fromHtml(resources.getString(R.string.appliance_delivery_message,applianceDeliveryZipCode),0)
        button_appliance_check.visibility = View.GONE
        editText_appliance_zipcode.visibility = View.GONE
        textView_appliance_changezip.visibility = View.VISIBLE
        textView_appliance_zipcode.visibility = View.GONE
        textView_error_msg.visibility = View.GONE
        textView_appliance_delivery_date_header.visibility = View.GONE
        textView_appliance_checkout_msg.visibility = View.GONE
        textView_outofstock_msg.visibility = View.VISIBLE
    }

    // Delivery-date result: shows the header with availabilityDate and the checkout message.
    override fun showApplianceInfoWithDeliveryDate(availabilityDate: String, zipcode: String) {
        textView_appliance_delivery_date.text = HtmlCompat.fromHtml(resources.getString(R.string.appliance_delivery_message,zipcode),0)
        button_appliance_check.visibility = View.GONE
        editText_appliance_zipcode.visibility = View.GONE
        textView_appliance_changezip.visibility = View.VISIBLE
        textView_appliance_zipcode.visibility = View.GONE
        textView_error_msg.visibility = View.GONE
        textView_appliance_delivery_date_header.visibility = View.VISIBLE
        textView_appliance_checkout_msg.visibility = View.VISIBLE
        textView_appliance_delivery_date_header.text = resources.getString(R.string.earliest_delivery_date,availabilityDate)
    }

    // On a failed check the card stays in entry mode and shows the generic try-again error in
    // place of the zip label.
    override fun applianceZipCodeCheckFailed() {
        textView_appliance_zipcode.visibility = View.GONE
        textView_error_msg.visibility = View.VISIBLE
        textView_error_msg.text = resources.getString(R.string.we_re_sorry_but_we_are_temporarily_unable_to_process_your_request_please_try_again_later)
    }

    // Backorder result: shows the backorder header with the date and hides the regular date header
    // and the checkout message.
    override fun showApplianceInfoWithBackorderMsg(availabilityDate: String, applianceDeliveryZipCode: String) {
        textView_appliance_delivery_date.text = HtmlCompat.fromHtml(resources.getString(R.string.appliance_delivery_message,applianceDeliveryZipCode),0)
        textView_appliance_backorder_date_header.text =  HtmlCompat.fromHtml(resources.getString(R.string.appliance_backorder_msg,availabilityDate),0)
        button_appliance_check.visibility = View.GONE
        editText_appliance_zipcode.visibility = View.GONE
        textView_appliance_changezip.visibility = View.VISIBLE
        textView_appliance_zipcode.visibility = View.GONE
        textView_error_msg.visibility = View.GONE
        textView_appliance_delivery_date_header.visibility = View.GONE
        textView_appliance_checkout_msg.visibility = View.GONE
        textView_appliance_backorder_date_header.visibility = View.VISIBLE
    }


    // Invalid zip: the error text replaces the label, and the host scrolls the zip field into
    // view.
    override fun showValidZipcodeError() {
        textView_appliance_zipcode.visibility = View.GONE
        textView_error_msg.visibility = View.VISIBLE
        textView_error_msg.setText(R.string.please_enter_a_valid_5_digit_zip_code)
        (activity as PIPActivityGraph).scrollToAnyView(editText_appliance_zipcode)
    }

    // Read fresh from the zip field on each access.
    override val applianceZipCode: String get() {
       return  editText_appliance_zipcode.text.toString()
    }

    override fun hideApplianceErrorMsg() {
        textView_error_msg.visibility = View.GONE
    }

    override fun setApplianceZipCodeGrey() {
        editText_appliance_zipcode.background = ContextCompat.getDrawable(context, R.drawable.transparent_white_background_with_gray_border)
    }

    // Also resets the delivery text to the check-date prompt and hides the out-of-stock, date,
    // checkout and backorder lines, so no earlier result stays on screen; the error text is not
    // hidden here.
    private fun onAppliancChangeZipCodeClick() {
        // Switches the appliance section back to zip code entry.
        textView_appliance_changezip.visibility = View.GONE
        editText_appliance_zipcode.visibility = View.VISIBLE
        button_appliance_check.visibility = View.VISIBLE
        textView_appliance_zipcode.visibility = View.VISIBLE
        textView_appliance_delivery_date.text = resources.getString(R.string.check_earliest_delivery_date)
        textView_outofstock_msg.visibility = View.GONE
        textView_appliance_delivery_date_header.visibility = View.GONE
        textView_appliance_checkout_msg.visibility = View.GONE
        textView_appliance_backorder_date_header.visibility = View.GONE
    }
    // The synthetic view properties used in this class come from this same layout.
    override val cardLayoutId: Int get() {
        return R.layout.card_pip_buybox_migration
    }
    override fun setAnalytics() {
        (activity as PIPActivityGraph).trackAnalytics()
    }

    // The card reports false; event registration for this card goes through the presenter in
    // onBindData and onUnbindData.
    override val cardRegistersForEvents: Boolean get() {
        return false
    }

    override val stickToBorders: Boolean get() {
        return true
    }

    override val cardIsTransparent: Boolean get() {
        return false
    }

    // One handler for all registered views, dispatched by id. Most branches forward to the
    // presenter, and a few go to the host or to private launchers here. A null view or an
    // unmatched id does nothing.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_bb_addtocart -> {
                buyboxCardPresenter.onAddToCartClickFromBuyBelt()
            }
            R.id.constraintLayout_bopis -> {
                buyboxCardPresenter.onBopisTileClick()
            }
            R.id.constraintLayout_sth -> {
                buyboxCardPresenter.onSthTileClick()
            }
            R.id.constraintLayout_boss -> {
                buyboxCardPresenter.onBossTileClick()
            }
            R.id.constraintLayout_expressdelivery -> {
                buyboxCardPresenter.onExpressTileClick()
            }
            R.id.imageView_plusIcon -> {
                // Stepper plus: "998" becomes "999", and at "999" the icon is disabled and the
                // text kept. parseInt throws for non-numeric text. setText also fires the quantity
                // watcher, if installed, which calls notifyQuantityChange as well.
                val quantity = findViewById<CustomEditTextListner>(R.id.editText_quantity).text.toString()
                if (StringUtils.isNotEmpty(quantity)) {
                    val itemCount = Integer.parseInt(quantity)
                    if (itemCount != 999) {
                        findViewById<ImageView>(R.id.imageView_plusIcon).isEnabled = true
                        findViewById<CustomEditTextListner>(R.id.editText_quantity).setText(Integer.toString(itemCount + 1))
                        buyboxCardPresenter.notifyQuantityChange()
                    } else {
                        findViewById<ImageView>(R.id.imageView_plusIcon).isEnabled = false
                    }
                }
            }
            R.id.button_quantity_beside_rebate -> {
                buyboxCardPresenter.onValidThroughClick()
            }
            R.id.button_quantity_below_rebate -> {
                buyboxCardPresenter.onValidThroughClick()
            }
            R.id.imageView_minusIcon -> {
                // Stepper minus mirrors plus with 1 as the floor: "2" becomes "1", and at "1" the
                // icon is disabled.
                val quantity = findViewById<CustomEditTextListner>(R.id.editText_quantity).text.toString()
                if (StringUtils.isNotEmpty(quantity)) {
                    val itemCount = Integer.parseInt(quantity)
                    if (itemCount != 1) {
                        findViewById<ImageView>(R.id.imageView_minusIcon).isEnabled = true
                        findViewById<CustomEditTextListner>(R.id.editText_quantity).setText(Integer.toString(itemCount - 1))
                        buyboxCardPresenter.notifyQuantityChange()
                    } else {
                        findViewById<ImageView>(R.id.imageView_minusIcon).isEnabled = false
                    }
                }
            }
            R.id.textView_appliance_changezip -> {
                onAppliancChangeZipCodeClick()
            }

            R.id.button_oos_notifyme -> {
                buyboxCardPresenter.onBBTOutOfStockNotifyClick()
            }
            R.id.button_appliance_check -> {
                buyboxCardPresenter.checkApplianceAvailability()
            }
            R.id.learnMoreTextView -> {
                buyboxCardPresenter.onHdppLearnMoreClick()
            }
            R.id.listViewRow_shipping_text -> {
                buyboxCardPresenter.onDeliveryOptionsClick()
            }

            R.id.button_check_nearby_stores, R.id.button_map_store, R.id.tooltext_store_availability, R.id.button_first_pickup, R.id.button_quantity_updatestore -> {
                buyboxCardPresenter.onCheckNearbyClick()
            }

            R.id.tooltext_rebate -> {
                buyboxCardPresenter.onRebateClick()
            }

            // special buy of the day takes precedence over special buy of the week
            R.id.textViewSBOTDAllLink -> {
                if (buyboxCardPresenter.isSBOTDItem) {
                    openSBOTDPLP("IS_FROM_SBOTD")
                } else if (buyboxCardPresenter.isSBOTWItem) {
                    openSBOTDPLP("IS_FROM_SBOTW")
                }
            }

            R.id.savePercentageTextView -> {
                buyboxCardPresenter.onSavePercentageClick()
            }

            R.id.mapPricingInfo -> {
                onMapPricingDetailsClick()
            }
            R.id.buyBoxCardAppliance_getItDelivered -> {
                buyboxCardPresenter.onChangeZip()
            }
            R.id.buyBoxClassicOptions -> {
                (activity as PIPActivityGraph).launchPIPPreferredPricingSheet()
            }
            R.id.rebateShippingOptionPhone -> {
                (activity as PIPActivityGraph).launchPIPDeliveryHowItWorks()
            }

            R.id.viewTextDrawable, R.id.imageViewCurbsideHowItWorks -> {
                (activity as PIPActivityGraph).launchPIPCurbsideHowItWorks()
            }

            // scroll the matching input field into view
            R.id.editText_appliance_zipcode -> {
                (activity as PIPActivityGraph).scrollToAnyView(findViewById<CustomEditTextListner>(R.id.editText_appliance_zipcode))
            }

            R.id.editText_quantity -> {
                (activity as PIPActivityGraph).scrollToAnyView(findViewById<CustomEditTextListner>(R.id.editText_quantity))
            }

            R.id.editText_oos_emailid -> {
                (activity as PIPActivityGraph).scrollToAnyView(findViewById<CustomEditTextListner>(R.id.editText_oos_emailid))
            }

            // The instant checkout button goes to the presenter, while the turn-on link and the
            // user details both open the settings screen.
            R.id.button_instant_checkout  -> buyboxCardPresenter.onInstantCheckoutButtonClick()
            R.id.textview_turn_on_instant_checkout  -> launchInstantCheckoutSettingsActivity()
            R.id.instant_checkout_user_details  -> launchInstantCheckoutSettingsActivity()
            R.id.scheduleAMeasureButton -> launchScheduleAMeasureWebView()
        }
    }
    // Only hdppCheckBox is handled; its checked state goes to the presenter.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.hdppCheckBox -> {
                buyboxCardPresenter.onHdppCheckbox(isChecked)
            }
        }
    }
    // hasFocus is not checked, so each field is scrolled into view both when it gains focus and
    // when it loses it.
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {

            R.id.editText_appliance_zipcode -> {
                (activity as PIPActivityGraph).scrollToAnyView(v)
            }

            R.id.editText_quantity -> {
                (activity as PIPActivityGraph).scrollToAnyView(v)
            }

            R.id.editText_oos_emailid -> {
                (activity as PIPActivityGraph).scrollToAnyView(v)
            }
        }
    }

    // Only IME_ACTION_GO is handled. It hides the keyboard, calls performClick on the matching
    // button so that onClick runs as it would for a tap, and returns true to consume the action;
    // any other action or id returns false.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if(actionId == EditorInfo.IME_ACTION_GO) {
            when(v?.id) {
                R.id.editText_appliance_zipcode , R.id.editText_appliance_zipcode_below -> {
                    hideKeyboard()
                    findViewById<Button>(R.id.button_appliance_check).performClick()
                    return true
                }
                R.id.editText_oos_emailid -> {
                    hideKeyboard()
                    findViewById<Button>(R.id.button_oos_notifyme).performClick()
                    return true
                }
                R.id.editText_quantity -> {
                    hideKeyboard()
                    findViewById<Button>(R.id.button_bb_addtocart).performClick()
                    return true
                }
            }
        }
        return false /** Returning FALSE allows the system to handle the action **/
    }

}
