/*
 * Feeds a RecyclerView of a customer's order history: row 0 is a filter header, the next rows are
 * order cards drawn from orderDetailsVOs, and when more orders remain a last footer row shows a
 * spinner and asks the hosting OrdersSummaryActivity for the next page each time it is bound. The
 * host sets currentRowCount, totalRowCount, the error flag and the no-orders flag through setters,
 * and getItemCount and getItemViewType read them to lay out the rows. Binding an order card fills
 * in its date, status text, item count and progress bar, plus a nested horizontal
 * OrderLineItemImagesAdapter of up to four product images and a "more" cell. Taps on cards, the
 * view-details button and image cells open OrderDetailsActivity, and other buttons call back into
 * the host, so the context must be an OrdersSummaryActivity.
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
import com.garbetor.core.events.DeeplinkEvent;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.DeepLinkingUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType;
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType;
import com.garbetor.search.plp.base.PLPBaseView;
import com.garbetor.search.plp.views.footer.FooterItemData;
import com.garbetor.user.Order.OrderStatusProgressBar;
import com.garbetor.user.Order.OrderUtils;
import com.garbetor.user.activities.OrderDetailsActivity;
import com.garbetor.user.activities.OrdersSummaryActivity;
import com.garbetor.user.model.FilterCriteria;
import com.garbetor.user.network.response.order.Fulfillment;
import com.garbetor.user.network.response.order.LineItem;
import com.garbetor.user.network.response.order.PickUpDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflation, resources and starting activities; several click handlers cast it to
     * OrdersSummaryActivity, so any other Context type throws ClassCastException on those taps.
     */
    private Context context;
    /**
     * Read only when binding the header row, for its clear-all state and its date label.
     */
    private FilterCriteria orderFilter;
    /**
     * The card at adapter position p uses index p - 1 because position 0 is the filter row, so
     * this list must hold at least currentRowCount entries.
     */
    private List<OrderDetailsVO> orderDetailsVOs;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder;
     * TYPE_FILTER is the else branch there, so any unlisted code would also get a filter row.
     */
    private static final int TYPE_NO_ORDERS = 0;
    private static final int TYPE_ORDER = 1;
    private static final int TYPE_LOADMORE = 2;
    private static final int TYPE_ERROR = 3;
    private static final int TYPE_FILTER = 4;

    /**
     * Number of orders loaded so far; compared with totalRowCount to decide whether a footer row
     * exists and whether it shows the end message.
     */
    private int currentRowCount;
    /**
     * Total orders available to page through; zero collapses the list to a single row in
     * getItemCount.
     */
    private int totalRowCount;

    private static final String TAG = "OrderSummaryAdapter";
    /**
     * When true every position is an error row; getItemViewType checks it before every other rule.
     */
    private boolean isErrorResponse;
    /**
     * When true and there is no error, every position is the empty-history row.
     */
    private boolean hasNoOrders;

    /**
     * Forwarded as the IS_FROM_INSTORE extra when an order's details are opened.
     */
    private boolean isFromInStoreMode = false;

    /**
     * Stores the caller's list reference itself, so later changes to that list show up on the next
     * bind; both row counts start at zero, so getItemCount returns 1 until setTotalRowCount is
     * called.
     */
    public OrderSummaryAdapter(Context context, List<OrderDetailsVO> orderDetailsVOLists, FilterCriteria filter,
                               boolean hasNoOrders) {
        this.context = context;
        orderFilter = filter;
        this.orderDetailsVOs = orderDetailsVOLists;
        this.hasNoOrders = hasNoOrders;
    }

    public int getTotalRowCount() {
        return totalRowCount;
    }

    /**
     * Only stores and logs the value; nothing is notified here, so the caller has to refresh the
     * RecyclerView for the new row count to take effect.
     */
    public void setTotalRowCount(int totalRowCount) {
        this.totalRowCount = totalRowCount;
        AppLogger.d(TAG, "Count - total = " + totalRowCount);
    }

    public int getCurrentRowCount() {
        return currentRowCount;
    }

    public void setCurrentRowCount(int currentRowCount) {
        this.currentRowCount = currentRowCount;
        AppLogger.d(TAG, "Count - current = " + currentRowCount);
    }


    public List<OrderDetailsVO> getOrderDetailsVOs() {
        return orderDetailsVOs;
    }

    /**
     * Replaces the reference without notifying the adapter; the rows change only after the caller
     * triggers a refresh.
     */
    public void setOrderDetailsVOs(List<OrderDetailsVO> orderDetailsVOs) {
        this.orderDetailsVOs = orderDetailsVOs;
    }

    /**
     * The footer is built in code as a FooterView and given init(null) before it is wrapped, so
     * its onInit has already found the progress bar before any bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder recylerViewHolder = null;
        View view = null;
        if (viewType == TYPE_ORDER) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_order_summary, parent, false);
            recylerViewHolder = new OrderSummaryHolder(view);
        } else if (viewType == TYPE_LOADMORE) {
            FooterView fcv = new FooterView(context);
            fcv.init(null);
            recylerViewHolder = new FetchMoreViewHolder(fcv);
        } else if (viewType == TYPE_ERROR) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_error_orders, parent, false);
            recylerViewHolder = new ErrorViewHolder(view);
        } else if (viewType == TYPE_NO_ORDERS) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_no_history, parent, false);
            recylerViewHolder = new EmptyViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_title, parent, false);
            recylerViewHolder = new FilterViewHolder(view);
        }
        return recylerViewHolder;
    }


    /**
     * Card for one order; both the whole card and the view-details button open the details screen
     * for the order at this holder's adapter position minus one.
     */
    public class OrderSummaryHolder extends RecyclerView.ViewHolder {
        private TextView orderDate, orderNumber, orderPrice, orderStatus, itemsPurchased, jobCode;
        private RecyclerView orderItemsRecylcerView;
        private OrderStatusProgressBar progressBar;
        private CardView cardViewOrder;

        private TextView orderDetailsError;
        private TextView curbsideMessage;
        private Button viewDetailsBtn;

        public OrderSummaryHolder(View view) {
            super(view);
            this.orderDate = (TextView) view.findViewById(R.id.tv_orderdate);
            this.orderNumber = (TextView) view.findViewById(R.id.tv_ordernumber);
            this.orderPrice = (TextView) view.findViewById(R.id.tv_orderprice);
            this.orderStatus = (TextView) view.findViewById(R.id.tv_orderstatus);
            this.itemsPurchased = (TextView) view.findViewById(R.id.tv_itemspurchased);
            this.orderItemsRecylcerView = (RecyclerView) view.findViewById(R.id.order_details_rv);
            this.jobCode = (TextView) view.findViewById(R.id.tv_jobcode);
            this.cardViewOrder = (CardView) view.findViewById(R.id.cardView);
            this.progressBar = (OrderStatusProgressBar) view.findViewById(R.id.order_details_progressBar);
            this.orderDetailsError = (TextView) view.findViewById(R.id.tv_order_details_error);
            this.curbsideMessage = (TextView) view.findViewById(R.id.curbside_pickup_available_txt);
            this.viewDetailsBtn = (Button) view.findViewById(R.id.tv_view_details);

            // The position is read when the click happens rather than captured here, so a recycled
            // holder opens the order it currently shows.
            cardViewOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToOrderDetails(orderDetailsVOs.get(getAdapterPosition() - 1).getOrderNumber());

                }
            });
            viewDetailsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToOrderDetails(orderDetailsVOs.get(getAdapterPosition() - 1).getOrderNumber());
                }
            });
        }
    }

    /**
     * Header row: it shows the active filter's label and an empty-result message, or hides its
     * filter block when clear-all is set.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private View vwRefinementCard;
        private TextView txtVwFilterLabel, txtVwClearAll, txtVwNoResultsFilter;
        private ImageView ivFilterCross;
        private RelativeLayout rlFilter;

        public FilterViewHolder(View itemView) {
            super(itemView);
            vwRefinementCard = itemView.findViewById(R.id.refinementCard);
            txtVwFilterLabel = (TextView) vwRefinementCard.findViewById(R.id.label);
            txtVwClearAll = (TextView) itemView.findViewById(R.id.tv_clearall);
            txtVwNoResultsFilter = (TextView) itemView.findViewById(R.id.tv_filter_result_empty);
            ivFilterCross = (ImageView) vwRefinementCard.findViewById(R.id.iv_cross);
            // The refinement card and the clear-all text share one listener, which asks the host
            // activity to clear the filter.
            vwRefinementCard.setOnClickListener(clearClickListener);
            txtVwClearAll.setOnClickListener(clearClickListener);
            rlFilter = (RelativeLayout) itemView.findViewById(R.id.filter);
        }
    }

    /**
     * Holder for the load-more footer; onBindViewHolder casts its itemView back to FooterView.
     */
    public class FetchMoreViewHolder extends RecyclerView.ViewHolder {
        public FetchMoreViewHolder(FooterView view) {
            super(view);
        }
    }

    public class ErrorViewHolder extends RecyclerView.ViewHolder {
        private Button btnTryAgain;

        public ErrorViewHolder(View view) {
            super(view);
            btnTryAgain = (Button) view.findViewById(R.id.btn_tryagain);
            // Calls resetPageNoOrders and then getCustomerOrderHistory on the host, in that order,
            // so the history is fetched again after the reset.
            btnTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrdersSummaryActivity) context).resetPageNoOrders();
                    ((OrdersSummaryActivity) context).getCustomerOrderHistory();
                }
            });
        }
    }

    /**
     * Empty-history row; its shop button leaves the screen through launchShopByDept.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private Button btnShop;

        public EmptyViewHolder(View view) {
            super(view);
            btnShop = (Button) view.findViewById(R.id.btn_shop);
            btnShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchShopByDept();
                }
            });
        }
    }


    /**
     * The footer row's own view, inflated from order_summary_loadmore through getCardLayoutId.
     */
    public class FooterView extends PLPBaseView<FooterItemData> {
        private ProgressBar loadMore = null;

        public FooterView(Context context) {
            super(context);
        }

        @Override
        protected void onInit() {
            loadMore = (ProgressBar) this.findViewById(R.id.fetch_products);
            // Below API 21 the spinner's indeterminate drawable is swapped for an app drawable;
            // from API 21 on the platform default is kept.
            if (Build.VERSION.SDK_INT < 21) {
                Drawable loadSpinner = ContextCompat.getDrawable(this.getContext(), R.drawable.thd_progress_circular);
                loadMore.setIndeterminateDrawable(loadSpinner);
            }
        }

        /**
         * Runs each time the footer row is bound, so the footer coming into the list is what calls
         * fetchNextPageOrderDetails on the host; the call is made even when every row is already
         * loaded.
         */
        @Override
        protected void onBindData(FooterItemData cardData) {
            TextView tvEndOfProducts = (TextView) this.findViewById(R.id.endOfProducts);

            // The end text shows only when a nonzero total is fully loaded, for example 25 of 25;
            // at 10 of 25 the spinner shows instead.
            if (totalRowCount != 0 && totalRowCount == currentRowCount) {
                tvEndOfProducts.setVisibility(VISIBLE);
                loadMore.setVisibility(GONE);
            } else {
                tvEndOfProducts.setVisibility(GONE);
                loadMore.setVisibility(VISIBLE);
            }
            ((OrdersSummaryActivity) getContext()).fetchNextPageOrderDetails();
        }

        @Override
        public int getCardLayoutId() {
            return R.layout.order_summary_loadmore;
        }
    }


    /**
     * Builds the list for a card's image strip. It drops items whose product type equals
     * DD_RELATED_PRODUCT ignoring case (null types are kept), keeps one item per OMS id, appends
     * items without an id, then sorts with LineItem's natural ordering, which Collections.sort
     * requires LineItem to define. It returns a new list and leaves the input unchanged.
     */
    private List<LineItem> sortLineItemsByPrice(List<LineItem> lineItems) {
        ArrayList<LineItem> newLineItemsPrice = new ArrayList<>();
        // drop DD related products
        for (LineItem lineItem : lineItems) {
            if (lineItem.getProductType() == null || !"DD_RELATED_PRODUCT".equalsIgnoreCase(lineItem.getProductType())) {
                newLineItemsPrice.add(lineItem);
            }

        }

        // line items without an OMS id are kept apart and appended after the others
        ArrayList<LineItem> newLineItemsWithoutPrice = new ArrayList<>();
        // keep one line item per OMS id
        Map<String, LineItem> lineItemsByOmsId = new LinkedHashMap<>();
        for (LineItem lineItem : newLineItemsPrice) {
            if (lineItem.getOmsId() != null) {
                // With a repeated OMS id the later item replaces the earlier value but keeps the
                // first key's slot, for example A1, B, A2 gives A2, B; since the sort is stable,
                // this order only matters between items that compare equal.
                lineItemsByOmsId.put(lineItem.getOmsId(), lineItem);
            } else {
                newLineItemsWithoutPrice.add(lineItem);
            }
        }
        // The filtered list is reused as the output buffer.
        newLineItemsPrice.clear();
        newLineItemsPrice.addAll(lineItemsByOmsId.values());
        if (!newLineItemsWithoutPrice.isEmpty()) {
            newLineItemsPrice.addAll(newLineItemsWithoutPrice);
        }
        Collections.sort(newLineItemsPrice);

        return newLineItemsPrice;
    }

    /**
     * The super implementation calls the two-argument onBindViewHolder, so payloads are ignored
     * and every bind is a full rebind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);


    }

    /**
     * Dispatches on the holder's class; error and empty holders are not handled here because their
     * text is fixed in the layout and their click handlers are set in their constructors.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AppLogger.e(getClass().getSimpleName(), "RecyclerViewonBindViewHolder");
        if (holder instanceof OrderSummaryHolder) {
            final OrderSummaryHolder orderSummaryHolder = (OrderSummaryHolder) holder;
            // showDate is given the list index as well, so it can compare this order with the one
            // before it.
            final OrderDetailsVO orderDetailsVO = orderDetailsVOs.get(position - 1);
            showDate(orderSummaryHolder.orderDate, orderDetailsVO, position - 1);
            orderSummaryHolder.orderNumber.setText("Order #" + orderDetailsVO.getOrderNumber());
            AppLogger.d(TAG, "Order #" + orderDetailsVO.getOrderNumber() + " at Position " + (position - 1));

            // The curbside message and view-details button need a non-empty item list and the
            // curbside flag; the button's content description carries the order number.
            if (orderDetailsVO.getItems() != null
                    && !orderDetailsVO.getItems().isEmpty() && orderDetailsVO.getIsCurbsideAvailable()) {
                orderSummaryHolder.curbsideMessage.setVisibility(View.VISIBLE);
                orderSummaryHolder.viewDetailsBtn.setVisibility(View.VISIBLE);
                orderSummaryHolder.viewDetailsBtn.setContentDescription(orderDetailsVO.getOrderNumber());
            } else {
                orderSummaryHolder.curbsideMessage.setVisibility(View.GONE);
                orderSummaryHolder.viewDetailsBtn.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(orderDetailsVO.getOrderAmount())) {
                orderSummaryHolder.orderPrice.setText("$" + orderDetailsVO.getOrderAmount());
            }
            if (StringUtils.isNotEmpty(orderDetailsVO.getStatus())) {
                orderSummaryHolder.orderStatus.setText(orderDetailsVO.getStatus());
            }

            // populateOrderStatus overwrites the status text set just above; a failure there is
            // logged and leaves the plain status, and the rest of the card still binds.
            try {
                populateOrderStatus(orderSummaryHolder.orderStatus, orderDetailsVO);
            } catch (Exception ex) {
                AppLogger.e(TAG, "Exception in populating Order Status in Order Summary");
                AppLogger.e(TAG, ex.getMessage());
            }
            // Without order details, the progress bar, item count, images and job code are hidden,
            // and an error line shows instead, with its colour and wording chosen by
            // isTemporaryErrorInDetail.
            if (orderDetailsVO.getOrderDetails() == null) {
                orderSummaryHolder.progressBar.setVisibility(View.GONE);
                orderSummaryHolder.itemsPurchased.setVisibility(View.GONE);
                orderSummaryHolder.orderItemsRecylcerView.setVisibility(View.GONE);
                orderSummaryHolder.jobCode.setVisibility(View.GONE);
                orderSummaryHolder.orderDetailsError.setVisibility(View.VISIBLE);

                if (isTemporaryErrorInDetail(orderDetailsVO)) {
                    orderSummaryHolder.orderDetailsError
                            .setTextColor(ContextCompat.getColor(context, R.color.badge_grey));

                    orderSummaryHolder.orderDetailsError
                            .setText(context.getString(R.string.order_details_error_temporary));
                } else {
                    orderSummaryHolder.orderDetailsError
                            .setTextColor(ContextCompat.getColor(context, R.color.Alert_Red));

                    orderSummaryHolder.orderDetailsError
                            .setText(context.getString(R.string.order_details_error));
                }

            } else {
                orderSummaryHolder.progressBar.setVisibility(View.VISIBLE);
                // The fulfillment type string is mapped to an OrderFulfillmentType and the status
                // to an OrderStatusType; the three false flags are passed to the progress bar
                // unchanged.
                orderSummaryHolder.progressBar.setProgressStatus(
                        StringUtils.getEnumFromString(OrderFulfillmentType.class,
                                orderDetailsVO.getFulfillmentTypeValue()),
                        OrderStatusType.fromStringToOrderStatusType(orderDetailsVO.getStatus()),
                        orderDetailsVO, false, false, false);
                // Any exception from here on, such as a NullPointerException from missing line
                // items or a null status, is logged, and the card keeps whatever was already set.
                try {
                    orderSummaryHolder.orderDetailsError.setVisibility(View.GONE);

                    // The status prefix picks which quantity is counted and the word after it:
                    // "Return" and "Cancel" reuse the full status text, and any other status says
                    // Purchased. For example, status Cancelled with getCanceledQuantity giving 3
                    // reads "3 Items Cancelled".
                    int noOfItemsPurchased;
                    String orderStatusValue;

                    List<LineItem> itemList = orderDetailsVO.getOrderDetails().getLineItems().getLineItem();
                    List<LineItem> sortedList = sortLineItemsByPrice(itemList);
                    // get item count based on status
                    if (orderDetailsVO.getStatus().startsWith("Return")) {
                        orderStatusValue = orderDetailsVO.getStatus();
                        noOfItemsPurchased = OrderUtils.getReturnedQuantity(orderDetailsVO.getOrderDetails().getLineItems().getLineItem());

                    } else if (orderDetailsVO.getStatus().startsWith("Cancel")) {
                        orderStatusValue = orderDetailsVO.getStatus();
                        noOfItemsPurchased = OrderUtils.getCanceledQuantity(orderDetailsVO.getOrderDetails().getLineItems().getLineItem());
                    } else {
                        orderStatusValue = "Purchased";
                        noOfItemsPurchased = OrderUtils.getPurchasedQuantity(orderDetailsVO.getOrderDetails().getLineItems().getLineItem());
                    }

                    // A count of zero always reads "0 Items Purchased" whatever the status; a
                    // count of one uses the singular Item.
                    if (noOfItemsPurchased == 0) {
                        orderSummaryHolder.itemsPurchased.setText("0 Items Purchased");
                    } else if (noOfItemsPurchased == 1)
                        orderSummaryHolder.itemsPurchased.setText(noOfItemsPurchased + " Item " + orderStatusValue);
                    else
                        orderSummaryHolder.itemsPurchased.setText(noOfItemsPurchased + " Items " + orderStatusValue);
                    if (null != sortedList) {
                        // A new nested adapter and layout manager are created on every bind, so a
                        // recycled card never shows the previous order's images.
                        orderSummaryHolder.orderItemsRecylcerView.setAdapter(new OrderLineItemImagesAdapter(context, sortedList, orderDetailsVO.getOrderNumber(), orderDetailsVO));
                        orderSummaryHolder.orderItemsRecylcerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    }

                    orderSummaryHolder.itemsPurchased.setVisibility(View.VISIBLE);
                    orderSummaryHolder.orderItemsRecylcerView.setVisibility(View.VISIBLE);

                    // The nested list itself takes no focus or clicks; taps on its cells are
                    // handled by listeners in the image holders.
                    orderSummaryHolder.orderItemsRecylcerView.setFocusable(false);
                    orderSummaryHolder.orderItemsRecylcerView.setClickable(false);

                    if (StringUtils.isNotEmpty(orderDetailsVO.getPoJobCode())) {
                        orderSummaryHolder.jobCode.setText("Job: " + orderDetailsVO.getPoJobCode());
                        orderSummaryHolder.jobCode.setVisibility(View.VISIBLE);
                    } else {
                        orderSummaryHolder.jobCode.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    AppLogger.e(TAG, ex.getMessage());
                    AppLogger.e(TAG, "Exception in populating line items in Order Summary");
                }

            }

        } else if (holder instanceof FetchMoreViewHolder) {
            // This is the FooterView built in onCreateViewHolder; bindData leads to its
            // onBindData, which sets the spinner or end text and requests the next page.
            FooterView fcv = (FooterView) holder.itemView;


            FooterItemData itemData = new FooterItemData(FooterItemData.LOAD_MORE_TYPE.GENERIC_LOAD_MORE, 4);
            fcv.bindData(itemData);
        } else if (holder instanceof FilterViewHolder) {
            FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
            // Clear-all hides the whole filter block; otherwise the label comes from
            // getFilterNameFromCriteria, and the empty message appears when the list has no
            // orders.
            if (orderFilter.isClearAllFilter()) {
                filterViewHolder.rlFilter.setVisibility(View.GONE);
            } else {
                filterViewHolder.txtVwFilterLabel.setText(getFilterNameFromCriteria(orderFilter));
                if (orderDetailsVOs.size() == 0) {
                    filterViewHolder.txtVwNoResultsFilter.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A missing error code counts as temporary; otherwise the code is temporary when it contains
     * any of three error strings from resources. Temporary errors show grey text with the
     * temporary message, and all others show red.
     */
    private boolean isTemporaryErrorInDetail(OrderDetailsVO orderDetailsVO) {
        return (orderDetailsVO.getErrorCode() == null
                || orderDetailsVO.getErrorCode()
                .contains(context.getString(R.string.os_ot_err_3000))
                || orderDetailsVO.getErrorCode()
                .contains(context.getString(R.string.os_comorderdetails_err_2001))
                || orderDetailsVO.getErrorCode()
                .contains(context.getString(R.string.os_comorderdetails_err_2002)));
    }

    /**
     * Index 4 builds a "from - to" label from the custom dates; any other index reads
     * orderdate_array, so it must lie within that array.
     */
    private String getFilterNameFromCriteria(FilterCriteria orderFilter) {
        String[] dateNames = context.getResources().getStringArray(R.array.orderdate_array);
        if (orderFilter.getOrderDateIndex() == 4) {
            return orderFilter.getCustomFromDate() + " - " + orderFilter.getCustomToDate();
        } else {
            return dateNames[orderFilter.getOrderDateIndex()];
        }
    }

    /**
     * Only statuses equal to Ready for Pickup (ignoring case) or starting with On its way to get
     * store details. These come from the first item's pickup details, preferring those under
     * BossShippingAndHandling over the fulfillment's own. The method ends by colouring Complete
     * statuses green and all others black, and it shows any Shipped status as On Its Way.
     */
    private void populateOrderStatus(TextView tvOrderStatus,
                                     OrderDetailsVO orderDetailsVO) {
        String orderStatus = orderDetailsVO.getStatus();

        boolean isOnlyOnItsWay = false;

        if (orderDetailsVO.getStatus() != null && (orderDetailsVO.getStatus().equalsIgnoreCase("Ready for Pickup") || orderDetailsVO.getStatus().startsWith("On its way to"))) {
            isOnlyOnItsWay = true;
        }

        // Add store details for ready for pickup or on its way to a store
        if (isOnlyOnItsWay) {
            PickUpDetails pickUpDetails = null;
            if (orderDetailsVO.getItems() != null && orderDetailsVO.getItems().get(0) != null && orderDetailsVO.getItems().get(0).getFulfillment() != null) {

                Fulfillment itemfulfillment = orderDetailsVO.getItems().get(0).getFulfillment();
                if (itemfulfillment.getBossShippingAndHandling() != null && itemfulfillment.getBossShippingAndHandling().getPickUpDetails() != null) {
                    pickUpDetails = orderDetailsVO.getItems().get(0).getFulfillment().getBossShippingAndHandling().getPickUpDetails();
                } else if (itemfulfillment.getPickUpDetails() != null) {

                    pickUpDetails = orderDetailsVO.getItems().get(0).getFulfillment().getPickUpDetails();
                }


                // For an order spread over several stores no store name is shown: a Ready status
                // gets " at Multiple Stores" appended, and an On its way status becomes On Its
                // Way.
                if (isMultiStoreOrder(pickUpDetails, orderDetailsVO))
                {
                    if (orderStatus.startsWith("Ready")) {
                        orderStatus = orderDetailsVO.getStatus() + " at Multiple Stores";
                    } else if (orderStatus.startsWith("On its way")) {
                        orderStatus = "On Its Way";
                    }
                } else if (null != pickUpDetails && pickUpDetails.getStore() != null && pickUpDetails.getStore().getName() != null
                        && pickUpDetails.getStore().getNumber() != null) {

                    // Needs both a store name and a number; for example Ready for Pickup at a
                    // store named Elm numbered 12 reads "Ready for Pickup at Elm 12". Without a
                    // full store the status stays as it was.
                    if (orderStatus.startsWith("On its way to")) {
                        orderStatus = "On its way to " + pickUpDetails.getStore().getName() + " " + pickUpDetails.getStore().getNumber();
                    } else {
                        orderStatus = orderDetailsVO.getStatus() + " at " + pickUpDetails.getStore().getName() + " " + pickUpDetails.getStore().getNumber();
                    }
                }

            }

        }
        // A null status skips both prefix checks and is coloured black.
        if (orderStatus != null && orderStatus.startsWith("Complete")) {
            tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.Alert_Green));
        } else {
            tvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.Black));
        }
        tvOrderStatus.setText(orderStatus != null && orderStatus.startsWith("Shipped") ? "On Its Way" : orderStatus);
    }

    /**
     * Returns true as soon as any item after the first has a store number that differs, ignoring
     * case, from the first item's; for example numbers 12, 12, 34 return true at index 2. Items
     * without a store number are skipped, a first item without one makes the result false, and any
     * exception also gives false.
     */
    private boolean isMultiStoreOrder(PickUpDetails pickUpDetailsZero, OrderDetailsVO orderDetailsVO) {
        boolean isMultiStore = false;
        try {

            // check the number of lineitems for an order
            if (orderDetailsVO.getItems() != null && orderDetailsVO.getItems().size() > 1) {

                // if more than one item is present then check the store number from pickupdetails for the other items
                for (int itemCount = 1; itemCount < orderDetailsVO.getItems().size(); itemCount++) {

                    PickUpDetails pickUpDetailsForItem = null;
                    if (orderDetailsVO.getItems().get(itemCount) != null && orderDetailsVO.getItems().get(itemCount).getFulfillment() != null) {
                        Fulfillment itemfulfillment = orderDetailsVO.getItems().get(itemCount).getFulfillment();
                        if (itemfulfillment.getBossShippingAndHandling() != null && itemfulfillment.getBossShippingAndHandling().getPickUpDetails() != null) {

                            pickUpDetailsForItem = orderDetailsVO.getItems().get(itemCount).getFulfillment().getBossShippingAndHandling().getPickUpDetails();
                        } else if (itemfulfillment.getPickUpDetails() != null) {
                            pickUpDetailsForItem = orderDetailsVO.getItems().get(itemCount).getFulfillment().getPickUpDetails();
                        }

                        if (pickUpDetailsForItem != null && pickUpDetailsForItem.getStore() != null
                                && pickUpDetailsForItem.getStore().getNumber() != null) {
                            // compare with the store number from the first item store
                            if (pickUpDetailsZero != null && pickUpDetailsZero.getStore() != null
                                    && pickUpDetailsZero.getStore().getNumber() != null
                                    && !(pickUpDetailsZero.getStore().getNumber().equalsIgnoreCase(pickUpDetailsForItem.getStore().getNumber()))) {
                                isMultiStore = true;
                                break;

                            }
                        }

                    }
                }
            }
        } catch (Exception ex) {
            AppLogger.e("TAG", "Exception in checking whether the order is associated with multiple stores");
            isMultiStore = false;
        }

        return isMultiStore;
    }

    /**
     * Formats the date as "MMM dd, yyyy" and hides it when the previous list entry formats to the
     * same day, so consecutive orders from one day share one visible date. position is a list
     * index, so the first order always shows its date. An order with no date leaves the view
     * untouched, and formatting errors are logged.
     */
    private void showDate(TextView tvDate, OrderDetailsVO orderDetailsVO,
                          int position) {

        try {
            if (orderDetailsVO.getOrderDateDB() != null) {
                String orderDate = DateUtils.formatGivenDate(
                        "MMM dd, yyyy",
                        orderDetailsVO.getOrderDateDB());
                if (orderDetailsVO.getOrderDateDB() != null) {
                    tvDate.setText(orderDate);
                    tvDate.setVisibility(View.VISIBLE);

                    if (position > 0 && orderDetailsVOs.get(position - 1).getOrderDateDB() != null) {
                        if (DateUtils.formatGivenDate(
                                "MMM dd, yyyy",
                                orderDetailsVOs.get(position - 1).getOrderDateDB())
                                .equals(orderDate)) {
                            tvDate.setVisibility(View.GONE);
                        }
                    }

                }
            }

        } catch (Exception e) {
            AppLogger.e(TAG, e.getMessage());
            AppLogger.e(TAG, "Exception in populating date Order Summary ");
        }
    }


    /**
     * For example, a total of 25 with 10 loaded gives 12 rows: the filter row, ten orders and the
     * footer. A total of 10 with 10 loaded gives 11 rows and no footer. A total of 0 with both
     * flags false gives one row, which getItemViewType maps to the filter row.
     */
    @Override
    public int getItemCount() {
        if (totalRowCount == 0 || isErrorResponse || hasNoOrders) {
            // a single row for the error or no orders state
            return 1;
        } else if (totalRowCount == currentRowCount) {
            //+1 is for the filter row
            return currentRowCount + 1;
        } else {
            //+2 is for the filter row and the loading more row
            return currentRowCount + 2;
        }
    }

    /**
     * The flags override the position, then position 0 is the filter row. With a total of 25 and
     * 10 loaded, positions 1 to 10 give a negative diff and are orders, and position 11 gives diff
     * 0 with 10 < 25, so it is the load-more row. A position whose index is at or past
     * totalRowCount maps to the no-orders type.
     */
    @Override
    public int getItemViewType(int position) {

        if (isErrorResponse) {
            return TYPE_ERROR;
        }
        if (hasNoOrders) {
            return TYPE_NO_ORDERS;
        }
        if (position == 0) {
            return TYPE_FILTER;
        }
        int diff = (position - 1) - currentRowCount;
        if (diff < 0) {
            return TYPE_ORDER;
        } else if ((position - 1) < totalRowCount) {
            return TYPE_LOADMORE;
        } else {
            return TYPE_NO_ORDERS;
        }

    }

    public boolean isErrorResponse() {
        return isErrorResponse;
    }

    /**
     * Only stores the flag; the host must notify the adapter before the error row appears.
     */
    public void setErrorResponse(boolean errorResponse) {
        isErrorResponse = errorResponse;
    }

    /**
     * Shared by the filter row's refinement card and its clear-all text.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((OrdersSummaryActivity) context).onClearFilterClicked();
        }
    };

    /**
     * The argument is the order number. It starts OrderDetailsActivity with that number and the
     * in-store flag, then asks the host activity to run its transition through
     * startActivityAnimation.
     */
    private void navigateToOrderDetails(String orderDetails) {
        Intent orderDetailsIntent = new Intent(context, OrderDetailsActivity.class);
        orderDetailsIntent.putExtra("ORDER_NUMBER", orderDetails);
        orderDetailsIntent.putExtra("IS_FROM_INSTORE", isFromInStoreMode());
        context.startActivity(orderDetailsIntent);
        ((OrdersSummaryActivity) context).startActivityAnimation("");
    }

    /**
     * Reads IS_FROM_INSTORE from the host activity's launching intent, not from isFromInStoreMode.
     * In-store mode opens the in-store search overlay, and otherwise a shop deep link is performed
     * through DeepLinkingUtils.
     */
    private void launchShopByDept() {
        if (((OrdersSummaryActivity) context).getIntent().getBooleanExtra("IS_FROM_INSTORE", false)) {
            ((OrdersSummaryActivity) context).openInStoreSearchOverlay();
        } else {
            DeepLinkingUtils deepLinkingUtils = new DeepLinkingUtils(context);
            deepLinkingUtils.performDeepLinkAction(
                    new DeeplinkEvent("homedepot://view/shop", null)
                            .getResource(),
                    null, null, null);
        }
    }

    public boolean isFromInStoreMode() {
        return isFromInStoreMode;
    }

    public void setFromInStoreMode(boolean fromInStoreMode) {
        isFromInStoreMode = fromInStoreMode;
    }

    /**
     * Horizontal strip for one order card: one image cell per line item up to the cap, then a
     * single "more" cell when there are more items than the cap.
     */
    public class OrderLineItemImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Shadows the outer adapter's context; it is used for the placeholder drawable.
         */
        private Context context;
        private List<LineItem> lineItems;
        private int VIEW_TYPE_IMAGE = 0;
        private int VIEW_TYPE_MORE = 1;
        /**
         * Cap on image cells; getItemViewType uses the same value as its cutoff, so the "more"
         * cell lands exactly at this index.
         */
        private int MAX_LINE_ITEM_ADAPTER_COUNT = 4;
        private String orderNumber;
        private OrderDetailsVO orderDetailsVO;

        public OrderLineItemImagesAdapter(Context context, List<LineItem> lineItems, String orderNumber, OrderDetailsVO orderDetailsVO) {
            this.context = context;
            this.lineItems = lineItems;
            this.orderNumber = orderNumber;
            this.orderDetailsVO = orderDetailsVO;
        }

        /**
         * Inflates the image or "more" layout by view type; ImageViewHolder wires its tap to open
         * this order's details.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(
                    LayoutInflater.
                            from(parent.getContext())
                            .inflate(viewType == VIEW_TYPE_IMAGE ? R.layout.order_item_image : R.layout.order_item_more, parent, false),
                    viewType,
                    orderNumber);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only image cells are bound, since the "more" cell's content is fixed. Picasso loads
            // the item's image URL and falls back to the unavailable drawable on a load error, and
            // an empty URL gets that drawable directly.
            if (holder.getItemViewType() == VIEW_TYPE_IMAGE) {
                ImageView imageView = (ImageView) holder.itemView;
                LineItem lineItem = lineItems.get(position);
                if (!StringUtils.isEmpty(lineItem.getImageURL())) {
                    Picasso.get().load(lineItem.getImageURL()).noFade().error(R.drawable.imagesunavailable)
                            .into(imageView);
                } else {
                    imageView.setImageDrawable(ContextCompat.
                            getDrawable(context, R.drawable.imagesunavailable));
                }
            }
        }

        /**
         * For example, 3 items give 3 cells, 4 give 4, 7 give 5 (four images plus "more"), and a
         * null list gives 0.
         */
        @Override
        public int getItemCount() {
            int product;

            if (lineItems == null) {
                product = 0;
            } else {
                product = Math.min(lineItems.size(), MAX_LINE_ITEM_ADAPTER_COUNT);
            }
            if (lineItems != null && lineItems.size() > MAX_LINE_ITEM_ADAPTER_COUNT) {
                product++;
            }
            return product;
        }

        @Override
        public int getItemViewType(int position) {
            return position < MAX_LINE_ITEM_ADAPTER_COUNT ? VIEW_TYPE_IMAGE : VIEW_TYPE_MORE;
        }

        private class ImageViewHolder extends RecyclerView.ViewHolder {

            private ImageViewHolder(View itemView, int itemType, String orderNumber) {
                super(itemView);
                // The listener goes on the inner view whose id matches the cell type, so image and
                // "more" cells both open details for the order number given at creation.
                itemView.findViewById(itemType == VIEW_TYPE_IMAGE ? R.id.order_item_image : R.id.order_item_more)
                        .setOnClickListener(v -> navigateToOrderDetails(orderNumber));
            }
        }
    }

}
