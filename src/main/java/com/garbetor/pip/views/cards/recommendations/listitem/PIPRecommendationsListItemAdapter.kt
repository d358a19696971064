/*
 * Feeds a RecyclerView of recommended products without holding any list of its own: the item count
 * and each row's product and analytics values come from the owner every time they are asked for.
 * Each bind hands those values to the view holder, whose presenter decides what the row shows.
 */
package com.garbetor.pip.views.cards.recommendations.listitem

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class PIPRecommendationsListItemAdapter(private val owner: PIPRecommendationsListItemAdapterOwner) :
    RecyclerView.Adapter<PIPRecommendationsListItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PIPRecommendationsListItemViewHolder{
        return PIPRecommendationsListItemViewHolder(
            parent
        )
    }

    override fun onBindViewHolder(holder: PIPRecommendationsListItemViewHolder, position: Int) {
        // All three lookups use the same adapter position, so the owner must answer them from one
        // consistent ordering of its recommendations.
        holder.bindData(owner.getRecommendationData(position), owner.getRecommendationAnalyticsStringForListItem(position), owner.getRecommendationAnalyticsTypeForListItem(position))
    }

    override fun getItemCount(): Int {
        return owner.getRecommendationCount()
    }
}
