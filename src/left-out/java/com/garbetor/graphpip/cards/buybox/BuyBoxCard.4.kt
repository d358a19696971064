package com.garbetor.graphpip.cards.buybox

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.activities.THDWebActivity
import com.garbetor.core.utils.CustomEditTextListner
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.product.utils.PIPUtils
import com.garbetor.user.model.UserSession

/**
 * Buy box card on the product page. It implements the presenter's View contract and only shows,
 * hides, fills or enables child views. Quantity rules live in the text watcher below, and all
 * other decisions are made by buyboxCardPresenter.
 */
class BuyBoxCard : CardBaseView<BuyBoxItemData>(), BuyBoxContract.View,
    View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener,
    TextView.OnEditorActionListener {
    /**
     * Must be assigned before any quantity text change, because the watcher calls
     * notifyQuantityChange on every edit.
     */
    private lateinit var buyboxCardPresenter: BuyBoxContract.Presenter
    /**
     * Must be set before the key listeners or the STH price colour setters run. They cast it to
     * PIPActivityGraph and Context without a null check.
     */
    private var activity: AbstractActivity? = null
    /**
     * The message template is filled with the state that PIPUtils returns for STH.
     */
    override fun showATCExcludeMsg() {
        val exceptionMessage = resources.getString(R.string.atc_exclude_msg)
        val messageText =
            String.format(exceptionMessage, PIPUtils.getSTHState(context))
        PIPHelperUtils.showATCModalMessage(messageText, context)
    }

    /**
     * The message template is filled with the name of the store the user most recently selected in
     * the session.
     */
    override fun showATCLocalizedstoreMsg() {
        val exceptionMessage = resources.getString(R.string.atc_localizedstore_msg)
        val messageText = String.format(
                exceptionMessage, UserSession.getInstance().recentUpdatedStoreName
        )
        PIPHelperUtils.showATCModalMessage(messageText, context)
    }

    override fun showATCProductUnavailableMsg() {
        val exceptionMessage =
            resources.getString(R.string.atc_product_unavailable_msg)
        // Passing no arguments still runs the template through the formatter, so escapes such as
        // %% are resolved.
        val messageText = String.format(exceptionMessage)
        PIPHelperUtils.showATCModalMessage(messageText, context)
    }

    /**
     * Opens the cart in THDWebActivity. The extra asks that web activity not to navigate back
     * within its web view. Requires the view's context to be an AbstractActivity for the
     * transition animation.
     */
    override fun startCartActivity(url: String) {
        val i = Intent(context, THDWebActivity::class.java)
        i.putExtra("Cart_URL", url)
        i.putExtra("prevent_web_view_go_back", true)
        context.startActivity(i)
        (context as AbstractActivity).startActivityAnimation("")
    }

    /**
     * On success the message turns green with a check icon. The email field and Notify Me button
     * are hidden so the same request cannot be sent again from this card.
     */
    override fun showOOSNotifySuccess() {
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).text = context.getString(R.string.oos_receive_email_success)
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).setTextColor(ContextCompat.getColor(context, R.color.green_color))
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_check_icon, 0, 0, 0)
        findViewById<View>(R.id.editText_oos_emailid).visibility = View.GONE
        findViewById<View>(R.id.button_oos_notifyme).visibility = View.GONE
    }

    /**
     * The message is shown in red and the email field stays visible so the user can correct the
     * address.
     */
    override fun showOOSIncorrectEmailIdError() {
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).setTextColor(ContextCompat.getColor(context, R.color.pure_red))
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).text = context.getString(R.string.new_account_email_incorrect)
    }

    /**
     * Uses the generic error text in red. The email field and button are left in place so the user
     * can retry.
     */
    override fun showOOSNotifyErrorMessage() {
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).text = context.getString(R.string.generic_default_error_msg)
        (findViewById<View>(R.id.textView_oos_msg4) as TextView).setTextColor(ContextCompat.getColor(context, R.color.pure_red))
    }

    override fun showFreeDeliveryApplianceOnExceedingThresholdMessage() {
        (findViewById<View>(R.id.textView_appliance_freedelivery) as TextView).text = resources.getString(R.string.free_delivery_appliance)
    }

    override fun showFreeDeliveryApplianceMessage() {
        (findViewById<View>(R.id.textView_appliance_freedelivery) as TextView).text = resources.getString(R.string.free_delivery)
    }

    override fun hideBuyBoxTiles() {
        findViewById<View>(R.id.buyboxtiles).visibility = View.GONE
    }

    override fun showBuyBoxTiles() {
        findViewById<View>(R.id.buyboxtiles).visibility = View.VISIBLE
    }

    override fun showOnlineSkuLayout() {
        (findViewById<View>(R.id.constraintLayout_online_sku) as ConstraintLayout).visibility = View.VISIBLE
    }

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

    /**
     * Disabling greys the icon with a colour filter. The quantity watcher later replaces this with
     * the RGB51 tint when it re-enables the icon.
     */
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

    /**
     * Same greying as the minus icon. It is undone only by the quantity watcher's enable branch.
     */
    override fun disableImgVwPlusIcon() {
        (findViewById<View>(R.id.imageView_plusIcon) as ImageView).isEnabled = false
        (findViewById<View>(R.id.imageView_plusIcon) as ImageView).setColorFilter(ContextCompat.getColor(context, R.color.light_grey_background_color))
    }

    override fun setApplianceZipCodeEditText(zip: String) {
        (findViewById<View>(R.id.editText_appliance_zipcode) as CustomEditTextListner).setText(zip)
    }

    /**
     * Only the quantity field is disabled. The stepper icons keep their own state and are disabled
     * separately.
     */
    override fun disableEditTextQty() {
        (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).isEnabled = false
    }

    /**
     * Back pressed while the IME is open clears focus in the hosting PIPActivityGraph, so the
     * field leaves edit mode along with the keyboard.
     */
    override fun setApplianceZipCodeEditTextKeyChangeListener() {
        (findViewById<View>(R.id.editText_appliance_zipcode) as CustomEditTextListner).setKeyImeChangeListener(object : CustomEditTextListner.KeyImeChange {
            override fun onKeyIme(keyCode: Int, event: KeyEvent?) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    (activity as PIPActivityGraph).clearFocus()
                }
            }
        })
    }

    /**
     * Same back-key handling as the ZIP field, applied to the quantity field.
     */
    override fun setQtyEditTextKeyChangeListener() {
        (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).setKeyImeChangeListener(object : CustomEditTextListner.KeyImeChange {
            override fun onKeyIme(keyCode: Int, event: KeyEvent?) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    (activity as PIPActivityGraph).clearFocus()
                }
            }
        })
    }

    /**
     * Same back-key handling as the ZIP field, applied to the OOS email field.
     */
    override fun setOOSEmailIdKeyChangeListener() {
        (findViewById<View>(R.id.editText_oos_emailid) as CustomEditTextListner).setKeyImeChangeListener(object : CustomEditTextListner.KeyImeChange {
            override fun onKeyIme(keyCode: Int, event: KeyEvent?) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    (activity as PIPActivityGraph).clearFocus()
                }
            }
        })
    }

    override fun setEditTextQty(qty: String) {
        (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).setText(qty)
    }

    override fun setQtyTextChangeListener() {
        (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Runs before afterTextChanged for the same edit. This step sets the all-or-nothing
            // enabled state, and afterTextChanged then refines each icon for a non-empty value.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val quantity = (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).text.toString()
                // The presenter is told about every edit, including ones that empty the field or
                // set it to zero, before the buttons are toggled.
                buyboxCardPresenter.notifyQuantityChange()
                // An empty field and "0" are both treated as no quantity. Plus, minus and
                // add-to-cart are disabled together and the hint shows "0". For example, "3"
                // enables all three, while "" or "0" disables them.
                if (quantity != "" && quantity.toInt() != 0) {
                    toggleClicks(true)
                } else {
                    toggleClicks(false)
                    (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).hint = "0"
                }
            }

            // Sets the bounds for the stepper icons. Minus is off at 1 or below and plus is off at
            // 999 or above, so the stepper range is 1 to 999. For example, 1 disables minus and
            // enables plus, 500 enables both, and 999 disables plus.
            override fun afterTextChanged(s: Editable?) {
                val strQuantity = (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).text.toString()
                var quantity: Int
                // With an empty field the icon states are left as onTextChanged set them, which is
                // disabled.
                if (StringUtils.isNotEmpty(strQuantity)) {
                    quantity = strQuantity.toInt()
                    // When disabled here, the icon is dimmed with alpha only. When enabled, it
                    // gets the RGB51 tint while keeping whatever alpha toggleClicks gave it.
                    if (quantity <= 1) {
                        (findViewById<View>(R.id.imageView_minusIcon) as ImageView).isEnabled = false
                        (findViewById<View>(R.id.imageView_minusIcon) as ImageView).alpha = 0.5f
                    } else {
                        (findViewById<View>(R.id.imageView_minusIcon) as ImageView).isEnabled = true
                        (findViewById<View>(R.id.imageView_minusIcon) as ImageView).setColorFilter(ContextCompat.getColor(context, R.color.RGB51))
                    }
                    // Zero also disables plus, matching the disabled state that onTextChanged
                    // already applied for "0".
                    if (quantity >= 999 || quantity == 0) {
                        (findViewById<View>(R.id.imageView_plusIcon) as ImageView).isEnabled = false
                        (findViewById<View>(R.id.imageView_plusIcon) as ImageView).alpha = 0.5f
                    } else {
                        (findViewById<View>(R.id.imageView_plusIcon) as ImageView).isEnabled = true
                        (findViewById<View>(R.id.imageView_plusIcon) as ImageView).setColorFilter(ContextCompat.getColor(context, R.color.RGB51))
                    }
                }
                (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).setSelection((findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).text.length)
            }
        })
    }

    /**
     * Enabled state shows full opacity and disabled state shows half opacity. The same flag and
     * alpha apply to plus, minus and add-to-cart together.
     */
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

    /**
     * Resolves the colour from activity rather than the view context, so activity must be set
     * first.
     */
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

    override fun showConstraintLayoutDeliveryMsgSth() {
        (findViewById<View>(R.id.constraintLayout_deliverymsg_sth) as ConstraintLayout).visibility = View.VISIBLE
    }

    override fun enableConstraintLayoutSth() {
        (findViewById<View>(R.id.constraintLayout_sth) as ConstraintLayout).isEnabled = true
    }

    override fun setSthStockMessage1(message: Spanned) {
        (findViewById<View>(R.id.textView_sth_stock_msg1) as TextView).text = message
    }
}
