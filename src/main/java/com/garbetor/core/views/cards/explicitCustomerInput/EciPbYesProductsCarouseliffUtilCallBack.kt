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
     * Contents are treated as equal whenever ids match, so a changed price or title under the same
     * id does not rebind the row.
     */
    override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean {
        return oldItem.productId != null && newItem.productId != null && oldItem.productId == newItem.productId
    }
}
