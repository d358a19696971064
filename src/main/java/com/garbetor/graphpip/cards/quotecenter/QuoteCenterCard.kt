/*
 * Shows a fixed Quote Center warning on the product screen as an opaque card that sticks to the
 * borders and does not register for events. Binding any non-null PIPItemData fills the text from
 * an HTML string resource with tappable links. Null data logs an error and hides the card.
 */
package com.garbetor.graphpip.cards.quotecenter

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.garbetor.R
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.pip.base.PIPItemData

/**
 * Custom card for showing Quote Center warnings on PIP screen
 */
class QuoteCenterCard : CardBaseView<PIPItemData> {
    override val cardLayoutId: Int
        get() = R.layout.card_pip_quotecenter
    override val cardIsTransparent: Boolean
        get() = false
    override val cardRegistersForEvents: Boolean
        get() = false
    override val stickToBorders: Boolean
        get() = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        // do nothing
    }

    override fun onBindData(cardData: PIPItemData?) {
        cardData?.let {
            findViewById<TextView>(R.id.text_quote_center_content).apply {
                // Needed so links in the HTML text respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
                // The data's contents are never read; it only decides whether the warning shows.
                text = HtmlCompat.fromHtml(resources.getString(R.string.quote_center_product_warning_message), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        } ?: run {
            AppLogger.e(cardUniqueName, " Invalid / empty card data passed, expected a class of type ${PIPItemData::class.java.simpleName}")
            hideCard()
        }
    }
}
