/*
 * Builds the ship-to-home section of an order detail screen from the shipping-and-handling data of
 * the first line item. bindData chooses between one tracking row and one numbered row per distinct
 * tracking number, then adds ship-to name and address, item details and the cancel button state.
 * prepareTrackingRow fills the parts every row shares and stores carrier data in the track
 * button's tag. handleOnClick reads that tag back when the button is tapped, then either opens
 * TrackingDetailActivity or shows an external-link alert.
 */
package com.garbetor.user.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType;
import com.garbetor.user.activities.TrackingDetailActivity;
import com.garbetor.user.network.response.order.DeliveryAddress;
import com.garbetor.user.network.response.order.LineItem;
import com.garbetor.user.network.response.order.Name;
import com.garbetor.user.network.response.order.Shipment;
import com.garbetor.user.network.response.order.Shipments;
import com.garbetor.user.network.response.order.ShippingAndHandling;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @fileName : OrderDetailSthHolder.java
 *           <p/>
 *           This class used for show STH container in the layout
 */
public class OrderDetailSthHolder extends BaseOrderDetailsViewHolder implements View.OnClickListener {
    private static final String TAG = "OrderDetailSthHolder";
    /**
     * Container that bindData clears and refills on every bind, in this order: tracking rows,
     * ship-to info, then item details.
     */
    public LinearLayout llSthContainer;


    public OrderDetailSthHolder(Context context, View view) {
        super(context, view);
        llSthContainer = (LinearLayout) view.findViewById(R.id.ll_od_sth_container);
    }

    /**
     * Reads shipping data only from itemList.get(0), so the list must hold at least one item and
     * that item must have a fulfillment. With no ShippingAndHandling or no Shipments,
     * trackingInfoList stays empty and one row is shown with the not-available tracking text. Zero
     * or one shipment uses the single-row layout, and more than one uses numbered package rows.
     */
    @Override
    void bindData(List<LineItem> itemList, OrderDetailsVO orderDetailsVO, ConcurrentHashMap<String, String> pricesMap) {
        List<Shipment> trackingInfoList = new ArrayList<Shipment>();
        ShippingAndHandling shippingAndHandling = itemList.get(0).getFulfillment().getShippingAndHandling();
        if (shippingAndHandling != null) {
            Shipments shipments = shippingAndHandling.getShipments();
            if (shipments != null) {
                trackingInfoList = shipments.getShipment();
            }
        }
        LayoutInflater layoutInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String orderStatus = itemList.get(0).getStatus();
        // The holder can be bound again, and every helper below appends with addView, so without
        // this clear the rows from an earlier bind would pile up.
        llSthContainer.removeAllViews();
        if (trackingInfoList.size() == 0) {
            prepareSingleTrackingRow(layoutInflater, shippingAndHandling, orderStatus, null);
        } else if (trackingInfoList.size() == 1) {
            prepareSingleTrackingRow(layoutInflater, shippingAndHandling, orderStatus,
                    trackingInfoList.get(0).getTrackingNumber());
        } else {
            // Duplicate tracking numbers collapse to one row. For shipments tracked A, B, A the
            // set is {A, B}, so two rows are built: "PACKAGE 1  OF 2" and "PACKAGE 2  OF 2".
            // HashSet order is not shipment order, so package numbering follows the set's
            // iteration order.
            HashSet<String> trackingNumbers = new HashSet<String>();
            for (int i = 0; i < trackingInfoList.size(); i++) {
                trackingNumbers.add(trackingInfoList.get(i).getTrackingNumber());
            }
            // Counts rows as the set is iterated, so the row getting 0 shows the status message
            // and the row getting size()-1 adds the ship-to row.
            int i = 0;
            for (String trackingNo : trackingNumbers) {
                prepareMultiTrackingRow(layoutInflater, shippingAndHandling, orderStatus, trackingNo, i++,
                        trackingNumbers.size());
            }
        }
        // Item details are appended after the tracking and ship-to rows, so they appear below them
        // in the container.
        addItemsDetails(itemList, llSthContainer, pricesMap, layoutInflater);
        Button cancelBtn = (Button) itemView.findViewById(R.id.btn_cancel_order);
        // INVISIBLE rather than GONE keeps the button's space in the layout when cancellation is
        // off.
        cancelBtn.setVisibility(orderDetailsVO.isSTHCancellationEnabled() ? View.VISIBLE : View.INVISIBLE);
        // Setting the padding for cancel order button
        int horPadding = DeviceUtils.dipToPixel(Math.round(ctx.getResources().getDimension(R.dimen.size_4dp)));
        cancelBtn.setPadding(horPadding, 0, horPadding, 0);

    }

    /**
     * @param inflater
     *            : LayoutInflater
     * @param shipmentDetails
     *            : {@link ShippingAndHandling}
     * @param orderStatus
     *            : OrderStatus Eg : Shipped, In delivery etc
     * @param trackingNo
     *            : Shipping Tracking No
     */
    private void prepareSingleTrackingRow(LayoutInflater inflater, ShippingAndHandling shipmentDetails,
                                          String orderStatus, String trackingNo) {
        // The single-row layout holds the ship-to fields itself, so updateUserInfo fills them on
        // this same view instead of inflating a separate row.
        View singleTrackingRow = prepareTrackingRow(inflater,
                R.layout.order_details_tracking_summary_cell, shipmentDetails, orderStatus, trackingNo);
        // Update UserInfo
        updateUserInfo(singleTrackingRow, shipmentDetails);
        llSthContainer.addView(singleTrackingRow);

    }

    /**
     * @param inflater
     *            : LayoutInflater
     * @param shipmentDetails
     *            : {@link ShippingAndHandling}
     * @param orderStatus
     *            : OrderStatus Eg : Shipped, In delivery etc
     * @param trackingNo
     *            : Shipping Tracking No
     * @param position
     *            : Position of the current row
     * @param totalShipments
     *            : Total No of shipment
     */
    private void prepareMultiTrackingRow(LayoutInflater inflater, ShippingAndHandling shipmentDetails,
                                         String orderStatus, String trackingNo, int position, int totalShipments) {
        View mutliTrackingRow = prepareTrackingRow(inflater,
                R.layout.order_details_multi_tracking_summary_cell, shipmentDetails, orderStatus, trackingNo);
        // Only the first package row keeps the status message, so it is not repeated for every
        // package.
        if (position >= 1) {
            ((TextView) mutliTrackingRow.findViewById(R.id.tv_sth_status_msg)).setVisibility(View.GONE);
        }
        ((TextView) mutliTrackingRow.findViewById(R.id.tv_package_no)).setText("PACKAGE "
                + (position + 1) + "  OF " + totalShipments);
        llSthContainer.addView(mutliTrackingRow);
        // The ship-to row is added once, after the last package row. For totalShipments 2 that
        // happens at position 1.
        if (position == totalShipments - 1) {
            View userInfoRow = inflater.inflate(R.layout.order_details_user_info_cell, null);
            userInfoRow = updateUserInfo(userInfoRow, shipmentDetails);
            llSthContainer.addView(userInfoRow);
        }
    }

    /**
     * @param inflater
     *            : LayoutInflater
     * @param layoutId
     *            : Layout
     * @param shipmentDetails
     *            : {@link ShippingAndHandling}
     * @param orderStatus
     *            : OrderStatus Eg : Shipped, In delivery etc
     * @param trackingNo
     *            : Shipping Tracking No
     */
    private View prepareTrackingRow(LayoutInflater inflater, int layoutId,
                                    ShippingAndHandling shipmentDetails, String orderStatus, String trackingNo) {
        // When shipmentDetails is null these defaults stay, so the track button stays hidden and
        // no expected date is shown.
        boolean isUPS = false;
        String shipProviderCode = null;
        String shipProviderName = null;
        String trackingURL = null;
        String showExpectedDate = null;
        if (shipmentDetails != null) {
            isUPS = shipmentDetails.getIsCarrierIntegrationAvailable();
            shipProviderCode = shipmentDetails.getShippingProviderCode();
            shipProviderName = shipmentDetails.getShippingProvider();
            trackingURL = shipmentDetails.getTrackingURL();
            showExpectedDate = DateUtils.formatSQLDate(shipmentDetails.getEstEndDeliveryDate(),
                    "MMM dd, yyyy");
        }

        // Inflated with a null parent; the caller attaches the returned view to llSthContainer.
        View tRowView = inflater.inflate(layoutId, null);
        TextView tvTitle = (TextView) tRowView.findViewById(R.id.tv_sth_title);
        TextView tvTrackingId = (TextView) tRowView.findViewById(R.id.tv_sth_tracking_id);
        TextView tvExpectedDate = (TextView) tRowView.findViewById(R.id.tv_sth_expected_date);
        Button btnTrackOrder = (Button) tRowView.findViewById(R.id.btn_sth_track_order);

        // A status starting with "Shipped" shows the on-its-way string. Any other status is shown
        // as is, and Delivered is replaced by the delivered-on text plus the first shipment's
        // actual delivery date when that shipment exists.
        if (orderStatus != null && orderStatus.startsWith("Shipped")) {
            tvTitle.setText(R.string.text_on_its_way);
        } else {
            tvTitle.setText(orderStatus);
            if (OrderStatusType.Delivered.toString().equalsIgnoreCase(orderStatus)) {
                if (shipmentDetails != null && shipmentDetails.getShipments() != null
                        && !shipmentDetails.getShipments().getShipment().isEmpty()
                        && shipmentDetails.getShipments().getShipment().get(0) != null) {
                    tvTitle.setText(ctx.getString(R.string.order_details_sth_delivered_it_on)
                            + DateUtils.formatSQLDate(shipmentDetails.getShipments().getShipment()
                            .get(0).getActualDeliveryDate(), "MMM dd"));
                }
            }
        }

        // The button is shown only with a tracking number and a way to track it. An integrated
        // carrier needs a non-empty provider code, and any other carrier needs a non-empty
        // tracking URL. For example, isUPS false with an empty URL hides the button even when a
        // tracking number is present.
        if (trackingNo != null && ((isUPS && StringUtils.isNotEmpty(shipProviderCode)) || (!isUPS && StringUtils.isNotEmpty(trackingURL)))) {
            btnTrackOrder.setVisibility(View.VISIBLE);
            btnTrackOrder.setOnClickListener(this);

            // Keys 1 to 5 must match the keys handleOnClick reads. Key 5 holds a Boolean that is
            // unboxed there.
            HashMap<Integer, Object> dataHashMap = new HashMap<Integer, Object>();
            dataHashMap.put(1, shipProviderCode);
            dataHashMap.put(2, shipProviderName);
            dataHashMap.put(3, trackingNo);
            dataHashMap.put(4, trackingURL);
            dataHashMap.put(5, isUPS);
            btnTrackOrder.setTag(dataHashMap);
        } else {
            btnTrackOrder.setVisibility(View.GONE);
        }

        // A null tracking number shows the not-available message; otherwise the text is "Tracking
        // #" followed by the number.
        tvTrackingId.setText(trackingNo == null ? ctx
                .getString(R.string.order_details_sth_tracking_no_not_available_msg) : ("Tracking #" + trackingNo));

        // For Delivered orders the expected-date view keeps whatever visibility the inflated
        // layout gives it.
        if (!OrderStatusType.Delivered.toString().equalsIgnoreCase(orderStatus)) {
            if (StringUtils.isNotEmpty(showExpectedDate)) {
                tvExpectedDate.setVisibility(View.VISIBLE);
                tvExpectedDate.setText(ctx.getString(R.string.order_details_sth_expect_it_on)
                        + showExpectedDate);
            } else {
                tvExpectedDate.setVisibility(View.GONE);
            }
        }
        return tRowView;
    }

    /**
     * @param body
     *            : View
     * @param shipmentDetails
     *            : {@link ShippingAndHandling}
     */
    private View updateUserInfo(View body, ShippingAndHandling shipmentDetails) {
        // This dereferences the delivery address, name and postal details with no null checks; a
        // null shipmentDetails leaves the ship-to fields as they are.
        if (shipmentDetails == null) {
            return body;
        }
        DeliveryAddress deliveryAddress = shipmentDetails.getDeliveryAddress();
        Name name = deliveryAddress.getName();
        String addressLine1 = deliveryAddress.getPostalDetails().getAddressLine1();
        String shipTo = name.getFirstName() + " " + name.getLastName();

        TextView tvShipTo = (TextView) body.findViewById(R.id.tv_sth_ship_to);
        TextView tvAddress = (TextView) body.findViewById(R.id.tv_sth_address);
        tvShipTo.setText(shipTo);
        tvAddress.setText(addressLine1);
        return body;
    }

    /**
     * @param view
     *            : View
     */
    private void handleOnClick(View view) {
        // Only the track button is handled; taps on any other view id do nothing.
        if (view.getId() == R.id.btn_sth_track_order) {
            HashMap<Integer, Object> dataMap = (HashMap<Integer, Object>) view.getTag();
            String providerCode = (String) dataMap.get(1);
            String providerName = (String) dataMap.get(2);
            String trackingNo = (String) dataMap.get(3);
            String trackingUrl = (String) dataMap.get(4);
            // Unboxes the Boolean that prepareTrackingRow stored under key 5.
            boolean isUPS = (Boolean) dataMap.get(5);
            AppLogger.d(TAG, "Provider Code : " + providerCode);
            AppLogger.d(TAG, "Provider Name : " + providerName);
            AppLogger.d(TAG, "Tracking No : " + trackingNo);
            AppLogger.d(TAG, "Tracking Url : " + trackingUrl);

            // Integrated carriers are tracked inside the app from provider code and tracking
            // number. Other carriers go through an alert that is given the external tracking URL.
            if (isUPS) {
                Intent intent = new Intent(ctx, TrackingDetailActivity.class);
                intent.putExtra("ORDER_SHIPPING_PROVIDER_CODE", providerCode);
                intent.putExtra("ORDER_TRACKING_NO", trackingNo);
                ctx.startActivity(intent);
            } else {
                OrderDetailUtils.showExternalLinkAlert(ctx, trackingUrl, trackingNo, providerName);
            }

        }
    }


    /**
     * Value that onClick compares with getClassId() to decide whether the Embrace pre-click hook
     * runs.
     */
    static long classId = 869947206L;


    public long getClassId() {
        return classId;
    }

    @Override
    public void onClick(View view) {
        // getClassId() returns this same field unless a subclass overrides it. Only an override
        // returning another value skips the Embrace hook and handles the click directly.
        if (getClassId() != classId) {
            handleOnClick(view);
            return;
        }
        // Lets the Embrace SDK record the click before it is handled.
        ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
        handleOnClick(view);

    }

}
