/*
 * Shows a list of products as carousel rows, inflating one item layout per row and handing each
 * bound row its product and analytics values. List diffs come from the product diff callback, so
 * submitted lists update rows by product id.
 */
package com.garbetor.core.views.cards.explicitCustomerInput

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.views.cards.explicitCustomerInput.model.ECIAnalyticsLayer
import com.garbetor.pip.data.Product

class EciPbYesProductsCarouselItemAdapter(val context: Context) : ListAdapter<Product, EciPbYesProductsCarouselItemViewHolder>(EciPbYesProductsCarouseliffUtilCallBack()) {

    companion object {
        const val ECI_PB_YES_CAROUSEL_ITEM_COUNT = 10
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EciPbYesProductsCarouselItemViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.eci_pb_yes_carousel_item, parent, false).run {
            EciPbYesProductsCarouselItemViewHolder(this)
        }

    /**
     * Builds a fresh analytics layer on each bind, which supplies that position's recommendation
     * string and type.
     */
    override fun onBindViewHolder(holder: EciPbYesProductsCarouselItemViewHolder, position: Int) =
        ECIAnalyticsLayer(AnalyticsBaseLayer()).run {
            holder.bindData(
                position,
                getItem(position),
                getRecommendationAnalytics(position),
                getRecommendationAnalyticsType(position)
            )
        }

    // The carousel shows at most ECI_PB_YES_CAROUSEL_ITEM_COUNT products
    override fun getItemCount(): Int {
        // With 14 products the count is 10, and rows 10 to 13 are never bound; with 3 products it
        // stays 3.
        return super.getItemCount().let { count ->
            if (count < ECI_PB_YES_CAROUSEL_ITEM_COUNT) {
                count
            } else {
                ECI_PB_YES_CAROUSEL_ITEM_COUNT
            }
        }
    }
}
