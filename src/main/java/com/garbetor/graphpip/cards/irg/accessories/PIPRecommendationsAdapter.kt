/*
 * Shows recommended items as cards in a RecyclerView, one inflated card binding per row, with the
 * item handed to the binding to fill its views. Tapping a row's header builds a
 * RecommendationItemData from that item's id, image URL and recommendation type and passes it to
 * the callback given at construction. The companion object is the DiffUtil callback that
 * ListAdapter uses to compare old and new lists after submitList.
 */
package com.garbetor.graphpip.cards.irg.accessories

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.garbetor.databinding.PipRecommendationsItemNewGqlBinding
import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.graphpip.viewmodel.PipItemSelectedInterface
import com.garbetor.search.plp.base.PLPConstants
import com.garbetor.search.plp.data.PLPSearchData

class PIPRecommendationsAdapter(itemSelected: PipItemSelectedInterface) :
    ListAdapter<PIPRecommendedItem, PIPRecommendationsAdapter.PIPRecommendationsViewHolder>(
        Companion
    ) {
    /**
     * Receives every header tap from every row; set once from the constructor argument.
     */
    val callback: PipItemSelectedInterface = itemSelected

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PIPRecommendationsViewHolder {
        val binding = PipRecommendationsItemNewGqlBinding.inflate(LayoutInflater.from(parent.context))
        return PIPRecommendationsViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: PIPRecommendationsViewHolder,
        position: Int
    ) {
        // getItem reads from the list most recently submitted to the ListAdapter.
        val dataItem = getItem(position)
        val list = listOf(dataItem)
        val itemIds = listOf(dataItem.getItemId())
        holder.binding.setCardData(dataItem)
        // The listener is replaced on every bind, so a recycled holder always reports the item it
        // currently shows, not one it showed before.
        holder.binding.headerLayout.setOnClickListener {
            val dataList = createPLPSearchDataFromIRGNew(
                list,
                itemIds,
                PLPConstants.PAGE_TYPE.START.id,
                null,
                null,
                false
            )
            val plpSearchData = PLPSearchData()
            plpSearchData.allProducts = Integer.toString(itemIds.size)
            plpSearchData.searchTitle = holder.binding.recommendationProductDescription.text.toString()
            plpSearchData.plpItemList = dataList.toMutableList()
            val data =
                RecommendationItemData(
                    dataItem.getItemId(),
                    dataItem.getImageUrl(),
                    dataItem.getRecommendationType(),
                    "irg:pip"

                )
            callback.onPipItemSelected(data)
        }
    }

    class PIPRecommendationsViewHolder(val binding: PipRecommendationsItemNewGqlBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The companion object itself is passed to the ListAdapter constructor as its item callback.
     */
    companion object : DiffUtil.ItemCallback<PIPRecommendedItem>() {
        override fun areItemsTheSame(
            oldItem: PIPRecommendedItem,
            newItem: PIPRecommendedItem
        ): Boolean {
            // Rows count as the same item only when the two objects are equal by equals.
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: PIPRecommendedItem,
            newItem: PIPRecommendedItem
        ): Boolean {
            // DiffUtil calls this only for pairs that areItemsTheSame already accepted, so the
            // contents check comes down to comparing item ids.
            return oldItem.getItemId() == newItem.getItemId()
        }
    }
}
