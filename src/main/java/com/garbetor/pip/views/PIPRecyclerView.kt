/*
 * Shows a product page as a vertical list of cards, each described by a CardMetaData entry. The
 * view acts as its own CardBaseAdapterOwner: initialize stores the list and attaches a
 * CardBaseAdapter built on this view, and the overrides below answer per-position questions from
 * that list. getItemViewType turns an item's card type into its card id, and onCreateViewHolder
 * maps that id to a card-specific view holder, with two ids also depending on feature flags. The
 * list must be set through initialize before any lookup, since it is lateinit.
 */
package com.garbetor.pip.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.Environment
import com.garbetor.core.adapters.base.CardBaseAdapter
import com.garbetor.core.adapters.base.CardBaseAdapterOwner
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.empty.EmptyCardViewHolder
import com.garbetor.pip.views.cards.appliancepackaging.PIPAppliancePkgViewHolder
import com.garbetor.pip.views.cards.b2bexclusivesku.B2BExclusiveSkuInfoViewHolder
import com.garbetor.pip.views.cards.buybox.BuyBoxViewHolder
import com.garbetor.pip.views.cards.colorappbanner.PIPColorAppBannerViewHolder
import com.garbetor.pip.views.cards.deliveryandinstallation.DeliveryAndInstallationViewHolder
import com.garbetor.pip.views.cards.fbr.PIPFbrCardViewHolder
import com.garbetor.pip.views.cards.fbr.dynamicrecs.PIPDynamicFbrViewHolder
import com.garbetor.pip.views.cards.fbt.PIPFbtViewHolder
import com.garbetor.pip.views.cards.header.PIPHeaderViewHolder
import com.garbetor.pip.views.cards.irgcollections.PIPIrgCollectionsViewHolder
import com.garbetor.pip.views.cards.livechat.LiveChatViewHolder
import com.garbetor.pip.views.cards.marketingbanner.PIPMarketingBannerViewHolder
import com.garbetor.pip.views.cards.productdetails.ProductDetailsViewHolder
import com.garbetor.pip.views.cards.productlocation.ProductLocationViewHolder
import com.garbetor.pip.views.cards.quesans.PIPQuestionAnswerViewHolder
import com.garbetor.pip.views.cards.rating.PIPRatingViewHolder
import com.garbetor.pip.views.cards.recommendations.buyingguide.PIPBuyingGuideViewHolder
import com.garbetor.pip.views.cards.recommendations.completeyourproject.PIPCompleteYourProjectViewHolder
import com.garbetor.pip.views.cards.recommendations.dynamicrecs.PIPDynamicRecommendationsViewHolder
import com.garbetor.pip.views.cards.recommendations.instockrecs.PIPInstockRecommendationsViewHolder
import com.garbetor.pip.views.cards.recommendations.irg.PIPIrgViewHolder
import com.garbetor.pip.views.cards.recommendations.monetization.PIPMonetizationViewHolder
import com.garbetor.pip.views.cards.recommendations.projectguide.PIPProjectGuideViewHolder
import com.garbetor.pip.views.cards.recommendations.visuallysimilar.PIPVisuallySimilarViewHolder
import com.garbetor.pip.views.cards.similarandcoordinatingcolors.SimilarAndCoordinatingColorViewHolder
import com.garbetor.pip.views.cards.specs.ProductSpecsViewHolder
import com.garbetor.pip.views.cards.whatweoffer.WhatWeOfferViewHolder

class PIPRecyclerView : RecyclerView, CardBaseAdapterOwner {

    /**
     * Set only by initialize; every position-based lookup indexes into it, so reading it before
     * the first initialize call throws UninitializedPropertyAccessException.
     */
    private lateinit var pipItemList: List<CardMetaData>

    /**
     * Each constructor runs the same layout setup, so the view behaves alike whether it is built
     * in code or inflated from XML.
     */
    constructor(context: Context) : super(context) {
        initRecyclerView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet){
        initRecyclerView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        initRecyclerView(context)
    }

    /**
     * The list is assigned before the adapter is created or notified, so the first layout pass and
     * any refresh read the new items. A later call reuses the existing adapter and redraws the
     * whole list with notifyDataSetChanged instead of reporting item-level changes.
     */
    fun initialize(pipItems: List<CardMetaData>) {
        this.pipItemList = pipItems
        if (adapter != null)
            adapter!!.notifyDataSetChanged()
        else
            adapter = CardBaseAdapter(this)
    }

    // View types are the card ids of the items' card types
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardBaseViewHolder<out CardBaseView<out CardExtraData>> {
        // Ids with no case here, such as 26, 27 or anything above 40, fall through to the else
        // branch.
        when (viewType) {
            13 -> {
                return PIPHeaderViewHolder(context)
            }
            14 ->{
                return ProductLocationViewHolder(context)
            }
            15 ->{
                return ProductDetailsViewHolder(context)
            }
            16 ->{
                return ProductSpecsViewHolder(context)
            }
            17 ->{
                return PIPRatingViewHolder(context)
            }
            18 ->{
                return BuyBoxViewHolder(context)
            }
            19 ->{
                return PIPQuestionAnswerViewHolder(context)
            }
            20->{
                return LiveChatViewHolder(context)
            }
            21 ->{
                return PIPIrgViewHolder(context)
            }
            22 ->{
                return PIPDynamicRecommendationsViewHolder(context)
            }
            23 ->{
                return PIPMarketingBannerViewHolder(context)
            }
            24 ->{
                return PIPProjectGuideViewHolder(context)
            }
            25->{
                return PIPBuyingGuideViewHolder(context)
            }
            28 ->{
                return PIPFbtViewHolder(context)
            }
            29->{
                return PIPCompleteYourProjectViewHolder(context)
            }
            30 ->{
                return PIPColorAppBannerViewHolder(context)
            }
            31 ->{
                // The flag is read only when a holder is created, so a change to it affects only
                // holders made afterwards; id 31 gives the dynamic holder with the flag on and the
                // plain FBR holder with it off.
                if (Environment.isFeatureActive("EnableFbrNewEndPoint"))
                    return PIPDynamicFbrViewHolder(context)
                else
                    return PIPFbrCardViewHolder(context)
            }
            32 ->{
                return PIPAppliancePkgViewHolder(context)
            }
            33 ->{
                return PIPVisuallySimilarViewHolder(context)
            }
            34 ->{
                return PIPInstockRecommendationsViewHolder(context)
            }
            35 ->{
                return PIPMonetizationViewHolder(context)
            }
            36->{
                return WhatWeOfferViewHolder(context = context)
            }
            37 ->{
                return DeliveryAndInstallationViewHolder(context)
            }

            38 ->{
                // With the flag off, id 38 still gets a holder, but the same empty one used for
                // unknown ids.
                if (Environment.isFeatureActive("EnableDynamicIRGCollections"))
                    return PIPIrgCollectionsViewHolder(context)
                else
                    return EmptyCardViewHolder(context)
            }
            39 ->{
                return SimilarAndCoordinatingColorViewHolder(context)
            }
            40 ->{
                return B2BExclusiveSkuInfoViewHolder(context)
            }
            else -> {
                // Returning a holder instead of throwing keeps the list rendering when an item
                // carries an id not handled above, and the log records which id it was.
                AppLogger.e(this.javaClass.simpleName, " Invalid view type $viewType, spawning an error view holder that should hide itself.")
                return EmptyCardViewHolder(context)
            }
        }
    }

    /**
     * Returns the extra data of the item at that position; a position outside the list throws from
     * the list lookup.
     */
    override fun getCardData(position: Int): CardExtraData? {
        return pipItemList[position].cardExtraData
    }

    /**
     * Adds nothing of its own and keeps the owner's default binding check.
     */
    override fun canBindViewHolder(viewHolder: CardBaseViewHolder<out CardBaseView<out CardExtraData>>, position: Int): Boolean {
        return super.canBindViewHolder(viewHolder, position)
    }

    override fun getItemCount(): Int {
        return pipItemList.size
    }

    /**
     * This id is what onCreateViewHolder receives as viewType, so items with the same card type
     * share one kind of holder and can reuse each other's recycled holders.
     */
    override fun getItemViewType(position: Int): Int {
        return pipItemList[position].cardType.cardId
    }

    /**
     * Vertical and not reversed, so items appear top to bottom in list order. Nested scrolling is
     * turned off so this list does not take part in nested scroll dispatch with a scrolling
     * parent, and the view itself does not take focus.
     */
    private fun initRecyclerView(context: Context) {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        isNestedScrollingEnabled = false
        isFocusable = false
    }
}
