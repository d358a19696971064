/*
 * Shows the textile collection as a vertical list of cards and acts as its own adapter owner.
 * initialize stores the card list and then either refreshes the existing adapter or installs a
 * CardBaseAdapter bound to this view. The owner methods below answer from that list:
 * getItemViewType supplies each card's cardId, and onCreateViewHolder maps that id to a holder
 * type. Until initialize is called the list is null, and the view reports zero items.
 */
package com.garbetor.collections.textile.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.Environment
import com.garbetor.collections.textile.views.card.description.TextileDescriptionViewHolder
import com.garbetor.collections.textile.views.card.details.TextileDetailsViewHolder
import com.garbetor.collections.textile.views.card.header.TextilesHeaderViewHolder
import com.garbetor.collections.textile.views.card.price.TextilePricingViewHolder
import com.garbetor.collections.textile.views.card.shipping.TextileShippingViewHolder
import com.garbetor.collections.textile.views.card.shop.TextilesShopViewHolder
import com.garbetor.collections.textile.views.card.size.TextileSizeViewHolder
import com.garbetor.core.adapters.base.CardBaseAdapter
import com.garbetor.core.adapters.base.CardBaseAdapterOwner
import com.garbetor.core.utils.logging.l
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.empty.EmptyCardViewHolder

/**
 * Represents the textile collection Recycler View
 *
 */
class TextileRecyclerView : RecyclerView, CardBaseAdapterOwner {

    private var collList : List<CardMetaData>? =null

    constructor (context : Context) : super(context)
    {
        initRecyclerView(context)
    }

    constructor(context : Context, attrs : AttributeSet?) : super(context, attrs)
    {
        initRecyclerView(context)
    }

    constructor(context : Context, attrs : AttributeSet?, defStyle : Int) : super(context, attrs, defStyle)
    {
        initRecyclerView(context)
    }

    /**
     * Initialize the recycler view with items to show
     */
    fun initialize(collectionItemList : List<CardMetaData>?) {

        this.collList = collectionItemList

        // Reading the adapter once lets the first call install the adapter, while later calls only
        // refresh it against the new list.
        val adapter = adapter

        if (adapter != null) {
            adapter.notifyDataSetChanged()
        } else {
            setAdapter(CardBaseAdapter(this))
        }


    }

    /**
     * Creates the view holder of the textile card matching the viewType value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardBaseViewHolder<out CardBaseView<out CardExtraData>> {
        // Ids 51 to 57 map to the textile card holders. Any other id, including the 0 that
        // getItemViewType returns for a card without a type, gets an EmptyCardViewHolder.
        return when(viewType) {
            51 -> TextilesHeaderViewHolder(context)
            52 -> TextilePricingViewHolder(context)
            53 -> TextileDetailsViewHolder(context)
            54 ->TextileDescriptionViewHolder(context)
            55 ->TextileSizeViewHolder(context)
            56 ->TextileShippingViewHolder(context)
            57 -> {
                  // With the feature active, the GraphQL shop holder is created by class name
                  // through its Context constructor. A missing class or constructor, or a result
                  // that is not a card holder, throws here instead of falling back.
                  if(Environment.isFeatureActive("EnableGraphQLInTextile"))
                      Class.forName("com.garbetor.collections.textile.views.card.shop.graphql.TextilesShopViewHolderGraphQl")
                          .getConstructor(Context::class.java).newInstance(context) as CardBaseViewHolder<out CardBaseView<out CardExtraData>>
                  else
                      TextilesShopViewHolder(context)
            }
            else-> {
                l.e(javaClass.simpleName, " Invalid view type $viewType, spawning an error view holder that should hide itself.")
                EmptyCardViewHolder(context)
            }
        }
    }

    /**
     * Gets the card data object for given index.
     */
    override fun getCardData(position: Int): CardExtraData? {
        // A position outside the list still throws, because the safe calls only guard a null list
        // or a null item.
        return  collList?.get(position)?.cardExtraData ?: null
    }

    /**
     * Gets the number of cards in the list
     */
    override fun getItemCount(): Int {
        return collList?.size ?: 0
    }

    override fun getItemViewType(position: Int) : Int {
        // Follows the same index rule as getCardData, and a null list, item or card type yields 0.
        return collList?.get(position)?.cardType?.cardId ?: 0
    }

    /**
     * Initializes the textile recycler view
     */
    private fun initRecyclerView(context : Context) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // With nested scrolling off, the list does not pass scroll events to an enclosing
        // scrolling parent.
        isNestedScrollingEnabled = false
    }
}
