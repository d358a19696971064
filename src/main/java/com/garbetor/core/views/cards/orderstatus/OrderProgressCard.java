/*
 * Builds the home-page progress card for one order. It inflates a pickup or ship-to-home layout
 * based on the fulfillment method, then fills the header, the progress bar and the store or
 * address line, and finally sets up a curbside button. The constructor runs initData before initUI
 * because initUI reads showCurbsideButton. Inside initUI the store lookup in the switch runs
 * before the curbside state is worked out, since that step reads mStore. Errors while filling the
 * views are logged with the order number instead of being thrown. The order object comes from the
 * caller, so any status change made here is visible to it.
 */
package com.garbetor.core.views.cards.orderstatus;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.utils.CrashUtils;
import com.garbetor.core.utils.DeepLinkingUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.base.CardEngagementHandler;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType;
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType;
import com.garbetor.rn.utils.CurbsideHelperUtils;
import com.garbetor.user.Order.OrderStatusProgressBar;
import com.garbetor.user.network.response.order.Fulfillment;
import com.garbetor.user.network.response.order.PickUpDetails;
import com.garbetor.user.network.response.order.PickUpStore;

import java.util.Locale;

/**
 * Child view that OrderStatusCard attaches for in-progress statuses; order, cardEngagementHandler
 * and dismissCardBtn are inherited rather than declared here.
 */
public class OrderProgressCard extends BaseOrderCard {

    private TextView pickupLoc;
    private TextView storeAddr;
    private OrderStatusProgressBar mainProgressBar;

    /**
     * Store taken from the first item's fulfillment; it stays null when neither pickup path has
     * one, and determineCurbsideButtonState needs it set.
     */
    private PickUpStore mStore;
    private LinearLayout storeInfoView;
    /**
     * Starts as "0" and is replaced only for the two store-pickup methods.
     */
    private String trackingNumber = "0";

    // curbside
    private Button curbsideButton;
    private Boolean isWithinCurbsideHours;
    private Boolean isOrderReadyForPickup;
    /**
     * Set only by determineCurbsideButtonState; the click handler compares it with zero, and it is
     * reached only when the button is visible, which happens only after that method ran.
     */
    private Integer pickedItemsCount;
    private Boolean showCurbsideButton;

    public OrderProgressCard(final Context context,
                             final CardEngagementHandler cardEngagementHander,
                             final DismissCardHandler dismissCardHandler,
                             final OrderDetailsVO order) {

        super(context, cardEngagementHander, dismissCardHandler, order);
        initData();
        initUI();
    }

    /**
     * Curbside is offered only when the order has at least one item and reports curbside
     * availability; a null or empty item list gives false.
     */
    protected void initData() {
        if (order.getItems() != null && !order.getItems().isEmpty())
            showCurbsideButton = order.getIsCurbsideAvailable();
        else
            showCurbsideButton = false;
    }

    /**
     * Looks first at the item's direct pickup details, then at the pickup details under
     * getBossShippingAndHandling; returns null when fulfillment is null or neither path reaches a
     * store.
     */
    private PickUpStore getStore(Fulfillment fulfillment) {
        if (fulfillment != null) {
            if (fulfillment.getPickUpDetails() != null && fulfillment.getPickUpDetails().getStore() != null) {
                return fulfillment.getPickUpDetails().getStore();
            }
            if (fulfillment.getBossShippingAndHandling() != null
                    && fulfillment.getBossShippingAndHandling().getPickUpDetails() != null
                    && fulfillment.getBossShippingAndHandling().getPickUpDetails().getStore() != null) {
                return fulfillment.getBossShippingAndHandling().getPickUpDetails().getStore();
            }
        }
        return null;
    }

    protected void initUI() {
        // Clears earlier children so that calling this again does not stack a second layout.
        super.removeAllViews();
        // Inflate layout
        switch (order.getFulfillmentMethod()) {
            // There is no break here, so after this assignment control falls into the next case:
            // this method also inflates the pickup layout and looks up the store a second time.
            case BuyOnlinePickupInStore:
                mStore = getStore(order.getItems().get(0).getFulfillment());

            case BuyOnlineShipToStore:
                inflate(getContext(), R.layout.card_order_pickup_progress, this);
                mStore = getStore(order.getItems().get(0).getFulfillment());
                trackingNumber = CurbsideHelperUtils.Companion.getTrackingNumber(order);
                break;
            case ShipToHome:
                inflate(getContext(), R.layout.card_order_progress, this);
                break;
            default:
                break;
        }

        // Anything up to the catch can throw on a missing view or null nested order data; the
        // exception is logged with the order number and the card is left partly filled.
        try {
            initCardHeaderAndFooter();
            populateCardHeader();
            // This card offers no dismiss action.
            dismissCardBtn.setVisibility(View.GONE);

            storeInfoView = (LinearLayout) findViewById(R.id.store_info_view);
            storeAddr = (TextView) findViewById(R.id.store_name_number_TV);
            pickupLoc = (TextView) findViewById(R.id.order_pickup_location);
            curbsideButton = findViewById(R.id.curbside_pickup_button);
            // Set Up Progress Bar
            mainProgressBar = (OrderStatusProgressBar) findViewById(R.id.main_progress_status);
            // These flags go to setProgressStatus as top, back and forward, and all three are true
            // here.
            Boolean isBack = true;
            Boolean isTop = true;
            Boolean isForward = true;
            // The fulfillment type is parsed from its string value and the status from
            // getStatus(), separately from the getFulfillmentMethod value that the switch above
            // used.
            mainProgressBar.setProgressStatus(StringUtils.getEnumFromString(OrderFulfillmentType.class, order.getFulfillmentTypeValue()), OrderStatusType.fromStringToOrderStatusType(order.getStatus()),
                    order, isTop, isBack, isForward);

            if (order.getFulfillmentMethod() == OrderFulfillmentType.BuyOnlinePickupInStore) {
                // Pickup in store shows "at " followed by the store nickname, with the pickup desk
                // text on the second line.
                storeAddr.setText("at " + order.getStoreNickName());
                String deskLabel = order.getPickupDesk();
                pickupLoc.setText(deskLabel);
            } else if (order.getFulfillmentMethod() == OrderFulfillmentType.ShipToHome) {
                String shipToHomeLabel = "";
                if (TextUtils.isEmpty(order.getPoJobCode()))
                    shipToHomeLabel = order.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getShippingAndHandling().getDeliveryAddress().getPostalDetails().getAddressLine1();
                else
                    shipToHomeLabel = "Job Name: " + order.getPoJobCode();
                storeAddr.setText(shipToHomeLabel);
            } else if (order.getFulfillmentMethod() == OrderFulfillmentType.BuyOnlineShipToStore) {
                // Ship to store reads the first line item's store; a store named Main with number
                // 42 gives "at Main, #42".
                PickUpDetails pickUpDetails = order.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getBossShippingAndHandling().getPickUpDetails();
                storeAddr.setText("at " + pickUpDetails.getStore().getName() + ", #" + pickUpDetails.getStore().getNumber());
                pickupLoc.setText(pickUpDetails.getPickUpDesk());
            }
        } catch (Exception e) {
            CrashUtils.logException(new Exception("Exception in OrderProgressCard: " + order.getOrderNumber() + " :: " + e.toString()));
        }

        // Runs outside the try block, so it relies on the views found above; it also runs when the
        // button ends up hidden, which still sets the listener and sends the log call at its end.
        initCurbsideBtn();

        // Tapping the store info opens store details for every fulfillment method except ship to
        // home.
        storeInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.getFulfillmentMethod() != OrderFulfillmentType.ShipToHome)
                    onViewStoreDetails();
            }
        });
        initJobCode();
    }

    private void initCurbsideBtn() {

        // The state is worked out before the button is shown, so its colour and pickedItemsCount
        // are in place by the time it can be clicked.
        if (showCurbsideButton) {
            determineCurbsideButtonState();
            curbsideButton.setVisibility(VISIBLE);
        } else
            curbsideButton.setVisibility(GONE);

        curbsideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cardEngagementHandler.trackAnalytics();
                // Sends the order, its items, the source "homeactivity" and whether at least one
                // item has been picked.
                CurbsideHelperUtils.Companion.sendCurbsideDetailsEvent(order, order.getItems(), false, "homeactivity", pickedItemsCount > 0);
            }
        });

        // Runs on every card build, whether or not the button is shown.
        CurbsideHelperUtils.Companion.sendEmbraceLogsB2C(order.getItems(), order.getOrderNumber(), order.getIsCurbsideAvailable());
    }

    private void determineCurbsideButtonState() {
        // Requires mStore to be non-null, that is, a store was found by getStore.
        isWithinCurbsideHours = CurbsideHelperUtils.Companion.isWithinCurbsideHours(mStore.getNumber());

        // Compares the raw status text while ignoring case, so "READY FOR PICKUP" also matches.
        isOrderReadyForPickup = order.getStatus().equalsIgnoreCase("Ready for Pickup");
        pickedItemsCount = CurbsideHelperUtils.Companion.getPickedItemCount(order.getOrderDetails().getLineItems().getLineItem());
        // Orange styling needs both a ready status and at least one picked item; a ready order
        // with zero picked items takes the else branch.
        if (isOrderReadyForPickup && pickedItemsCount > 0)
            colorCurbsideButtonOrange(true);
        else {
            colorCurbsideButtonOrange(false);
            isOrderReadyForPickup = false;
            // The shared order's status is rewritten to the BeingProcessed name, lowercased with
            // the device locale, so later readers of this order see it as still processing.
            order.setStatus(OrderStatusType.BeingProcessed.toString().toLowerCase(Locale.getDefault()));
        }
    }


    /**
     * A filled orange background with a white icon and text marks the ready state; a white
     * background with an orange border, icon and text marks the other state, and the content
     * description names the colour used.
     */
    private void colorCurbsideButtonOrange(Boolean shouldColor) {
        if (shouldColor) {
            curbsideButton.setBackgroundResource(R.drawable.orange_button_background);
            curbsideButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.car_icon_white, 0, 0, 0);
            curbsideButton.setTextColor(getContext().getResources().getColor(R.color.White));
            curbsideButton.setContentDescription("orange");
        } else {
            curbsideButton.setBackgroundResource(R.drawable.orange_border_bg_white);
            curbsideButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.car_icon_orange, 0, 0, 0);
            curbsideButton.setTextColor(getContext().getResources().getColor(R.color.Orange));
            curbsideButton.setContentDescription("white");
        }
    }

    /**
     * Always records the engagement, but opens the store-details deep link only when the order has
     * a non-empty single-store number.
     */
    public void onViewStoreDetails() {
        cardEngagementHandler.trackAnalytics();
        DeepLinkingUtils mDeepLinkingUtils = new DeepLinkingUtils(getContext());
        if (!TextUtils.isEmpty(order.getSingleStoreOrderStoreNumber())) {
            mDeepLinkingUtils.performDeepLinkAction("homedepot://storedetails/" + order.getSingleStoreOrderStoreNumber(), null, null, null);
        }
    }


}
