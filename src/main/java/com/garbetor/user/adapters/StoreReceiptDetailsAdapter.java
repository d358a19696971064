/*
 * Shows one in-store e-receipt as a RecyclerView list: position 0 is an order header, positions 1
 * to n are the receipt's line items, and the last position is a payment footer. getItemViewType
 * maps each position to a row type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder sends each holder to its own bind method by class. Every bind method reads the
 * one shared EreceiptDetails, and line-item rows subtract one from their position to index into
 * its line item list. Click handlers cast the context to activity types and start screens for the
 * receipt image, agreement, sharing, product pages, reviews and warranties. The in-store flag, set
 * through its setter, chooses between a bottom sheet and launchPIP for product pages.
 */
package com.garbetor.user.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.utils.CrashUtils;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.vision.barcodereader.focuspip.GenericBottomSheetDialogFragment;
import com.garbetor.help.activities.CommonHelpDetailsActivity;
import com.garbetor.product.activities.PDPWriteReviewActivity;
import com.garbetor.product.model.WriteReviewDataParcelable;
import com.garbetor.user.Order.JobNameView;
import com.garbetor.user.Order.OrderUtils;
import com.garbetor.user.activities.StoreReceiptDetailsActivity;
import com.garbetor.user.activities.StoreReceiptImageActivity;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.model.b2b.order.ReceiptRequest;
import com.garbetor.user.network.b2b.request.order.EditPOJobNameRequest;
import com.garbetor.user.network.response.order.Document;
import com.garbetor.user.network.response.order.EreceiptDetails;
import com.garbetor.user.network.response.order.LineItem;

public class StoreReceiptDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static String TAG = "StoreReceiptDetailsAdapter";
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder builds the payment footer
     * for any value that is neither TYPE_ITEM nor TYPE_HEADER.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Click handlers cast this context to AbstractActivity, StoreReceiptDetailsActivity or
     * FragmentActivity, so any other context type throws ClassCastException when a button is
     * tapped, not when the adapter is built.
     */
    private Context mContext;
    /**
     * Source for every row; getItemCount and getItemViewType call getLineItems().size(), so the
     * line item list has to be non-null before the RecyclerView queries the adapter.
     */
    private EreceiptDetails ereceiptDetails;
    /**
     * Both encrypted strings are only passed on as extras to the B2B receipt image screen; a null
     * value is passed through unchanged.
     */
    private String encryptedReceiptRequest = null;
    private String encryptedBigReceiptRequest = null;
    /**
     * Defaults to false and is changed only through setFromInStoreMode; it is read at click time,
     * so changing it needs no rebind.
     */
    private boolean isFromInStoreMode = false;

    /**
     * Only the value "B2B" is tested; it turns on the job name view and selects the B2B receipt
     * image activity, and any other value, null included, takes the default path.
     */
    private String orderType;

    /**
     * Stores the given references as they are; the in-store flag is not a constructor argument and
     * must be set separately before clicks.
     */
    public StoreReceiptDetailsAdapter(final Context context, final EreceiptDetails ereceiptDtls,
                                      String orderType,
                                      String encryptedReceiptRequest,
                                      String encryptedBigReceiptRequest) {
        this.ereceiptDetails = ereceiptDtls;
        this.encryptedReceiptRequest = encryptedReceiptRequest;
        this.encryptedBigReceiptRequest = encryptedBigReceiptRequest;

        mContext = context;
        this.orderType = orderType;
    }

    /**
     * Returns the same instance the adapter binds from, so changes callers make to it show on the
     * next bind.
     */
    public EreceiptDetails getEreceiptDetails() {
        return ereceiptDetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .card_ereceipt_lineitem, parent, false);
            return new LineItemHolder(view);
        } else if (viewType == TYPE_HEADER) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                            .card_ereceipt_order_details,
                    parent, false);
            return new OrderDetailHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .card_ereceipt_payment, parent, false);
            return new PaymentHolder(view);
        }
    }

    /**
     * Fills the header row; the position argument is not used because the header only ever sits at
     * position 0.
     */
    private void onBindOrderDetailHolder(OrderDetailHolder holder, int position) {
        holder.mOrderStatus.setText(ereceiptDetails.getStatus());

        // The date text is the status heading, " on ", and the sale date formatted as abbreviated
        // month, two-digit day and four-digit year.
        holder.mOrderDate.setText(getOrderStatusHeading() + " on " + DateUtils.formatGivenDate
                ("MMM dd, yyyy", ereceiptDetails.getSaleDateDB()));

        holder.mReceiptNumber.setText("Receipt #" + ereceiptDetails.getReceiptNumber());

        // The agreement button is shown only for order numbers beginning with "H"; the isEmpty
        // test runs first so a null order number never reaches startsWith.
        if (!TextUtils.isEmpty(ereceiptDetails.getOrderNumber()) && ereceiptDetails.getOrderNumber().startsWith("H")) {
            holder.mViewAgreement.setVisibility(View.VISIBLE);
        } else {
            holder.mViewAgreement.setVisibility(View.GONE);
        }

        // B2B receipts get an editable job name; every other order type hides the job name view.
        if ("B2B".equals(orderType)) {

            holder.mJobNameView.setVisibility(View.VISIBLE);
            // A recycled header holder may carry state from an earlier bind, so the view is reset
            // before its actions are registered again.
            holder.mJobNameView.reset();
            // The suppliers read the job name when called rather than when bound, so a name later
            // stored on ereceiptDetails is seen; the divider is hidden while editing and shown
            // again on cancel.
            holder.mJobNameView.initShowJobNameEditAction(
                    () -> ereceiptDetails.getJobName(),
                    (value)-> holder.mDivider.setVisibility(View.INVISIBLE));
            holder.mJobNameView.initCancelAction(value->holder.mDivider.setVisibility(View.VISIBLE));

            // The request identifies the in-store sale by store number, register, transaction id,
            // sale date, purchaser and account, with the order number left as an empty string.
            EditPOJobNameRequest editPOJobNameRequest = new EditPOJobNameRequest();
            editPOJobNameRequest.setStoreNumber(StringUtils.safeParseInt(ereceiptDetails.getStore() != null ? ereceiptDetails.getStore().getNumber() : null));
            editPOJobNameRequest.setOrderNumber("");
            editPOJobNameRequest.setCustomerAccountId(UserSession.getInstance().getCustomerAccountId());
            editPOJobNameRequest.setSalesDate(ereceiptDetails.getSaleDate());
            editPOJobNameRequest.setRegisterNumber(StringUtils.safeParseInt(ereceiptDetails.getRegisterNumber()));
            editPOJobNameRequest.setTransactionId(StringUtils.safeParseInt(ereceiptDetails.getTransactionId()));
            editPOJobNameRequest.setPurchaserId(ereceiptDetails.getPurchaserId());

            // The same request object is handed to both the save action and the job list dialog.
            holder.mJobNameView.initJobNameSaveAction(
                    ereceiptDetails.getOrderId(),
                    () -> ereceiptDetails.getJobName(),
                    editPOJobNameRequest,
                    null,
                    0);
            // A null or empty job name shows the add-to-job state instead of a name.
            if (TextUtils.isEmpty(ereceiptDetails.getJobName())) {
                holder.mJobNameView.setAddToJob();
            } else {
                holder.mJobNameView.setJobName(ereceiptDetails.getJobName());
            }
            holder.mJobNameView.initPoJobNameListDialog(
                    ereceiptDetails.getOrderId(),
                    () -> ereceiptDetails.getJobName(),
                    editPOJobNameRequest,
                    null,
                    0);

        } else
            holder.mJobNameView.setVisibility(View.GONE);

        // Builds the store title from whichever parts exist: name "Downtown" and number "0452"
        // give "Downtown Store # 0452", number alone gives "Store # 0452", and with neither the
        // text view is left as it was.
        if (ereceiptDetails.getStore() != null) {
            String storeName = "";
            try {
                if (!StringUtils.isEmpty(ereceiptDetails.getStore().getName())) {
                    storeName = ereceiptDetails.getStore().getName() + " ";
                }
                if (!StringUtils.isEmpty(ereceiptDetails.getStore().getNumber()))
                    storeName = storeName + "Store # " + ereceiptDetails.getStore().getNumber();

                if (!StringUtils.isEmpty(storeName))
                    holder.mStoreName.setText(storeName);

                if (ereceiptDetails.getStore().getAddress() != null)
                    holder.mAddressLine1.setText(ereceiptDetails.getStore().getAddress().getAddress1());
            } catch (Exception e) {
                AppLogger.e(TAG, "Exception in fetching store details in receipts. " + e.getMessage());
                CrashUtils.logException(new Exception(
                        "Exception in In-store details screen : " + ereceiptDetails
                                .getReceiptNumber()));
            }
        }

        try {
            // Heading is the items string followed by the status heading chosen by
            // getOrderStatusHeading.
            holder.mItemHeading.setText(mContext.getString(R.string.items) + " " + getOrderStatusHeading());
        } catch (Exception e) {
            AppLogger.e(TAG, e.getMessage());
            AppLogger.d(TAG, "Exception in populating Receipt status heading ");
        }

        // A number not already in display form is split after three and six characters, so
        // "5551234567" becomes "(555)123-4567"; if it has fewer than six characters, substring
        // throws, the error is logged and the unformatted value is shown.
        if (ereceiptDetails.getStore() != null) {
            //phone number + address Line 2
            String phoneNo = ereceiptDetails.getStore().getPhoneNbr();
            try {
                if (!StringUtils.isPhoneNoAlreadyInDisplayableFormat(phoneNo))
                    phoneNo = String.format("(%s)%s-%s", ereceiptDetails.getStore().getPhoneNbr().substring(0, 3), ereceiptDetails.getStore().getPhoneNbr().substring(3, 6), ereceiptDetails.getStore().getPhoneNbr().substring(6));
            } catch (Exception e) {
                AppLogger.e(TAG, e.getMessage());
                AppLogger.d(TAG, "Exception in formatting store phone number");
            }
            try {
                // Second address line reads as "City, ST Zip"; if the address is null the
                // exception skips the phone text too, since both are set in this one try block.
                holder.mAddressLine2.setText(ereceiptDetails.getStore().getAddress().getCity() + ", " +
                        ereceiptDetails.getStore().getAddress().getState() + " " +
                        ereceiptDetails.getStore().getAddress().getZipCode());

                holder.mPhoneNumber.setText(phoneNo);
            } catch (Exception e) {
                AppLogger.e(TAG, e.getMessage());
                AppLogger.d(TAG, "Exception in populating address and store phone number");
            }
            // The dialler receives the raw phone number from the store, not the formatted text;
            // ACTION_DIAL opens the dialler without placing the call.
            holder.mPhoneNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent call = new Intent(Intent.ACTION_DIAL);
                    call.setData(Uri.parse("tel:" + ereceiptDetails.getStore().getPhoneNbr()));
                    mContext.startActivity(call);
                    ((AbstractActivity) mContext).startActivityAnimation("");
                }
            });
        }

        // B2B receipts open an activity named by its class string, with a ReceiptRequest built
        // from store, transaction, register, order total and sale date plus both encrypted
        // strings; other receipts open StoreReceiptImageActivity with the receipt image.
        holder.mViewReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("B2B".equals(orderType)){
                    AbstractActivity activity = (AbstractActivity) mContext;
                    Intent intent = new Intent().setClassName(activity, "com.garbetor.user.activities.StoreReceiptImageActivityB2B");
                    intent.putExtra("RECEIPT_REQUEST_DATA",
                            new ReceiptRequest(StringUtils.safeParseInt(ereceiptDetails.getStore() != null ? ereceiptDetails.getStore().getNumber() : null),
                                    ereceiptDetails.getTransactionId(),
                                    ereceiptDetails.getRegisterNumber(),
                                    ereceiptDetails.getOrderTotal().doubleValue(),
                                    ereceiptDetails.getSaleDate()));

                    intent.putExtra("ENCRYPTED_RECEIPT_REQUEST", encryptedReceiptRequest);
                    intent.putExtra("ENCRYPTED_BIG_RECEIPT_REQUEST", encryptedBigReceiptRequest);

                    activity.startActivity(intent);
                    activity.startActivityAnimation("");
                }else{
                    AbstractActivity abstractActivity = (AbstractActivity) mContext;
                    Intent ereceiptImageIntent = new Intent(abstractActivity, StoreReceiptImageActivity.class);
                    ereceiptImageIntent.putExtra("ERECEIPT_IMAGE", ereceiptDetails.getReceiptImage());
                    abstractActivity.startActivity(ereceiptImageIntent);
                    abstractActivity.startActivityAnimation("");
                }
            }
        });
        // The activity receives request code 116 along with the message shown when asking for
        // storage permission; the work after permission is left to the activity.
        holder.mViewAgreement.setOnClickListener(view -> {
            StoreReceiptDetailsActivity activity = (StoreReceiptDetailsActivity) mContext;
            activity.requestStoragePermission(116, "Permission needed to download and cache file.");
        });

        // Tracks the share event, shows the activity's progress dialog, then asks for storage
        // permission with request code 109, whose message speaks of taking a screenshot.
        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsModel.category = "maml";
                AnalyticsDataLayer.trackEvent("share");
                ((StoreReceiptDetailsActivity) mContext).showProgressDialog();
                ((StoreReceiptDetailsActivity) mContext).requestStoragePermission(109, "Permission needed to take " +
                        "screenshot.");
            }
        });
    }

    /**
     * Holds the header row's views, looked up once per inflated layout and reused on every bind.
     */
    public class OrderDetailHolder extends RecyclerView.ViewHolder {
        private TextView mOrderDate, mOrderStatus, mReceiptNumber, mStoreName, mAddressLine1, mAddressLine2, mPhoneNumber, mItemHeading;
        private Button mViewReceipt;
        private Button mViewAgreement;
        private ImageButton btn_share;
        private JobNameView mJobNameView;
        private View mDivider;

        public OrderDetailHolder(View v) {
            super(v);
            mOrderDate = (TextView) v.findViewById(R.id.tv_order_date);
            mOrderStatus = (TextView) v.findViewById(R.id.tv_order_status);
            mReceiptNumber = (TextView) v.findViewById(R.id.tv_receipt_no);
            mStoreName = (TextView) v.findViewById(R.id.tv_store_name);
            mAddressLine1 = (TextView) v.findViewById(R.id.tv_address_line1);
            mAddressLine2 = (TextView) v.findViewById(R.id.tv_address_line2);
            mPhoneNumber = (TextView) v.findViewById(R.id.tv_phone_number);
            mViewReceipt = (Button) v.findViewById(R.id.btn_view_receipt);
            mViewAgreement = (Button) v.findViewById(R.id.btn_view_agreement);
            mItemHeading = (TextView) v.findViewById(R.id.tv_item_heading);
            btn_share = v.findViewById(R.id.btn_share);
            mJobNameView = (JobNameView) v.findViewById(R.id.jnv_joblink);
            mDivider = v.findViewById(R.id.divider_two);

        }
    }

    /**
     * Holds the footer's heading, item count and total views.
     */
    public class PaymentHolder extends RecyclerView.ViewHolder {
        private TextView mPaymentHeading;
        private TextView mNumberOfItems;
        private TextView mTotal;

        public PaymentHolder(View v) {
            super(v);
            mPaymentHeading = (TextView) v.findViewById(R.id.tv_payment_heading);
            mNumberOfItems = (TextView) v.findViewById(R.id.tv_number_item);
            mTotal = (TextView) v.findViewById(R.id.tv_total);

        }
    }

    /**
     * The holder is its own click listener for both the whole row and the product name, so either
     * tap runs onClick.
     */
    public class LineItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mProductName, mInternetSKU, mStoreSKU, mModel, mQty, mPrice;
        private ImageView mLineItemImg, mOverflowIcon;
        private CardView mCardViewLineItem;
        private View mDivider;

        public LineItemHolder(View v) {
            super(v);
            mProductName = (TextView) v.findViewById(R.id.tv_product_name);
            mInternetSKU = (TextView) v.findViewById(R.id.tv_internetsku);
            mStoreSKU = (TextView) v.findViewById(R.id.tv_storesku);
            mModel = (TextView) v.findViewById(R.id.tv_model);
            mQty = (TextView) v.findViewById(R.id.tv_qty);
            mPrice = (TextView) v.findViewById(R.id.tv_price);
            mLineItemImg = (ImageView) v.findViewById(R.id.iv_lineitem_icon);
            mOverflowIcon = (ImageView) v.findViewById(R.id.iv_overflowIcon);
            mCardViewLineItem = (CardView) v.findViewById(R.id.cv_lineitem);
            mDivider = v.findViewById(R.id.divider_one);

            v.setOnClickListener(this);
            mProductName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (ereceiptDetails.getLineItems().get(getLayoutPosition() - 1).getOmsId() != null) {
                if (isFromInStoreMode) {
                    showFocusPIPView(ereceiptDetails.getLineItems().get(getLayoutPosition() -
                            1).getOmsId(), ereceiptDetails.getLineItems().get(getLayoutPosition
                            () - 1).getStoreSKU());
                } else {
                    OrderUtils.launchPIP(mContext, "" + ereceiptDetails.getLineItems().
                            get(getLayoutPosition() - 1).getOmsId());
                }
            }
        }
    }

    /**
     * Position minus one indexes the line item list, matching the header offset used in
     * getItemViewType.
     */
    private void onBindLineItemHolder(LineItemHolder holder, int position) {
        LineItem lineitem = ereceiptDetails.getLineItems().get(position - 1);
        SpannableStringBuilder str = null;
        String quantity;

        try {

            String brandName = lineitem.getBrandName();
            String mDescription = lineitem.getDescription();

            // Brand text is bold: brand "Acme" with description "Hammer" gives "Acme Hammer" with
            // characters 0 to 4 bold; with no brand the plain description is shown, which may be
            // null.
            if (brandName != null && mDescription != null) {
                str = new SpannableStringBuilder(brandName + " " + mDescription);
                str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, lineitem.getBrandName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mProductName.setText(str);
            } else if (brandName != null) {
                str = new SpannableStringBuilder(brandName);
                str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, lineitem.getBrandName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mProductName.setText(str);
            } else
                holder.mProductName.setText(mDescription);

        } catch (Exception e) {
            AppLogger.e(TAG, e.getMessage());
            AppLogger.d(TAG, "Exception in populating the product name in Receipts " + ereceiptDetails.getReceiptNumber());
        }

        // Quantity is parsed as a float and truncated, so "2.0" gives 2 and "1.5" gives 1; a parse
        // failure is logged and leaves 0.
        int mQTY = 0;
        try {
            mQTY = (int) Float.parseFloat(lineitem.getQuantity());
        } catch (Exception e) {
            AppLogger.e(TAG, e.getMessage());
            AppLogger.d(TAG, "Exception in parsing the Quantity for receipt " + ereceiptDetails.getReceiptNumber());
        }
        //quantity and price
        try {
            // Quantity and item total are set only when a total price exists; the variable
            // quantity is reused as the scratch label string for every line below.
            if (lineitem.getTotalPrice() != null) {
                quantity = "Qty: " + mQTY;
                holder.mQty.setText(quantity);
                quantity = "Item Total: " + StringUtils.getDisplayPrice(lineitem.getTotalPrice().floatValue());
                holder.mPrice.setText(quantity);
            }
        } catch (Exception e) {
            AppLogger.e(TAG, e.getMessage());
        }
        //internet sku
        if (lineitem.getOmsId() != null) {
            holder.mInternetSKU.setVisibility(View.VISIBLE);
            quantity = "Internet SKU: " + lineitem.getOmsId();
            holder.mInternetSKU.setText(quantity);
        } else {
            holder.mInternetSKU.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(lineitem.getStoreSKU())) {
            holder.mStoreSKU.setVisibility(View.VISIBLE);
            quantity = "Store SKU: " + lineitem.getStoreSKU();
            holder.mStoreSKU.setText(quantity);
        } else {
            holder.mStoreSKU.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(lineitem.getModelNumber())) {
            holder.mModel.setVisibility(View.VISIBLE);
            quantity = "Model Number: " + lineitem.getModelNumber();
            holder.mModel.setText(quantity);
        } else {
            holder.mModel.setVisibility(View.GONE);
        }

        // Picasso loads the item image without a fade and falls back to the unavailable drawable
        // on error; an empty URL sets that drawable directly.
        if (!StringUtils.isEmpty(lineitem.getImageURL())) {
            Picasso.get().load(lineitem.getImageURL()).noFade().error(R.drawable
                    .imagesunavailable).into(holder.mLineItemImg);
        } else {
            holder.mLineItemImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable
                    .imagesunavailable));
        }

        // Items without an OMS id hide the overflow icon.
        if (lineitem.getOmsId() == null) {
            holder.mOverflowIcon.setVisibility(View.GONE);
        }
        holder.mOverflowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverFlowMenu(v, lineitem);
            }
        });

        // Compat padding gives the card the same shadow spacing across API levels, and corner
        // overlap prevention is turned off.
        holder.mCardViewLineItem.setUseCompatPadding(true);
        holder.mCardViewLineItem.setPreventCornerOverlap(false);
        // Line items sit at positions 1 to size, so position equal to size is the last item: with
        // three items the divider is hidden at position 3.
        if (position == ereceiptDetails.getLineItems().size()) {
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }

        ViewGroup.MarginLayoutParams cardViewParams = (ViewGroup.MarginLayoutParams) holder
                .mCardViewLineItem
                .getLayoutParams();
        // The first card has no top margin; later cards get -10dp converted to pixels, for example
        // -20 px at density 2.0, so cards overlap the one above.
        if (position == 1) {
            cardViewParams.topMargin = 0;
        } else {
            cardViewParams.topMargin = (int) (-10 * mContext.getResources().getDisplayMetrics().density);
        }

        // On API 21 and below the divider's side margins are set to zero.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

            ViewGroup.MarginLayoutParams dividerParams = (ViewGroup.MarginLayoutParams) holder
                    .mDivider
                    .getLayoutParams();
            dividerParams.leftMargin = 0;
            dividerParams.rightMargin = 0;
        }
    }

    /**
     * Builds a per-item popup whose entries depend on the item's OMS id and on whether a warranty
     * document exists; the see-price-in-cart entry is hidden for every item.
     */
    private void showOverFlowMenu(View v, final LineItem lineItem) {
        PopupMenu popup = new PopupMenu(mContext, v);
        popup.getMenuInflater().inflate(R.menu.od_menu_options, popup.getMenu());
        popup.getMenu().findItem(R.id.action_see_price_in_cart).setVisible(false);

        String warrantyURL = "";
        // The warranty URL is taken from the first document whose lowercased name contains
        // "warranty"; if no document matches, it stays empty.
        if (lineItem.getDocuments() != null && lineItem.getDocuments().getDocument() != null) {
            for (Document document : lineItem.getDocuments().getDocument()) {
                if (document.getName().toLowerCase().contains("warranty")) {
                    warrantyURL = (document.getUrl());
                    break;
                }
            }
        }
        // An effectively final copy is needed because the anonymous listener below reads it.
        String finalWarrantyUrl = warrantyURL;
        // Without an OMS id there is no product to act on, so buy again, view product and write
        // review are hidden.
        if (lineItem.getOmsId() == null) {
            popup.getMenu().findItem(R.id.action_buy_again).setVisible(false);
            popup.getMenu().findItem(R.id.action_view_pip).setVisible(false);
            popup.getMenu().findItem(R.id.action_write_review).setVisible(false);
        }
        if (StringUtils.isEmpty(warrantyURL)) {
            popup.getMenu().findItem(R.id.action_view_warranty).setVisible(false);
        }

        // Each handled entry records the analytics category first; returning false leaves the
        // click unconsumed.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AnalyticsModel.category = "maml";
                switch (item.getItemId()) {
                    // Adds the item to the cart, passing the activity's hashCode as the last
                    // argument.
                    case R.id.action_buy_again:
                        AnalyticsDataLayer.trackEvent("buy again");
                        OrderUtils.addToCart(false, mContext, lineItem,
                                ((StoreReceiptDetailsActivity) mContext).hashCode());
                        break;
                    case R.id.action_view_pip:
                        // Uses the same in-store choice as the row click: bottom sheet with the
                        // store SKU, or launchPIP with the OMS id as a string.
                        if (isFromInStoreMode) {
                            showFocusPIPView(lineItem.getOmsId(), lineItem.getStoreSKU());
                        } else {
                            OrderUtils.launchPIP(mContext, "" + lineItem.getOmsId());
                        }
                        break;
                    case R.id.action_write_review:
                        AnalyticsDataLayer.trackEvent("write review");
                        // The review screen receives brand, description, OMS id and image URL in a
                        // parcelable under WRITE_REVIEW_DATA.
                        Intent intent = new Intent(mContext, PDPWriteReviewActivity.class);
                        Bundle mBundle = new Bundle();
                        WriteReviewDataParcelable parcelable = new WriteReviewDataParcelable();
                        parcelable.brandName = lineItem.getBrandName();
                        parcelable.productLabel = lineItem.getDescription();
                        parcelable.itemId = "" + lineItem.getOmsId();
                        parcelable.productImageUrl = lineItem.getImageURL();
                        mBundle.putParcelable("WRITE_REVIEW_DATA", parcelable);
                        intent.putExtras(mBundle);
                        mContext.startActivity(intent);
                        break;
                    case R.id.action_view_warranty:
                        AnalyticsDataLayer.trackEvent("warranty");
                        // The warranty URL is appended to a document-viewer prefix and opened in
                        // CommonHelpDetailsActivity through the URL extra.
                        Intent browserIntent = new Intent(mContext, CommonHelpDetailsActivity.class);
                        final String googleDocs = "http://docs.google.com/gview?embedded=true&url=";
                        browserIntent.putExtra("URL", googleDocs + finalWarrantyUrl);
                        mContext.startActivity(browserIntent);
                        break;

                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Fills the footer; the order total goes from double to float before formatting, and it is
     * skipped when null.
     */
    private void onBindPaymentHolder(PaymentHolder holder, int position) {

        try {
            if (ereceiptDetails.getOrderTotal() != null)
                holder.mTotal.setText(StringUtils.getDisplayPrice(Double.valueOf
                        (ereceiptDetails.getOrderTotal().doubleValue()).floatValue()));
        } catch (Exception e) {
            AppLogger.e(TAG, e.getMessage());
        }

        try {
            // Any failure while setting the item count or heading is logged and reported with the
            // receipt number.
            holder.mNumberOfItems.setText(getTotalNumberOfItems());
            holder.mPaymentHeading.setText(mContext.getString(R.string.number_of_items) + " " +
                    getOrderStatusHeading());
        } catch (Exception e) {
            AppLogger.e(TAG, e.getMessage());
            AppLogger.e(TAG, "Exception in populating Receipt Payment details");

            CrashUtils.logException(new Exception(
                    "Exception in In-store details screen : " + ereceiptDetails
                            .getReceiptNumber()));

        }
    }

    /**
     * Dispatches on the holder's class rather than on the view type, so each holder reaches only
     * its own bind method.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LineItemHolder) {
            onBindLineItemHolder((LineItemHolder) holder, position);
        } else if (holder instanceof OrderDetailHolder) {
            onBindOrderDetailHolder((OrderDetailHolder) holder, position);
        } else if (holder instanceof PaymentHolder) {
            onBindPaymentHolder((PaymentHolder) holder, position);
        }
    }

    /**
     * Adding a float to an int with += narrows after each step, so quantities "1.5" and "1.5" give
     * 1 and then 2, not 3; empty quantities are skipped and unparsable ones are logged and
     * skipped.
     */
    private String getTotalNumberOfItems() {
        int mTotalQty = 0;

        for (LineItem lineItem : ereceiptDetails.getLineItems()) {
            if (!StringUtils.isEmpty(lineItem.getQuantity())) {
                try {
                    mTotalQty += Float.parseFloat(lineItem.getQuantity());
                } catch (Exception e) {
                    AppLogger.e(TAG, "Exception in casting quantity as float");
                }
            }
        }
        return Integer.toString(mTotalQty);
    }

    @Override
    public int getItemCount() {
        // One header plus one footer around the items: three line items give five rows, and an
        // empty list gives two.
        return ereceiptDetails.getLineItems().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With three items, position 0 is the header, positions 1 to 3 are items and position 4
        // (size plus one) is the footer.
        if (position == 0)
            return TYPE_HEADER;
        else if (position == ereceiptDetails.getLineItems().size() + 1) {
            return TYPE_FOOTER;
        } else
            return TYPE_ITEM;
    }

    /**
     * The cancel string is tested before the return string, so a status containing both reads as
     * cancelled; a null or unmatched status reads as purchased.
     */
    private String getOrderStatusHeading() {
        if (ereceiptDetails.getStatus() != null && ereceiptDetails.getStatus().contains(mContext.getString(R.string.ereceiept_cancel))) {
            return (mContext.getString(R.string.cancelled));
        } else if (ereceiptDetails.getStatus() != null && ereceiptDetails.getStatus().contains(mContext.getString(R.string.ereceiept_return))) {
            return (mContext.getString(R.string.returned));
        } else {
            return (mContext.getString(R.string.purchased));
        }
    }

    public boolean isFromInStoreMode() {
        return isFromInStoreMode;
    }


    /**
     * Affects later taps on rows and menu entries only, since the flag is read inside the click
     * handlers.
     */
    public void setFromInStoreMode(boolean fromInStoreMode) {
        isFromInStoreMode = fromInStoreMode;
    }

    /**
     * Show Focus PIP view in bottom sheet dialog fragment
     */
    private void showFocusPIPView(String omsItemNumber, String storeSkuNumber) {
        // Needs a FragmentActivity context for its fragment manager; the bottom sheet is built
        // with the OMS id, the store SKU and the FROM_OTHER source, and is shown under the
        // BottomFragment tag.
        FragmentManager fm = ((FragmentActivity)mContext).getSupportFragmentManager();
        GenericBottomSheetDialogFragment pipBottomSheetDialogFragment =
                GenericBottomSheetDialogFragment.Companion.newInstance(String.valueOf(omsItemNumber), storeSkuNumber,
                        "FROM_OTHER");
        pipBottomSheetDialogFragment.show(fm, "BottomFragment");
    }
}
