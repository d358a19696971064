/*
 * Shows a transparent card that only forwards its bound data to LoadMoreCardPresenter and sets up
 * no views or listeners of its own.
 */
package com.garbetor.user.instantcheckout.views

import android.content.Context
import android.util.AttributeSet
import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.user.instantcheckout.contracts.LoadMoreCardContract
import com.garbetor.user.instantcheckout.data.LoadMoreItemData
import com.garbetor.user.instantcheckout.presenters.LoadMoreCardPresenter

class LoadMoreCardView : CardBaseView<LoadMoreItemData>, LoadMoreCardContract.View {
    /**
     * Reuses the card_address_fetch layout rather than one made for this card.
     */
    override val cardLayoutId: Int = R.layout.card_address_fetch
    override var cardRegistersForEvents: Boolean = false
    override val stickToBorders: Boolean = true
    override val cardIsTransparent: Boolean = true

    // region MVP Stuff
    private val presenter: LoadMoreCardContract.Presenter = LoadMoreCardPresenter(this)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Null cardData is dropped here, so the presenter only ever receives a real item.
     */
    override fun onBindData(cardData: LoadMoreItemData?) = cardData?.let { presenter.bindData(it) } ?: Unit

    override fun onInit() {
        // Nothing to initialize
    }

    // endregion
}
