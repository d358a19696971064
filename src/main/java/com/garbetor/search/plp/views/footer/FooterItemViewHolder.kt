/*
 * Binds a footer row in a card list. The holder passes its data to FooterCard, which hides itself
 * when the data is missing or of another type. Otherwise, taps on load more go to the hosting
 * screen.
 */
package com.garbetor.search.plp.views.footer

import android.content.Context
import android.widget.Button
import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.search.plp.base.PLPBaseView
import com.garbetor.search.plp.interfaces.SearchInterface

/** The holder of a card list's footer row: load more, which the screen answers with the next page. */
class FooterItemViewHolder(context: Context) : CardBaseViewHolder<FooterItemViewHolder.FooterCard>(FooterCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? FooterItemData)
    }

    /** The footer row: its load more button. */
    class FooterCard(context: Context) : PLPBaseView<FooterItemData>(context) {

        override val cardLayoutId: Int
            get() = R.layout.plp_footer

        override fun onInit() {}

        override fun onBindData(cardData: FooterItemData?) {
            if (cardData == null) {
                hideCard()
                return
            }
            // When the context is not a SearchInterface, the tap does nothing.
            findViewById<Button>(R.id.plp_load_more).setOnClickListener { (context as? SearchInterface)?.onLoadMore(cardData) }
        }
    }
}
