/*
 * Shows one saved payment card or PayPal account, which the presenter fills in through the
 * contract setters for text, images, visibility and constraints. Both buttons are wired once in
 * init and read cardIndex only when tapped, so the binder must set cardIndex for each position.
 * The setters change views in place, so a recycled holder keeps earlier changes, such as hidden
 * views, default styling or moved constraints, unless something resets them.
 */
package com.garbetor.user.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.user.contracts.payment.IPaymentCardViewHolder
import com.garbetor.user.presenters.payment.PaymentCardsPresenter

class PaymentCardViewHolder(itemView: View, presenter: PaymentCardsPresenter)
    : RecyclerView.ViewHolder(itemView), IPaymentCardViewHolder {

    /**
     * The position of the bound item in the presenter's data. It starts at 0 and is read by both
     * click listeners at tap time, not when they are attached.
     */
    var cardIndex: Int = 0

    init {
        itemView.findViewById<Button>(R.id.bt_default).setOnClickListener {
            presenter.alterDefaultSelection(cardIndex)
        }

        itemView.findViewById<Button>(R.id.bt_more).setOnClickListener {
            // Whether the item is a PayPal account is also asked of the presenter at tap time, for
            // the same index.
            presenter.onMoreOptionClick(cardIndex, presenter.isPayPalAccount(cardIndex))
        }
    }

    override fun setCardNumberLast4(cardNumber: String) {
        // The digits are inserted into the masked_credit_card format string.
        itemView.findViewById<TextView>(R.id.tv_card_last_four_number).text = itemView.context.
        getString(R.string.masked_credit_card, cardNumber)
    }

    override fun setCardTitle(title: String) {
        itemView.findViewById<TextView>(R.id.tv_card_nickname).text = title
    }

    override fun hideCardTitle() {
        itemView.findViewById<TextView>(R.id.tv_card_nickname).visibility = View.GONE
    }

    override fun alterAlignmentOfCardNumberAndExpiry() {
        // Clones the current constraints, ties the top and bottom of the expiry label and value to
        // the top and bottom of ll_container, and then applyTo replaces the layout's constraints.
        val constraintLayout = itemView.findViewById<View>(R.id.main_content) as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.connect(R.id.tv_expiry_top_label, ConstraintSet.TOP, R.id.ll_container, ConstraintSet.TOP)
        constraintSet.connect(R.id.tv_expiry_top_label, ConstraintSet.BOTTOM, R.id.ll_container, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.tv_expiry_month_year, ConstraintSet.TOP, R.id.ll_container, ConstraintSet.TOP)
        constraintSet.connect(R.id.tv_expiry_month_year, ConstraintSet.BOTTOM, R.id.ll_container, ConstraintSet.BOTTOM)
        constraintSet.applyTo(constraintLayout)
    }

    override fun setExpiryMonthYear(expiryMonthYear: String) {
        itemView.findViewById<TextView>(R.id.tv_expiry_month_year).text = expiryMonthYear
    }

    override fun hideExpiryFields() {
        // Only the month and year value is hidden; tv_expiry_top_label is left as it is.
        itemView.findViewById<TextView>(R.id.tv_expiry_month_year).visibility = View.GONE
    }

    override fun setAddressLine1(addressLine1: String) {
        // Each address setter also makes its line visible, so a line hidden earlier shows again
        // once text is set.
        itemView.findViewById<TextView>(R.id.tv_address_line1).text = addressLine1
        itemView.findViewById<TextView>(R.id.tv_address_line1).visibility = View.VISIBLE
    }

    override fun setAddressLine2(addressLine2: String) {
        itemView.findViewById<TextView>(R.id.tv_address_line2).text = addressLine2
        itemView.findViewById<TextView>(R.id.tv_address_line2).visibility = View.VISIBLE
    }

    override fun setAddressLine3(addressLine3: String) {
        itemView.findViewById<TextView>(R.id.tv_address_line3).text = addressLine3
        itemView.findViewById<TextView>(R.id.tv_address_line3).visibility = View.VISIBLE
    }

    override fun setCardImage(resId: Int) {
        // A resource id of 0 leaves the current image unchanged.
        if (resId != 0) {
            itemView.findViewById<ImageView>(R.id.iv_card_holder).setImageResource(resId)
        }
    }

    override fun setAsDefault() {
        // Turns the default button into a transparent label with a green check, tints the card
        // green, and gives cl_outer new wrap-content frame params with equal margins, replacing
        // whatever params it had.
        itemView.findViewById<Button>(R.id.bt_default).text = itemView.context.getString(R.string.default_card)
        itemView.findViewById<Button>(R.id.bt_default).setTextColor(Color.BLACK)
        itemView.findViewById<Button>(R.id.bt_default).setCompoundDrawablesWithIntrinsicBounds(R.drawable.small_green_check,0,0,0)
        itemView.findViewById<Button>(R.id.bt_default).setBackgroundColor(Color.TRANSPARENT)

        itemView.findViewById<CardView>(R.id.card_view).setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.default_card_border_green))
        val cardParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // getDimension returns pixels as a float and toInt truncates it; for example, 10.7 becomes
        // 10.
        val margin10 = itemView.context.resources.getDimension(R.dimen.default_card_border).toInt()
        cardParams.setMargins(margin10,margin10,margin10,margin10)

        itemView.findViewById<ConstraintLayout>(R.id.cl_outer).layoutParams = cardParams
        itemView.findViewById<ConstraintLayout>(R.id.cl_outer).background = ContextCompat.getDrawable(itemView.context, R.drawable.border_rounded)
    }

    override fun isPayPalAccount(nickName: String, paypalAccountID: String) {
        // Restyles the row for a PayPal account: it shows the PayPal image, puts the account id in
        // the last-four field, and hides the default button and the expiry value; it returns
        // nothing.
        itemView.findViewById<ImageView>(R.id.iv_card_holder).setImageResource(R.drawable.paypal)
        itemView.findViewById<TextView>(R.id.tv_card_nickname).text = nickName
        itemView.findViewById<TextView>(R.id.tv_card_last_four_number).text = paypalAccountID
        itemView.findViewById<Button>(R.id.bt_default).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tv_expiry_month_year).visibility = View.GONE
    }
}
