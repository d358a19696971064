/*
 * Shows every tender of one order as its own row, built from the extras the screen is opened with.
 * The order number and the tender count are set first. The count reads 0 when the tender list is
 * absent, and the screen then stops with no rows. Each tender becomes a row inflated from a cell
 * layout and appended to the list in the order received.
 */
package com.garbetor.user.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.user.Order.OrderUtils;
import com.garbetor.user.network.response.order.Tender;

import java.util.ArrayList;

/**
 * All the ways an order was paid (its tenders: card type and number, or a gift card's number), which the order details'
 * payment row opens with "View Details" when it shows only some of them. Opened with the "orderNumber" and
 * "ORDER_TENDERS_DETAILS" (the tenders) extras.
 */
public class OrderTendersDetailsActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tenders_details);
        setToolBarTitle(getString(R.string.order_tenders_details_title));
        ((TextView) findViewById(R.id.tv_order_tenders_order_number))
                .setText(getString(R.string.order_details_order, getIntent().getStringExtra("orderNumber")));
        // Null when the extra is absent; the count below and the early return both handle that
        // case.
        ArrayList<Tender> tenders = getIntent().getParcelableArrayListExtra("ORDER_TENDERS_DETAILS");
        // The count line shows the list size, or 0 when there is no list, so it is set before the
        // null check returns.
        LinearLayout list = findViewById(R.id.ll_order_tenders);
        ((TextView) findViewById(R.id.tv_order_tenders_count))
                .setText(getString(R.string.order_details_payment_cards_total_count, tenders == null ? 0 : tenders.size()));
        if (tenders == null) {
            return;
        }
        // A tender of type "PP" or "PPAL" gets an empty number line; any other shows "- " before
        // its value, so a value "1234" reads "- 1234".
        for (Tender tender : tenders) {
            // Inflating against the list with attachToRoot false gives the row the list's layout
            // params without attaching it, so addView below adds it exactly once.
            View row = getLayoutInflater().inflate(R.layout.od_payment_card_details_cell, list, false);
            ((TextView) row.findViewById(R.id.tv_payment_card_type))
                    .setText(getString(OrderUtils.getPaymentCardStringResource(tender.getType())));
            int cardImage = OrderUtils.getPaymentCardDrawable(tender.getType());
            // A result of -1 leaves the cell layout's own image in place rather than setting a
            // resource.
            if (cardImage != -1) {
                ((ImageView) row.findViewById(R.id.img_payment_card_type)).setImageResource(cardImage);
            }
            ((TextView) row.findViewById(R.id.tv_payment_card_no)).setText(
                    "PP".equals(tender.getType()) || "PPAL".equals(tender.getType()) ? "" : "- " + tender.getValue());
            list.addView(row);
        }
    }
}
