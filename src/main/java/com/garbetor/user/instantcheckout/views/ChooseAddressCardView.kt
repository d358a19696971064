/*
 * Shows one address summary as a selectable card. The radio button's check changes and taps on the
 * edit text go to a presenter built with this view, and bound data goes to the same presenter,
 * which fills the card back through the contract setters below. A null item hides the card and
 * never reaches the presenter.
 */
package com.garbetor.user.instantcheckout.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.TextView

import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.data.address.AddressSummaryItemData
import com.garbetor.user.instantcheckout.contracts.ChooseAddressCardContract
import com.garbetor.user.instantcheckout.presenters.ChooseAddressCardPresenter

class ChooseAddressCardView :
        CardBaseView<AddressSummaryItemData>, ChooseAddressCardContract.View {
    /**
     * The presenter receives this view, so the contract setters below are how it writes into the
     * card.
     */
    private var presenter = ChooseAddressCardPresenter(this)

    override var cardElevationDp: Int = 0

    override var cardLeftMarginDp: Int = 0

    override var cardRightMarginDp: Int = 0

    override var cardBottomMarginDp: Int = 0

    override var cardTopMarginDp: Int = 0

    override val cardLayoutId: Int = R.layout.card_choose_address

    override val stickToBorders: Boolean = true

    override val cardIsTransparent: Boolean = true

    override var cardRegistersForEvents: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        // This listener fires for user taps and also for programmatic changes, so the two setters
        // below report back to the presenter whenever they actually change the state.
        findViewById<RadioButton>(R.id.radioButtonInstantCheckoutDefault).setOnCheckedChangeListener { _, isChecked ->
            presenter.onInstantDefaultButtonCheckChanged(isChecked)
        }
        findViewById<TextView>(R.id.textViewEditAction).setOnClickListener {
            presenter.onEditActionClicked()
        }
    }

    override fun onBindData(cardData: AddressSummaryItemData?) {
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
     * The inflated layout must contain these ids, and each setter looks its view up again instead
     * of caching it.
     */
    override fun setAddressLine1(line1: String) {
        findViewById<TextView>(R.id.textViewAddressLine_1).text = line1
    }

    override fun setAddressLine2(line2: String) {
        findViewById<TextView>(R.id.textViewAddressLine_2).text = line2
    }
}
