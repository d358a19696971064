/*
 * Shows a textile collection's price range and product count on a card, with a button that moves
 * the host activity to its shop-the-collection section. onInit builds the presenter with this card
 * as its view. onBindData resets the texts and shows the divider and button holder, then hands the
 * data to the presenter. The presenter calls back setPrice, setProductCount and, for brand
 * collections, hideOptionsButton. The presenter is lateinit and created only in onInit, so
 * onBindData needs onInit to have run first.
 */
package com.garbetor.collections.textile.views.card.price

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.garbetor.R
import com.garbetor.collections.textile.TextileCollectionActivity
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView

import io.embrace.android.embracesdk.ViewSwazzledHooks

/**
 * View which represents the product pricing and the options button.
 */
class TextilePricingCard : CardBaseView<TextilePricingItemData>, TextilePricingContract.View, View.OnClickListener {

    override val stickToBorders = true
    override val cardIsTransparent = false
    private lateinit var textilePricingPresenter: TextilePricingPresenter
    private var parentActivity: TextileCollectionActivity? = null
    override val cardRegistersForEvents = false
    override val cardLayoutId = R.layout.collections_textiles_pricing_card

    constructor(context: Context) : super(context)

    constructor(context : Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context : Context, attrs : AttributeSet?, defStyleAttr : Int ) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        // The card must sit in a TextileCollectionActivity; any other context makes this cast
        // throw ClassCastException.
        parentActivity = context as TextileCollectionActivity
        textilePricingPresenter = TextilePricingPresenter(this)
    }

    override fun onBindData(cardData: TextilePricingItemData?) {
        if (cardData != null) {
            // Texts are blanked first so that a card bound again keeps no count or price from
            // earlier data; with a null productCount the count stays blank.
            findViewById<TextView>(R.id.productCountText).text = ""
            findViewById<TextView>(R.id.pricingDetails).text = ""
            val layoutDivider = findViewById<View>(R.id.layoutDivider)
            // Divider and holder are shown on every bind because the presenter only ever hides
            // them, for brand collections, and never shows them again.
            setViewVisible(layoutDivider, true)
            val rlOptionsbuttonHolder = findViewById<RelativeLayout>(R.id.rl_optionsbutton_holder)
            setViewVisible(rlOptionsbuttonHolder, true)
            textilePricingPresenter.loadData(cardData)
            findViewById<Button>(R.id.chooseOptionsButton).setOnClickListener(this)
        } else {
            // Null data is logged and the whole card is hidden rather than left showing earlier
            // values.
            AppLogger.e(javaClass.simpleName, " Invalid / empty card data passed, expected a class of type " + TextilePricingItemData::class.simpleName)
            hideCard()
        }
    }

    override fun setProductCount(count: String) {
        findViewById<TextView>(R.id.productCountText).text = resources.getString(R.string.pip_textile_product_count, count)
    }

    override fun setPrice(minPrice: String, maxPrice: String) {
        findViewById<TextView>(R.id.pricingDetails).text = resources.getString(R.string.pip_textile_price, minPrice, maxPrice)
    }

    override fun hideOptionsButton() {
        val layoutDivider = findViewById<View>(R.id.layoutDivider)
        setViewVisible(layoutDivider, false)
        val rlOptionsbuttonHolder = findViewById<RelativeLayout>(R.id.rl_optionsbutton_holder)
        setViewVisible(rlOptionsbuttonHolder, false)
    }

    override fun onClick(v: View) {
        // The Embrace SDK click hook is called before the app's own click handling.
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v)
        handleClick(v)
    }

    private fun handleClick(v: View) {
        when(v.id) {
            // Clicks from any other view are ignored, as are clicks while parentActivity is null.
            R.id.chooseOptionsButton -> parentActivity?.focusToShopTheCollection()
        }
    }

}
