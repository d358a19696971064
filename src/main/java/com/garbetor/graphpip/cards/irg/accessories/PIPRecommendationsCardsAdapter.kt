/*
 * Shows a list of recommendation cards, each with its own horizontal product list and a view-all
 * button. onCreateViewHolder gives every holder a private inner PIPRecommendationsAdapter, and
 * onBindViewHolder feeds it the card's recommendedItems. The button turns the card into listing
 * rows through createPLPGraphDataFromIRGNew or createPLPSearchDataFromIRGNew, chosen by a feature
 * flag, and passes them to the view-all callback.
 */
package com.garbetor.graphpip.cards.irg.accessories

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.Environment
import com.garbetor.databinding.CardPipDynamicRecommendationsWithviewallBinding
import com.garbetor.graphpip.data.PIPRecommendation
import com.garbetor.graphpip.viewmodel.PipItemSelectedInterface
import com.garbetor.graphpip.viewmodel.ViewAllInterface
import com.garbetor.pip.utils.setDividerItemDecoration
import com.garbetor.search.plp.base.PLPConstants
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.data.PLPSearchData

class PIPRecommendationsCardsAdapter(viewAllInterface: ViewAllInterface, itemSelectedInterface: PipItemSelectedInterface) :
        ListAdapter<PIPRecommendation, PIPRecommendationsCardsAdapter.PIPCardRecommendationsViewHolder>(
                Companion
        ) {

    val callback: ViewAllInterface = viewAllInterface
    val pipCallback: PipItemSelectedInterface = itemSelectedInterface

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PIPCardRecommendationsViewHolder {
        val binding = CardPipDynamicRecommendationsWithviewallBinding.inflate(LayoutInflater.from(parent.context))
        // Each holder gets its own inner adapter, so each card's list scrolls and diffs on its
        // own, while all of them report taps to pipCallback.
        val adapter = PIPRecommendationsAdapter(pipCallback).apply recommendationsAdapter@{
            binding.dynamicRecsRecyclerView.apply {
                layoutManager =
                        LinearLayoutManager(
                                parent.context, LinearLayoutManager.HORIZONTAL, false
                        )
                // The label selects the inner adapter, because a bare this inside this block is
                // the RecyclerView.
                this.adapter = this@recommendationsAdapter
                binding.dynamicRecsRecyclerView.setDividerItemDecoration(RecyclerView.HORIZONTAL)
                setHasFixedSize(true)
            }
        }
        return PIPCardRecommendationsViewHolder(binding)
    }

    override fun onBindViewHolder(
            holder: PIPCardRecommendationsViewHolder,
            position: Int
    ) {
        val item = getItem(position)

        // The cast below relies on onCreateViewHolder having installed a
        // PIPRecommendationsAdapter, and submitList replaces whatever a recycled holder showed
        // before.
        holder.binding.cardData = item

        (holder.binding.dynamicRecsRecyclerView.adapter as PIPRecommendationsAdapter).submitList(
                item.recommendedItems
        )

        // The listener is set again on every bind so that it captures this position's item. Null
        // item lists become empty lists, and the rows are built as the start page with no
        // analytics, no anchor product and no collection flag.
        holder.binding.viewAllButton.setOnClickListener {
            var plpItemList: List<PLPItem>
            plpItemList = if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
                createPLPGraphDataFromIRGNew(
                    item.recommendedItems ?: listOf(),
                    item.itemIds ?: listOf(),
                    PLPConstants.PAGE_TYPE.START.id, null, null, false
                )
            } else {
                createPLPSearchDataFromIRGNew(
                    item.recommendedItems ?: listOf(),
                    item.itemIds ?: listOf(),
                    PLPConstants.PAGE_TYPE.START.id, null, null, false
                )
            }
            val plpSearchData = PLPSearchData().apply {
                // This is the count of all item ids as text, or "0" when itemIds is null, and the
                // title is taken from what the card currently displays.
                allProducts = item.itemIds?.size?.toString() ?: "0"
                searchTitle = holder.binding.dynamicRecsTitle.text.toString()
                this.plpItemList = plpItemList.toMutableList()
            }

            callback.onViewAllClicked(plpSearchData)
        }
    }

    class PIPCardRecommendationsViewHolder(val binding: CardPipDynamicRecommendationsWithviewallBinding) :
            RecyclerView.ViewHolder(binding.root)

    /**
     * Two cards match only when they are equal as objects, and their contents are then compared by
     * itemIds alone.
     */
    companion object : DiffUtil.ItemCallback<PIPRecommendation>() {
        override fun areItemsTheSame(oldItem: PIPRecommendation, newItem: PIPRecommendation) =
                oldItem == newItem

        override fun areContentsTheSame(oldItem: PIPRecommendation, newItem: PIPRecommendation) =
                oldItem.itemIds == newItem.itemIds
    }

}
