/*
 * Shows a marketing banner whose content a FetchView loads for one product and category. The card
 * starts from an empty layout and inflates the banner layout only when it is bound with non-null
 * data. It then hands the two ids to the FetchView and registers itself as its listener, so
 * onError hides the card.
 */
package com.garbetor.graphpip.cards.marketingbanner

import android.content.Context
import android.util.AttributeSet
import com.garbetor.R
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.fetch.api.FetchView
import com.garbetor.fetch.api.handlers.data.PIPBannerHandlerData

/**
 *
 * The View part in MVP, this class extends CardBaseView
 * to provide card specific view information.
 *
 */

class MarketingBannerCard : CardBaseView<MarketingBannerItemData>, FetchView.FetchViewEventListener {

    override val cardIsTransparent: Boolean
        get() = false

    override val cardRegistersForEvents: Boolean
        get() = false

    /**
     * This is a placeholder until onBindData inflates card_pip_marketing_banner into this card.
     */
    override val cardLayoutId: Int
        get() = R.layout.empty_layout

    override val stickToBorders: Boolean
        get() = true
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
    }

    override fun onError() {
        hideCard()
    }

    override fun onBindData(cardData: MarketingBannerItemData?) {
        if (cardData == null) {
            AppLogger.e(cardUniqueName, " Invalid / empty card data passed, expected a class of type " + MarketingBannerItemData::class.java.simpleName)
            hideCard()
            return
        }

        inflate(context, R.layout.card_pip_marketing_banner, this)

        // This lookup must come after inflate, which adds the banner layout as children of this
        // card.
        val fetchView: FetchView = findViewById(R.id.pip_marketingbanner)
        fetchView.setFetchViewEventListener(this)
        fetchView.initView(PIPBannerHandlerData(cardData.productId, cardData.categoryId))
    }


}
