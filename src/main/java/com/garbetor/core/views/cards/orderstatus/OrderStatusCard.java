/*
 * Drives the home-page order status card for a signed-in customer. Binding the card, or an
 * activity resume, requests the last 30 days of order history. The history reply leads to a
 * details request for one order chosen by the presenter, and the details reply decides which child
 * card is shown. Requests are tagged with hashCode() so that the history handler drops replies
 * meant for other subscribers. Dismissals are saved in shared preferences and feed the next choice
 * of order. A signed-out user, a B2B or B2X user, a missing token or any failed or empty reply
 * hides the card.
 */
package com.garbetor.core.views.cards.orderstatus;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.HomePageAnalyticsLayer;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.core.views.cards.base.CardExtraData;
import com.garbetor.core.views.cards.events.LifecycleEvent;
import com.garbetor.core.views.cards.orderstatus.contracts.OrderStatusContract;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.core.views.cards.orderstatus.presenters.OrderStatusPresenter;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.rn.curbside.CurbsideStoreViewOrderDetails;
import com.garbetor.user.Order.OrderUtils;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.CustomerOrderDetailsEvent;
import com.garbetor.user.network.CustomerOrderHistoryEvent;
import com.garbetor.user.network.response.order.Order;
import com.garbetor.user.network.response.order.OrderHistoryResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own dismiss handler and presenter view, so child cards report dismissals back here
 * and the presenter's results arrive on this object.
 */
public class OrderStatusCard extends CardBaseView<CardExtraData> implements DismissCardHandler, OrderStatusContract.View {

    private static final String TAG = "OrderStatusCard";

    private int DAYS_BEFORE_REMOVE = 30;
    private OrderDetailsVO order;
    /**
     * Kept from the last successful history event so that a dismissal can choose another order
     * without a new request; it is null until then.
     */
    private List<Order> last30DaysOrders;
    private OrderHistoryResponse orderHistoryResponse;

    /**
     * Created together with the card, with this view and the tag "orderStatus".
     */
    OrderStatusContract.Presenter orderDetailsPresenter = new OrderStatusPresenter(this, "orderStatus");

    public OrderStatusCard(Context context) {
        super(context);
    }

    @Override
    public HomePageAnalyticsLayer getAnalyticsLayer() {
        // Assumes the hosting activity is a HomeActivity, since any other AbstractActivity makes
        // the cast below throw; with no activity it returns null.
        AbstractActivity activity = getContextAsAbstractActivity();
        if (activity != null) {
            return ((HomeActivity) activity).getAnalyticsLayer();
        } else {
            return null;
        }
    }

    @Override
    public boolean getCardRegistersForEvents() {
        return true;
    }

    @Override
    public boolean getCardUnregisterFromEventsWhenHidden() {
        return false;
    }

    @Override
    public int getCardLayoutId() {
        // Returns -1 rather than a layout id; this card's content is added in code by the show
        // methods.
        return -1;
    }

    @Override
    public boolean getStickToBorders() {
        return false;
    }

    @Override
    protected void onInit() {

    }

    /**
     * Here starts the ongoing logic.
     */
    @Override
    protected void onBindData(CardExtraData data) {
        loadData();
    }

    private void loadData() {
        initLogic();
    }

    @Override
    public boolean getCardIsTransparent() {
        return false;
    }

    private void initLogic() {
        // A signed-out user triggers no request, and the card is simply hidden.
        if (UserSession.getInstance().hasUserSignedIn()) {
            getCustomerOrderHistoryForLast30Days();
        } else {
            hideCard();
        }
    }

    private void getCustomerOrderHistoryForLast30Days() {

        // Creating execution date.
        Calendar calendar = Calendar.getInstance();
        Date endOrderHistoryDate = calendar.getTime();
        // Locale.US keeps the yyyy-MM-dd digits in ASCII whatever the device locale is.
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String endOrderHistoryDateString = sFormat.format(endOrderHistoryDate);

        // Creating last 30 days date.
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        Date startOrderHistoryDate = calendar.getTime();
        String socialReviewsUpdatedString = sFormat.format(startOrderHistoryDate);

        String startDate = socialReviewsUpdatedString;
        String endDate = endOrderHistoryDateString;

        AppLogger.d(TAG, "startDate : "+ startDate + " endDate : " + endDate);

        // History is requested only for users who are neither B2B nor B2X and have an auth token,
        // with hashCode() as the subscriber code matched in the handler below.
        if (!UserSession.getInstance().isB2BUser() && !UserSession.getInstance().isB2XUser() && UserSession.getInstance().getAuthToken() != null)
            OrderUtils.getCustomerOrderHistory(UserSession.getInstance().getAuthToken(), startDate, endDate, hashCode(),true);
        else
            hideCard();
    }

    // Receiving last 30 days order history.
    public void onEventMainThread(CustomerOrderHistoryEvent event) {
        // Replies tagged for another subscriber are ignored, so several subscribers can share the
        // event bus.
        if (event.getSubscriberCode() != hashCode()) {
            return;
        }

        orderHistoryResponse = event.getOrderHistoryResponse();

        // Needs a successful event with a non-empty order list; the presenter picks an order ID
        // from that list and the stored dismissals, and a details request follows.
        if (event.isSuccess() && orderHistoryResponse != null && orderHistoryResponse.getOrders() != null && orderHistoryResponse.getOrders().size() > 0) {
            last30DaysOrders = orderHistoryResponse.getOrders();
            orderDetailsPresenter.getOrderDetails(orderDetailsPresenter.getFirstApplicableOrderId(last30DaysOrders, SharedPrefUtils.getDismissedOrdersWithDate()));
        } else {
            hideCard();
        }
    }

    public void onEventMainThread(LifecycleEvent event) {
        // A resume reruns the whole sequence, so a card that was hidden can appear again.
        if (event.isActivityResume()) {
            initLogic();
        }
    }

    public void onEventMainThread(CustomerOrderDetailsEvent event) {
        // The order is shown only when the event succeeded and the presenter approves it, with
        // false passed as the second argument.
        if (event.isSuccess() && orderDetailsPresenter.shouldDisplayOrderStatusCard(event.getOrderDetailsVO(), false)) {
            this.order = event.getOrderDetailsVO();
            // The order is stored before initUI because determineCard switches on it.
            this.initUI();
        } else {
            hideCard();
        }
    }

    /**
     * Returns true if the given month/day/year date lies more than
     * DAYS_BEFORE_REMOVE days after today.
     */
    private boolean isOldOrder(String dateString) {
        Calendar cal = Calendar.getInstance();
        /*
         * Extract the month, day and year from the String dateString
		 */
        String[] split = dateString.split("/");
        cal.set(Calendar.MONTH, Integer.parseInt(split[0]));
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[1]));
        cal.set(Calendar.YEAR, Integer.parseInt(split[2]));

		/*
         * Get the current date and then add DAYS_BEFORE_REMOVE to it
		 */
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_MONTH, DAYS_BEFORE_REMOVE);

		/*
         * Compare the shifted current date with the parsed date
		 */
        if (now.before(cal)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the content for the current order and then makes the card visible; a status with no
     * case in determineCard leaves the earlier content in place but still shows the card.
     */
    public void initUI() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        determineCard();
        setCardVisibility(true);
    }

    private void determineCard() {

        // The progress card covers BeingProcessed, ReadyForPickup, Shipped, Delivered and
        // OnItsWayToStore, the complete card covers Complete, and each other listed status gets
        // the view-details card.
        switch (order.getOrderStatus()) {
            case AuthorizationDeclined:
                showViewDetailsCard();
                break;
            case BeingProcessed:
                showOrderProgressCard();
                break;
            case Cancelled:
                showViewDetailsCard();
                break;
            case Complete:
                showCompleteOrderStatusCard();
                break;
            case ExpectedBackorder:
                showViewDetailsCard();
                break;
            case ReadyForPickup:
                showOrderProgressCard();
                break;
            case Returned:
                showViewDetailsCard();
                break;
            case SeeOrderDetails:
                showViewDetailsCard();
                break;
            case UnexpectedBackorder:
                showViewDetailsCard();
                break;
            case Shipped:
                showOrderProgressCard();
                break;
            case Delivered:
                showOrderProgressCard();
                break;
            case OnItsWayToStore:
                showOrderProgressCard();
                break;
            default:
                break;
        }
    }

    /**
     * Each show method clears this card first, so exactly one child card is attached, matching the
     * parent's width and wrapping its height.
     */
    public void showOrderProgressCard() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.removeAllViews();
        // Passes this card twice, once as the engagement handler and once as the dismiss handler.
        this.addView(new OrderProgressCard(getContext(), this, this, order), lp);
    }

    public void showCurbsideCard(Boolean isMultiStoreOrder, Boolean isMixedOrder) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.removeAllViews();
        this.addView(new CurbsideOrderStatusCard(getContext(), this, this, order,
                isMultiStoreOrder.booleanValue(), isMixedOrder.booleanValue()), lp);
    }

    public void showCompleteOrderStatusCard() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.removeAllViews();
        this.addView(new CompleteOrderCard(getContext(), this, this, order), lp);
    }

    public void showViewDetailsCard() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.removeAllViews();
        this.addView(new ViewDetailsOrderCard(getContext(), this, this, order), lp);
    }

    @Override
    public void onDismissCardClick() {
        if (order != null) {
            Calendar cal = Calendar.getInstance();
            // Stores the month as Calendar's zero-based value, then the day and year, a comma and
            // the order number; a dismissal on the ninth of the first month of year Y stores
            // "0/9/Y," followed by the order number.
            addDismissedOrdersWithDate(cal.get(Calendar.MONTH) + "/" + cal.get(Calendar.DAY_OF_MONTH) + "/" + cal.get(Calendar.YEAR) + "," + order.getOrderNumber());
        }
        // Asks the presenter again with the updated dismissals so that a different order can be
        // chosen; this runs even when no order was set.
        orderDetailsPresenter.getOrderDetails(orderDetailsPresenter.getFirstApplicableOrderId(last30DaysOrders, SharedPrefUtils.getDismissedOrdersWithDate()));
    }

    private void addDismissedOrdersWithDate(String dismissedOrder) {
        // Reads the stored list, appends without checking for an existing entry, and writes the
        // whole list back under ORDER_STATUS_CARD_DISMISS_ORDERS.
        List<String> dismissedOrders = SharedPrefUtils.getDismissedOrdersWithDate();
        dismissedOrders.add(dismissedOrder);
        SharedPrefUtils.addStringListPreference(getContext(), "ORDER_STATUS_CARD_DISMISS_ORDERS",
                dismissedOrders);
    }

    /**
     * The contract's curbside callbacks do nothing here; this card's curbside button is built
     * inside OrderProgressCard.
     */
    @Override
    public void createSingleStoreCurbsideButton(CurbsideStoreViewOrderDetails orderToCurbside) {
    }

    @Override
    public void createMultipleOrderCurbsideView(int numOfOrders) {
    }

    @Override
    public void createCurbsideButtonForPartiallyCompleteOrder(CurbsideStoreViewOrderDetails orderToCurbside) {
    }

    @Override
    public void hideCurbsideButton() {
    }

    @Override
    public String getCardUniqueName() {
        return "orderstatus";
    }
}
