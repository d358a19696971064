/*
 * Binds the summary header of an order-details list, meaning its date, status, order number, job
 * name or code, curbside store rows, cancel button and receipt buttons, from an OrderDetailsVO.
 * The constructor looks up the child views once and keeps the curbside details and receipt info it
 * was given. Each bindData call first removes the curbside rows it added before, adds fresh ones,
 * and then sets the header text. Business users (B2B or B2X) get an editable job name and a cancel
 * button driven by the fulfillment type. Other users get a cancel button decided by per-type and
 * per-item flags. Every bind ends by setting receipt visibility and click listeners.
 */
package com.garbetor.user.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType;
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType;
import com.garbetor.core.views.cards.orderstatus.model.ReceiptInfo;
import com.garbetor.rn.curbside.CurbsideStoreOrderStatus;
import com.garbetor.rn.curbside.CurbsideStoreViewOrderDetails;
import com.garbetor.user.Order.JobNameView;
import com.garbetor.user.Order.OrderStatusProgressBar;
import com.garbetor.user.Order.SingleStoreCurbsideStatusView;
import com.garbetor.user.activities.OrderDetailsActivity;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.model.b2b.order.ReceiptRequest;
import com.garbetor.user.network.b2b.request.order.EditPOJobNameRequest;
import com.garbetor.user.network.response.order.LineItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class OrderDetailSummaryHolder extends BaseOrderDetailsViewHolder { 

   /**
    * Keeps the first 23 characters of the simple class name, which is the Android log-tag length
    * limit; substring throws if the name is shorter than 23.
    */
   private static final String TAG = OrderDetailSummaryHolder.class.getSimpleName().substring(0, 23);
   private TextView                          tvActionDate;
   private TextView                          tvStatus;
   private TextView                          tvOrderNumber;
   private TextView                          tvJobNumber;
   private LinearLayout                      llExplanation;
   private OrderStatusProgressBar            pbStatus;
   private LinearLayout                      llContentHolder;
   private Button                            btnCancelBopisOrder;

   private HashMap<String, CurbsideStoreOrderStatus> curbsideStoreOrderStatusHashMap;
   private JobNameView                               mJobNameView;

   /**
    * Holds every curbside row this holder has added to llContentHolder, so a later bind can find
    * and remove them.
    */
   ArrayList<SingleStoreCurbsideStatusView>           curbsideStoreViews                 = new ArrayList<>();

   /**
    * Kept separately from the base class context because the click listeners cast it to activity
    * types.
    */
   private Context                                    context;

   /**
    * Drives createCurbsideStoreViews, which adds one SingleStoreCurbsideStatusView per entry on
    * every bind.
    */
   private List<CurbsideStoreViewOrderDetails>       curbsideStoreViewOrderDetails;
   RelativeLayout receiptLayout;
   private Button viewReceiptButton;
   private Button viewAgreementButton;
   /**
    * Its two flags decide which receipt buttons appear, and its encrypted requests are passed to
    * the receipt screen.
    */
   private ReceiptInfo receiptInfo;


   /**
    * Caches each child view by id so later binds do no lookups; receiptInfo and
    * curbsideStoreViewOrderDetails must be non-null because showReceiptArea and
    * createCurbsideStoreViews read them without checks.
    */
   public OrderDetailSummaryHolder(Context ctx,
                                   View itemView,
                                   List<CurbsideStoreViewOrderDetails> curbsideStoreViewOrderDetails, ReceiptInfo receiptInfo) {
      super(ctx, itemView);
      tvActionDate = (TextView) itemView.findViewById(R.id.tv_summary_header_action_on_date);
      tvStatus = (TextView) itemView.findViewById(R.id.tv_summary_header_status);
      tvOrderNumber = (TextView) itemView.findViewById(R.id.tv_summary_header_order_number);
      tvJobNumber = (TextView) itemView.findViewById(R.id.tv_summary_header_job_number);
      llExplanation = (LinearLayout) itemView.findViewById(R.id.tv_summary_header_explanation);
      pbStatus = (OrderStatusProgressBar) itemView.findViewById(R.id.pbStatus);
      btnCancelBopisOrder = (Button) itemView.findViewById(R.id.btn_bopis_cancel_order);
      mJobNameView = (JobNameView) itemView.findViewById(R.id.jobNameView);
      llContentHolder = (LinearLayout) itemView.findViewById(R.id.order_summary_linear_layout);
      this.receiptLayout = (RelativeLayout) itemView.findViewById(R.id.receiptLayout);
      this.viewReceiptButton = (Button) itemView.findViewById(R.id.viewReceiptButton);
      this.viewAgreementButton = (Button) itemView.findViewById(R.id.viewAgreementButton);

      this.curbsideStoreOrderStatusHashMap = curbsideStoreOrderStatusHashMap;
      this.curbsideStoreViewOrderDetails = curbsideStoreViewOrderDetails;
      this.receiptInfo = receiptInfo;
      this.context = ctx;
   }


   /**
    * Builds one row per CurbsideStoreViewOrderDetails entry, filling it from that store's name,
    * status string, tray items, ready flag and store number, and appends it in list order. The
    * lineItems argument is not read here.
    */
   private void createCurbsideStoreViews(List<LineItem> lineItems, OrderDetailsVO orderDetailsVO){
      for(CurbsideStoreViewOrderDetails details : curbsideStoreViewOrderDetails) {
         SingleStoreCurbsideStatusView singleStoreCurbsideStatusView = new SingleStoreCurbsideStatusView(context);
         singleStoreCurbsideStatusView.setStoreName(details.getStoreName());
         singleStoreCurbsideStatusView.setItemCountAndButton(orderDetailsVO,details.getCompleteStatusString(),details.getItemsToShowInTray(),details.getIncludesReadyItems(),details.getStoreNumber());
         curbsideStoreViews.add(singleStoreCurbsideStatusView);
         llContentHolder.addView(singleStoreCurbsideStatusView);
      }
   }

   /**
    * Detaches each row recorded in curbsideStoreViews from llContentHolder; it must run before
    * createCurbsideStoreViews or a rebind would stack duplicate rows.
    */
   void removeSingleStoreCurbsideStatusViews(){
      for (SingleStoreCurbsideStatusView singleStoreCurbsideStatusView : curbsideStoreViews){
         llContentHolder.removeView(singleStoreCurbsideStatusView);
      }
   }

   /**
    * Rebinds the whole header for one order, in a fixed order: curbside rows, date and status,
    * order number, job fields, cancel button, then receipt area and listeners.
    */
   @Override
   void bindData(List<LineItem> lineItems, OrderDetailsVO orderDetailsVO, ConcurrentHashMap<String, String> productPriceHashMap) {
      removeSingleStoreCurbsideStatusViews();
      createCurbsideStoreViews(lineItems,orderDetailsVO);

      // The order date is formatted as "MMM dd, yyyy" and appended to the localized prefix.
      tvActionDate.setText(ctx.getString(R.string.order_details_ordered_on)+ DateUtils.formatSQLDate(orderDetailsVO.getOrderDate(),"MMM dd, yyyy"));
      // The status "See order details" (any case) shows the explanation block in place of the
      // progress bar.
      if("See order details".equalsIgnoreCase(orderDetailsVO.getOrderStatus().toString())){
         tvStatus.setText(orderDetailsVO.getOrderStatus().toString());
         llExplanation.setVisibility(View.VISIBLE);
         pbStatus.setVisibility(View.GONE);
      } else {
         // The fulfillment type string is mapped to an OrderFulfillmentType enum and the raw
         // status to an OrderStatusType before the progress bar draws them.
         pbStatus.setProgressStatus(
             StringUtils.getEnumFromString(OrderFulfillmentType.class, orderDetailsVO.getFulfillmentTypeValue()),
             OrderStatusType.fromStringToOrderStatusType(orderDetailsVO.getStatus()), orderDetailsVO, true, false, false);

         llExplanation.setVisibility(View.GONE);
         // Canceled, Cancelled and Returned add the first item's status-update date, so getItems()
         // must hold at least one LineItem here; for example, "Returned on Mar 04, 2021".
         if ("Canceled".equalsIgnoreCase(orderDetailsVO.getOrderStatus().toString()) || "Cancelled"
             .equalsIgnoreCase(orderDetailsVO.getOrderStatus().toString()) || "Returned"
             .equalsIgnoreCase(orderDetailsVO.getOrderStatus().toString())) {
            tvStatus.setText(orderDetailsVO.getOrderStatus().toString() + " on " + DateUtils.formatSQLDate(
                ((LineItem) orderDetailsVO.getItems().get(0)).getStatusUpdatedDate(), "MMM dd, yyyy"));
         } else {
            tvStatus.setText(orderDetailsVO.getOrderStatus().toString());
         }
         // Runs after the text above is set, so a Shipped order always shows the "on its way"
         // string in place of the raw status.
         if("Shipped".equalsIgnoreCase(orderDetailsVO.getOrderStatus().toString())){
            tvStatus.setText(R.string.text_on_its_way);
         }
      }

      tvOrderNumber.setText(ctx.getString(R.string.order_details_order, orderDetailsVO.getOrderNumber()));


      // Business users get the editable job name view, and the plain job-number text is set
      // INVISIBLE, keeping its space in the layout.
      if (UserSession.getInstance().isB2BUser() || UserSession.getInstance().isB2XUser()) {
         tvJobNumber.setVisibility(View.INVISIBLE);
         mJobNameView.setVisibility(View.VISIBLE);
         mJobNameView.reset();
         // Method references are passed, so the job name view reads getPoJobName each time it
         // needs it rather than the value at bind time.
         mJobNameView.initShowJobNameEditAction(orderDetailsVO::getPoJobName);
         mJobNameView.initCancelAction();
         // One request carries the order's store, transaction and purchaser keys and is shared by
         // the save action and the job-name list dialog.
         EditPOJobNameRequest editPOJobNameRequest = new EditPOJobNameRequest();
         editPOJobNameRequest.setStoreNumber(orderDetailsVO.getStoreNumber());
         editPOJobNameRequest.setOrderNumber(orderDetailsVO.getOrderNumber());
         editPOJobNameRequest.setCustomerAccountId(UserSession.getInstance().getCustomerAccountId());
         editPOJobNameRequest.setSalesDate(orderDetailsVO.getSaleDate());
         editPOJobNameRequest.setRegisterNumber(orderDetailsVO.getRegisterNumber());
         editPOJobNameRequest.setTransactionId(orderDetailsVO.getTransactionId());
         editPOJobNameRequest.setPurchaserId(orderDetailsVO.getPurchaserId());
         mJobNameView.initJobNameSaveAction(orderDetailsVO.getOrderId(), orderDetailsVO::getPoJobName,
                                            editPOJobNameRequest,null, 0);
         mJobNameView
               .initPoJobNameListDialog(orderDetailsVO.getOrderId(), orderDetailsVO::getPoJobName, editPOJobNameRequest,
                                        null, 0);
         // An empty or null job name shows the add-to-job prompt in place of a name.
         if (TextUtils.isEmpty(orderDetailsVO.getPoJobName())) {
            mJobNameView.setAddToJob();
         } else {
            mJobNameView.setJobName(orderDetailsVO.getPoJobName());
         }
         // The cancel button is offered for pickup-in-store, ship-to-store, ship-to-home or
         // appliance orders, and only when the backend's bopis cancel flag is also true.
         Boolean showCancelButton =
             (orderDetailsVO.getOrderFullfilmentType() == OrderFulfillmentType.BuyOnlinePickupInStore || orderDetailsVO
                  .getOrderFullfilmentType() == OrderFulfillmentType.BuyOnlineShipToStore
                  || orderDetailsVO.getOrderFullfilmentType() == OrderFulfillmentType.ShipToHome
                  || orderDetailsVO.getOrderFullfilmentType() == OrderFulfillmentType.Appliance) && orderDetailsVO
                 .getOrderDetails().getBopisCancelEnabled();
         // Ship-to-home and appliance orders use the whole-order cancel label; the other types use
         // a plural item-count label.
         Boolean isOrderCancellation = orderDetailsVO.getOrderFullfilmentType() == OrderFulfillmentType.ShipToHome ||
               orderDetailsVO.getOrderFullfilmentType() == OrderFulfillmentType.Appliance;
         showCancelButton(showCancelButton, orderDetailsVO.getOrderDetails().getLineItems().getLineItem().size(), isOrderCancellation);
      } else {
         mJobNameView.setVisibility(View.GONE);
         // Non-business users see the job code only when it is non-empty; otherwise the field is
         // INVISIBLE, keeping its space.
         if(StringUtils.isNotEmpty(orderDetailsVO.getPoJobCode())){
            tvJobNumber.setVisibility(View.VISIBLE);
            tvJobNumber.setText(ctx.getString(R.string.order_details_job, orderDetailsVO.getPoJobCode()));
         }
         else{
            tvJobNumber.setVisibility(View.INVISIBLE);
         }

      }

      // For non-business users, the button shows when any per-type flag below is true and the
      // order is not a gift-card transaction.
      if (!UserSession.getInstance().isB2BUser() && !UserSession.getInstance().isB2XUser()) {
         // status code 101 also allows cancellation
         Boolean shipToStoreCancelTrue = false;
         // Ship-to-store and ship-to-home orders are cancelable when the order-level flag is set
         // or the status code is 101.
         if (orderDetailsVO.getOrderFullfilmentType() == OrderFulfillmentType.BuyOnlineShipToStore) {
            if (orderDetailsVO.getOrderDetails().isCancelEnabled()) {
               shipToStoreCancelTrue = true;
            } else if (orderDetailsVO.getOrderDetails().getStatusCode() == 101){
               shipToStoreCancelTrue = true;
            }
         }
         Boolean shipToHomeCancelTrue = false;
         if (orderDetailsVO.getOrderFullfilmentType() == OrderFulfillmentType.ShipToHome) {
            if (orderDetailsVO.getOrderDetails().isCancelEnabled()) {
               shipToHomeCancelTrue = true;
            } else if (orderDetailsVO.getOrderDetails().getStatusCode() == 101) {
               shipToHomeCancelTrue = true;
            }
         }

         Boolean mixedActionCancelTrue = false;
         Boolean isCancelEnabledinLineItem = orderDetailsVO.getOrderDetails().isCancelEnabled();
         // Mixed orders without the order-level flag are scanned item by item, and the first item
         // that qualifies sets the flag and stops the loop.
         if (orderDetailsVO.getOrderFullfilmentType() == OrderFulfillmentType.Mixed && !isCancelEnabledinLineItem) {
            List<LineItem> lineItems1 = orderDetailsVO.getOrderDetails().getLineItems().getLineItem();
            if (lineItems1 != null) {
               for (LineItem lineItem : lineItems1) {
                  String fulfilymentModes = lineItem.getFulfillment().getFulfillmentMethod();
                  // A pickup-in-store item qualifies only when it is listed for order
                  // cancellation.
                  if (fulfilymentModes != null && fulfilymentModes.equalsIgnoreCase("BuyOnlinePickupInStore")
                      && lineItem.showItemsInOrderCancellation()) {
                     mixedActionCancelTrue = true;
                     break;
                  }
                  // An appliance item needs both order-level appliance cancelability and the
                  // item's cancellation listing. Otherwise continue moves on to the next item.
                  if (fulfilymentModes != null && fulfilymentModes.equalsIgnoreCase("Appliance")) {
                     if (!orderDetailsVO.isApplianceCancelable()) {
                        continue;
                     }
                     if (!lineItem.showItemsInOrderCancellation()) {
                        continue;
                     }
                     mixedActionCancelTrue = true;
                     break;
                  } else if (fulfilymentModes != null && fulfilymentModes.equalsIgnoreCase("BuyOnlineShipToStore")) {
                     if (lineItem.isCancelEnabled()) {
                        mixedActionCancelTrue = true;
                        break;
                     }
                     if (lineItem.isCancellationWindowClosed()) {
                        mixedActionCancelTrue = true;
                        break;
                     }
                  } else if (fulfilymentModes != null && fulfilymentModes.equalsIgnoreCase("ShipToHome")) {
                     if (orderDetailsVO.isApplianceCancelable() && lineItem.showItemsInOrderCancellation()) {
                        mixedActionCancelTrue = true;
                        break;
                     }
                     if (lineItem.isCancellationWindowClosed()) {
                        mixedActionCancelTrue = true;
                        break;
                     }
                  } else if (fulfilymentModes != null) {
                     if (lineItem.isCancelEnabled()) {
                        mixedActionCancelTrue = true;
                        break;
                     }
                  }
               }
            }
         } else if (orderDetailsVO.getOrderFullfilmentType() == OrderFulfillmentType.Mixed && isCancelEnabledinLineItem) {
            mixedActionCancelTrue = true;
         }

         Boolean bopisBackendCheck = orderDetailsVO.getOrderDetails().getBopisCancelEnabled();
         Boolean applianceCancel = orderDetailsVO.isApplianceCancelable();

         Boolean bopisActionCancelTrue =
             orderDetailsVO.getOrderFullfilmentType() == OrderFulfillmentType.BuyOnlinePickupInStore
                 && bopisBackendCheck;
         Boolean applianceActionCancelTrue =
             orderDetailsVO.getOrderFullfilmentType() == OrderFulfillmentType.Appliance && applianceCancel;

         boolean isGcOnlyOrder = orderDetailsVO.getOrderDetails().isGiftCardPartOfTransaction();

         // Example: a mixed order whose first item is a listed pickup-in-store item shows the
         // button, unless a gift card is part of the transaction.
         if (!isGcOnlyOrder && (shipToStoreCancelTrue || shipToHomeCancelTrue
             || applianceActionCancelTrue || mixedActionCancelTrue || bopisActionCancelTrue)) {
            btnCancelBopisOrder.setVisibility(View.VISIBLE);
            if (orderDetailsVO.getOrderFullfilmentType() == OrderFulfillmentType.BuyOnlineShipToStore) {
               // Ship-to-store orders label the button by item count: one line item gives the
               // singular label, and two or more give the plural.
               if (orderDetailsVO.getOrderDetails().getLineItems().getLineItem().size() == 1) {
                  btnCancelBopisOrder.setText(ctx.getString(R.string.cancel_item));
               } else {
                  btnCancelBopisOrder.setText(ctx.getString(R.string.cancel_items));
               }
            } else {
               btnCancelBopisOrder.setText(ctx.getString(R.string.cancel_order));
            }
         } else {
            btnCancelBopisOrder.setVisibility(View.GONE);
         }
      }
      showReceiptArea();
      setButtonOnClickListeners();
   }

   /**
    * If neither flag is set, the whole receipt layout is hidden. Otherwise each flag controls its
    * own button. Example: big receipt true and image false shows the layout and the agreement
    * button and hides the receipt button.
    */
   public void showReceiptArea(){
      if(receiptInfo.getShowBigReceipt()||receiptInfo.getShowReceiptImage()) {
         if (receiptInfo.getShowBigReceipt()) {
            receiptLayout.setVisibility(View.VISIBLE);
            viewAgreementButton.setVisibility(View.VISIBLE);
         } else {
            viewAgreementButton.setVisibility(View.GONE);
         }

         if (receiptInfo.getShowReceiptImage()) {
            receiptLayout.setVisibility(View.VISIBLE);
            viewReceiptButton.setVisibility(View.VISIBLE);
         } else {
            viewReceiptButton.setVisibility(View.GONE);
         }
      }
      else{
         receiptLayout.setVisibility(View.GONE);
      }
   }

   /**
    * Listeners are set again on every bind, replacing the ones set by the previous bind.
    */
   public void setButtonOnClickListeners(){

      viewReceiptButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The cast requires the holder's context to be an AbstractActivity; any other context
            // throws ClassCastException on click.
            AbstractActivity abstractActivity = (AbstractActivity) context;
            // The target activity is named by string, so a wrong name is caught only when the
            // activity starts.
            Intent intent = new Intent().setClassName(abstractActivity, "com.garbetor.user.activities.StoreReceiptImageActivityB2B");
            // An empty ReceiptRequest is sent together with both encrypted request strings from
            // receiptInfo.
            intent.putExtra("RECEIPT_REQUEST_DATA", new ReceiptRequest());
            intent.putExtra("ENCRYPTED_RECEIPT_REQUEST", receiptInfo.getEncryptedReceiptRequest());
            intent.putExtra("ENCRYPTED_BIG_RECEIPT_REQUEST", receiptInfo.getEncryptedBigReceiptRequest());
            abstractActivity.startActivity(intent);
            abstractActivity.startActivityAnimation("");
         }
      });

      viewAgreementButton .setOnClickListener( view -> {
        // The click does nothing unless the context is an OrderDetailsActivity, which is asked for
        // storage permission with request code 116 and the given message.
        if (context instanceof OrderDetailsActivity){
           ((OrderDetailsActivity) context)
               .requestStoragePermission(116,
                   "Permission needed to download and cache file.");
        }
      });
   }

   /**
    * Sets visibility from show, applies the orange border, and picks the label. Example: itemSize
    * 3 with isOrderCancellation false uses the plural resource's "other" form for 3.
    */
   public void showCancelButton(boolean show, int itemSize, boolean isOrderCancellation) {
      btnCancelBopisOrder.setVisibility(show ? View.VISIBLE : View.GONE);
      btnCancelBopisOrder.setBackground(context.getResources().getDrawable(R.drawable.border_orange));
      if(isOrderCancellation) {
         btnCancelBopisOrder.setText(context.getResources().getString(R.string.cancel_order));
      } else {
         btnCancelBopisOrder.setText(context.getResources().getQuantityString(R.plurals.cancel_items_plurals, itemSize));
      }
      // The size_4dp dimension is rounded, passed through dipToPixel, and used as left and right
      // padding; top and bottom padding are set to zero.
      int padding = DeviceUtils.dipToPixel(Math.round(context.getResources().getDimension(R.dimen.size_4dp)));
      btnCancelBopisOrder.setPadding(padding, 0, padding, 0);
   }
}
