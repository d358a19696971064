/*
 * Feeds a list of products into carousel rows, inflating the same row layout for every holder and
 * binding each product with the home-sponsored recommendation type and an impression label built
 * from its slot.
 */
package com.garbetor.core.views.cards.homesponsoredproductscarousel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.garbetor.R
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.data.Product

class HomeSponsoredProductsCarouselItemAdapter(val context: Context) : ListAdapter<Product, HomeSponsoredProductsCarouselItemViewHolder>(HomeSponsoredProductsCarouseliffUtilCallBack()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeSponsoredProductsCarouselItemViewHolder {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return HomeSponsoredProductsCarouselItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_home_sponsored_products_carousel_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: HomeSponsoredProductsCarouselItemViewHolder, position: Int) {
        // Impression label uses a 1-based slot index
        val impLabelParam = String.format(MONETIZATION_ANALYTICS_STRING, position + 1, "n/a")
        holder.bindData(getItem(position), impLabelParam, PIPAnalyticsLayer.RecommendationType.HOME_SPONSORED)
    }

    companion object {
        /**
         * Position 0 gives "sp:hp_sponsored:1:n/a:n/a:hdhomepage:n/a:n/a"; only the slot and the
         * second field vary, and the adapter always fills the second field with n/a.
         */
        const val MONETIZATION_ANALYTICS_STRING = "sp:hp_sponsored:%1\$d:%2\$s:n/a:n/a:hdhomepage:n/a:n/a"
    }
}
