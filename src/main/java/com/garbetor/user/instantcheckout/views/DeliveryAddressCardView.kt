/*
 * Reuses the address summary card with its own layout, fixed margins and a delivery-specific
 * presenter, and labels the shown address as selected.
 */
package com.garbetor.user.instantcheckout.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.garbetor.R
import com.garbetor.user.instantcheckout.presenters.DeliveryAddressCardPresenter
import com.garbetor.user.views.address.AddressSummaryCardView

class DeliveryAddressCardView :
        AddressSummaryCardView {

    override var cardIsTransparent: Boolean = false

    override var cardRegistersForEvents: Boolean = false

    override var stickToBorders: Boolean = false

    override val cardLayoutId: Int = R.layout.card_instant_checkout_delivery_address

    /**
     * Unlike the chooser cards, this card has 18dp side margins and 12dp top and bottom margins,
     * and it is neither transparent nor stuck to borders.
     */
    override val cardLeftMarginDp: Int = 18

    override val cardRightMarginDp: Int = 18

    override val cardBottomMarginDp: Int = 12

    override val cardTopMarginDp: Int = 12

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initPresenter() {
        // Hands the parent a delivery-specific presenter built on this view.
        setPresenter(DeliveryAddressCardPresenter(this))
    }

    override fun setSelectedText() {
        // With no context the text is set to null, and the field then shows empty.
        findViewById<TextView>(R.id.is_default_text_view).text = context?.resources?.getText(R.string.label_selected)
    }
}
