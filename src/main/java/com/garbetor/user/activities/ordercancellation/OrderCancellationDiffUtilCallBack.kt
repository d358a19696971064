/*
 * Lets DiffUtil compare cancellable line items by line id and selection state.
 */
package com.garbetor.user.activities.ordercancellation

import androidx.recyclerview.widget.DiffUtil

class OrderCancellationDiffUtilCallBack : DiffUtil.ItemCallback<CancellableLineItem>() {

    /**
     * If either lineId is null, the items never match, so they count as removed and re-added.
     */
    override fun areItemsTheSame(
        oldItem: CancellableLineItem,
        newItem: CancellableLineItem
    ) = oldItem.lineItem?.lineId != null && newItem.lineItem?.lineId != null && oldItem.lineItem?.lineId == newItem.lineItem?.lineId

    /**
     * Only selection is compared, so other field changes cause no rebind.
     */
    override fun areContentsTheSame(
        oldItem: CancellableLineItem,
        newItem: CancellableLineItem
    ) = oldItem.isSelected == newItem.isSelected

}
