/*
 * Shows a fixed shipping and returns card with three tappable rows, each of which opens a returns
 * policy page in an in-app web view. onInit creates the presenter and registers this view as the
 * click listener on all three rows. onBindData hands non-null data to the presenter, or logs an
 * error and hides the card when the data is null. onClick routes by view id to a launcher that
 * looks up a URL by key through the Environment singleton and loads it into a new ThdInAppWebView.
 */
package com.garbetor.collections.textile.views.card.shipping

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.webviews.ThdInAppWebView

class TextileShippingCard : CardBaseView<TextileShippingItemData>, TextileShippingContract.View,
    View.OnClickListener {
    /**
     * This is assigned only in onInit, so it must run before onBindData, because reading an unset
     * lateinit property throws.
     */
    private lateinit var presenter: TextileShippingPresenter
    override val cardLayoutId: Int
        get() = R.layout.collections_textiles_shipping_card
    override val cardRegistersForEvents: Boolean
        get() = false
    override val cardIsTransparent: Boolean
        get() = false
    override val stickToBorders: Boolean
        get() = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        presenter = TextileShippingPresenter(this)
        findViewById<LinearLayout>(R.id.rl_Boss_collections).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.sth_collections).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.collection_returns_ll).setOnClickListener(this)
    }

    override fun onBindData(cardData: TextileShippingItemData?) {
        // A null value arrives when the view holder's safe cast rejects the data, so the card
        // hides instead of showing empty content.
        if (cardData == null) {
            AppLogger.e(javaClass.simpleName, " Invalid / empty card data passed, expected a class of type " + TextileShippingItemData::class.simpleName)
            hideCard()
            return
        }
        presenter.loadData(cardData)
    }

    private fun launchBOSSPolicyPage() {
        val bossUrl = Environment.getInstance().getActualUrl("TextileCollectionsBossReturns")
        val customTab = ThdInAppWebView(context)
        customTab.loadUrl(bossUrl)
    }

    private fun launchSTHPolicyPage() {
        val bossUrl = Environment.getInstance().getActualUrl("TextileCollectionsSthReturns")
        val customTab = ThdInAppWebView(context)
        customTab.loadUrl(bossUrl)
    }

    private fun launchReturnPolicyPage() {
        val bossUrl = Environment.getInstance().getActualUrl("TextileCollectionsReturnPolicy")
        val customTab = ThdInAppWebView(context)
        customTab.loadUrl(bossUrl)
    }

    override fun onClick(view: View) {
        // Any other view id falls through and does nothing.
        when (view.id) {
            R.id.rl_Boss_collections -> launchBOSSPolicyPage()
            R.id.sth_collections -> launchSTHPolicyPage()
            R.id.collection_returns_ll -> launchReturnPolicyPage()
        }

    }
}
