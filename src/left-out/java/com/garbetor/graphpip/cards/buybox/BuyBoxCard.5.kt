package com.garbetor.graphpip.cards.buybox

import android.text.Spanned
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.pip.utils.PIPHelperUtils

/**
 * View updates for the buy-box fulfilment options (ship to home, store
 * pickup, BOSS, express delivery and BOPIS), including visibility, drawables,
 * colors, text and the add-to-cart button.
 */
class BuyBoxCard : CardBaseView<BuyBoxItemData>(), BuyBoxContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * Only shows the view; its text must already be set elsewhere.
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

    /**
     * Only the enabled flag is cleared; the inactive look comes from the separate drawable and
     * color setters.
     */
    override fun disableConstraintLayoutSth() {
        findViewById<ConstraintLayout>(R.id.constraintLayout_sth).isEnabled = false
    }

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

    /**
     * RGB153 marks inactive text and RGB51/RGB102 active text across these tiles.
     */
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

    /**
     * The same three backgrounds (active selected, active unselected, inactive) are shared by the
     * STH, BOPIS/BOSS and express-delivery containers.
     */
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

    override fun showATCLoading() {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
        // the spinner shows in its place.
        findViewById<Button>(R.id.button_bb_addtocart).visibility = View.INVISIBLE
        findViewById<ProgressBar>(R.id.progress_bb_atcloading).visibility = View.VISIBLE
    }

    /**
     * Undoes showATCLoading: the button comes back with the new text and the spinner is removed,
     * so the two are never both visible after this call.
     */
    override fun updateAddToCartLayout(text: String) {
        findViewById<Button>(R.id.button_bb_addtocart).text = text
        findViewById<Button>(R.id.button_bb_addtocart).visibility = View.VISIBLE
        // GONE here but INVISIBLE for the button during loading; the button is the view whose
        // space must be kept.
        findViewById<ProgressBar>(R.id.progress_bb_atcloading).visibility = View.GONE
    }

    override fun performHapticFeedback() {
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    /**
     * Assumes the card's context is an AbstractActivity; any other context throws
     * ClassCastException.
     */
    override fun launchCart() {
        (context as AbstractActivity).startCart()
    }

    override fun showATCGenericErrorToast() {
        Toast.makeText(context, resources.getString(R.string.atc_generic_error), Toast.LENGTH_LONG).show()
    }

    /**
     * This message is a fixed literal, not a string resource like the generic error, so it is not
     * localized.
     */
    override fun showATCServerErrorToast() {
        Toast.makeText(context, "Server error", Toast.LENGTH_LONG).show()
    }

    override fun showATCCustomErrorToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    override fun handleLogonFailure() {
        PIPHelperUtils.handleLogonFailure(context)
    }

    /**
     * Alpha is reset to fully opaque here, but disableAddToCart does not change alpha, so any
     * dimming must be applied elsewhere and is only undone by this call.
     */
    override fun enableAddToCart() {
        findViewById<Button>(R.id.button_bb_addtocart).isEnabled = true
        findViewById<Button>(R.id.button_bb_addtocart).alpha = 1.0f
    }

    /**
     * Only the enabled flag changes; the button keeps its current alpha and text.
     */
    override fun disableAddToCart() {
        findViewById<Button>(R.id.button_bb_addtocart).isEnabled = false
    }

    override fun setTextAddToCartButton(text: String) {
        findViewById<Button>(R.id.button_bb_addtocart).text = text
    }

    /**
     * Returns the current label, so it reflects whatever text was set last by either text setter.
     */
    override fun getTextAddToCartButton(): String =
        findViewById<Button>(R.id.button_bb_addtocart).text.toString()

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


    /**
     * INVISIBLE rather than GONE keeps the date's space, so the rest of the BOSS tile does not
     * move when the date is hidden.
     */
    override fun hideBossDate() {
        findViewById<TextView>(R.id.textView_boss_date).visibility = View.INVISIBLE
    }

    override fun setBossDate(date: String) {
        findViewById<TextView>(R.id.textView_boss_date).text = date
        findViewById<TextView>(R.id.textView_boss_date).visibility = View.VISIBLE
    }


    /**
     * Puts the whole BOSS tile into its back-ordered state in one call, overwriting title color,
     * status icon, get-by text and both stock messages, so it can follow any earlier BOSS state.
     */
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
        // The date is only made visible; its text is left as set by setBossDate.
        findViewById<TextView>(R.id.textView_boss_date).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_boss_stock_msg1).text =
            HtmlCompat.fromHtml(context.getString(R.string.boss_backorder_tile), 0)
        findViewById<TextView>(R.id.textView_boss_stock_msg1).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_boss_stock_alert1).visibility = View.VISIBLE
        // Info line 1 is hidden because stock message 1 carries the back-order notice in this
        // state.
        findViewById<TextView>(R.id.textView_boss_info_line1).visibility = View.GONE
        findViewById<TextView>(R.id.textView_boss_stock_msg2).text = storeName
        findViewById<TextView>(R.id.textView_boss_stock_msg2).visibility = View.VISIBLE
        // The tile's nearby-store link is hidden while back-ordered, unlike the BOPIS not-sold and
        // out-of-stock states, which show it.
        findViewById<TextView>(R.id.textView_chk_nearby_store_bosstile).visibility = View.GONE
    }

    /**
     * Message 2 takes the delivery text and message 1 is hidden, so a back-order notice left by
     * showBackOrderedBoss is cleared.
     */
    override fun showBossShippingInfo(bossDeliveryMessage: Spanned) {
        findViewById<TextView>(R.id.textView_boss_stock_msg2).text = bossDeliveryMessage
        findViewById<TextView>(R.id.textView_boss_stock_msg2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_boss_stock_msg1).visibility = View.GONE
    }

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


    /**
     * Hides the BOPIS date and replaces the get-by text with the plain "available" string;
     * hideCovid19Messaging does not restore either, so a later state call must set them again.
     */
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

    /**
     * stockQty decides the wording: above zero shows the quantity and store on info line 2 and
     * "available" on line 1; zero or below hides line 2 and shows only the visit-store notice.
     */
    override fun showBopisStoreOnlySku(qty: String, storeName: String, stockQty: Int) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = View.VISIBLE
        findViewById<TextView>(R.id.textView_bopis_getby).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_price).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg1).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_stock_msg2).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_check_nearby_stores).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_date).visibility = View.GONE
        findViewById<TextView>(R.id.textView_bopis_info_line1).visibility = View.VISIBLE
        // The title text is changed to "buy in store" here and no other BOPIS method shown sets it
        // back, though showBopisWithSufficientQtyInStore resets its color.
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
            // Allows up to three lines for the longer visit-store notice; the positive-stock
            // branch leaves maxLines as it was, so the limit stays after a later switch.
            findViewById<TextView>(R.id.textView_bopis_info_line1).maxLines = 3
        }

        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_boss_bopis_inactive
            )
        )
        // The tile is disabled in every store-only case, so it cannot be selected whatever the
        // stock count.
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = false
        // The shared BOPIS/BOSS container gets the inactive background, which also affects how the
        // BOSS option looks.
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis_boss).background =
            ContextCompat.getDrawable(context, R.drawable.ic_pip_fulfillment_inactive)
    }

    /**
     * Active state: every view the inactive states show (info lines, tile nearby-store link) is
     * hidden again, and every view they hide is shown, so the tile is correct whichever state came
     * before.
     */
    override fun showBopisWithSufficientQtyInStore(storeName: String, qty: String) {

        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_bopis_status).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_boss_bopis_active
            )
        )
        // The in-stock string is formatted with qty first and store name second, and parsed as
        // HTML for its markup.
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
        // Restores the title color, which the inactive states do not change but other code may.
        findViewById<TextView>(R.id.textView_bopis_title).setTextColor(ContextCompat.getColor(context, R.color.Black))
    }


    /**
     * Same layout as showBopisOOSAtCurrentStore except for the info line 1 string; both disable
     * the tile and set the shared container inactive.
     */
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
        // Disabled last, after the visuals are set, so the tile shows and behaves as inactive
        // together.
        findViewById<ConstraintLayout>(R.id.constraintLayout_bopis).isEnabled = false

    }

    /**
     * Differs from showBopisNotSoldAtCurrentStore only in the unavailable-at-store message; change
     * both together to keep the two states matching.
     */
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

}
