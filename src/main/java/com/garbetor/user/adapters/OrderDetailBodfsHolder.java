/*
 * Builds an order-details card for delivery orders that may be split across several trucks.
 * processData groups the line items into one view model per work order, or a single model when the
 * order has no work order associations, and attaches the matching delivery record. bindData
 * inflates one per-truck row per model, numbering them against the total, and fills the shared
 * recipient, address, service level and instructions from the first model's delivery. All line
 * items, regardless of work order, are then listed once in the items container. The per-truck rows
 * and the items list are cleared on each bind, while the shared address fields are only
 * overwritten when a delivery is found.
 */
package com.garbetor.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType;
import com.garbetor.user.network.response.order.BodfsDelivery;
import com.garbetor.user.network.response.order.DeliveryAddress;
import com.garbetor.user.network.response.order.LineItem;
import com.garbetor.user.network.response.order.Name;
import com.garbetor.user.network.response.order.PostalDetails;
import com.garbetor.user.network.response.order.WorkOrderToLineAssociation;
import com.garbetor.user.network.response.order.WorkOrderToLineAssociations;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class OrderDetailBodfsHolder extends BaseOrderDetailsViewHolder {

    private LinearLayout deliveryDetailsContainer;
    private LinearLayout itemsContainer;
    private View divider2;
    private View itemView;
    /**
     * Pattern for a full window end point: month, day, year and hour. TIME_FORMAT is the hour-only
     * form, used when the end falls on the same day as the start.
     */
    private static final String DATE_FORMAT = "MMM dd, yyyy  h a";
    private static final String TIME_FORMAT = "h a";


    public OrderDetailBodfsHolder(Context context, View view) {
        super(context, view);
        deliveryDetailsContainer = (LinearLayout) view.findViewById(R.id.od_bodfs_delivery_details_container);
        itemsContainer = (LinearLayout) view.findViewById(R.id.od_bodfs_items_container);
        itemView = view;
        divider2 = view.findViewById(R.id.divider_2);
    }


    /**
     * Returns models in association order. Delivery records are always read from the first line
     * item's fulfillment, so that item must carry the deliveries for every work order.
     */
    private List<ViewModel> processData(List<LineItem> lineItems, OrderDetailsVO orderDetails) {
        WorkOrderToLineAssociations workOrderToLineAssociations = orderDetails.getOrderDetails().getWorkOrderToLineAssociations();
        List<ViewModel> viewModels = new ArrayList<>();

        // With no usable association list, one model holds every line item plus the first listed
        // delivery. It gets no delivery when any level of the fulfillment chain is null or the
        // delivery list is empty.
        if (workOrderToLineAssociations == null || workOrderToLineAssociations.getWorkOrderToLineAssociations() == null || workOrderToLineAssociations.getWorkOrderToLineAssociations().isEmpty()) {
            ViewModel viewModel = new ViewModel();
            viewModel.workOrderNum = null;
            viewModel.lineIds = null;
            viewModel.lineItems = lineItems;
            if (lineItems.get(0).getFulfillment() != null)
                if (lineItems.get(0).getFulfillment().getBodfsDeliveryAndHandling() != null)
                    if (lineItems.get(0).getFulfillment().getBodfsDeliveryAndHandling().getBodfsDeliveries() != null) {
                        if (!lineItems.get(0).getFulfillment().getBodfsDeliveryAndHandling().getBodfsDeliveries().isEmpty())
                            viewModel.bodfsDelivery = lineItems.get(0).getFulfillment().getBodfsDeliveryAndHandling().getBodfsDeliveries().get(0);
                    }
            viewModels.add(viewModel);
        } else {
            for (WorkOrderToLineAssociation workOrderToLineAssociation : workOrderToLineAssociations.getWorkOrderToLineAssociations()) {
                ViewModel viewModel = new ViewModel();
                viewModel.workOrderNum = workOrderToLineAssociation.getWorkOrderNo();
                viewModel.lineIds = workOrderToLineAssociation.getLineIds();
                viewModel.lineItems = new ArrayList<>();

                // Line ids are resolved against the full item list, and ids that match no item are
                // skipped rather than added as null.
                for (String lineId : viewModel.getLineIds()) {
                    LineItem item = getLineItem(lineId, lineItems);
                    if (item != null)
                        viewModel.lineItems.add(item);
                }

                if (lineItems.get(0).getFulfillment() != null)
                    if (lineItems.get(0).getFulfillment().getBodfsDeliveryAndHandling() != null)
                        if (lineItems.get(0).getFulfillment().getBodfsDeliveryAndHandling().getBodfsDeliveries() != null) {
                            for (BodfsDelivery bodfsDelivery : lineItems.get(0).getFulfillment().getBodfsDeliveryAndHandling().getBodfsDeliveries()) {
                                // The first delivery whose work order number matches, ignoring
                                // case, wins. With no match the model's delivery stays null and
                                // its row shows no delivery window.
                                if (workOrderToLineAssociation.getWorkOrderNo().equalsIgnoreCase(bodfsDelivery.getWorkOrderNo())) {
                                    viewModel.bodfsDelivery = bodfsDelivery;
                                    break;
                                }
                            }
                        }

                // A work order whose ids matched no items is dropped, so it neither gets a row nor
                // counts toward the truck total.
                if (viewModel.lineItems != null && viewModel.lineItems.size() > 0)
                    viewModels.add(viewModel);

            }
        }
        return viewModels;
    }

    /**
     * Compares against the line id turned into a string, ignoring case, and returns the first
     * match, so with duplicate ids the later items are never found. A null id returns null.
     */
    private LineItem getLineItem(String lindId, List<LineItem> lineItems) {
        for (LineItem lineItem : lineItems) {
            if (lindId != null && lindId.equalsIgnoreCase("" + lineItem.getLineId()))
                return lineItem;
        }
        return null;
    }

    @Override
    public void bindData(List<LineItem> lineItems, OrderDetailsVO orderDetails, ConcurrentHashMap<String, String> productsPriceMap) {

        // When every work order is dropped the list is empty, and no first delivery is bound below.
        List<ViewModel> viewModels = processData(lineItems, orderDetails);

        // size is the truck total shown in each row. Since processData keeps only models with
        // items, every model gets a row and count ends equal to size.
        int size = viewModels.size();

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        deliveryDetailsContainer.removeAllViews();

        int count = 0;
        for (ViewModel viewModel : viewModels) {

            // A fresh row is inflated per model, so the visibility of its window text starts from
            // the layout each time.
            View viewDeliveryDetails = inflater.inflate(R.layout.bodfs_order_detail_item, null);

            if (viewModel.lineItems != null && viewModel.lineItems.size() > 0) {
                LineItem lineItem = viewModel.lineItems.get(0);
                BodfsDelivery delivery = viewModel.bodfsDelivery;
                bindOrderViews(lineItem, delivery, viewDeliveryDetails, ++count, size);
                deliveryDetailsContainer.addView(viewDeliveryDetails);
            }
        }

        // The second divider only appears when at least two trucks are listed.
        if (size > 1) {
            divider2.setVisibility(View.VISIBLE);
        } else {
            divider2.setVisibility(View.GONE);
        }

        bindOrderViews2(viewModels.isEmpty() ? null : viewModels.get(0).bodfsDelivery, itemView);

        itemsContainer.removeAllViews();
        // Items are listed from the full input list, not per work order.
        addItemsDetails(lineItems, itemsContainer, productsPriceMap, inflater);
    }

    private void bindOrderViews(LineItem item,BodfsDelivery bodfsDelivery, View view, int nTruck, int totalTruck) {

        TextView truckNumberText = (TextView) view.findViewById(R.id.tv_od_bodfs_truck_number);
        TextView shippingStatusText = (TextView) view.findViewById(R.id.tv_od_bodfs_shipping_status);
        TextView deliveryWindowText = (TextView) view.findViewById(R.id.tv_od_bodfs_delivery_window);


        boolean showDeliveryWindow = true;

        // With a single truck no truck label appears. For the second of three trucks, the resource
        // gets 2 and 3.
        if (totalTruck > 1) {
            truckNumberText.setVisibility(View.VISIBLE);
            truckNumberText.setText(ctx.getResources().getString(R.string.orders_bodfs_truck_detail, nTruck, totalTruck));
        } else {
            truckNumberText.setVisibility(View.GONE);
        }

        OrderStatusType status = OrderStatusType.fromStringToOrderStatusType(item.getStatus());
        String statusText = status.toString();
        // Delivered replaces the status text with the time of delivery. The update time is parsed
        // with a zone offset and formatted as month, day and "h:mm a", and AM/PM becomes
        // "a.m."/"p.m.", so "3:07 PM" reads "3:07 p.m.". Delivered and cancelled rows both hide
        // the delivery window.
        if (status.equals(OrderStatusType.Delivered)) {
            String date = item.getStatusUpdatedDate();
            String deliveredDate = DateUtils.formatGivenDate("MMM dd, h:mm a", DateUtils.parseDateWithGivenFormat("yyyy-MM-dd'T'HH:mm:ssZ", date));
            deliveredDate = deliveredDate.replace("AM", "a.m.");
            deliveredDate = deliveredDate.replace("PM", "p.m.");
            statusText = ctx.getResources().getString(R.string.orders_bodfs_status_delivered, deliveredDate);
            showDeliveryWindow = false;
        } else if (OrderStatusType.Cancelled.equals(status)) {
            showDeliveryWindow = false;
        }

        shippingStatusText.setText(statusText);

        // Without a delivery record, the window text keeps the visibility the inflated layout
        // gives it.
        if(bodfsDelivery!=null)
            showDeliveryWindow(showDeliveryWindow,bodfsDelivery,deliveryWindowText);

    }

    private void bindOrderViews2(BodfsDelivery bodfsDelivery,View view) {
        TextView recipientNameText = (TextView) view.findViewById(R.id.tv_od_name);
        TextView addressLine1Text = (TextView) view.findViewById(R.id.tv_od_bodfs_address_line_1);
        TextView deliveryTypeText = (TextView) view.findViewById(R.id.tv_od_bodfs_delivery_type);
        TextView specialInstructionsText = (TextView) view.findViewById(R.id.tv_od_bodfs_special_instructions);

        LinearLayout deliveryTypeContainer = (LinearLayout) view.findViewById(R.id.layout_delivery_type);
        LinearLayout specialInstructionsContainer = (LinearLayout) view.findViewById(R.id.layout_special_instructions);

        // With no delivery, the recipient, address and extra sections keep whatever they held
        // before.
        if (bodfsDelivery != null) {


            showAddressDetails(recipientNameText, addressLine1Text, bodfsDelivery.getDeliveryAddress());

            showAdditionalDeliveryDetails(bodfsDelivery.getServiceLevelDescription(), deliveryTypeText, deliveryTypeContainer);
            showAdditionalDeliveryDetails(bodfsDelivery.getDeliveryInstructions(), specialInstructionsText, specialInstructionsContainer);
        }
    }

    private void showAdditionalDeliveryDetails(String content, TextView deliveryContentText, LinearLayout container) {
        // Null or empty content hides the whole section, label included. The text itself is not
        // cleared.
        if (TextUtils.isEmpty(content)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            deliveryContentText.setText(content);
        }
    }

    private void showAddressDetails(TextView recipientName, TextView addressLine, DeliveryAddress deliveryAddress) {
        if (deliveryAddress != null) {
            Name name = deliveryAddress.getName();
            if (name != null) {
                // Missing name parts become empty and trim drops the leftover space, so a first
                // name alone yields just that name. A null name leaves the recipient text
                // unchanged.
                String firstName = (StringUtils.isNotEmpty(name.getFirstName())) ? name.getFirstName() : "";
                String lastName = (StringUtils.isNotEmpty(name.getLastName())) ? name.getLastName() : "";
                recipientName.setText((firstName + " " + lastName).trim());
            }
            PostalDetails postalDetails = deliveryAddress.getPostalDetails();
            addressLine.setText((postalDetails != null && StringUtils.isNotEmpty(postalDetails.getAddressLine1())) ? postalDetails.getAddressLine1() : "");
        }
    }

    private void showDeliveryWindow(boolean showDeliveryWindow, BodfsDelivery bodfsDelivery, TextView deliveryWindowText) {

        // Both ends must be present and the row must not be delivered or cancelled. Times are
        // parsed without a zone. When start and end share a day the end shows only its hour, for
        // example a start ending in "9 AM" and an end of "1 PM". Across days the end gets the full
        // date too.
        if (showDeliveryWindow && bodfsDelivery.getReservationWindowStartTime() != null && bodfsDelivery.getReservationWindowEndTime() != null) {
            Date windowStartDate = DateUtils.parseDateWithGivenFormat("yyyy-MM-dd'T'HH:mm:ss", bodfsDelivery.getReservationWindowStartTime());
            Date windowEndDate = DateUtils.parseDateWithGivenFormat("yyyy-MM-dd'T'HH:mm:ss", bodfsDelivery.getReservationWindowEndTime());

            String windowStartDateStr = DateUtils.formatGivenDate(DATE_FORMAT, windowStartDate);
            String windowEndDateStr = DateUtils.isOnSameDay(windowStartDate, windowEndDate) ? DateUtils.getTimeFromDate(windowEndDate, TIME_FORMAT) : DateUtils.formatGivenDate(DATE_FORMAT, windowEndDate);

            deliveryWindowText.setVisibility(View.VISIBLE);
            deliveryWindowText.setText(ctx.getResources().getString(R.string.orders_bodfs_delivery_window, windowStartDateStr, windowEndDateStr));
        } else {
            deliveryWindowText.setVisibility(View.GONE);
        }
    }

    private class ViewModel {
        String workOrderNum;
        BodfsDelivery bodfsDelivery;
        String lineIds;
        List<LineItem> lineItems;

        /**
         * Splits the raw comma-separated ids without trimming: "12,15" gives "12" and "15", while
         * "12, 15" gives " 15", which matches no line id. A single value or null becomes a
         * one-element array.
         */
        String[] getLineIds() {
            if (lineIds != null && lineIds.contains(",")) {
                return lineIds.split(",");
            } else {
                return new String[]{lineIds};
            }
        }
    }

}
