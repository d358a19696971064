/*
 * Renders a transparent card with no bottom margin that holds one action button, with all
 * decisions left to SectionButtonCardPresenter. Bound data goes to the presenter. The presenter
 * holds this view from construction, so it can set the label and switch between the enabled and
 * disabled looks through the contract setters here. Button clicks are forwarded to the presenter's
 * onClick without any data, so the presenter has to work from what it was last given.
 */
package com.garbetor.user.instantcheckout.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

import androidx.core.content.ContextCompat

import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.instantcheckout.contracts.SectionButtonCardContract
import com.garbetor.user.instantcheckout.data.SectionButtonItemData
import com.garbetor.user.instantcheckout.presenters.SectionButtonCardPresenter

import kotlinx.android.synthetic.main.card_instant_checkout_section_button.view.*

class SectionButtonCardView : CardBaseView<SectionButtonItemData>, SectionButtonCardContract.View {

    override val cardBottomMarginDp = 0
    override val cardRegistersForEvents = false
    override val cardLayoutId = R.layout.card_instant_checkout_section_button
    override val stickToBorders = true
    override val cardIsTransparent = true
    private val presenter = SectionButtonCardPresenter(this)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // The listener is attached once, here, not on each bind, so rebinding a recycled card does not
    // stack click handlers.
    override fun onInit() {
        buttonSectionAction.setOnClickListener{
            presenter.onClick()
        }
    }

    // A null item is ignored, so the button keeps whatever name and state the previous bind left
    // on it.
    override fun onBindData(cardData: SectionButtonItemData?) {
        cardData?.let {
            presenter.bindData(it)
        }
    }

    override fun setButtonName(name: String) {
        buttonSectionAction.text = name
    }

    // The enabled and disabled setters each write the flag, the text colour and the background
    // together, so either call fully replaces the other's look.
    override fun setCardEnabled() {
        buttonSectionAction.isEnabled = true
        buttonSectionAction.setTextColor(ContextCompat.getColor(context, R.color.Orange))
        buttonSectionAction.setBackgroundResource(R.drawable.border_orange)
    }

    override fun setCardDisabled() {
        buttonSectionAction.isEnabled = false
        buttonSectionAction.setTextColor(ContextCompat.getColor(context, R.color.Grey))
        buttonSectionAction.setBackgroundResource(R.drawable.border_grey_with_clear_background)
    }

}
