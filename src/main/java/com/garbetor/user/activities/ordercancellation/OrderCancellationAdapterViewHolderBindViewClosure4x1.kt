/*
 * Watches one row's quantity field and forwards each finished edit to the adapter's
 * updateCancelQuantity callback, always with refresh set to false. Empty text is sent as -1, and
 * it and a typed zero both also reset the row's minus and plus controls against the line item's
 * current quantity.
 */
package com.garbetor.user.activities.ordercancellation

import android.text.Editable
import android.text.TextWatcher
import com.garbetor.user.network.response.order.LineItem

class OrderCancellationAdapterViewHolderBindViewClosure4x1 internal constructor(
    private val adapter: OrderCancellationAdapter,
    private val position: Int,
    private val holder: OrderCancellationAdapter.ViewHolder,
    private val lineItem: LineItem
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        if (s.toString().isNotEmpty()) {
            adapter.updateCancelQuantity?.invoke(
                position,
                Integer.parseInt(s.toString()),
                false
            )
            if (Integer.parseInt(s.toString()) == 0) {
                holder.updateMinusPlus(
                    lineItem.currentQuantity,
                    0
                )
            }
        } else {
            // An empty field passes -1 to both the row controls and the callback.
            holder.updateMinusPlus(
                lineItem.currentQuantity,
                -1
            )

            adapter.updateCancelQuantity?.invoke(
                position,
                -1,
                false
            )
        }
    }
}
