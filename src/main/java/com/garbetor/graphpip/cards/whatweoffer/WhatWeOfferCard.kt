/*
 * Card that opens the appliance options screen when its title row or "see all services" text is
 * tapped. onInit resolves the hosting activity and wires both listeners. onBindData only stores
 * the data, and hides the card when the data is null. The stored data is not read by any shown
 * method, and the tap works whether or not data was bound.
 */
package com.garbetor.graphpip.cards.whatweoffer

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.pip.views.cards.whatweoffer.ApplianceOptionsActivity

class WhatWeOfferCard : CardBaseView<WhatWeOfferItemData>, View.OnClickListener {
    /**
     * Set on each non-null bind; the card's views do not depend on it.
     */
    private var whatWeOfferItemData: WhatWeOfferItemData? = null

    /**
     * Null unless the context is an AbstractActivity, in which case onClick does nothing.
     */
    private var activity: AbstractActivity? = null

    override val cardLayoutId: Int
        get() = R.layout.card_pip_what_we_offer

    override val stickToBorders: Boolean
        get() = true

    override val cardIsTransparent: Boolean
        get() = false

    override val cardRegistersForEvents: Boolean
        get() = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override fun onInit() {
        activity = this.contextAsAbstractActivity
        val relativeLayout = findViewById<RelativeLayout>(R.id.what_we_offer_title)
        relativeLayout.setOnClickListener(this)

        findViewById<TextView>(R.id.textSeeAllServices).setOnClickListener(this)
    }

    override fun onBindData(cardData: WhatWeOfferItemData?) {
        if (cardData == null) {
            AppLogger.e(cardUniqueName, " Invalid / empty card data passed, expected a class of type " + WhatWeOfferItemData::class.java.simpleName)
            hideCard()
            return
        }
        loadData(cardData)
    }

    private fun loadData(cardData: WhatWeOfferItemData) {
        whatWeOfferItemData = cardData
    }

    override fun onClick(view: View) {
        val id = view.id
        if ((id == R.id.textSeeAllServices || id == R.id.what_we_offer_title) && activity != null) {
            // No extras are attached, so the options screen receives nothing from this card's
            // data.
            val applianceOptionIntent = Intent(activity, ApplianceOptionsActivity::class.java)
            activity?.startActivity(applianceOptionIntent)
            activity?.overridePendingTransition(R.anim.home_anin_in, R.anim.slide_to_left)
        }
    }
}
