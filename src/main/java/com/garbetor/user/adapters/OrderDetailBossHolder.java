/*
 * Builds the order-details card for a group of line items collected at a pickup store. bindData
 * reads the first item's shipping and handling data and clears the container. It then adds
 * tracking rows: one row when there are zero or one shipments, otherwise one row per distinct
 * tracking number. The store and pickup-person block follows the single row, or the last package
 * row, and the item details and cancel button come after. bindData stores the status, order
 * details and line items in fields before building rows, because prepareTrackingRow reads them.
 * Each track button carries a tag map that onClick reads to open in-app tracking or an external
 * link alert, and the store phone view dials on click.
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
import com.garbetor.user.activities.TrackingDetailActivity;
import com.garbetor.user.network.response.order.BossShippingAndHandling;
import com.garbetor.user.network.response.order.LineItem;
import com.garbetor.user.network.response.order.PickUpPerson;
import com.garbetor.user.network.response.order.PickUpStore;
import com.garbetor.user.network.response.order.Shipment;
import com.garbetor.user.network.response.order.Shipments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One holder serves a whole group of items, and it is also the click listener for every track
 * button and store-phone view it creates.
 */
public class OrderDetailBossHolder extends BaseOrderDetailsViewHolder implements View.OnClickListener {

    private static final String TAG = "OrderDetailBossHolder";

    public LinearLayout llContainer;

    /**
     * Refers to the curbside text of the most recently built tracking row; each prepareTrackingRow
     * call replaces it, so after several package rows it points at the last one.
     */
    public TextView curbsidePickItUpTxt;

    private Boolean isWithinCurbsideHours = false;

    private Boolean isOrderReadyForPickup = false;

    private PickUpStore store;

    /**
     * Kept from bindData so prepareTrackingRow can check that the group is non-empty and hand the
     * list to initCurbsideText.
     */
    private List<LineItem> lineItems;

    private String orderStatus;

    /**
     * Supplies the curbside flag and the order number read while tracking rows are built.
     */
    private OrderDetailsVO orderDetails;

    private Context context;

    public OrderDetailBossHolder(Context ctx, View view) {

        super(ctx, view);
        llContainer = (LinearLayout) view.findViewById(R.id.ll_od_boss_container);
        context = ctx;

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
            ConcurrentHashMap<String, String> productsPriceMap) {

        // The first line item stands for the whole group, so items must be non-empty. Its shipping
        // and handling data may be null here, so the store lookup below checks it first.
        BossShippingAndHandling bossShippingAndHandling = items.get(0).getFulfillment().getBossShippingAndHandling();
        // Starts empty, so a missing shipping and handling block and a missing shipments object
        // both lead to the zero-shipment branch below.
        List<Shipment> shipmentList = new ArrayList<Shipment>();
        if (bossShippingAndHandling != null) {
            Shipments shipments = bossShippingAndHandling.getShipments();
            if (shipments != null) {
                shipmentList = shipments.getShipment();
            }
        }

        // The holder can be bound again, so rows left from an earlier bind are removed before new
        // ones are added.
        llContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // These fields must be set before any row is prepared, because prepareTrackingRow reads
        // lineItems and orderDetails rather than taking them as arguments.
        this.orderStatus = items.get(0).getStatus();
        this.orderDetails = orderDetailsVO;
        this.store = bossShippingAndHandling != null
                ? bossShippingAndHandling.getPickUpDetails().getStore() : null;
        this.lineItems = items;
        String statusUpdatedDate = items.get(0).getStatusUpdatedDate();

        // With zero shipments one row is still shown, but with a null tracking number, so its
        // track button stays hidden.
        if (shipmentList.size() == 0) {

            prepareSingleTrackingRow(inflater, bossShippingAndHandling, this.orderStatus, null, statusUpdatedDate);

        } else if (shipmentList.size() == 1) {

            prepareSingleTrackingRow(inflater, bossShippingAndHandling, this.orderStatus,
                    shipmentList.get(0).getTrackingNumber(), statusUpdatedDate);

        } else {
            // This branch is reached only when shipmentList came from a non-null shipping block,
            // so the pickup block added after the last package row has data to read.
            int i = 0;
            // One package row per distinct tracking number
            HashSet<String> trackingNoSet = new HashSet<String>();
            for (i = 0; i < shipmentList.size(); i++) {
                trackingNoSet.add(shipmentList.get(i).getTrackingNumber());
            }
            // Duplicate tracking numbers collapse, and HashSet order is not insertion order, so
            // package numbers need not follow the shipment order. For example, tracking numbers A,
            // B, A give LIST_SIZE 2 and the rows "PACKAGE 1  OF 2" and "PACKAGE 2  OF 2".
            final int LIST_SIZE = trackingNoSet.size();
            i = 0;
            for (String trackingNo : trackingNoSet) {
                prepareMultiTrackingRow(inflater, bossShippingAndHandling, this.orderStatus, trackingNo, i, LIST_SIZE,
                        statusUpdatedDate);
                i++;
            }
        }

        // Receives the same container after the tracking rows have been added to it.
        addItemsDetails(items, llContainer, productsPriceMap, inflater);
        // Show/Hide Cancel Order Button here
        Button btnCancelOrder = (Button) itemView.findViewById(R.id.btn_cancel_order);
        // INVISIBLE rather than GONE keeps the button's space in the layout when cancellation is
        // off.
        btnCancelOrder.setVisibility(orderDetailsVO.isBossCancellationEnabled() ? View.VISIBLE : View.INVISIBLE);
        // The label's plural form is chosen by the number of items in this group, for example one
        // item versus three.
        btnCancelOrder
                .setText(context.getResources().getQuantityString(R.plurals.cancel_items_plurals, items.size()));
        // The dimension is read in pixels and rounded, then passed through dipToPixel before being
        // used as the left and right padding.
        final int padding = DeviceUtils.dipToPixel(Math.round(context.getResources().getDimension(R.dimen.size_4dp)));
        btnCancelOrder.setPadding(padding, 0, padding, 0);
    }

    /**
     * Adds one tracking row, then the store and pickup-person block only when shipping data
     * exists, because updateUserInfo dereferences it without a check.
     */
    private void prepareSingleTrackingRow(LayoutInflater inflater,
            BossShippingAndHandling bossShippingAndHandling,
            String status,
            String trackingNo,
            String statusUpdateDate) {

        View trackingRow = prepareTrackingRow(inflater, R.layout.od_status_boss_single_shipment,
                bossShippingAndHandling, status,
                trackingNo, statusUpdateDate);
        llContainer.addView(trackingRow);

        // Update user info
        if (bossShippingAndHandling != null) {
            View pickUpPersonInfo = inflater.inflate(R.layout.od_status_boss_pickup_info, null);
            pickUpPersonInfo = updateUserInfo(pickUpPersonInfo, bossShippingAndHandling);
            llContainer.addView(pickUpPersonInfo);
        }
    }

    /**
     * indx is zero-based and listSize is the count of distinct tracking numbers, so the rows read
     * from "PACKAGE 1" up to "PACKAGE listSize".
     */
    private void prepareMultiTrackingRow(LayoutInflater inflater,
            BossShippingAndHandling bossShippingAndHandling,
            String status,
            String trackingNo,
            int indx,
            int listSize,
            String statusUpdateDate) {

        View trackingRow = prepareTrackingRow(inflater, R.layout.od_status_boss_multiple_shipment,
                bossShippingAndHandling, status,
                trackingNo, statusUpdateDate);

        // Only the first package row keeps the in-store pickup label, so it is not repeated for
        // each package.
        if (indx >= 1) {
            TextView tvInstore = (TextView) trackingRow.findViewById(R.id.tv_store_pickup);
            tvInstore.setVisibility(View.GONE);
        }

        TextView tvPackageNo = (TextView) trackingRow.findViewById(R.id.tv_package_no);
        tvPackageNo.setText("PACKAGE " + (indx + 1) + "  OF " + listSize);
        llContainer.addView(trackingRow);

        // The pickup block is added once, after the final package row.
        if (indx == listSize - 1) {
            // Update user info
            View pickUpPersonInfo = inflater.inflate(R.layout.od_status_boss_pickup_info, null);
            pickUpPersonInfo = updateUserInfo(pickUpPersonInfo, bossShippingAndHandling);
            llContainer.addView(pickUpPersonInfo);
        }
    }

    /**
     * Fills the store and pickup-person block from the shipping data. It expects the pickup
     * details, store, address, person, name and phone numbers to be present. An empty email or
     * phone number hides its view instead of showing blank text.
     */
    private View updateUserInfo(View pickUpPersonInfo, BossShippingAndHandling bossShippingAndHandling) {

        PickUpStore pickUpStore = bossShippingAndHandling.getPickUpDetails().getStore();

        TextView tvOdBossStoreId = (TextView) pickUpPersonInfo.findViewById(R.id.tv_od_boss_store_id);
        TextView tvOdBossStoreStreet = (TextView) pickUpPersonInfo.findViewById(R.id.tv_od_boss_store_street);
        TextView tvOdBossStoreCity = (TextView) pickUpPersonInfo.findViewById(R.id.tv_od_boss_store_city_state_zip);
        TextView tvOdBossStorePhone = (TextView) pickUpPersonInfo.findViewById(R.id.tv_od_boss_store_phone_number);
        // Clicks go to onClick, which dials the text shown here, that is, the formatted store
        // number.
        tvOdBossStorePhone.setOnClickListener(this);
        TextView tvOdBossPickupPersonName = (TextView) pickUpPersonInfo.findViewById(R.id.tv_od_boss_pickup_person_name);
        TextView tvOdBossPickupPersonEmail = (TextView) pickUpPersonInfo
                .findViewById(R.id.tv_od_boss_pickup_person_email);
        TextView tvOdBossPickupPersonPhone = (TextView) pickUpPersonInfo
                .findViewById(R.id.tv_od_boss_pickup_person_phone);

        tvOdBossStoreId.setText(pickUpStore.getName() + " #" + pickUpStore.getNumber());
        tvOdBossStoreStreet
                .setText(pickUpStore.getAddress().getLine1() + " " + pickUpStore.getAddress().getLine2());
        tvOdBossStoreCity.setText(pickUpStore.getAddress().getCity() + ", " + pickUpStore.getAddress().getState()
                + ", "
                + pickUpStore.getAddress().getZipCode());
        tvOdBossStorePhone.setText(StringUtils.getDisplayPhoneNumber(pickUpStore.getPhone()));

        PickUpPerson pickUpPerson = bossShippingAndHandling.getPickUpDetails().getPickUpPerson();
        tvOdBossPickupPersonName.setText(pickUpPerson.getName().getFirstName() + " "
                + pickUpPerson.getName().getLastName());

        if (StringUtils.isNotEmpty(pickUpPerson.getEmailId())) {
            tvOdBossPickupPersonEmail.setVisibility(View.VISIBLE);
            tvOdBossPickupPersonEmail.setText(pickUpPerson.getEmailId());
        } else {
            tvOdBossPickupPersonEmail.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(pickUpPerson.getPhoneNumbers().getAPhone())) {
            tvOdBossPickupPersonPhone.setText(
                    StringUtils.getDisplayPhoneNumber(pickUpPerson.getPhoneNumbers().getAPhone()));
            tvOdBossPickupPersonPhone.setVisibility(View.VISIBLE);
        } else {
            tvOdBossPickupPersonPhone.setVisibility(View.GONE);
        }
        return pickUpPersonInfo;
    }

    /**
     * Inflates a tracking row from the given layout and sets its title, subtitle and curbside text
     * by status. It then shows the track button only when the data is enough to track the
     * shipment, and returns the row for the caller to add.
     */
    private View prepareTrackingRow(LayoutInflater inflater, int layoutRes,
            BossShippingAndHandling bossShippingAndHandling,
            String status, String trackingNo, String statusUpdateDate) {
        String lShippingProviderCode = null;
        String lShippingProvider = null;
        String lTrackingUrl = null;
        boolean isCarrierIntegrationAvailable = false;

        View trackingRow = inflater.inflate(layoutRes, null);
        TextView tvTitle = (TextView) trackingRow.findViewById(R.id.tv_boss_title);
        TextView tvSubtitle = (TextView) trackingRow.findViewById(R.id.tv_boss_subtitle);
        TextView tvTrackingId = (TextView) trackingRow.findViewById(R.id.tv_boss_tracking_id);
        curbsidePickItUpTxt = (TextView) trackingRow.findViewById(R.id.tv_boss_pickup_instore);

        tvTitle.setText(status);

        // The first two statuses are matched ignoring case and the last two exactly; any other
        // status hides the subtitle and curbside text.
        if ("Being Processed".equalsIgnoreCase(status)) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(
                    ctx.getString(R.string.order_details_expected_pickup_date,
                            DateUtils.formatSQLDate(bossShippingAndHandling.getEstEndDeliveryDate(), "MMM dd")));

            final Boolean isOrderPickable = lineItems != null && lineItems.size() > 0 && orderDetails
                    .getIsCurbsideAvailable();
            // false here and true for "Ready for Pickup" is the only difference in the
            // initCurbsideText calls between the pickup statuses.
            final Boolean initCurbsideTextViaStoreHrs = false;
            initCurbsideText(context, isOrderPickable, orderDetails.getOrderNumber(), initCurbsideTextViaStoreHrs,
                    curbsidePickItUpTxt, this.lineItems);

        } else if ("Complete".equalsIgnoreCase(status)) {

            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(ctx.getString(R.string.order_details_picked_up_on,
                    DateUtils.formatSQLDate(statusUpdateDate, "MMM dd")));
            curbsidePickItUpTxt.setVisibility(View.GONE);
        } else if ("On its way to Store".equals(status)) {

            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(
                    ctx.getString(R.string.order_details_expected_pickup_date,
                            DateUtils.formatSQLDate(bossShippingAndHandling.getEstEndDeliveryDate(), "MMM dd")));

            final Boolean isOrderPickable = lineItems != null && lineItems.size() > 0 && orderDetails
                    .getIsCurbsideAvailable();
            final Boolean initCurbsideTextViaStoreHrs = false;
            initCurbsideText(context, isOrderPickable, orderDetails.getOrderNumber(), initCurbsideTextViaStoreHrs,
                    curbsidePickItUpTxt, this.lineItems);

        } else if ("Ready for Pickup".equals(status)) {

            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(ctx.getString(R.string.order_details_ready_for_pickup_on,
                    DateUtils.formatSQLDate(statusUpdateDate, "MMM dd")));
            final Boolean isOrderPickable = lineItems != null && lineItems.size() > 0 && orderDetails
                    .getIsCurbsideAvailable();
            final Boolean isReadyForPickAvailableViaStoreHrs = true;
            initCurbsideText(context, isOrderPickable, orderDetails.getOrderNumber(),
                    isReadyForPickAvailableViaStoreHrs,
                    curbsidePickItUpTxt, this.lineItems);

        } else {
            tvSubtitle.setVisibility(View.INVISIBLE);
            curbsidePickItUpTxt.setVisibility(View.GONE);
        }

        // Without a tracking number the tracking id view keeps whatever its layout sets.
        if (trackingNo != null) {
            tvTrackingId.setText("Tracking #" + trackingNo);
        }

        if (bossShippingAndHandling != null) {
            isCarrierIntegrationAvailable = bossShippingAndHandling.getIsCarrierIntegrationAvailable();
            lShippingProviderCode = bossShippingAndHandling.getShippingProviderCode();
            lShippingProvider = bossShippingAndHandling.getShippingProvider();
            lTrackingUrl = bossShippingAndHandling.getTrackingURL();
        }

        Button track = (Button) trackingRow.findViewById(R.id.btn_boss_track_order);
        track.setOnClickListener(this);

        // The button shows when there is a tracking number and either carrier integration with a
        // provider code or no integration with a tracking URL. For example, integration off with a
        // URL shows it, while integration on with an empty provider code hides it.
        if (trackingNo != null && (isCarrierIntegrationAvailable && StringUtils.isNotEmpty(lShippingProviderCode)
                || (!isCarrierIntegrationAvailable && StringUtils.isNotEmpty(lTrackingUrl)))) {
            track.setVisibility(View.VISIBLE);
            // onClick reads back these same integer keys, 1 to 5; key 5 holds the integration flag
            // as a boxed Boolean.
            HashMap<Integer, Object> trackingMap = new HashMap<>();
            trackingMap.put(1, lShippingProviderCode);
            trackingMap.put(2, lShippingProvider);
            trackingMap.put(3, trackingNo);
            trackingMap.put(4, lTrackingUrl);
            trackingMap.put(5, isCarrierIntegrationAvailable);
            track.setTag(trackingMap);
        } else {
            track.setVisibility(View.GONE);
        }
        return trackingRow;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_boss_track_order:
                // The tag is set only on buttons made visible, so a click on this id finds the
                // map.
                HashMap<Integer, Object> trackingMap = (HashMap<Integer, Object>) v.getTag();
                String providerCode = (String) trackingMap.get(1);
                String providerName = (String) trackingMap.get(2);
                String trackingNo = (String) trackingMap.get(3);
                String trackingUrl = (String) trackingMap.get(4);
                boolean isCarrierIntegrationAvailable = (boolean) trackingMap.get(5);
                AppLogger.d(TAG, "Provider Code : " + providerCode);
                AppLogger.d(TAG, "Provider Name : " + providerName);
                AppLogger.d(TAG, "Tracking No : " + trackingNo);
                AppLogger.d(TAG, "Tracking Url : " + trackingUrl);

                // Integrated carriers open the in-app tracking screen with the provider code and
                // tracking number; otherwise the external URL is handed to the alert.
                if (isCarrierIntegrationAvailable) {

                    Intent trackingIntent = new Intent(ctx, TrackingDetailActivity.class);
                    trackingIntent.putExtra("ORDER_SHIPPING_PROVIDER_CODE", providerCode);
                    trackingIntent.putExtra("ORDER_TRACKING_NO", trackingNo);
                    ctx.startActivity(trackingIntent);
                } else {
                    OrderDetailUtils.showExternalLinkAlert(ctx, trackingUrl, trackingNo, providerName);

                }
                break;
            case R.id.tv_od_boss_store_phone_number:
                // Dials the displayed text, the output of getDisplayPhoneNumber, rather than the
                // raw store phone value.
                DeviceUtils.dialNumber(ctx, ((TextView) v).getText().toString());
                break;

            default:
                break;
        }
    }
}
