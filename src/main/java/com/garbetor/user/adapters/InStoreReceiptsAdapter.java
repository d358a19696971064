/*
 * Lays out a customer's in-store receipts as a RecyclerView list: a filter header at position 0,
 * one card per loaded receipt, and then either a load-more footer, an error card or an empty card.
 * The host screen loads pages and pushes state in through the row-count, receipt-list and error
 * setters. getItemCount and getItemViewType turn that state into positions. onBindViewHolder fills
 * each card from the matching EreceiptDetails, using position minus one to skip the header. Taps
 * on a card, or on any of its line-item images, reach launchReceiptDetails, which opens the
 * receipt detail screen with the two encrypted request strings the adapter was built with.
 */
package com.garbetor.user.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.search.plp.base.PLPBaseView;
import com.garbetor.search.plp.views.footer.FooterItemData;
import com.garbetor.user.Order.OrderStatusProgressBar;
import com.garbetor.user.Order.OrderUtils;
import com.garbetor.user.activities.OrdersSummaryActivity;
import com.garbetor.user.activities.StoreReceiptDetailsActivity;
import com.garbetor.user.model.FilterCriteria;
import com.garbetor.user.network.response.order.EreceiptDetails;
import com.garbetor.user.network.response.order.LineItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every callback that casts context assumes the adapter was created with an OrdersSummaryActivity,
 * which must also be an AbstractActivity. Otherwise the click handlers and the footer binding
 * throw ClassCastException.
 */
public class InStoreReceiptsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "InStoreReceiptsAdapter";

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     * TYPE_NO_RECEIPTS doubles as the fallback for any position past the computed ranges.
     */
    private static final int TYPE_ITEM = 1, TYPE_NO_RECEIPTS = 0, TYPE_LOADMORE = 2, TYPE_ERROR = 3, TYPE_FILTER = 4;

    /**
     * Number of receipts the server reports across all pages. The footer shows its spinner while
     * this differs from currentRowCount.
     */
    private int totalRowCount;
    /**
     * Number of receipts loaded so far; item rows cover adapter positions 1 through
     * currentRowCount.
     */
    private int currentRowCount;
    /**
     * Receipts backing the item rows; index i is shown at adapter position i + 1, so its size is
     * expected to match currentRowCount.
     */
    private List<EreceiptDetails> ereceipts;
    private Context context;
    /**
     * When set, the whole list collapses to a single error row with a retry button, ahead of every
     * other state.
     */
    private boolean isErrorResponse;
    /**
     * When set and there is no error, the list is a single empty-state row offering to add a card.
     */
    private boolean hasNoReceipts;
    private FilterCriteria receiptFilter;
    /**
     * Passed unchanged to the detail screen on every receipt tap; this adapter never reads its
     * contents.
     */
    private String encryptedReceiptRequest = null;
    private String encryptedBigReceiptRequest = null;
    /**
     * Sent as the IS_FROM_INSTORE extra. It defaults to false until setFromInStoreMode is called.
     */
    private boolean isFromInStoreMode = false;

    /**
     * Row counts start at zero, so until setTotalRowCount is called, getItemCount reports a single
     * row.
     */
    public InStoreReceiptsAdapter(Context context,
                                  List<EreceiptDetails> ereceipts, FilterCriteria receiptFilter, boolean hasNoReceipts,
                                  String encryptedReceiptRequest,String encryptedBigReceiptRequest) {
        this.context = context;
        this.ereceipts = ereceipts;
        this.receiptFilter = receiptFilter;
        this.hasNoReceipts = hasNoReceipts;
        this.encryptedReceiptRequest = encryptedReceiptRequest;
        this.encryptedBigReceiptRequest = encryptedBigReceiptRequest;
    }

    /**
     * Builds a holder for the type getItemViewType picked. The final else covers TYPE_FILTER, so
     * any unknown code also becomes a filter header.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_receipt_summary, parent, false);
            return new EReceiptsViewHolder(v);
        } else if (viewType == TYPE_LOADMORE) {
            // The footer is a PLPBaseView built in code rather than inflated from the parent. init
            // is called before it is wrapped so that its onInit can look up the progress bar.
            FooterView fv = new FooterView(context);
            fv.init(null);
            return new FetchMoreViewHolder(fv);
        } else if (viewType == TYPE_ERROR){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_error_instore, parent, false);
            return new ErrorViewHolder(v);
        } else if(viewType==TYPE_NO_RECEIPTS){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_no_instore, parent, false);
            return new EmptyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_filter_title, parent, false);
            return new FilterViewHolder(v);
        }
    }

    /**
     * Only item and filter rows take per-position data; the footer rebinds to refresh its spinner
     * and trigger the next page load. Error and empty rows need no binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AppLogger.e(this.getClass().getSimpleName(), "RecyclerViewonBindViewHolder");

        if (holder instanceof EReceiptsViewHolder) {
            EReceiptsViewHolder eholder = (EReceiptsViewHolder) holder;
            // Position 0 is the filter header, so receipt index = position - 1; for example,
            // position 3 shows ereceipts.get(2).
            EreceiptDetails ereceipt = ereceipts.get(position - 1);
            // The date helper receives the list index, not the adapter position, because it
            // compares against the previous receipt in ereceipts.
            showDate(eholder.orderDate, ereceipt, position - 1);
            eholder.orderNumber.setText("Receipt #" + ereceipt
                    .getReceiptNumber());

            /*
             * Populating Order Total in Receipt summary
             */
            try {
                // The total is narrowed to float for the price formatter. Any failure is only
                // logged, leaving whatever text the recycled view held.
                double receiptPrice = ereceipt.getOrderTotal();
                eholder.orderPrice.setText(StringUtils.getDisplayPrice((float) receiptPrice));
            } catch (Exception e) {
                AppLogger.e("InStoreReceiptsAdapter", "Exception in populating order total in Receipt summary");
                AppLogger.e("InStoreReceiptsAdapter", e.getMessage());
            }

            /*
             * Populating Order status with store in Receipt summary
             */
            if(StringUtils.isNotEmpty(ereceipt.getStatus())){
                String orderStatus = ereceipt.getStatus();
                // The store suffix is added only when the store and both its name and number are
                // present. Otherwise the bare status is shown.
                if(ereceipt.getStore()!=null &&
                        StringUtils.isNotEmpty(ereceipt.getStore().getName())
                        && StringUtils.isNotEmpty(ereceipt.getStore().getNumber()))
                    orderStatus += " at "+ereceipt.getStore().getName()
                            + " #"+ereceipt.getStore().getNumber();
                eholder.orderStatus.setText(orderStatus);
                eholder.orderStatus.setVisibility(View.VISIBLE);

                // Colour is chosen by substring match on the composed text, so a status that
                // merely contains the completed string, plus store suffix, still turns green.
                if(orderStatus.contains(context.getString(R.string.ereceiept_complete)))
                    eholder.orderStatus.setTextColor(ContextCompat.getColor(context,R.color.Alert_Green));
                else
                    eholder.orderStatus.setTextColor(ContextCompat.getColor(context,R.color.Black));
            } else {
                // The view is hidden here and made visible again on rebind when a later receipt
                // has a status.
                eholder.orderStatus.setVisibility(View.GONE);
            }

            /*
             * Populating Order Summary with total number of line items in Receipt summary
             */
            if(ereceipt.getLineItems()!=null && ereceipt.getLineItems().size()!=0) {
                // The error label and divider are reset here because holders are recycled, and a
                // previous receipt without line items may have switched them.
                try {
                    eholder.tvErrorReceiptDetails.setVisibility(View.GONE);
                    eholder.divider.setVisibility(View.VISIBLE);

                    // Total quantity of line items for in store Receipt
                    int noOfOrders = OrderUtils.getTotalQuantityInstore(ereceipt.getLineItems());

                    // Returned or cancelled receipts use their status instead of "Purchased"
                    String purchased = "Purchased";
                    // A null status is treated as neither returned nor cancelled.
                    if (ereceipt.getStatus() != null && (ereceipt.getStatus().startsWith("Return") || ereceipt.getStatus().startsWith("Cancel"))) {
                        // Example: a status of "Returned" gives the line "3 Items Returned"
                        // instead of "3 Items Purchased".
                        purchased = ereceipt.getStatus();
                    }
                    // Exactly one picks the singular "Item"; zero and every other count use
                    // "Items".
                    if (noOfOrders == 1)
                        eholder.itemsPurchased.setText(String.valueOf(noOfOrders) + " " + "Item " + purchased);
                    else
                        eholder.itemsPurchased.setText(String.valueOf(noOfOrders) + " " + "Items " + purchased);
                    /*
                     * Populating Line items of ereceipt in Receipt summary
                     */
                    List<LineItem> lineItems = sortLineItemsByPrice(ereceipt.getLineItems());

                    // Populating Line items only when list is greater than 0
                    if (lineItems.size() > 0) {
                        // A new image adapter and layout manager are attached on every bind, so
                        // the horizontal strip always reflects the current receipt's filtered,
                        // de-duplicated items.
                        eholder.receiptItemsRecylcerView.setAdapter(
                                new ReceiptLineItemImagesAdapter(context, lineItems, ereceipt.getReceiptNumber()));
                        eholder.receiptItemsRecylcerView.setLayoutManager(
                                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        eholder.receiptItemsRecylcerView.setVisibility(View.VISIBLE);
                    } else {
                        eholder.receiptItemsRecylcerView.setVisibility(View.GONE);
                    }
                    eholder.itemsPurchased.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    AppLogger.e("InStoreReceiptsAdapter", "Exception in populating Line items in receipt summary.");
                    AppLogger.e("InStoreReceiptsAdapter", e.getMessage());
                }
            } else {
                // With no line items the status line is hidden as well, even if it was set above,
                // and only the receipt-details error label stays visible.
                eholder.orderStatus.setVisibility(View.GONE);
                eholder.itemsPurchased.setVisibility(View.GONE);
                eholder.receiptItemsRecylcerView.setVisibility(View.GONE);
                eholder.divider.setVisibility(View.GONE);
                eholder.tvErrorReceiptDetails.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof FetchMoreViewHolder) {
            // init footer
            ((FooterView) holder.itemView).bindData(new FooterItemData(
                    FooterItemData.LOAD_MORE_TYPE.GENERIC_LOAD_MORE,
                    4));
        } else if (holder instanceof FilterViewHolder){
            // The filter header binds from receiptFilter, which must be non-null whenever this row
            // is shown.
            FilterViewHolder filterHolder = (FilterViewHolder) holder;
            if(receiptFilter.isClearAllFilter()){
                // The whole filter block is hidden when no filter is active, but the row still
                // occupies position 0.
                filterHolder.rlFilter.setVisibility(View.GONE);
            } else {
                filterHolder.txtVwFilterLabel.setText(getFilterNameFromCriteria(receiptFilter));
                // An empty receipt list under an active filter shows the no-results message under
                // the filter chip.
                if(ereceipts.size()==0){
                    filterHolder.txtVwNoResultsFilter.setVisibility(View.VISIBLE);
                    filterHolder.txtVwNoResultsFilter.setText(context.getString(R.string.no_receipts_filter));
                }
            }
        }
    }

    // Sort line items by their natural order and drop duplicates by OMS id
    private List<LineItem> sortLineItemsByPrice(List<LineItem> lineItems) {

        /*
         * Keep only line items which have an OMS id and an image to display
         */
        ArrayList<LineItem> nonNullItems = new ArrayList<>();
        // Items without an OMS id or an image URL are dropped, since the strip shows images and
        // de-duplicates by that id.
        for (LineItem lineItem : lineItems) {
            if (lineItem.getOmsId() != null && !StringUtils.isEmpty(lineItem.getImageURL())) {
                nonNullItems.add(lineItem);
            }
        }

        /*
         * Sorting line items
         */
        Collections.sort(nonNullItems);

        /*
         * Removing duplicates by OMS id from line items
         */
        Map<String, LineItem> lineItemMap = new LinkedHashMap<>();
        // The LinkedHashMap keeps the first position at which each id appeared but the last item
        // put for it. Example: sorted [A(id1), B(id2), C(id1)] gives [C, B].
        for (LineItem lineItem : nonNullItems) {
            lineItemMap.put(lineItem.getOmsId(), lineItem);
        }
        // The filtered list is reused as the result. The input list is never modified, so the
        // receipt keeps its full line items.
        nonNullItems.clear();
        nonNullItems.addAll(lineItemMap.values());

        return nonNullItems;
    }

    /**
     * Maps the filter's order-date index to a label. Index 4 shows the custom range as "from -
     * to"; every other index reads orderdate_array, so it must be within that array's bounds.
     */
    private String getFilterNameFromCriteria(FilterCriteria criteria) {

        String[] filterArray = context.getResources().getStringArray(
                R.array.orderdate_array);

        int orderDateIndex = criteria.getOrderDateIndex();

        String filterName = "";

        if (orderDateIndex == 4) {
            filterName = criteria.getCustomFromDate() + " - "
                    + criteria.getCustomToDate();
        } else {
            filterName = filterArray[criteria.getOrderDateIndex()];
        }

        return filterName;
    }


    /**
     * Shows the sale date formatted "MMM dd, yyyy" as a group header. The header is hidden when
     * the receipt at position - 1 formats to the same day, so consecutive same-day receipts share
     * one header.
     */
    private void showDate(TextView orderDate, EreceiptDetails ereceipt, int position) {
        /*
         * Populating date in Receipt Summary
         */
        try {
            // Formatting runs before the null check. Any exception from it is caught below and
            // only logged, leaving the TextView as the recycled view had it.
            String date = DateUtils.formatGivenDate(
                    "MMM dd, yyyy",
                    ereceipt.getSaleDateDB());
            if(ereceipt.getSaleDateDB()!=null) {
                orderDate.setText(date);
                orderDate.setVisibility(View.VISIBLE);

                // The first receipt, index 0, has no predecessor and always shows its date when
                // one is present.
                if (position > 0) {
                    String previousOrderDate = DateUtils.formatGivenDate(
                            "MMM dd, yyyy",
                            ereceipts.get(position - 1).getSaleDateDB());
                    // Comparison is on the formatted strings, so receipts with different times on
                    // the same calendar day count as the same date.
                    if (previousOrderDate.equals(date))
                        orderDate.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            AppLogger.e("InStoreReceiptsAdapter", "Exception in populating date Receipt Summary");
            AppLogger.e("InStoreReceiptsAdapter", e.getMessage());
        }
    }

    /**
     * Error, empty or not-yet-counted states give one row. Otherwise it is header + loaded rows,
     * plus a footer while more remain. Example: total 25, current 10 gives 12; total 10, current
     * 10 gives 11.
     */
    @Override
    public int getItemCount() {
        if (totalRowCount == 0 || isErrorResponse || hasNoReceipts) {
            return 1;
        } else if (totalRowCount == currentRowCount) {
            // All rows loaded: header plus items, no footer.
            return currentRowCount + 1;
        }
        // Header, loaded items and one load-more footer.
        return currentRowCount + 2;
    }

    /**
     * Must stay consistent with getItemCount. The error flag wins over the empty flag, and both
     * override the header/item/footer layout at every position.
     */
    @Override
    public int getItemViewType(int position) {
        if (isErrorResponse)
            return TYPE_ERROR;
        else if(hasNoReceipts){
            return TYPE_NO_RECEIPTS;
        } else if (position==0){
            // Position 0 is the filter header even when totalRowCount is zero, which is the single
            // row getItemCount then reports.
            return TYPE_FILTER;
        } else if (position - 1 < currentRowCount) {
            // Example with current 10: positions 1 to 10 are receipt cards.
            return TYPE_ITEM;
        } else if (position - 1 < totalRowCount) {
            // The next position is the footer only while it falls within totalRowCount, that is,
            // while more receipts exist on the server.
            return TYPE_LOADMORE;
        } else
            return TYPE_NO_RECEIPTS;
    }

    public int getTotalRowCount() {
        return totalRowCount;
    }

    /**
     * Changes nothing on screen by itself; the caller has to notify the adapter for counts and
     * view types to be re-read.
     */
    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
        AppLogger.d(TAG, "Count - total = " + totalRowCount);
    }

    public int getCurrentRowCount() {
        return currentRowCount;
    }

    /**
     * Must be kept in step with the size of ereceipts, or item positions index past the list.
     */
    public void setCurrentRowCount(int currentRowCount) {
        this.currentRowCount = currentRowCount;
        AppLogger.d(TAG, "Count - current = " + currentRowCount);
    }

    public List<EreceiptDetails> getEreceipts() {
        return ereceipts;
    }

    /**
     * Replaces the backing list reference. Position-to-index mapping relies on currentRowCount as
     * well, so both are normally updated together.
     */
    public void setEreceipts(List<EreceiptDetails> ereceipts) {
        this.ereceipts = ereceipts;
    }


    public boolean isErrorResponse() {
        return isErrorResponse;
    }

    /**
     * Switching this flag turns the list into the single error row on the next refresh.
     */
    public void setErrorResponse(boolean isErrorResponse) {
        this.isErrorResponse = isErrorResponse;
    }

    /**
     * Holds the views of one receipt card. orderProgressView is looked up but never set by this
     * adapter.
     */
    public class EReceiptsViewHolder extends RecyclerView.ViewHolder{
        private TextView orderDate;
        private TextView orderNumber;
        private TextView orderPrice;
        private TextView orderStatus;
        private TextView itemsPurchased;
        private TextView tvErrorReceiptDetails;
        private RecyclerView receiptItemsRecylcerView;
        private OrderStatusProgressBar orderProgressView;
        private CardView cardViewReceipts;
        private View divider;

        public EReceiptsViewHolder(View itemView) {
            super(itemView);
            orderDate = (TextView) itemView.findViewById(R.id.tv_item_receipt_summary_date);
            orderNumber = (TextView) itemView.findViewById(R.id.tv_item_receipts_title);
            orderPrice = (TextView) itemView.findViewById(R.id.tv_item_receipts_amount);
            orderStatus = (TextView) itemView.findViewById(R.id.tv_item_receipts_description);
            itemsPurchased=(TextView) itemView.findViewById(R.id.tv_number_of_items_purchased);
            receiptItemsRecylcerView = (RecyclerView) itemView.findViewById(R.id.rv_order_items);
            orderProgressView = (OrderStatusProgressBar) itemView.findViewById(R.id.order_status_progress_view);
            cardViewReceipts = (CardView) itemView.findViewById(R.id.cardView);
            // The click resolves the receipt at tap time from getLayoutPosition() - 1, so it
            // follows the card's current position after list changes rather than the receipt it
            // was first bound to.
            cardViewReceipts.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EreceiptDetails ereceiptDetails =
                                    ereceipts.get(getLayoutPosition() - 1);
                            launchReceiptDetails(ereceiptDetails.getReceiptNumber(),
                                    InStoreReceiptsAdapter.this.encryptedReceiptRequest,
                                    InStoreReceiptsAdapter.this.encryptedBigReceiptRequest);
                        }
                    });
            tvErrorReceiptDetails = (TextView) itemView.findViewById(R.id.tv_error_receipt_details);
            divider = (View) itemView.findViewById(R.id.divider_receipt);
        }
    }

    public class FetchMoreViewHolder extends RecyclerView.ViewHolder{
        public FetchMoreViewHolder(FooterView itemView) {
            super(itemView);
        }
    }

    /**
     * Retry resets the screen's receipt paging and then requests in-store receipts again; the
     * error row stays until the host clears the flag.
     */
    public class ErrorViewHolder extends RecyclerView.ViewHolder{

        private Button btnTryAgain;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            btnTryAgain = (Button) itemView.findViewById(R.id.btn_try_again);

            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrdersSummaryActivity) context).resetPageNoReceipts();
                    ((OrdersSummaryActivity) context).getCustomerInStoreReceipts();
                }
            });
        }
    }

    /**
     * The empty-state button opens the add-credit-card page through OrderUtils, casting context to
     * AbstractActivity.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder{
        private Button btnAddCard;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            btnAddCard = (Button) itemView.findViewById(R.id.btn_add_card);

            btnAddCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderUtils.startAddCreditCardPage((AbstractActivity) context, false, null, null,false);
                }
            });
        }
    }

    /**
     * Both the refinement chip and the clear-all link share one listener that asks the host
     * activity to clear the receipt filter.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder{
        private View vwRefinementCard;
        private TextView txtVwClearAll, txtVwFilterLabel, txtVwNoResultsFilter;
        private ImageView ivFilterCross;
        private RelativeLayout rlFilter;
        View.OnClickListener clearClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrdersSummaryActivity) context).onClearFilterClicked();
            }
        };

        public FilterViewHolder(View itemView) {
            super(itemView);
            vwRefinementCard = itemView.findViewById(R.id.refinementCard);
            txtVwClearAll = (TextView) itemView.findViewById(R.id.tv_clearall);
            txtVwFilterLabel = (TextView) vwRefinementCard.findViewById(R.id.label);
            ivFilterCross = (ImageView) vwRefinementCard.findViewById(R.id.iv_cross);
            vwRefinementCard.setOnClickListener(clearClickListener);
            txtVwClearAll.setOnClickListener(clearClickListener);
            txtVwNoResultsFilter = (TextView) itemView.findViewById(R.id.tv_filter_result_empty);
            rlFilter = (RelativeLayout) itemView.findViewById(R.id.filter);
        }
    }

    /**
     * A footer row that shows a spinner while pages remain and an end-of-list label once all are
     * loaded. Each bind asks the activity for the next page.
     */
    public class FooterView extends PLPBaseView<FooterItemData> {

        private ProgressBar loadMore = null;

        public FooterView(Context context) {
            super(context);
        }

        @Override
        protected void onInit() {
            // The view is looked up in onInit, which runs from init, so loadMore stays null if the
            // footer is bound without init.
            loadMore = (ProgressBar) findViewById(R.id.circularProgressBar);
            // On releases before Lollipop the spinner gets an explicit indeterminate drawable.
            if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.thd_progress_circular);
                loadMore.setIndeterminateDrawable(drawable);
            }
        }

        /**
         * Binding the footer is itself the paging trigger: fetchNextPageReceiptDetails is called
         * on every bind, whichever branch runs. Scrolling the footer into view repeatedly can
         * therefore request pages repeatedly, unless the activity guards against it.
         */
        @Override
        protected void onBindData(FooterItemData cardData) {
            TextView endReached = (TextView) findViewById(R.id.endOfProducts);
            // show the progress until all rows are loaded
            if (totalRowCount == 0 || totalRowCount != currentRowCount) {
                endReached.setVisibility(View.GONE);
                loadMore.setVisibility(View.VISIBLE);
            } else {
                // Reached only when all rows are loaded and the total is non-zero.
                endReached.setVisibility(View.VISIBLE);
                loadMore.setVisibility(View.GONE);
            }
            ((OrdersSummaryActivity)getContext()).fetchNextPageReceiptDetails();
        }

        @Override
        public int getCardLayoutId() {
            return R.layout.order_summary_loadmore;
        }

    }

    /**
     * Shows up to four line-item thumbnails for one receipt in a horizontal strip, plus a "more"
     * cell when there are more. Every cell opens the same receipt's details.
     */
    public class ReceiptLineItemImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<LineItem> lineItems;
        private String receiptNumber;

        public ReceiptLineItemImagesAdapter(Context context, List<LineItem> lineItems, String receiptNumber) {
            this.context = context;
            this.lineItems = lineItems;
            this.receiptNumber = receiptNumber;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Image cells inflate order_item_image and the overflow cell inflates order_item_more.
            // The view type also tells the holder which child receives the click listener.
            int layout = viewType == VIEW_TYPE_IMAGE ? R.layout.order_item_image : R.layout.order_item_more;
            return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(layout, parent, false), viewType, receiptNumber);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Only image cells are bound; the "more" cell has no per-position data.
            int viewType = holder.getItemViewType();
            if (viewType == VIEW_TYPE_IMAGE) {
                ImageView imageView = (ImageView) holder.itemView;

                // set line item image

                LineItem lineItem=lineItems.get(position);
                // The items reaching here were already filtered to non-empty URLs, so the
                // placeholder branch serves only lists passed in unfiltered. Picasso's error
                // drawable covers failed loads.
                if(!StringUtils.isEmpty(lineItem.getImageURL())) {
                    Picasso.get()
                            .load(lineItem.getImageURL())
                            .noFade()
                            .error(R.drawable.imagesunavailable)
                            .into(imageView);
                } else {
                    imageView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.imagesunavailable));
                }
            }
        }

        /**
         * Example: 6 items gives min(6, 4) + 1 = 5 cells; 3 items gives 3; a null list gives 0.
         */
        @Override
        public int getItemCount() {
            // line items up to 4, plus one "more" cell when there are more
            int size = lineItems == null ? 0 : Math.min(lineItems.size(), MAX_LINE_ITEM_ADAPTER_COUNT);
            // The extra cell at position 4 becomes the "more" cell through getItemViewType.
            if (lineItems != null && lineItems.size() > MAX_LINE_ITEM_ADAPTER_COUNT)
                ++size;
            return size;
        }

        /**
         * Positions 0 to 3 are thumbnails. Position 4, which exists only when there are more than
         * four items, is the "more" cell.
         */
        @Override
        public int getItemViewType(int position) {
            // if position is less than 4, return image view type otherwise more view type
            return position < MAX_LINE_ITEM_ADAPTER_COUNT ? VIEW_TYPE_IMAGE : VIEW_TYPE_MORE;
        }

        private class ImageViewHolder extends RecyclerView.ViewHolder {
            private ImageViewHolder(View itemView, int viewType, final String receiptNumber) {
                super(itemView);
                // Image cells listen on the image view and the "more" cell on its container. Both
                // launch the details of the receipt captured at construction, not of the tapped
                // item.
                itemView.findViewById(viewType == VIEW_TYPE_IMAGE ? R.id.order_item_image : R.id.rl_more_container)
                        .setOnClickListener(
                                v ->
                                        launchReceiptDetails(receiptNumber,
                                                InStoreReceiptsAdapter.this.encryptedReceiptRequest,
                                                InStoreReceiptsAdapter.this.encryptedBigReceiptRequest)
                        );
            }
        }

        private int VIEW_TYPE_IMAGE = 0;
        private int VIEW_TYPE_MORE = 1;
        /**
         * Cap on thumbnails used by both getItemCount and getItemViewType; changing it moves the
         * "more" cell with it.
         */
        private int MAX_LINE_ITEM_ADAPTER_COUNT = 4;
    }

    /**
     * Opens StoreReceiptDetailsActivity with the receipt number, both encrypted request strings
     * and the in-store flag as extras, then runs the activity's transition animation. context must
     * be an AbstractActivity.
     */
    private void launchReceiptDetails(String receiptNumber, String encryptedReceiptRequest,String encryptedBigReceiptRequest) {
        AbstractActivity abstractActivity=(AbstractActivity)context;
        Intent intent = new Intent(abstractActivity, StoreReceiptDetailsActivity.class);
        intent.putExtra("ERECEIPT", receiptNumber);
        intent.putExtra("ENCRYPTED_RECEIPT_REQUEST", encryptedReceiptRequest);
        intent.putExtra("ENCRYPTED_BIG_RECEIPT_REQUEST", encryptedBigReceiptRequest);
        // Reads the current flag at tap time, so a later setFromInStoreMode call affects
        // subsequent launches.
        intent.putExtra("IS_FROM_INSTORE", isFromInStoreMode());
        abstractActivity.startActivity(intent);
        abstractActivity.startActivityAnimation("");
    }

    public boolean isFromInStoreMode() {
        return isFromInStoreMode;
    }

    /**
     * Only affects the IS_FROM_INSTORE extra sent when a receipt is opened; nothing on screen is
     * rebound.
     */
    public void setFromInStoreMode(boolean fromInStoreMode) {
        isFromInStoreMode = fromInStoreMode;
    }
}
