/*
 * Fills the payment summary of an order-details view holder: the item count (returned or
 * purchased), subtotal, shipping, optional express delivery, tax and grand total, then one row per
 * payment. bindData chooses one of two row builders. B2X or B2B sessions with the
 * "EnableMultipleTenders" flag active get rows built from the order's tenders. Everyone else gets
 * rows from the order's payment methods. Both builders clear llPaymentCard before inflating
 * od_payment_card_details_cell for each entry, so binding the same holder again does not stack
 * rows. Click listeners capture the bound OrderDetailsVO and read it when tapped.
 */
package com.garbetor.user.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.OrderDetailsAnalyticsLayer;
import com.garbetor.core.utils.LiveChatUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType;
import com.garbetor.user.Order.OrderUtils;
import com.garbetor.user.activities.OrderTendersDetailsActivity;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.response.order.LineItem;
import com.garbetor.user.network.response.order.PaymentMethod;
import com.garbetor.user.network.response.order.PaymentMethods;
import com.garbetor.user.network.response.order.Tender;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class OrderDetailsPaymentHolder extends BaseOrderDetailsViewHolder{

    private final TextView tvNumberOfItems, tvNumberOfItemsTitle,tvSubtotal, tvShippingCharge,tvExpressDeliveryCharge, tvSalesTax, tvTotal;

    private final LinearLayout llAppliance,llPromo,llExpressDeliveryCharge,llPaymentInfo,llPaymentCard;

    private final ImageView liveChatBanner;

    /**
     * Looks up every child view once, so each later bindData call on this itemView only sets text,
     * visibility and listeners.
     */
    public OrderDetailsPaymentHolder(Context ctx, View itemView) {
        super(ctx, itemView);
        tvNumberOfItems = (TextView) itemView.findViewById(R.id.tv_payment_footer_number);
        tvNumberOfItemsTitle = (TextView) itemView.findViewById(R.id.tv_payment_number_title);
        tvSubtotal = (TextView) itemView.findViewById(R.id.tv_payment_footer_subtotal);
        tvShippingCharge = (TextView) itemView.findViewById(R.id.tv_payment_footer_shipping_charge);
        tvExpressDeliveryCharge = (TextView) itemView.findViewById(R.id.tv_payment_footer_express_delivery_charge);
        tvSalesTax = (TextView) itemView.findViewById(R.id.tv_payment_footer_sales_tax);
        tvTotal = (TextView) itemView.findViewById(R.id.tv_payment_footer_total);
        llAppliance = (LinearLayout) itemView.findViewById(R.id.ll_payment_footer_appliance);
        llPromo = (LinearLayout) itemView.findViewById(R.id.ll_payment_footer_promo);
        llExpressDeliveryCharge = (LinearLayout) itemView.findViewById(R.id.ll_payment_footer_express_delivery_charge);
        llPaymentInfo = (LinearLayout) itemView.findViewById(R.id.pdp_product_info);
        llPaymentCard = (LinearLayout) itemView.findViewById(R.id.ll_payment_card);
        liveChatBanner = (ImageView) itemView.findViewById(R.id.live_chat_banner);
    }

    @Override
    void bindData(List<LineItem> items, final OrderDetailsVO orderDetailsVO, ConcurrentHashMap<String, String> productsPriceMap) {

        // Both counts are computed on every bind, but only one is shown, depending on the order
        // status.
        int totalItems = OrderUtils.getReturnedQuantity(orderDetailsVO.getItems());
        int totalPurchase = OrderUtils.getPurchasedQuantity(orderDetailsVO.getItems());
        // Only the Returned status shows the returned quantity. Every other status, Cancelled
        // included, shows the purchased quantity.
        if (orderDetailsVO.getOrderStatus() == OrderStatusType.Returned ){
            tvNumberOfItemsTitle.setText(ctx.getString(R.string.order_details_no_of_item_returned));
            tvNumberOfItems.setText(totalItems + "");
        }else {
            tvNumberOfItemsTitle.setText(ctx.getString(R.string.order_details_no_of_item_purchased));
            tvNumberOfItems.setText(totalPurchase + "");
        }
        tvSubtotal.setText(StringUtils.getDisplayPrice(orderDetailsVO.getOrderDetails().getSubTotal()));

        // Promo and appliance rows are hidden on every bind, whatever the order holds.
        llPromo.setVisibility(View.GONE);
        llAppliance.setVisibility(View.GONE);

         String deliveryChargeStr = null;
         String shippingChargeStr = null;
        // The shipping charge is a nullable Float. Null leaves the string null, which isEmpty
        // catches. Float.toString(0f) gives "0.0". Either case shows the "free" text. For 5.99f
        // the string is "5.99", so the else branch formats the raw Float with getDisplayPrice.
        if ( orderDetailsVO.getOrderDetails().getShippingCharge() !=null ){
            shippingChargeStr = Float.toString(orderDetailsVO.getOrderDetails().getShippingCharge());
        }
        if (StringUtils.isEmpty(shippingChargeStr) || "0.0".equalsIgnoreCase(shippingChargeStr) || "0".equalsIgnoreCase(shippingChargeStr)) {
            shippingChargeStr = ctx.getString(R.string.order_details_shipping_free);
            tvShippingCharge.setText(shippingChargeStr);
        } else {
            tvShippingCharge.setText(StringUtils.getDisplayPrice(orderDetailsVO.getOrderDetails().getShippingCharge()));

        }

        // Uses the same null-or-zero test as shipping, but a missing or zero delivery charge hides
        // the whole express-delivery row instead of showing text.
        if ( orderDetailsVO.getOrderDetails().getDeliveryCharge() !=null ){
            deliveryChargeStr = Float.toString(orderDetailsVO.getOrderDetails().getDeliveryCharge());
        }
        if ( StringUtils.isEmpty(deliveryChargeStr) || "0.0".equalsIgnoreCase(deliveryChargeStr)|| "0".equalsIgnoreCase(deliveryChargeStr) ){
            llExpressDeliveryCharge.setVisibility(View.GONE);
        }else {
            llExpressDeliveryCharge.setVisibility(View.VISIBLE);
            tvExpressDeliveryCharge.setText(StringUtils.getDisplayPrice(orderDetailsVO.getOrderDetails().getDeliveryCharge()));
        }

        tvSalesTax.setText(StringUtils.getDisplayPrice(orderDetailsVO.getOrderDetails().getTaxTotal()));
        tvTotal.setText(StringUtils.getDisplayPrice(orderDetailsVO.getOrderDetails().getGrandTotal()));

        // Read before the branch, but only the payment-methods path below uses it.
        final PaymentMethods paymentMethods = orderDetailsVO.getOrderDetails().getPaymentMethods();

        UserSession userSession = UserSession.getInstance();
        final Boolean isB2XOrB2BSession = userSession.isB2XUser() || userSession.isB2BUser();
        boolean tenderDetailsFeatureFlag = Environment.isFeatureActive("EnableMultipleTenders");
        // Tender rows need both a B2X/B2B session and the feature flag. If either is false, the
        // payment-methods rows are used.
        if(isB2XOrB2BSession && tenderDetailsFeatureFlag) {
            addPaymentCardDetailsFromTenders(ctx, orderDetailsVO, llPaymentInfo, llPaymentCard);
        } else {
            addPaymentCardDetailsFromPaymentMethods(ctx, paymentMethods, llPaymentInfo, llPaymentCard);
        }

        // chat
        if ( Environment.isFeatureActive("EnableChatOrdersAndPurchases") ){
            liveChatBanner.setVisibility(View.VISIBLE);
            liveChatBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The cast assumes the holder was built with an Activity context. Any other
                    // Context throws ClassCastException when the banner is tapped.
                    LiveChatUtils.beginChat((Activity)ctx, new LiveChatUtils.ChatData("", "", orderDetailsVO.getOrderNumber()));
                    OrderDetailsAnalyticsLayer layer = new OrderDetailsAnalyticsLayer(new AnalyticsBaseLayer());
                    // The cancelled flag and the event label both depend on the status at tap
                    // time. Any status other than Cancelled is tracked with the "online order"
                    // label.
                    layer.setCancelled(orderDetailsVO.getOrderStatus()==OrderStatusType.Cancelled);
                    if (orderDetailsVO.getOrderStatus()==OrderStatusType.Cancelled)
                        layer.trackEvent("card view>cancelled order>text");
                    else
                        layer.trackEvent("card view>online order>text");
                }
            });
        }

    }

    public void addPaymentCardDetailsFromTenders(Context ctx, OrderDetailsVO orderDetailsVO, LinearLayout parent, LinearLayout payment_card){
        payment_card.removeAllViews();

        List<Tender> tenders = orderDetailsVO.getTenders();
        // A null or empty tender list returns with the container already cleared. The total-count
        // container and the view-details button are then left untouched.
        if(tenders == null || tenders.isEmpty() || payment_card == null) return;

        LayoutInflater l = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Integer tenderCount = tenders.size();
        List<Tender> displayTenders = new ArrayList<>();
        // Shows at most four tender rows. With 6 tenders, subList(0,4) yields four rows, while the
        // count text further down still reports tenders.size(), which is 6.
        if(tenderCount > 4) {
            displayTenders = tenders.subList(0,4);
        } else {
            displayTenders = tenders;
        }

        for(Tender tender : displayTenders){
            View newView = l.inflate(R.layout.od_payment_card_details_cell, null);
            ImageView imgPayCardType = (ImageView) newView.findViewById(R.id.img_payment_card_type);
            TextView tvCardNo = (TextView) newView.findViewById(R.id.tv_payment_card_no);
            TextView tvCardType = (TextView) newView.findViewById(R.id.tv_payment_card_type);
            String cardType = tender.getType();
            // The label comes from OrderUtils by type code, independent of the drawable lookup
            // below.
            tvCardType.setText(ctx.getResources().getString(OrderUtils.getPaymentCardStringResource(cardType)));

            // Uses OrderUtils.getPaymentCardDrawable, not this class's own method. A result of -1
            // skips setImageResource, leaving the cell's default image.
            final int paymentCardRes = OrderUtils.getPaymentCardDrawable(cardType);
            if(paymentCardRes != -1) {
                imgPayCardType.setImageResource(paymentCardRes);
            }
            // PayPal codes show an empty number. GC, GR and PERK_GC wrap the value in dashes on
            // both sides, so "1234" becomes "- 1234 -". Every other type prefixes only, giving "-
            // 1234".
            if ("PP".equals(cardType) || "PPAL".equals(cardType)) {
                tvCardNo.setText("");
            }
            else if ("GC".equals(cardType) || "GR".equals(cardType)) {
                tvCardNo.setText("- "+tender.getValue() + " -");
            }
            else if ("PERK_GC".equals(cardType)) {
                tvCardNo.setText("- "+tender.getValue() + " -");
            }
            else {
                tvCardNo.setText("- "+tender.getValue());
            }
            payment_card.addView(newView);
        }

        // The count summary and view-details button appear only when at least two tender rows are
        // shown. With a single tender they keep whatever state the layout or an earlier bind gave
        // them.
        if(displayTenders.size() > 1) {
            parent.findViewById(R.id.rl_payment_card_total_container).setVisibility(View.VISIBLE);
            TextView tvCardCount = (TextView) parent.findViewById(R.id.tv_card_total_count);
            // Reports the full tender count, not the capped row count.
            tvCardCount.setText(ctx.getResources().getString(R.string.order_details_payment_cards_total_count, tenders.size()));

            Button btnViewDetails = (Button) parent.findViewById(R.id.btn_view_details);
            initViewDetailsButton(ctx, orderDetailsVO, btnViewDetails);
        }
    }

    /**
     * Wires the button to open OrderTendersDetailsActivity, passing the order id, order number and
     * every tender, not only the four shown.
     */
    private void initViewDetailsButton(final Context ctx, final OrderDetailsVO orderDetailsVO, Button btnViewDetails) {
        btnViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // putParcelableArrayListExtra takes an ArrayList, so the tenders are copied into
                // one. A null tender list sends an empty list rather than null.
                ArrayList<Tender> parcelable = new ArrayList<>();
                List<Tender> originalParcelable = orderDetailsVO.getTenders();
                if (originalParcelable != null) {
                    for (Tender tender : originalParcelable) {
                        parcelable.add(tender);
                    }
                }

                // The extra keys "orderId", "orderNumber" and "ORDER_TENDERS_DETAILS" are what the
                // receiving activity must read.
                Intent i = new Intent(ctx, OrderTendersDetailsActivity.class);
                i.putExtra("orderId" ,orderDetailsVO.getOrderId());
                i.putExtra("orderNumber" ,orderDetailsVO.getOrderNumber());
                i.putParcelableArrayListExtra("ORDER_TENDERS_DETAILS", parcelable);
                ctx.startActivity(i);
            }
        });
    }

    /**
     * Builds rows from payment methods, using the *_from_payment_method view ids inside the same
     * cell layout that the tender path uses.
     */
    public void addPaymentCardDetailsFromPaymentMethods(Context ctx, PaymentMethods payMethods, LinearLayout parent, LinearLayout payment_card){
        payment_card.removeAllViews();
        if (payMethods !=null && payment_card !=null){
            // A null PaymentMethods or an empty method list leaves the container empty and the
            // tv_payment_card heading unchanged.
            List<PaymentMethod> payMethodList = payMethods.getPaymentMethod();
            // Take out payment info if data is empty
            if( payMethodList != null && !payMethodList.isEmpty()) {
                LayoutInflater l = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                for (PaymentMethod pm : payMethodList) {
                    View newView = l.inflate(R.layout.od_payment_card_details_cell, null);
                    ImageView imgPayCardType = (ImageView) newView.findViewById(R.id.img_payment_card_type_from_payment_method);
                    TextView tvCardNo = (TextView) newView.findViewById(R.id.tv_payment_card_no_from_payment_method);
                    String cardType = pm.getCardType();
                    final int paymentCardRes = OrderUtils.getPaymentCardDrawable(cardType);
                    if (paymentCardRes != -1) {
                        imgPayCardType.setImageResource(paymentCardRes);
                    }
                    // PayPal ("PP") hides the number view. Other types show a masked number, so
                    // last four "1234" reads "**** **** **** 1234".
                    if ("PP".equals(cardType)) {
                        tvCardNo.setVisibility(View.GONE);
                    } else {
                        tvCardNo.setText("**** **** **** " + pm.getLastFour());
                    }

                    // Take out payment info if lastfour is empty
                    if (StringUtils.isNotEmpty(pm.getLastFour())) {
                        ((TextView) parent.findViewById(R.id.tv_payment_card)).setVisibility(View.VISIBLE);
                        // A row is added, and the heading made visible, only when the last four
                        // digits are non-empty. A PayPal method without them contributes no row at
                        // all.
                        payment_card.addView(newView);
                    }
                }


                // The plural heading depends on the list size, not on rows added. Two methods
                // where one lacks last four digits still get the plural heading over one row.
                if (payMethodList.size() > 1) {
                    ((TextView) parent.findViewById(R.id.tv_payment_card)).setText(R.string.order_details_payment_cards);
                }
            }
        }
    }

    /**
     * Maps a type code to a drawable id with a switch. It returns -1 for null or any unlisted
     * code. Codes share images in pairs: HD with HR, and GC with GR.
     */
    public int getPaymentCardDrawable(final String paymentCardType) {
        // AX - American Express
        // MA - Master card
        // VI - VISA
        // DS - Discover
        // GC - Gift Card
        // PP - PayPal
        // HD - HD Card
        // HC - HD Credit Card

        int resource = -1;
        if(paymentCardType != null){
            switch (paymentCardType) {
                case "AX":
                    resource = R.drawable.american_express;
                    break;
                case "MA":
                    resource = R.drawable.mastercard;
                    break;
                case "VI":
                    resource = R.drawable.ic_visa;
                    break;
                case "DS":
                    resource = R.drawable.discover;
                    break;
                case "DB":
                    resource = R.drawable.card_back_dark;
                    break;
                case "HD":
                case "HR":
                    resource = R.drawable.hd_card;
                    break;
                case "GC":
                case "GR":
                    resource = R.drawable.gift_card_orange;
                    break;
                case "PP":
                    resource = R.drawable.paypal;
                    break;
                case "HC":
                    resource = R.drawable.hd_credit_card;
                    break;
                case "PERK_GC":
                    resource = R.drawable.loyalty_gift_card;
                    break;
                // Unlisted codes fall through here and leave the result at -1.
                default:
            }
        }
        return resource;
    }
}
