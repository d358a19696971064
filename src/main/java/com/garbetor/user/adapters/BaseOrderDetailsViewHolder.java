/*
 * Builds an order's line-item rows inside a RecyclerView row; subclasses implement bindData and
 * call the shared helpers. The shorter addItemsDetails clears the container, gets an inflater from
 * the stored context and hands off to the full overload. That overload inflates one cell per item,
 * fills it according to the item's status and appends it. A price map supplies each row's
 * current-price text, and initCurbsideText toggles one pickup label.
 */
package com.garbetor.user.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.user.network.response.order.LineItem;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseOrderDetailsViewHolder extends RecyclerView.ViewHolder {


    /**
     * Context used to get the inflater service and to format the localized quantity and price
     * strings.
     */
    protected Context ctx;

    public BaseOrderDetailsViewHolder(Context ctx, View itemView) {
        super(itemView);
        this.ctx = ctx;
    }

    /**
     * Subclasses render one order here, usually by calling addItemsDetails with the same items and
     * price map.
     */
    abstract void bindData(List<LineItem> items, OrderDetailsVO orderDetailsVO, ConcurrentHashMap<String, String> priceMap);

    protected void addItemsDetails(List<LineItem> lineItemList, LinearLayout container, ConcurrentHashMap<String, String> pricesMap){
        // Cleared first so rebinding a recycled holder replaces the old rows instead of adding to
        // them.
        container.removeAllViews();
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addItemsDetails(lineItemList, container, pricesMap, layoutInflater);

    }

    protected void addItemsDetails(List<LineItem> lineItemList, LinearLayout container, ConcurrentHashMap<String, String> pricesMap, LayoutInflater layoutInflater){
        LineItem item;
        View newView;
        TextView tvBrandAndModel;
        TextView tvQuantity;
        TextView tvUnitPrice;
        TextView tvItemTotal;
        TextView tvCurrentPrice;

        for (int i = 0; i < lineItemList.size(); i++) {
            item = lineItemList.get(i);
            // Inflated with no parent, so the container only gets the view through addView at the
            // end of each pass.
            newView = layoutInflater.inflate(R.layout.order_detail_item_cell, null);
            // The four fee lines are always hidden for item cells.
            newView.findViewById(R.id.tv_other_fee_1).setVisibility(View.GONE);
            newView.findViewById(R.id.tv_other_fee_2).setVisibility(View.GONE);
            newView.findViewById(R.id.tv_other_fee_3).setVisibility(View.GONE);
            newView.findViewById(R.id.tv_other_fee_4).setVisibility(View.GONE);
            // An empty or missing URL shows the placeholder drawable directly; a URL that fails to
            // load falls back to the same drawable.
            if (StringUtils.isNotEmpty(item.getImageURL())) {
                Picasso.get().load(item.getImageURL()).error(R.drawable.imagesunavailable).into((ImageView) newView.findViewById(R.id.iv_photo));
            } else {
                Picasso.get().load(R.drawable.imagesunavailable).into((ImageView) newView.findViewById(R.id.iv_photo));
            }
            tvBrandAndModel = (TextView) newView.findViewById(R.id.tv_brand_and_model);
            tvQuantity = (TextView) newView.findViewById(R.id.tv_quantity);
            tvUnitPrice = (TextView) newView.findViewById(R.id.tv_unit_price);
            tvItemTotal = (TextView) newView.findViewById(R.id.tv_item_total);
            tvCurrentPrice = (TextView) newView.findViewById(R.id.tv_current_price);
            // Brand is bolded and separated from the description by two spaces, then rendered as
            // HTML.
            String brandAndModel = "<b>" + item.getBrandName() + "</b>  ";
            tvBrandAndModel.setText(Html.fromHtml(brandAndModel + item.getDescription()));

            // Both spellings of the cancelled status count as cancelled; everything else is active
            // unless it is Returned.
            if (!"Canceled".equalsIgnoreCase(item.getStatus()) && !"Cancelled".equalsIgnoreCase(item.getStatus())) {
                if (!"Returned".equalsIgnoreCase(item.getStatus()) ) {
                    // A null quantity shows the generic quantity text instead of a number.
                    if (item.getCurrentQuantity() == null) {
                        tvQuantity.setText(R.string.text_quantity);
                    } else {
                        tvQuantity.setText(ctx.getString(R.string.order_details_quantity, item.getCurrentQuantity()));
                    }
                    tvItemTotal.setText(ctx.getString(R.string.order_details_item_total, StringUtils.getDisplayPrice(item.getTotalPrice().floatValue())));
                    tvUnitPrice.setText(ctx.getString(R.string.order_details_unit_price, StringUtils.getDisplayPrice(item.getUnitPrice().floatValue())));
                    tvUnitPrice.setVisibility(View.VISIBLE);

                } else {
                    // item was returned

                    // DD_RELATED_PRODUCT items are not listed
                    if ("DD_RELATED_PRODUCT".equalsIgnoreCase(item.getProductType())) {
                        // Skipping here also skips addView, so the item gets no row at all.
                        continue;
                    }

                    if (item.getReturnedQuantity() == null) {
                        tvQuantity.setText(R.string.text_quantity);
                    } else {
                        tvQuantity.setText(ctx.getString(R.string.order_details_quantity, item.getReturnedQuantity()));
                    }

                    // Returned rows hide the unit price and show a zero total, so the item adds
                    // nothing to the shown cost.
                    tvUnitPrice.setVisibility(View.GONE);

                    //Return item shall not be included in the total price
                    tvItemTotal.setText(ctx.getString(R.string.order_details_item_total, StringUtils.getDisplayPrice( 0.0F)));
                }

            } else {
                // item was canceled

                // DD_RELATED_PRODUCT items are not listed
                if ("DD_RELATED_PRODUCT".equalsIgnoreCase(item.getProductType())) {
                    continue;
                }

                // Cancelled rows show the cancelled quantity and, like returned rows, a hidden
                // unit price and a zero total.
                if (item.getCancelledQuantity() == null) {
                    tvQuantity.setText(R.string.text_quantity);
                } else {
                    tvQuantity.setText(ctx.getString(R.string.order_details_quantity, item.getCancelledQuantity()));
                }
                tvUnitPrice.setVisibility(View.GONE);
                tvItemTotal.setText(ctx.getString(R.string.order_details_item_total, StringUtils.getDisplayPrice( 0.0F)));
            }

            if (pricesMap != null) {
                // The map key is the item's getOmsId value turned into a string; an id with no
                // entry leaves the current-price view with null text.
                String key = "" + item.getOmsId();
                String itemPrice = pricesMap.get(key);
                tvCurrentPrice.setText(itemPrice);
            } else {
                tvCurrentPrice.setText("");
            }

            // Tagging the row with its LineItem lets click handlers recover the item from the
            // view.
            newView.setTag(item);
            // The divider is hidden only for the last list index. If that item is skipped, the
            // previous row keeps its divider.
            if (i == (lineItemList.size() - 1)) {
                newView.findViewById(R.id.v_item_divider).setVisibility(View.GONE);
            }
            container.addView(newView);
        }

    }

    /**
     * Only isCurbsideAvailable decides the label's visibility; the context, order number, pickup
     * flag and line items are not read here.
     */
    protected void initCurbsideText(Context context, Boolean isCurbsideAvailable, String orderNumber, Boolean isReadyForPickup, TextView curbsidePickItUpTxt, List<LineItem> lineItems) {

        if (isCurbsideAvailable) {

            curbsidePickItUpTxt.setVisibility(View.VISIBLE);

        }else {
            curbsidePickItUpTxt.setVisibility(View.GONE);
        }
    }
}
