/*
 * Shows a group of canceled or returned line items: bindData titles the card with the first item's
 * status and hands all items and the product map to addItemsDetails with this holder's container.
 */
package com.garbetor.user.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.user.network.response.order.LineItem;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class OrderDetailCanceledOrReturnedHolder extends BaseOrderDetailsViewHolder {

    public TextView tvTitle;

    public LinearLayout llContainer;

    public OrderDetailCanceledOrReturnedHolder(Context ctx, View view) {

        super(ctx, view);

        tvTitle = (TextView) view.findViewById(R.id.tv_canceled_returned_title);
        llContainer = (LinearLayout) view.findViewById(R.id.ll_od_canceled_returned_container);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.garbetor.user.adapters.BaseOrderDetailsViewHolder#bindData(java.util.List,
     * com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO,
     * java.util.concurrent.ConcurrentHashMap)
     */
    @Override
    void bindData(List<LineItem> items,
            OrderDetailsVO orderDetailsVO,
            ConcurrentHashMap<String, String> mProductMap) {

        // Set Status
        String status = items.get(0).getStatus();
        // Only the first item's status is shown for the whole group, and an empty list fails at
        // items.get(0).
        tvTitle.setText(status);
        // Unlike the pickup holder, this uses the three-argument addItemsDetails and passes no
        // inflater.
        addItemsDetails(items, llContainer, mProductMap);
    }

}
