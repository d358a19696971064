/*
 * A vertical RecyclerView that is its own CardBaseAdapterOwner. initialize stores a list of
 * CardMetaData, and the CardBaseAdapter it creates on the first call asks back for item count,
 * view types and card data by position. Each item's view type is its CardType's cardId, and
 * cardHolder maps that id to a view holder class. Later calls to initialize swap the list and
 * refresh the existing adapter instead of making a new one.
 */
package com.garbetor.graphpip.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.core.adapters.base.CardBaseAdapter
import com.garbetor.core.adapters.base.CardBaseAdapterOwner
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType
import com.garbetor.graphpip.cards.appliancepackaging.ApplianceBundleViewHolder
import com.garbetor.graphpip.cards.buybox.BuyBoxViewHolder
import com.garbetor.core.views.cards.empty.EmptyCardViewHolder
import com.garbetor.graphpip.cards.aislebay.AisleBayViewHolder
import com.garbetor.graphpip.cards.b2bexclusivesku.B2BExclusiveSkuInfoViewHolder
import com.garbetor.graphpip.cards.colorappbanner.ColorAppBannerViewHolder
import com.garbetor.graphpip.cards.deliveryinstallation.DeliveryAndInstallationViewHolder
import com.garbetor.graphpip.cards.quotecenter.QuoteCenterViewHolder
import com.garbetor.graphpip.cards.whatweoffer.WhatWeOfferViewHolder
import com.garbetor.graphpip.cards.fbr.FbrViewHolder
import com.garbetor.graphpip.cards.fbt.FbtViewHolder
import com.garbetor.graphpip.cards.irg.collection.CollectionViewHolder
import com.garbetor.graphpip.cards.header.HeaderViewHolder
import com.garbetor.graphpip.cards.marketingbanner.MarketingBannerViewHolder
import com.garbetor.graphpip.cards.productdetails.ProductDetailsViewHolder
import com.garbetor.graphpip.cards.qa.QuestionAnswerViewHolder
import com.garbetor.graphpip.cards.ratings.RatingViewHolder
import com.garbetor.graphpip.cards.specs.SpecsViewHolder

/**
 * The graph product page's card list, as the product page's PIPRecyclerView is its own: it owns the
 * cards and makes each card type's holder for the CardBaseAdapter.
 */
class PIPGraphRecyclerView : RecyclerView, CardBaseAdapterOwner {

    /**
     * Every owner callback reads from this list. It starts empty, so counts and lookups work
     * before initialize is called. Positions index straight into it, so it must match what the
     * adapter was last told.
     */
    private var pipItemList: List<CardMetaData> = listOf()

    /**
     * All three constructors run the same setup, so the view behaves the same whether it is built
     * in code or inflated from XML, with or without a default style.
     */
    constructor(context: Context) : super(context) {
        initRecyclerView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initRecyclerView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        initRecyclerView(context)
    }

    /** Shows these cards in place of those shown. */
    fun initialize(pipItems: List<CardMetaData>) {
        // The list is replaced before the adapter is notified or created, so the adapter's first
        // queries already see the new items.
        this.pipItemList = pipItems
        // Only the first call creates the adapter. Later calls reuse it, and notifyDataSetChanged
        // makes it rebind every item, because no per-item changes are reported.
        if (adapter != null)
            adapter!!.notifyDataSetChanged()
        else
            adapter = CardBaseAdapter(this)
    }

    // View types are the card ids of the items' card types; each card spans the list's width
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardBaseViewHolder<out CardBaseView<out CardExtraData>> {
        // The holder comes from cardHolder, and its layout params are then overwritten whatever
        // the holder's own view set.
        return cardHolder(viewType).also {
            it.itemView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Each known cardId maps to one holder class built with this view's context. A card type
     * without a branch here falls to the else case.
     */
    private fun cardHolder(viewType: Int): CardBaseViewHolder<out CardBaseView<out CardExtraData>> {
        return when (viewType) {
            CardType.PIP_GRAPHQL_HEADER_CARD.cardId -> HeaderViewHolder(context)
            CardType.PIP_GRAPHQL_MARKETING_BANNER.cardId -> MarketingBannerViewHolder(context)
            CardType.PIP_GRAPHQL_PRODUCT_DETAILS_CARD.cardId -> ProductDetailsViewHolder(context)
            CardType.PIP_GRAPHQL_PRODUCT_SPECS.cardId -> SpecsViewHolder(context)
            CardType.PIP_FREQUENTLY_BOUGHT_TOGETHER.cardId -> FbtViewHolder(context)
            CardType.PIP_GRAPHQL_QUESTION_ANSWER.cardId -> QuestionAnswerViewHolder(context)
            CardType.PIP_GRAPHQL_PRODUCT_RATING.cardId -> RatingViewHolder(context)
            CardType.PIP_GRAPHQL_AISLEBAY_CARD.cardId -> AisleBayViewHolder(context)
            CardType.PIP_B2B_EXCLUSIVE_SKU_INFO_CARD.cardId -> B2BExclusiveSkuInfoViewHolder(context)
            CardType.PIP_GRAPHQL_QUOTE_CENTER_CARD.cardId -> QuoteCenterViewHolder(context)
            CardType.PIP_GRAPHQL_WHAT_WE_OFFER_CARD.cardId -> WhatWeOfferViewHolder(context)
            CardType.PIP_GRAPHQL_COLORAPP_BANNER.cardId -> ColorAppBannerViewHolder(context)
            CardType.PIP_DELIVERY_AND_INSTALLATION.cardId -> DeliveryAndInstallationViewHolder(context)
            CardType.PIP_FEATURE_BASED_RECOMMENDATIONS.cardId -> FbrViewHolder(context)
            CardType.PIP_GRAPHQL_IRG_COLLECTION.cardId -> CollectionViewHolder(context)
            CardType.PIP_APPLIANCE_PACKAGING.cardId -> ApplianceBundleViewHolder(context)
            CardType.PIP_GRAPHQL_BUYBOX_CARD.cardId -> BuyBoxViewHolder(context)
            else -> {
                // An unknown id is logged and answered with an EmptyCardViewHolder instead of
                // throwing, so one unrecognised card does not stop the rest of the list from being
                // built.
                AppLogger.e(this.javaClass.simpleName, " Invalid view type $viewType, spawning an error view holder that should hide itself.")
                EmptyCardViewHolder(context)
            }
        }
    }

    /**
     * Indexes the list directly, so a position at or beyond its size throws. The adapter asks only
     * for positions below getItemCount.
     */
    override fun getCardData(position: Int): CardExtraData? = pipItemList[position].cardExtraData

    override fun getItemCount(): Int = pipItemList.size

    /**
     * For example, an item whose cardType is PIP_GRAPHQL_HEADER_CARD yields that card's cardId,
     * which cardHolder turns back into a HeaderViewHolder.
     */
    override fun getItemViewType(position: Int): Int = pipItemList[position].cardType.cardId

    private fun initRecyclerView(context: Context) {
        // Items are laid out top to bottom and not reversed. Nested scrolling and focusability are
        // switched off for the list itself.
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        isNestedScrollingEnabled = false
        isFocusable = false
    }
}
