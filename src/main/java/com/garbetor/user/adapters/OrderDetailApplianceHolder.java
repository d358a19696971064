/*
 * Fills an order-details card for appliance deliveries from a list of line items. bindData reads
 * the status, delivery date, recipient, address and delivery instructions from the first line
 * item's appliance shipping details. It then sorts all items by product type: major appliances go,
 * with their container, to the inherited addItemsDetails, and related parts and services each
 * become one plain text row in a second container. Sections with nothing to show are set to GONE
 * and are shown again on the next bind that has data.
 */
package com.garbetor.user.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.user.network.response.order.DeliveryAddress;
import com.garbetor.user.network.response.order.LineItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class OrderDetailApplianceHolder extends BaseOrderDetailsViewHolder {

    public TextView tvTitle;
    public TextView tvSubtitle;
    public TextView tvCustomerName;
    public TextView tvCustomerAddress;
    public TextView tvSpecialInstructionsTitle;
    public TextView tvSpecialInstructions;
    public TextView tvPartsAndServicesTitle;
    public LinearLayout llContainerMajorAppliance;
    public LinearLayout llContainerPartsAndServices;

    public OrderDetailApplianceHolder(Context ctx, View v) {
        super(ctx, v);
        tvTitle = (TextView) v.findViewById(R.id.tv_appliance_title);
        tvSubtitle = (TextView) v.findViewById(R.id.tv_appliance_subtitle);
        tvCustomerName = (TextView) v.findViewById(R.id.tv_od_appliance_customer_name);
        tvCustomerAddress = (TextView) v.findViewById(R.id.tv_od_appliance_customer_address);
        tvSpecialInstructionsTitle = (TextView) v.findViewById(R.id.tv_od_appliance_special_instructions_title);
        tvSpecialInstructions = (TextView) v.findViewById(R.id.tv_od_appliance_special_instructions_content);
        tvPartsAndServicesTitle = (TextView) v.findViewById(R.id.tv_parts_and_services_title);
        llContainerMajorAppliance = (LinearLayout) v.findViewById(R.id.ll_od_major_appliance_container);
        llContainerPartsAndServices = (LinearLayout) v.findViewById(R.id.ll_od_appliance_parts_and_services_container);
    }

    @Override
    void bindData(List<LineItem> lineItems, OrderDetailsVO orderDetails,ConcurrentHashMap<String, String> productsPriceMap) {
        // Expects at least one line item. The first one stands for the whole order, so its status
        // becomes the title and its fulfillment supplies every header field below.
        String status = lineItems.get(0).getStatus();
        tvTitle.setText(status);
        String date = lineItems.get(0).getFulfillment().getApplianceShippingAndHandling().getDeliveryDate();
        // An empty or missing delivery date hides the subtitle. A present date is shaped with the
        // "MMM dd" pattern and put into the delivery-date string resource.
        if (StringUtils.isNotEmpty(date)) {
            tvSubtitle.setVisibility(View.VISIBLE);
            tvSubtitle.setText(ctx.getString(R.string.order_details_delivery_date, DateUtils.formatSQLDate(date, "MMM dd")));
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }
        DeliveryAddress deliveryAddress = lineItems.get(0).getFulfillment().getApplianceShippingAndHandling().getDeliveryAddress();
        // The name is shown through its toString, and only the first address line is shown.
        tvCustomerName.setText(deliveryAddress.getName().toString());
        tvCustomerAddress.setText(deliveryAddress.getPostalDetails().getAddressLine1());
        String specialInstructions = lineItems.get(0).getFulfillment().getApplianceShippingAndHandling().getDeliveryInstruction();

        // Title and body are toggled together, so the heading never appears without instructions
        // under it.
        if(StringUtils.isNotEmpty(specialInstructions)){
            tvSpecialInstructionsTitle.setVisibility(View.VISIBLE);
            tvSpecialInstructions.setVisibility(View.VISIBLE);
            tvSpecialInstructions.setText(specialInstructions);
        }
        else{
            tvSpecialInstructionsTitle.setVisibility(View.GONE);
            tvSpecialInstructions.setVisibility(View.GONE);
        }

        List<LineItem> majorApplianceList = new ArrayList<LineItem>();
        List<LineItem> partsAndServicesList = new ArrayList<LineItem>();
        // Product types are matched ignoring case, so "major_appliance" also counts. Items of any
        // other type land in neither list and are not shown, and each list keeps the input order.
        for (LineItem lineItem : lineItems) {
            if("DD_RELATED_PRODUCT".equalsIgnoreCase(lineItem.getProductType())) {
                partsAndServicesList.add(lineItem);
            } else if("MAJOR_APPLIANCE".equalsIgnoreCase(lineItem.getProductType())) {
                majorApplianceList.add(lineItem);
            }
        }

        addItemsDetails(majorApplianceList, llContainerMajorAppliance,productsPriceMap);
        // An empty parts list hides both the title and the container through the early return in
        // addPartsAndServices.
        addPartsAndServices(partsAndServicesList);
    }

    private void addPartsAndServices(List<LineItem> partsAndServicesList){
        if (partsAndServicesList==null || partsAndServicesList.size()==0) {
            tvPartsAndServicesTitle.setVisibility(View.GONE);
            llContainerPartsAndServices.setVisibility(View.GONE);
            return;
        }

        tvPartsAndServicesTitle.setVisibility(View.VISIBLE);
        llContainerPartsAndServices.setVisibility(View.VISIBLE);
        // Old rows are removed first, so binding the same holder again replaces the rows from an
        // earlier bind instead of appending to them.
        llContainerPartsAndServices.removeAllViews();

        for(LineItem lineItem : partsAndServicesList){
            TextView textView = new TextView(ctx);
            // Each row reads "description: price", where the price is the total price as a float
            // passed through getDisplayPrice. There is one row per item, wrapped to its content
            // size.
            textView.setText(lineItem.getDescription() + ": " + StringUtils.getDisplayPrice(lineItem.getTotalPrice().floatValue()));
            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layParams);
            llContainerPartsAndServices.addView(textView);
        }
    }
}
