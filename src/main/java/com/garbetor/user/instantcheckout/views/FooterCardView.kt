/*
 * Footer card for the instant checkout section. It forwards taps on the terms and privacy links to
 * a presenter built with this view and hands that presenter each non-null item. Unlike the other
 * cards, a null item leaves the card as it was rather than hiding it.
 */
package com.garbetor.user.instantcheckout.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.instantcheckout.contracts.FooterCardContract
import com.garbetor.user.instantcheckout.data.FooterItemData
import com.garbetor.user.instantcheckout.presenters.FooterCardPresenter

class FooterCardView :
        CardBaseView<FooterItemData>, FooterCardContract.View {
    private val presenter = FooterCardPresenter(this)

    /**
     * Only the bottom margin is overridden here, so the other margins and the elevation come from
     * the base card.
     */
    override var cardBottomMarginDp: Int = 0

    override val cardLayoutId: Int = R.layout.card_instant_checkout_section_footer

    override val stickToBorders: Boolean = true

    override val cardIsTransparent: Boolean = true

    override var cardRegistersForEvents: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        // Each link only notifies the presenter, and the presenter decides what opens.
        findViewById<TextView>(R.id.textViewLinkTermsAndConditions).setOnClickListener {
            presenter.onTermsAndConditionsClicked()
        }
        findViewById<TextView>(R.id.textViewLinkPrivacyAndSecurity).setOnClickListener {
            presenter.onPrivacyAndSecurityClicked()
        }
    }

    override fun onBindData(cardData: FooterItemData?) {
        if(cardData != null) {
            presenter.bindData(cardData)
        }
    }
}
