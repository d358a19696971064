/*
 * Payment counterpart of the address chooser. Radio changes and edit taps go to a presenter
 * holding this view, and bound data passes through that presenter, which sets the icon, nickname,
 * masked number and expiry through the contract setters. A null item hides the whole card, while
 * hideViews only collapses the inner layout.
 */
package com.garbetor.user.instantcheckout.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.data.payment.PaymentCardItemData
import com.garbetor.user.instantcheckout.contracts.ChoosePaymentCardContract
import com.garbetor.user.instantcheckout.presenters.ChoosePaymentCardPresenter

class ChoosePaymentCardView :
        CardBaseView<PaymentCardItemData>, ChoosePaymentCardContract.View {
    private var presenter = ChoosePaymentCardPresenter(this)

    override var cardElevationDp: Int = 0

    override var cardLeftMarginDp: Int = 0

    override var cardRightMarginDp: Int = 0

    override var cardBottomMarginDp: Int = 0

    override var cardTopMarginDp: Int = 0

    override val cardLayoutId: Int = R.layout.card_choose_payment

    override val stickToBorders: Boolean = true

    override val cardIsTransparent: Boolean = true

    override var cardRegistersForEvents: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        // Setting isChecked from the presenter-driven setters below also fires this listener
        // whenever the state changes.
        findViewById<RadioButton>(R.id.radioButtonInstantCheckoutDefault).setOnCheckedChangeListener { _, isChecked ->
            presenter.onInstantDefaultButtonCheckChanged(isChecked)
        }
        findViewById<TextView>(R.id.textViewEditAction).setOnClickListener {
            presenter.onEditActionClicked()
        }
    }

    override fun onBindData(cardData: PaymentCardItemData?) {
        if(cardData == null) {
            hideCard()
        } else {
            presenter.bindData(cardData)
        }
    }

    override fun setInstantDefaultButtonChecked() {
        findViewById<RadioButton>(R.id.radioButtonInstantCheckoutDefault).isChecked = true
    }

    override fun setInstantDefaultButtonUnChecked() {
        findViewById<RadioButton>(R.id.radioButtonInstantCheckoutDefault).isChecked = false
    }

    /**
     * Maps the card type to an icon by comparing it, in order, with the entries of the
     * card_type_value string array. Entry 0 gives the Amex icon, 1 Discover, 2 Mastercard, 3 Visa,
     * and 4 and 5 two other card icons. Anything else gets the generic credit card icon.
     */
    override fun setCardIcon(creditCardType: String) {
        // The array is read on every call and needs at least six entries, because a type that
        // matches none of the earlier entries is compared up to index 5 before it reaches the
        // fallback.
        val typeValues = resources.getStringArray(R.array.card_type_value)
        findViewById<ImageView>(R.id.imageViewCardIcon).setImageResource(
                when {
                    // The first match wins, so a type equal to entry 1 never reads entries 2 to 5.
                    // Comparison is exact string equality, so case and spacing must match.
                    creditCardType == typeValues[0] -> {
                        R.drawable.ic_amex
                    }
                    creditCardType == typeValues[1] -> {
                        R.drawable.ic_discover
                    }
                    creditCardType == typeValues[2] -> {
                        R.drawable.ic_mastercard
                    }
                    creditCardType == typeValues[3] -> {
                        R.drawable.ic_visa
                    }
                    creditCardType == typeValues[4] -> {
                        R.drawable.ic_hd_creditcard
                    }
                    creditCardType == typeValues[5] -> {
                        R.drawable.ic_hd_comm
                    }
                    else -> {
                        R.drawable.ic_menu_creditcards_dark
                    }
                }
        )
    }

    override fun setCardNickName(nickName: String) {
        findViewById<TextView>(R.id.textViewNickName).text = nickName
    }

    override fun setMaskedCardNumber(maskedCardNumber: String) {
        findViewById<TextView>(R.id.textViewCardNumber).text = maskedCardNumber
    }

    override fun setCardExpiry(expiry: String) {
        findViewById<TextView>(R.id.textViewExpiry).text = expiry
    }


    override fun hideViews() {
        // GONE removes the inner layout from measurement instead of leaving blank space, and the
        // card view itself is left as it is.
        findViewById<ConstraintLayout>(R.id.choosepaymentMethodLayout).visibility = View.GONE
    }
}
