/*
 * Feeds a RecyclerView with multi-SKU bulk collection items. Each row is inflated from the
 * multibulksku cell layout into an MSBItemViewHolder that shares the adapter's view model. Binding
 * copies one collection entry's brand, label, image, selected quantity, rating and prices into
 * that holder. The adapter keeps the current MSBCollectionsData, replacing it through updateData
 * rebinds every row, and the item count follows the size of its collection list.
 */
package com.garbetor.multiskubulkcollections.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garbetor.R
import com.garbetor.core.pricelogic.PriceCalculator
import com.garbetor.core.pricelogic.model.PriceType
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.home.network.certona.response.Pricing
import com.garbetor.multiskubulkcollections.model.MSBCollectionsData
import com.garbetor.multiskubulkcollections.viewmodel.MSBCollectionsViewModel
import com.garbetor.pip.network.multibulksku.response.MultiSkuBulkProduct
import com.garbetor.pip.presenters.multibulksku.MultiSkuBulkPresenter
import com.garbetor.pip.viewholder.MSBItemViewHolder
import com.garbetor.product.utils.PIPUtils

/**
 * Both constructor properties are var: updateData swaps the data object, and every new holder
 * receives the view model.
 */
public class MultiSkuAdapter(var msbCollectionsData: MSBCollectionsData,
                             var viewmodel: MSBCollectionsViewModel) : RecyclerView.Adapter<MSBItemViewHolder>() {

    /**
     * Replaces the whole data set and redraws every row, since no per-item change notification is
     * sent.
     */
    fun updateData(msbCollections: MSBCollectionsData) {
        msbCollectionsData = msbCollections
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MSBItemViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.multibulksku_cell, parent, false)
        // Every holder gets the same view model instance that was passed to the adapter.
        return MSBItemViewHolder(v, viewmodel)
    }

    override fun onBindViewHolder(holder: MSBItemViewHolder, position: Int) {
        val msbCollections = msbCollectionsData.msbCollections
        // A null list or a null entry calls no holder setter, so the holder keeps what it showed
        // before.
        if (msbCollections != null) {
            val msbCollection = msbCollections[position]

            if (msbCollection != null) {
                // Only the first row gets the extra top padding. Other rows hide it explicitly
                // because holders are recycled and may still carry padding from position 0.
                if (position == 0) {
                    holder.setExtraTopPadding()
                } else {
                    holder.hideExtraTopPadding()
                }

                holder.itemId = msbCollection.itemId
                holder.setBrandName(msbCollection.brand ?: "")
                holder.setProductDescription(msbCollection.label ?: "")
                holder.setImage(msbCollection.mobileProductImage)
                holder.showAddToCartView(msbCollection.qtySelected)

                // Any exception while setting the rating or review count, such as a null
                // averageRating reaching !!, is logged, and binding goes on to the pricing step.
                try {
                    // The average rating is shown against a fixed maximum of 5 stars.
                    if(msbCollection.itemRating!=null)
                        holder.setRating(msbCollection?.itemRating?.averageRating!!.toFloat(), 5f)

                    if(msbCollection.itemRating!=null &&  msbCollection.itemRating.hasReviews){
                        holder.setReviewCount(msbCollection.itemRating.totalReviews)
                    }

                } catch (e: Exception) {
                    AppLogger.e(MultiSkuBulkPresenter::class.java.simpleName, "Exception in rendering multi sku star rating")
                }

                // When no pricing object is created from the entry's price, neither price setter
                // is called.
                val pricing = PIPUtils.createPricingObjectForMultSkuBulk(msbCollection.price)
                if (pricing != null) {
                    // Prices use the IRG price type. Only the per-unit and was prices are read
                    // from the result map; a missing was price clears the one a reused cell shows.
                    val priceMap = PriceCalculator.calculatePrice(PriceType.IRG, pricing, null)
                    if (priceMap != null) {
                        val finalOfferPrice = priceMap.get("KEY_PER_UNIT_PRICING")
                        finalOfferPrice?.let {
                            holder.setPrice(it)
                        }

                        val wasPrice = priceMap.get("KEY_WAS_PRICING")
                        holder.setWasPrice(wasPrice ?: "")
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // A null collection list counts as empty, so no rows are bound.
        return msbCollectionsData.msbCollections?.size ?: 0
    }
}
