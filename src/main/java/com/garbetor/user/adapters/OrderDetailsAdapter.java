/*
 * Builds the rows of an order-details RecyclerView: a summary header at position 0, one row per
 * line-item group from StatusGroups, and a payment footer at the last position. Both constructors
 * call grouping, which fills the status groups, the per-store item map and the curbside store
 * views that later calls read. getItemViewType picks a row type from the first line item of each
 * group, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder hands
 * either the whole item list or that group's items, plus the shared price map, to the holder.
 * Failures in grouping or binding are logged, sent to crash logging, and reported through the
 * context cast to IOrderDetailFailSafeListener.
 */
package com.garbetor.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.R;
import com.garbetor.core.utils.CrashUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.core.views.cards.orderstatus.model.ReceiptInfo;
import com.garbetor.rn.curbside.CurbsideStoreOrderStatus;
import com.garbetor.rn.curbside.CurbsideStoreViewOrderDetails;
import com.garbetor.rn.utils.CurbsideHelperUtils;
import com.garbetor.user.StatusGroups;
import com.garbetor.user.activities.IOrderDetailFailSafeListener;
import com.garbetor.user.network.response.order.LineItem;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class OrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "OrderDetailsAdapter";
    private Context ctx;

    private OrderDetailsVO orderDetailsVO;
    private StatusGroups statusGroups;
    /**
     * Stays null after the two-argument constructor until addPriceInfo creates it, and is passed
     * as-is to every bindData call.
     */
    private ConcurrentHashMap<String, String> productsPriceMap;
    private HashMap <String, CurbsideStoreOrderStatus> curbsideStoreItemsMap;
    private  List<CurbsideStoreViewOrderDetails> curbsideStoreViewOrderDetails ;

    /**
     * Row codes are small positives, while the header and footer codes sit at the two ends of the
     * int range, so they can never clash with the row codes 1 to 7.
     */
    private static final int TYPE_ROW_BOPIS = 1;
    private static final int TYPE_ROW_STH = 2;
    private static final int TYPE_ROW_BODFS = 3;
    private static final int TYPE_ROW_BOSS = 4;
    private static final int TYPE_ROW_APPLIANCES = 5;
    private static final int TYPE_ROW_CANCELED_OR_RETURNED = 6;
    private static final int TYPE_ROW_UNKNOWN = 7;
    private static final int TYPE_SUMMARY = Integer.MIN_VALUE;
    private static final int TYPE_SUMMARY_ERROR = Integer.MIN_VALUE + 1;
    private static final int TYPE_PAYMENT_ERROR = Integer.MAX_VALUE - 1;
    private static final int TYPE_PAYMENT = Integer.MAX_VALUE;


    /**
     * No price map is set here, so holders receive null prices until addPriceInfo is called.
     */
    public  OrderDetailsAdapter(Context ctx,OrderDetailsVO orderDetailsVO) {
        this.ctx = ctx;
        this.orderDetailsVO = orderDetailsVO;

        // Must run in the constructor because getItemCount and getItemViewType read statusGroups
        // straight away.
        grouping();
    }

    public OrderDetailsAdapter(Context ctx, OrderDetailsVO orderDetailsVO,ConcurrentHashMap<String, String> productsPriceMap) {
        this.ctx = ctx;
        this.orderDetailsVO = orderDetailsVO;
        this.productsPriceMap=productsPriceMap;

        grouping();
    }

    /**
     * Merges into the existing map, so a key that is already present is overwritten.
     * ConcurrentHashMap rejects null keys and values, so a null argument or a null entry throws
     * NullPointerException.
     */
    public void addPriceInfo(HashMap<String, String> priceListMap){
        if(productsPriceMap==null)
            this.productsPriceMap=new ConcurrentHashMap<>();

        this.productsPriceMap.putAll(priceListMap);
    }

    /**
     * The steps run in order, and the store map from the second step feeds generateStoreViews. If
     * a step throws, the fields it and the later steps would set stay unassigned, and the listener
     * is told.
     */
    private void grouping() {


        try {
             this.statusGroups = new StatusGroups(this.orderDetailsVO.getItems());
            curbsideStoreItemsMap = CurbsideHelperUtils.Companion.groupLineItemByStores(orderDetailsVO.getItems());
             curbsideStoreViewOrderDetails = CurbsideHelperUtils.Companion.generateStoreViews(curbsideStoreItemsMap,false);
        }catch (Exception exception){
            AppLogger.e(TAG, "Exception1:"+exception.toString());
            CrashUtils.logException(new Exception("Exception in OrderDetailScreen: "+ orderDetailsVO.getOrderNumber() +" :: "+ exception.toString()));
            ((IOrderDetailFailSafeListener)ctx).onOrderDataFailure(orderDetailsVO);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType not matched below, which includes TYPE_SUMMARY_ERROR and
        // TYPE_PAYMENT_ERROR.
        BaseOrderDetailsViewHolder cellView = null;

        if (viewType == TYPE_SUMMARY) {
            // Runs each time a summary holder is created, not each time one is bound.
            CurbsideHelperUtils.Companion.sendEmbraceLogsB2C(orderDetailsVO.getItems(),orderDetailsVO.getOrderNumber(),orderDetailsVO.getIsCurbsideAvailable());
            View view = LayoutInflater.from(ctx).inflate(R.layout.od_summary_header, parent, false);
            // Receipt data comes from four fields of the order details, so getOrderDetails() must
            // not be null here.
            ReceiptInfo receiptInfo = new ReceiptInfo(this.orderDetailsVO.getOrderDetails().getEncryptedReceiptRequest(),
                    this.orderDetailsVO.getOrderDetails().getEncryptedBigReceiptRequest(), this.orderDetailsVO.getOrderDetails().getShowReceiptImage(),
                    this.orderDetailsVO.getOrderDetails().getShowBigReceipt());
            cellView = new OrderDetailSummaryHolder(ctx, view,  this.curbsideStoreViewOrderDetails,receiptInfo );
        } else if (viewType == TYPE_PAYMENT) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.od_payment_footer, parent, false);
            cellView = new OrderDetailsPaymentHolder(ctx, view);
        }  else if (viewType == TYPE_ROW_BOPIS) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.od_status_bopis, parent, false);
            cellView = new OrderDetailBopisHolder(ctx, view);
        } else if (viewType == TYPE_ROW_STH) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.od_status_sth, parent, false);
            cellView = new OrderDetailSthHolder(ctx, view);
        } else if (viewType == TYPE_ROW_BODFS) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.od_status_bodfs, parent, false);
            cellView = new OrderDetailBodfsHolder(ctx, view);
        } else if (viewType == TYPE_ROW_BOSS) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.od_status_boss, parent, false);
            cellView = new OrderDetailBossHolder(ctx, view);
        } else if (viewType == TYPE_ROW_APPLIANCES) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.od_status_appliance, parent, false);
            cellView = new OrderDetailApplianceHolder(ctx, view);
        } else if (viewType == TYPE_ROW_CANCELED_OR_RETURNED) {
            View view = LayoutInflater.from(ctx).inflate(R.layout.od_status_canceled_returned, parent, false);
            cellView = new OrderDetailCanceledOrReturnedHolder(ctx, view);
        } else if(viewType == TYPE_ROW_UNKNOWN){
            View view = LayoutInflater.from(ctx).inflate(R.layout.od_item_details_error, parent, false);
            cellView = new OrderDetailsAdditionalItemHolder(ctx, view);
        }

        return cellView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the summary, so group indexes are shifted by one: position 3 binds group
        // 2.
        int pos = position - 1;
        try {
            BaseOrderDetailsViewHolder cell = (BaseOrderDetailsViewHolder) holder;
            // The header and footer get the full item list, while every other row gets only its
            // own group.
            if (holder.getItemViewType() == TYPE_SUMMARY
                    || holder.getItemViewType() == TYPE_PAYMENT
                    || holder.getItemViewType() == TYPE_SUMMARY_ERROR
                    || holder.getItemViewType() == TYPE_PAYMENT_ERROR) {

                cell.bindData(orderDetailsVO.getItems(), orderDetailsVO, productsPriceMap);
            } else {
                cell.bindData(this.statusGroups.getAt(pos), orderDetailsVO, productsPriceMap);
            }

        }catch (Exception exception){
            AppLogger.e(TAG,"Exception2:"+ exception.toString());
            CrashUtils.logException(new Exception("Exception in OrderDetailScreen: "+ orderDetailsVO.getOrderNumber() +" :: "+ exception.toString()));
            ((IOrderDetailFailSafeListener)ctx).onOrderDataFailure(orderDetailsVO);
        }
    }

    @Override
    public int getItemCount() {
        // With 3 groups this returns 5, which gives positions 0 to 4 with the header at 0 and the
        // footer at 4.
        return this.statusGroups.size()+2; // für summary & payment, jeweils +1
    }

    @Override
    public int getItemViewType(int position) {
        AppLogger.d(TAG, "getItemView() position :"+position);

        if (position == 0) {
            return TYPE_SUMMARY;
        }

        // The footer is the position just past the last group: with 3 groups, groups fill 1 to 3
        // and the footer is 4.
        if (position == this.statusGroups.size()+1) { // für summary, + 1
            return TYPE_PAYMENT;
        }



        // generische darstellung, wenn fulfillment fehlt
        List<LineItem> items = this.statusGroups.getAt(position-1);
        // Only the group's first item decides the row type, so every group must be non-empty or
        // get(0) throws here.
        if(items.get(0).getFulfillment()==null||items.get(0).getFulfillment().getFulfillmentMethod()==null){
            return  TYPE_ROW_UNKNOWN;
        }

        // The canceled or returned check comes before the method checks, so a canceled ShipToHome
        // item gets the canceled row, not the STH row.
        if("Canceled".equalsIgnoreCase(items.get(0).getStatus())
                || "Returned".equalsIgnoreCase(items.get(0).getStatus())){
            return TYPE_ROW_CANCELED_OR_RETURNED;
        }

        // Each comparison below ignores case, and any method not listed falls through to
        // TYPE_ROW_UNKNOWN.
        String shippingMethod = items.get(0).getFulfillment().getFulfillmentMethod();
        if ("BuyOnlinePickupInStore".equalsIgnoreCase(shippingMethod)) {
            return TYPE_ROW_BOPIS;
        }

        if ("ShipToHome".equalsIgnoreCase(shippingMethod)) {
            return TYPE_ROW_STH;
        }

        if ("BuyOnlineDeliverFromStore".equalsIgnoreCase(shippingMethod)) {
            return TYPE_ROW_BODFS;
        }

        if ("BuyOnlineShipToStore".equalsIgnoreCase(shippingMethod)) {
            return TYPE_ROW_BOSS;
        }

        if ("Appliance".equalsIgnoreCase(shippingMethod)) {
            return TYPE_ROW_APPLIANCES;
        }

        // generische darstellung für alle anderen methoden
        return TYPE_ROW_UNKNOWN;
    }

    public OrderDetailsVO getOrderDetailsVO() {
        return orderDetailsVO;
    }
    /**
     * Null if grouping threw before generateStoreViews finished.
     */
    public List<CurbsideStoreViewOrderDetails> getCurbsideStoreViewOrderDetails() {
        return curbsideStoreViewOrderDetails;
    }

    public StatusGroups getStatusGroups() {
        return statusGroups;

    }
}
