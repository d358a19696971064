/*
 * Feeds a BOGOCollectionsData list into BOGOItemViewHolder rows, marking as selected the row whose
 * itemId equals the promo's giftId. Binding that row also copies its fulfillment options into the
 * promo. Rows with an empty price are shown as sold out.
 */
package com.garbetor.multiskubogocollections.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.multiskubogocollections.model.BOGOCollectionsData
import com.garbetor.multiskubogocollections.viewmodel.BOGOCollectionsViewModel

class MultiSkuBOGOAdapter(var msbCollectionsData: BOGOCollectionsData, var viewmodel: BOGOCollectionsViewModel) : RecyclerView.Adapter<BOGOItemViewHolder>() {

    fun updateData(msbCollections: BOGOCollectionsData) {
        msbCollectionsData = msbCollections
        notifyDataSetChanged()
    }

    /**
     * Redraws every row without replacing the data, for changes made to the current
     * BOGOCollectionsData object.
     */
    fun updateData() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BOGOItemViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.multiskubogo_cell, parent, false)
        return BOGOItemViewHolder(v, viewmodel)
    }

    override fun onBindViewHolder(holder: BOGOItemViewHolder, position: Int) {
        // If the list or its entry is null, the row is hidden.
        val item: PIPRecommendedItem = msbCollectionsData.bogoCollections?.get(position) ?: run {
            holder.itemView.visibility = View.GONE
            return
        }
        // Holders are recycled, so a row hidden for a null entry must be made visible again here.
        holder.itemView.visibility = View.VISIBLE
        // This is set before the setters are called so that the holder's click listeners act on
        // this item.
        holder.itemData = item
        holder.setBrandName(item.brand)
        holder.setProductDescription(item.productLabel)
        holder.setImage(item.imageUrl)
        if (msbCollectionsData.bogoPromo?.giftId == item.itemId) {
            holder.showItemSelectedButton()
            // This write to the promo runs every time the gift row is bound.
            msbCollectionsData.bogoPromo?.giftFulfillmentOptions = item.fulfillmentOptions
        } else {
            // Also clears any sold-out label left on a recycled holder.
            holder.hideItemSelectedButton()
        }
        try {
            // The rating is shown out of 5; for example, "4.5" gives 4.5 of 5. If the conversion
            // throws, setReviewCount is skipped too.
            holder.setRating(item.rating.toFloat(), 5f)
            holder.setReviewCount(item.reviewsCount)
        } catch (e: Exception) {
            // a missing or non-numeric rating leaves rating and review count unset
        }
        holder.setPrice(item.price)
        // An empty price overrides the selection state set above, even on the gift row, and leaves
        // the disabled sold-out text.
        if (item.price.isEmpty()) {
            holder.hideItemSelectedButton()
            holder.disableSelectedButton()
        }
    }

    override fun getItemCount(): Int {
        return msbCollectionsData.bogoCollections?.size ?: 0
    }
}
