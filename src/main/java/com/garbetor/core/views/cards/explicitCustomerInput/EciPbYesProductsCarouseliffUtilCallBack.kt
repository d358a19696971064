package com.garbetor.core.views.cards.explicitCustomerInput

import androidx.recyclerview.widget.DiffUtil

import com.garbetor.pip.data.Product

class EciPbYesProductsCarouseliffUtilCallBack : DiffUtil.ItemCallback<Product>() {
    override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean {
        // A null productId on either side counts as a different item, so such rows never match,
        // not even with themselves.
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
