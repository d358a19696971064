/*
 * Shared base for order status cards. Subclasses inflate a layout, call initCardHeaderAndFooter to
 * bind the common header and footer views, then call populateCardHeader to fill them from the
 * OrderDetailsVO. Status, dismiss, view-orders, curbside and job-name views are null-checked, so
 * layouts may omit them; the title, order type and total views are required. Button taps record
 * analytics through CardEngagementHandler, then either notify the DismissCardHandler or open the
 * order details screen.
 */
package com.garbetor.core.views.cards.orderstatus;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.views.CardActionHeaderView;
import com.garbetor.core.views.cards.base.CardEngagementHandler;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType;
import com.garbetor.user.activities.OrderDetailsActivity;
import com.garbetor.user.network.response.order.LineItem;

public class BaseOrderCard extends LinearLayout {

    private DismissCardHandler dismissCardHandler;
    protected TextView cardTitle;
    protected TextView orderType;
    protected TextView orderTotal;
    protected Button dismissCardBtn;
    protected Button viewOrdersBtn;
    protected Button curbsideBtn;
    protected TextView orderStatus;
    protected TextView jobName;
    protected OrderDetailsVO order;
    protected CardEngagementHandler cardEngagementHandler;

    /**
     * Leaves order and both handlers null, so none of the populate or click methods can run on a
     * card built this way.
     */
    public BaseOrderCard(Context context) {
        super(context);
    }

    public BaseOrderCard(Context context, CardEngagementHandler cardEngagementHandler, DismissCardHandler dismissCardHandler, OrderDetailsVO order) {
        super(context);
        this.order = order;
        this.cardEngagementHandler = cardEngagementHandler;
        this.dismissCardHandler = dismissCardHandler;
    }

    /**
     * Must run after the layout is inflated, because findViewById returns null for views not yet
     * in the hierarchy; the card header view must exist.
     */
    protected void initCardHeaderAndFooter() {
        cardTitle = ((CardActionHeaderView) this.findViewById(R.id.card_header)).getTitleTextView();
        orderType = (TextView) this.findViewById(R.id.card_top_order_type);
        orderTotal = (TextView) this.findViewById(R.id.card_top_order_total);
        orderStatus = (TextView) this.findViewById(R.id.order_status);
        dismissCardBtn = (Button) this.findViewById(R.id.card_dismiss_btn);
        viewOrdersBtn = (Button) this.findViewById(R.id.card_view_orders_btn);
        curbsideBtn = (Button) this.findViewById(R.id.card_curbside_btn);

        if (dismissCardBtn != null) {
            dismissCardBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDismissCardClick();
                }
            });
        }

        if (viewOrdersBtn != null) {
            viewOrdersBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onViewOrdersClick(order.getOrderNumber());
                }
            });
        }

        // The curbside button opens the same order details screen as the view-orders button.
        if (curbsideBtn != null) {
            curbsideBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onViewOrdersClick(order.getOrderNumber());
                }
            });
        }
    }

    /**
     * Requires initCardHeaderAndFooter first. The status starts as the enum's toString.
     * Ship-to-home orders being processed, shipped or delivered, and ship-to-store orders being
     * processed or on their way, replace it with "Arriving" and the first line item's estimated
     * delivery date, written as full weekday, full month name and two-digit day.
     */
    protected void populateCardHeader() {
        // Set card header
        cardTitle.setText("Order #" + this.order.getOrderNumber());
        if (orderStatus != null) {
            orderStatus.setText(this.order.getOrderStatus().toString());
        }

        switch (this.order.getFulfillmentMethod()) {
            case ShipToHome:
                orderType.setText(R.string.ship_to_home);

                if ((this.order.getOrderStatus() == OrderStatusType.BeingProcessed
                        || this.order.getOrderStatus() == OrderStatusType.Shipped
                        || this.order.getOrderStatus() == OrderStatusType.Delivered)
                        && orderStatus != null) {
                    // Any failure along the chain, such as no line items, a null link or an
                    // unparsable date, is swallowed, and the status text set above stays.
                    try {

                        String arrivalDate = ((LineItem) this.order.getOrderDetails().getLineItems().getLineItem().get(0)).getFulfillment().getShippingAndHandling().getEstEndDeliveryDate();
                        String formattedDate = DateUtils.formatSQLDate(arrivalDate, "EEEE, MMMM dd");

                        orderStatus.setText("Arriving " + formattedDate);
                    } catch (Exception e) {
                    }
                }
                break;

            case BuyOnlineShipToStore:
                orderType.setText(R.string.ship_to_store);
                if ((this.order.getOrderStatus() == OrderStatusType.BeingProcessed
                        || this.order.getOrderStatus() == OrderStatusType.OnItsWayToStore)
                        && orderStatus != null) {
                    try {
                        // Ship-to-store reads the estimate from getBossShippingAndHandling rather
                        // than getShippingAndHandling.
                        String arrivalDate = ((LineItem) this.order.getOrderDetails().getLineItems().getLineItem().get(0)).getFulfillment().getBossShippingAndHandling().getEstEndDeliveryDate();
                        String formattedDate = DateUtils.formatSQLDate(arrivalDate, "EEEE, MMMM dd");
                        orderStatus.setText("Arriving " + formattedDate);
                    } catch (Exception e) {

                    }
                }
                break;

            case BuyOnlinePickupInStore:
                orderType.setText(R.string.pick_up_in_store);
                break;
            default:
                break;
        }
        // The amount is appended exactly as returned, with no currency formatting.
        orderTotal.setText("Total: $" + this.order.getOrderAmount());
    }

    protected void populateMixedHeader() {
        orderType.setText(R.string.pick_up_in_store);
    }


    /**
     * Unlike populateCardHeader, this writes orderStatus without a null check, so the layout must
     * contain that view.
     */
    protected void populatePartiallyShippedHeader() {
        orderStatus.setText("Partially Shipped");
        orderType.setText(R.string.pick_up_in_store);
    }

    /**
     * Shows the job name only when the order has a PO job code, otherwise collapses the view;
     * layouts without the view are left untouched.
     */
    protected void initJobCode() {
        jobName = (TextView) this.findViewById(R.id.order_job_status_delivery_address);

        if (jobName != null) {

            if (this.order.hasPoJobCode()) {
                jobName.setVisibility(View.VISIBLE);
                jobName.setText("Job Name: " + this.order.getPoJobCode());
            } else {
                jobName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflate, bind, then populate, in that order, for subclasses that need only the shared
     * header.
     */
    public void initUI(int cardLayout) {

        inflate(getContext(), cardLayout, this);

        initCardHeaderAndFooter();
        populateCardHeader();
    }

    public void onDismissCardClick() {
        this.cardEngagementHandler.trackAnalytics();
        this.dismissCardHandler.onDismissCardClick();
    }

    /**
     * startActivity goes through the plain context, but the animation call casts it, so the
     * context must be an AbstractActivity.
     */
    public void onViewOrdersClick(String orderNumber) {
        this.cardEngagementHandler.trackAnalytics();
        Intent ordersDetailsIntent = new Intent(getContext(), OrderDetailsActivity.class);
        ordersDetailsIntent.putExtra("ORDER_NUMBER", orderNumber);
        ordersDetailsIntent.putExtra("PREVIOUS_PAGE", "homepage");
        getContext().startActivity(ordersDetailsIntent);
        ((AbstractActivity) (getContext())).startActivityAnimation("");
    }


}
