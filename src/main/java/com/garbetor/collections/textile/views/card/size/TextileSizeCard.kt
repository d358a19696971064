/*
 * Size-and-fit card whose presenter is created in onInit, so onInit must run before onBindData.
 * Tapping the card opens an in-app web view with the URL the Environment resolves for the
 * TextileCollectionsSizeAndFit key. Binding clears the body text and hands the data to the
 * presenter, which was given this view and can fill the body through setTitle.
 */
package com.garbetor.collections.textile.views.card.size

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.webviews.ThdInAppWebView

class TextileSizeCard : CardBaseView<TextileSizeItemData>, TextileSizeContract.View {

    override val cardLayoutId: Int
        get() = R.layout.card_textile_sizes_card

    override val cardIsTransparent: Boolean
        get() = false

    override val cardRegistersForEvents: Boolean
        get() = false

    override val stickToBorders: Boolean
        get() = true

    private lateinit var textileSizePresenter: TextileSizePresenter

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInit() {
        textileSizePresenter = TextileSizePresenter(this)

        setOnClickListener {
            var tc = Environment.getInstance().getActualUrl("TextileCollectionsSizeAndFit")
            val webView = ThdInAppWebView(context)
            webView.loadUrl(tc)
        }


    }



    /**
     * Null data logs an error and hides the card instead of reaching the presenter.
     */
    override fun onBindData(cardData: TextileSizeItemData?) {
        cardData?.let {
            findViewById<TextView>(R.id.size_and_fit_body_content).text = ""
            textileSizePresenter.loadData(it)
        } ?: run {
            l.e(javaClass.simpleName,
                    " Invalid / empty card data passed, expected a class of type " + TextileSizeItemData::class.simpleName)
            hideCard()
        }


    }

    /**
     * Formats the body from a string resource with the collection title inserted.
     */
    override fun setTitle(collectionTitle: CharSequence) {
        findViewById<TextView>(R.id.size_and_fit_body_content)
                .text = resources.getString(R.string.pip_textile_size_and_fit, collectionTitle)

    }
}
