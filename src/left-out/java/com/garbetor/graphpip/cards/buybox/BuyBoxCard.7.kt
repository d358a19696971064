package com.garbetor.graphpip.cards.buybox

import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.HelpUtils
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.product.activities.PIPPickupStoreListActivityNew
import com.garbetor.user.model.UserSession

// Buy box card showing the fulfillment options (pickup, ship to store, express delivery,
// appliance delivery) of a product and launching the nearby-store and change-zip flows.
class BuyBoxCard: CardBaseView<BuyBoxItemData>, BuyBoxContract.View, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private val bundle = Bundle()
    private lateinit var presenter : BuyBoxContract.Presenter

    private var activity: AbstractActivity? = null

    /**
     * Last quantity committed when the quantity field lost focus, kept as text so it can be
     * compared directly with the field contents; it starts at "1" to match the default quantity.
     */
    private var quantityLoseFocus = "1"//default 1
    private var quantity = 1

    // BOSS flags
    private var isBopisFalg = false
    private var isBossFalg = false
    private var isPickUpBy = false

    override fun setPresenter(presenter: BuyBoxContract.Presenter? ) {

    }

    /**
     * Both arguments are force-unwrapped, so a null presenter or activity throws here instead of
     * failing later on first use. The single-argument overload leaves the presenter unset, and any
     * presenter call made after it would throw because the property is lateinit.
     */
    override fun setPresenter(presenter: BuyBoxContract.Presenter?, activity: AbstractActivity?) {
        this.presenter = presenter!!
        this.activity = activity!!

    }

    override fun showValidateAddressError(msg: String?) {

    }

    override fun refreshCard() {

    }


    override fun hideBossCheckNearByStores() {
        textView_chk_nearby_store_bosstile.visibility = View.GONE
        imageLocationPinBopis.visibility = View.GONE
    }


    override fun setBossInfoLine1AsVisible() {
        textView_boss_info_line1.visibility = View.VISIBLE
    }

    override fun hideBossStockMsg3() {
        textView_boss_stock_msg3.visibility = View.GONE
        imageView_boss_stock_alert3.visibility = View.GONE
    }

    /**
     * Shows the ship-to-store tile in a disabled state for a state that excludes ship-to-store:
     * grey title, inactive icon and background, a state-specific message, and only the
     * nearby-store link left visible.
     */
    override fun showBossForExcludedShipStores() {
        constraintLayout_boss.visibility = View.VISIBLE
        textView_boss_title.setTextColor(ContextCompat.getColor(context, R.color.RGB153))//gray
        // The state name comes from the user's localized store, so that store has to be set before
        // this is called.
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
        // DeviceUtils converts dp to pixels so the margin scales with screen density.
        params.setMargins(0, DeviceUtils.dipToPixel(1), 0, 0)//left,top,right,bottom
        // The params are assigned back so the view requests a new layout with the changed margin.
        textView_chk_nearby_store_bosstile.layoutParams = params

        imageView_boss_status.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_boss_bopis_inactive))
        // Disabling the container keeps the inactive tile from responding to taps.
        constraintLayout_boss.isEnabled = false
        constraintLayout_bopis_boss.background = ContextCompat.getDrawable(context,R.drawable.ic_pip_fulfillment_inactive)
    }

    override fun constructIntentDataForNearByStores(
        itemId: String,
        isBopis: Boolean,
        isBoss: Boolean,
        storeId: String,
        qty: Int,
        price : String
    ) {
        val intent = Intent(context, PIPPickupStoreListActivityNew::class.java)
        // CLEAR_TOP reuses an existing store-list activity in the task rather than stacking
        // another copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("productID", itemId)
        intent.putExtra("PIP_IS_BOPIS", isBopis)
        intent.putExtra("PIP_IS_BOSS", isBoss)
        intent.putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ID", storeId)
        intent.putExtra("quantity", qty)
        intent.putExtra("price", price)
        (context as PIPActivityGraph).onCheckNearByStoresClicked(intent)
    }

    /**
     * Switches the ship-to-store tile to its active state. It undoes what
     * showBossForExcludedShipStores hides, so either method can follow the other.
     */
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

    override fun launchPIPChangeZip(fromTileOption: String, bodfsEligible: Boolean, qty: String, productPrice: String, itemId: String, category: String, subCategory: String, hashCode: Int) {

        // A fresh local Bundle shadows the class-level bundle, so every launch sends only these
        // keys and nothing left over from an earlier call.
        val bundle = Bundle()
        bundle.putBoolean("isbodfseligible", bodfsEligible)
        // Quantity is sent as a String here, while the nearby-stores intent sends it as an Int;
        // whatever reads each key has to use the matching type.
        bundle.putString("quantity", qty)
        bundle.putString("price", productPrice)

        bundle.putString("productID", itemId)

        bundle.putString("contentCategory", category)
        bundle.putString("subcontentCategory", subCategory)

        bundle.putString("fromtileoption", fromTileOption)
        (activity as PIPActivityGraph).launchPIPChangeZip(bundle, hashCode)
    }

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

    fun showBossChangeStoreAndPickup() {
        textView_boss_change_store.visibility = View.VISIBLE
        textView_boss_getby.visibility = View.VISIBLE
        textView_boss_date.visibility = View.VISIBLE
        textView_boss_price.visibility = View.GONE
    }

    /**
     * Shows the editable quantity field and hides the read-only one. It also registers the focus
     * listener, which is the only place quantity edits are committed.
     */
    fun setAsQtyDisplayOnly(){
        editText_quantity.visibility = View.VISIBLE
        textview_quantity.visibility = View.GONE
        findViewById<TextView>(R.id.textView_qtyLabel).visibility = View.VISIBLE
        editText_quantity.setOnFocusChangeListener(this)
    }

    fun setHideMinMaxSlots() {
        textview_qty_limit.visibility = View.GONE
    }

    fun setMaxQuantityLimitMsg(limitReachedMsg: String?){
        textview_qty_limit.visibility = View.VISIBLE
        textview_qty_limit.text = limitReachedMsg
        // The red limit message and the black one below share one text view, and the last call
        // decides the color.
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

    /**
     * Switches the express tile to manual zip entry: the change-zip link and date, price and
     * get-by lines are hidden, and the input field, check button and prompt are shown.
     */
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
    override fun showExpressStockMsg1() {
        imageView_express_stock_alert1.visibility = View.VISIBLE
        textView_express_stock_msg1.visibility = View.VISIBLE
    }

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

    override fun setImageViewExpressStatusInactiveDrawable() {
        imageView_express_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_express_delivery_inactive))
    }

    override fun setImageViewExpressStatusActiveDrawable() {
        imageView_express_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_express_delivery_active))
    }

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

    /**
     * With delivery available, the second stock line shows only when the item cannot be delivered
     * from this page, and it directs the user to nearby stores. With delivery unavailable, the
     * tile goes inactive and the date is hidden.
     */
    fun determineWhichStockMsgToShowBasedOnAvailability(deliverableOnPDP: Boolean, isAvailableForDeliveryFlag: Boolean) {
        if (isAvailableForDeliveryFlag) {
            imageView_express_status.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_express_delivery_active))
            if (deliverableOnPDP) {
                hideExpressStockMsg2()
            } else {
                // Shows the zip code label so the user can see which location the nearby-store
                // message applies to.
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

    /**
     * Setting the flag alone has no obvious way to throw; the try block only logs if it ever does.
     */
    fun startProductDetailFilterFragmentForOnlineOnly() {
        try {
            isOnlineOnlySelected = true
        } catch (e: Exception) {
            DEVELOPMENT_LOG(e)
        }
    }

    override fun getQty(): String = editText_quantity.text.toString()

    override fun onClick(v: View) {
    }

    fun launchProductDetailFilterFragment() {
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v) {
            editText_quantity ->
                if (!hasFocus and ((editText_quantity.text.toString().toIntOrNull() ?: 0) > 0)) {
                    // quantityLoseFocus holds the last quantity already sent, so this comparison
                    // stops repeated focus changes from relaunching the same request.
                    if (!quantityLoseFocus.equals(editText_quantity.text.toString())) {
                        setQuantityLoseFocus(editText_quantity.text.toString())
                        // With a store selected and the BODFS flag eligible, the out-of-store flag
                        // is passed in the eligibility slot; otherwise isBodfsElgible is passed.
                        // Both branches send the same quantity, price, product id and hash code.
                        if (hasStoreSelected() && Constants.ELIGIBLE_BODFS.equals(CategoryManager.getBodfsFlag())) {
                            // An empty fromTileOption marks this launch as coming from the
                            // quantity field rather than from a tile.
                            launchPIPChangeZip("",
                                isOutOfStoreMsgFlag,
                                quantityLoseFocus,
                                presenter.getPrice(), productId, presenter.getIndivisualSubtileClass(context.getString(R.string.pip_buybox)), "", presenter.getJsonObjectHashcode())
                            trackEditEvent()

                        } else {
                            launchPIPChangeZip("",isBodfsElgible,quantityLoseFocus,
                                presenter.getPrice(), productId, presenter.getIndivisualSubtileClass(context.getString(R.string.pip_buybox)), "", presenter.getJsonObjectHashcode())
                            trackEditEvent()
                        }
                    }
                }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return true
    }

    /**
     * Only the text is checked; whether the field is visible is not.
     */
    override fun isValidEmail(): Boolean = HelpUtils.isValidEmail(editText_oos_emailid.text)

    /**
     * The out-of-stock state reuses the zip-confirmed layout but hides the delivery-date header
     * and checkout message, and shows the out-of-stock line instead.
     */
    override fun showApplianceOOSError(applianceDeliveryZipCode: String) {
        // Flags 0 is HtmlCompat.FROM_HTML_MODE_LEGACY, which separates block elements with blank
        // lines.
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

    override fun applianceZipCodeCheckFailed() {
        textView_appliance_zipcode.visibility = View.GONE
        textView_error_msg.visibility = View.VISIBLE
        textView_error_msg.text = resources.getString(R.string.we_re_sorry_but_we_are_temporarily_unable_to_process_your_request_please_try_again_later)
    }

    /**
     * The backorder state shows the backorder header in place of the delivery-date header.
     * onAppliancChangeZipCodeClick hides it again, so none of these states carries over into a new
     * zip entry.
     */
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


    override fun showValidZipcodeError() {
        textView_appliance_zipcode.visibility = View.GONE
        textView_error_msg.visibility = View.VISIBLE
        // Scrolls the invalid zip field into view so the error next to it is seen; this call also
        // requires the PIPActivityGraph activity given to setPresenter.
        textView_error_msg.setText(R.string.please_enter_a_valid_5_digit_zip_code)
        (activity as PIPActivityGraph).scrollToAnyView(editText_appliance_zipcode)
    }

    override fun getApplianceZipCode(): String {
       return  editText_appliance_zipcode.text.toString()
    }

    override fun hideApplianceErrorMsg() {
        textView_error_msg.visibility = View.GONE
    }

    override fun setApplianceZipCodeGrey() {
        editText_appliance_zipcode.background = ContextCompat.getDrawable(context, R.drawable.transparent_white_background_with_gray_border)
    }

    /**
     * Reverses every appliance result state (date, backorder and out-of-stock) so the next zip
     * check starts from a clean layout.
     */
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

}
