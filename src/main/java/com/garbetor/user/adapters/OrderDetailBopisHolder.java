/*
 * Fills an order-details card for in-store pickup orders. bindData takes the status and pickup
 * details from the first line item, picks a subtitle by status, and shows the store and the pickup
 * person. It then hands curbside state to the inherited initCurbsideText and the items to
 * addItemsDetails, before setting up the cancel button. The status, line items, order details and
 * store are kept in fields after the bind. The only click handled is on the store phone number,
 * which dials it.
 */
package com.garbetor.user.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.user.network.response.order.LineItem;
import com.garbetor.user.network.response.order.PickUpPerson;
import com.garbetor.user.network.response.order.PickUpStore;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class OrderDetailBopisHolder extends BaseOrderDetailsViewHolder implements View.OnClickListener {

    static long $_classId = 146174325L;
    public TextView tvTitle;
    public TextView tvSubtitle;
    public TextView tvStoreId;
    public TextView tvStoreStreet;
    public TextView tvStoreCityStateZip;
    public TextView tvStorePhoneNumber;
    public TextView tvPickupPersonName;
    public TextView tvPickupPersonEmail;
    public TextView tvPickupPersonPhone;
    public LinearLayout llContainer;
    public TextView curbsidePickItUpTxt;
    private Context context;
    private String status;
    private String fulfillment;
    public Button cancelButton;
    private OrderDetailsVO orderDetails;
    private List<LineItem> lineItems;
    /**
     * isCurbsideBtnCurrentlyOrange takes the value of isOrderReadyForPickup at construction, so
     * both start false.
     */
    private Boolean isOrderReadyForPickup = false, isCurbsideBtnCurrentlyOrange = isOrderReadyForPickup;

    private PickUpStore store;

    public OrderDetailBopisHolder(Context ctx, View v) {
        super(ctx, v);
        fulfillment = "bopis";
        tvTitle = (TextView) v.findViewById(R.id.tv_bopis_title);
        tvSubtitle = (TextView) v.findViewById(R.id.tv_bopis_subtitle);
        tvStoreId = (TextView) v.findViewById(R.id.tv_od_bopis_store_id);
        tvStoreStreet = (TextView) v.findViewById(R.id.tv_od_bopis_store_street);
        tvStoreCityStateZip = (TextView) v.findViewById(R.id.tv_od_bopis_store_city_state_zip);
        tvStorePhoneNumber = (TextView) v.findViewById(R.id.tv_od_bopis_store_phone_number);
        tvStorePhoneNumber.setOnClickListener(this);

        tvPickupPersonName = (TextView) v.findViewById(R.id.tv_od_bopis_pickup_person_name);
        tvPickupPersonEmail = (TextView) v.findViewById(R.id.tv_od_bopis_pickup_person_email);
        tvPickupPersonPhone = (TextView) v.findViewById(R.id.tv_od_bopis_pickup_person_phone);

        llContainer = (LinearLayout) v.findViewById(R.id.ll_od_bopis_container);
        curbsidePickItUpTxt = (TextView) v.findViewById(R.id.tv_bopis_pickup_instore);
        cancelButton = (Button) v.findViewById(R.id.btn_cancel_order);

        context = ctx;
    }

    @Override
    void bindData(List<LineItem> lineItems, OrderDetailsVO orderDetails,ConcurrentHashMap<String, String> productsPriceMap) {
        // Expects at least one line item. The first item's status is shown raw as the title and
        // drives both the subtitle and the curbside ready flag below.
        status = lineItems.get(0).getStatus();
        tvTitle.setText(status);
        // Status checks ignore case. While the order is being processed, the feature flag chooses
        // between two subtitle resources. Any status other than those two hides the subtitle.
        if ("Being Processed".equalsIgnoreCase(status)) {
            if (Environment.isFeatureActive("EnableBopisMessageInOrderDetails")) {
                    tvSubtitle.setVisibility(View.VISIBLE);
                    tvSubtitle.setText(ctx.getString(R.string.bopis_order_notification_message));
            } else {
                tvSubtitle.setVisibility(View.VISIBLE);
                tvSubtitle.setText(ctx.getString(R.string.order_details_bopis_ready_for_pickup_in_two_hours));
            }
        } else if ("Complete".equalsIgnoreCase(status)) {
            tvSubtitle.setVisibility(View.VISIBLE);
            String date = lineItems.get(0).getStatusUpdatedDate();
            // A complete order shows its status update time as "MMM dd" inside the picked-up-on
            // string.
            tvSubtitle.setText(ctx.getString(R.string.order_details_picked_up_on, DateUtils.formatSQLDate(date, "MMM dd")));
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }

        this.orderDetails = orderDetails;
        this.lineItems = lineItems;

        store = lineItems.get(0).getFulfillment().getPickUpDetails().getStore();
        // The store header reads name, " #" and number. The address parts are joined with plain
        // spaces and commas.
        tvStoreId.setText(store.getName() + " #" + store.getNumber());
        tvStoreStreet.setText(store.getAddress().getLine1() + " " + store.getAddress().getLine2());
        tvStoreCityStateZip.setText(store.getAddress().getCity() + ", " + store.getAddress().getState() + ", " + store.getAddress().getZipCode());
        tvStorePhoneNumber.setText(StringUtils.getDisplayPhoneNumber(store.getPhone()));

        PickUpPerson pickUpPerson = lineItems.get(0).getFulfillment().getPickUpDetails().getPickUpPerson();
        tvPickupPersonName.setText(pickUpPerson.getName().getFirstName() + " " + pickUpPerson.getName().getLastName());

        // The email and phone lines are hidden when empty, so no blank line is left.
        if (StringUtils.isNotEmpty(pickUpPerson.getEmailId())) {
            tvPickupPersonEmail.setVisibility(View.VISIBLE);
            tvPickupPersonEmail.setText(pickUpPerson.getEmailId());
        } else {
            tvPickupPersonEmail.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(pickUpPerson.getPhoneNumbers().getAPhone())) {
            tvPickupPersonPhone.setText(StringUtils.getDisplayPhoneNumber(pickUpPerson.getPhoneNumbers().getAPhone()));
            tvPickupPersonPhone.setVisibility(View.VISIBLE);
        } else {
            tvPickupPersonPhone.setVisibility(View.GONE);
        }

        // Curbside counts as enabled only when there are items and the order reports curbside as
        // available. The ready flag compares the status to "Ready for Pickup", ignoring case.
        Boolean isCurbsideEnabled = (lineItems != null && lineItems.size()>0 && orderDetails.getIsCurbsideAvailable()) ? true : false;
        initCurbsideText(context, isCurbsideEnabled, orderDetails.getOrderNumber(), status.equalsIgnoreCase("Ready for Pickup"),
                curbsidePickItUpTxt, this.lineItems);

        addItemsDetails(lineItems, llContainer, productsPriceMap);
        // When cancellation is off, INVISIBLE rather than GONE keeps the button's space in the
        // layout. The label picks its plural form from the number of line items.
        cancelButton.setVisibility(orderDetails.isBopisCancellationEnabled() ? View.VISIBLE : View.INVISIBLE);
        cancelButton.setText(context.getResources().getQuantityString(R.plurals.cancel_items_plurals, lineItems.size()));

        // Horizontal padding comes from the size_4dp dimension, rounded and passed through
        // dipToPixel. Top and bottom padding are set to zero.
        int padding = DeviceUtils.dipToPixel(Math.round(context.getResources().getDimension(R.dimen.size_4dp)));
        cancelButton.setPadding(padding, 0, padding, 0);
    }

    @Override public void onClick(View view) {
        // Click hook only runs for this exact class, not for subclasses overriding the class id
        if ($_getClassId() == $_classId) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
        }
        switch (view.getId()) {
        case R.id.tv_od_bopis_store_phone_number:
            // Dials the phone text as displayed, that is, the number after getDisplayPhoneNumber.
            DeviceUtils.dialNumber(ctx, ((TextView) view).getText().toString());
            break;
        }
    }

public long $_getClassId(){
     return $_classId;
}
}
