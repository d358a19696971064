/*
 * A marketing card that keeps whatever WhatWeOfferItemData it is bound with and opens
 * ApplianceOptionsActivity with a custom transition when its title row or its see-all-services
 * text is tapped. onInit caches the hosting AbstractActivity and wires both click targets.
 * onBindData either stores the data, or logs an error and hides the card when it gets null. Layout
 * and display flags come from the overridden CardBaseView properties.
 */
package com.garbetor.pip.views.cards.whatweoffer

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.base.CardBaseView

/**
 * WhatWeOfferCard
 *
 * Card to display main marketing stuff
 */
class WhatWeOfferCard : CardBaseView<WhatWeOfferItemData>, View.OnClickListener {

    private var whatWeOfferItemData: WhatWeOfferItemData? = null
    /**
     * Captured in onInit from contextAsAbstractActivity; if that is null, taps do nothing, because
     * handleClick acts only inside activity?.let.
     */
    private var activity: AbstractActivity? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onInit() {
        activity = contextAsAbstractActivity
        findViewById<RelativeLayout>(R.id.what_we_offer_title).setOnClickListener(this)
        findViewById<TextView>(R.id.textSeeAllServices).setOnClickListener(this)
    }

    override fun onBindData(cardData: WhatWeOfferItemData?) {
        // A null bind counts as invalid: the error is logged under cardUniqueName and the card
        // hides itself instead of showing without data.
        if (null != cardData) {
            loadData(cardData)
        } else {
            l.e(cardUniqueName,
                " Invalid / empty card data passed, expected a class of type " + WhatWeOfferItemData::class.java.simpleName)
            hideCard()
        }
    }

    private fun loadData(cardData: WhatWeOfferItemData) {
        whatWeOfferItemData = cardData
    }

    // ---------------
    // -- OnClick -- //
    // ---------------

    override fun onClick(view: View) {
        handleClick(view)

     }


    private fun handleClick(view: View) {
        // Both the title row and the see-all text lead to the same screen; any other view id is
        // ignored.
        if (view.id == R.id.what_we_offer_title || view.id == R.id.textSeeAllServices) {
            activity?.let {
                val intent = Intent(activity, ApplianceOptionsActivity::class.java)
                activity?.startActivity(intent)
                // Called right after startActivity so this launch uses the given enter and exit
                // animations instead of the default transition.
                activity?.overridePendingTransition(R.anim.home_anin_in, R.anim.slide_to_left)
            }
        }
    }

    /**
     * The card is drawn opaque, does not register for events and sticks to the borders;
     * cardLayoutId names the layout whose ids onInit looks up.
     */
    override val cardIsTransparent: Boolean
        get() = false

    override val cardRegistersForEvents: Boolean
        get() = false

    override val stickToBorders: Boolean
        get() = true

    override val cardLayoutId: Int
        get() = R.layout.card_pip_what_we_offer

}
