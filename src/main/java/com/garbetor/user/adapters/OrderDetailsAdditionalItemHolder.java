/*
 * Renders a generic row, used by the order-details adapter for TYPE_ROW_UNKNOWN, that lists each
 * line item of a group with its quantity, total price and brand plus description. Each bind
 * rebuilds the container's child rows from scratch.
 */
package com.garbetor.user.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.user.network.response.order.LineItem;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class OrderDetailsAdditionalItemHolder extends BaseOrderDetailsViewHolder {

    LinearLayout llcontainer;

    public OrderDetailsAdditionalItemHolder(Context ctx, View itemView) {
        super(ctx, itemView);
        llcontainer = (LinearLayout) itemView.findViewById(R.id.ll_additional_item_container);
    }

    @Override
    void bindData(List<LineItem> items, OrderDetailsVO orderDetailsVO, ConcurrentHashMap<String, String> productsPriceMap) {

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Clears rows left from an earlier bind, so a recycled holder does not stack duplicate
        // rows.
        llcontainer.removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            LineItem item =items.get(i);
            // With a null parent, the layout params on the row XML's root are dropped, and addView
            // gives the row default params.
            final View rowView = inflater.inflate(R.layout.additional_item_detail, null);

            TextView quantity = (TextView) rowView.findViewById(R.id.tv_quantity);
            TextView brandandmodel = (TextView) rowView.findViewById(R.id.tv_brand_and_model);
            TextView itemTotal = (TextView) rowView.findViewById(R.id.tv_item_total);

            // quantity
            if (item.getCurrentQuantity() == null) {
                // A missing quantity shows the fixed text_quantity string in place of a number.
                quantity.setText(R.string.text_quantity);
            } else {
                quantity.setText(ctx.getString(R.string.order_details_quantity, item.getCurrentQuantity()));
            }

            // item total
            itemTotal.setText(ctx.getString(R.string.order_details_item_total, StringUtils.getDisplayPrice(item.getTotalPrice().floatValue())));

            // brand and model
            LineItem lineItem = item;
            // The brand is bolded through Html, and a null brand name is concatenated as the
            // literal text "null".
            String html = "<b>" + lineItem.getBrandName() + "</b>  ";
            brandandmodel.setText(Html.fromHtml(html + lineItem.getDescription()));

            llcontainer.addView(rowView);
        }
    }
}
