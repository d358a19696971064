package com.garbetor.core.views.cards.homesponsoredproductscarousel

import androidx.recyclerview.widget.DiffUtil
import com.garbetor.pip.data.Product

class HomeSponsoredProductsCarouseliffUtilCallBack : DiffUtil.ItemCallback<Product>() {

    override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean {
        // Products with a null productId never match, so they are always treated as new items.
        return oldItem.productId != null && newItem.productId != null && oldItem.productId == newItem.productId
    }

    /**
     * Product has no equals of its own, so contents count as the same only for the same product
     * object; a product fetched again rebinds its row.
     */
    override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean {
        return oldItem == newItem
    }
}
