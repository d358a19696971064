/*
 * Declares the two sides of a model-view-presenter pair for a business account's order history
 * list. The View supplies labels and status phrases, progress and error displays, adapter
 * population and navigation to details, filters, receipt entry and a job name dialog. The
 * Presenter receives screen events and network triggers. It also answers the list adapter, which
 * hands it typed row holders to fill. Screen events on the Presenter default to doing nothing, so
 * an implementation overrides only those it needs. The request, binding and lookup methods have no
 * default and must be written.
 */
package com.garbetor.user.contracts.orderB2B;

import com.garbetor.user.Order.FilterCriteriaB2B;
import com.garbetor.user.Order.interfaces.INoOrdersViewHolderB2B;
import com.garbetor.user.Order.interfaces.IOrderLineItemViewHolderB2B;
import com.garbetor.user.Order.interfaces.IOrderLoadMoreViewHolderB2B;
import com.garbetor.user.Order.interfaces.IOrderViewHolderB2B;
import com.garbetor.user.model.b2b.order.LineItemB2B;
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B;
import com.garbetor.user.network.b2b.request.order.EditPOJobNameRequest;

import java.util.List;

import kotlin.Pair;

/** A business account's order list (the purchase history screen and the home B2B orders card) and its presenter. */
public interface BaseOrderContractB2B {

    /**
     * Labels and status phrases come from the view through these getters.
     * getOrderStatusAtMultipleStores wraps a status on its own. getOrderStatusAtStoreNameNumber
     * also takes one store's name and number.
     */
    interface View {
        int getHashcode();
        boolean isNetworkConnectedOrConnecting();
        String getItemsString();
        String getPurchasedString();
        String getCancelString();
        String getCancelledString();
        String getReturnString();
        String getReturnedString();
        String getReadyForPickupString();
        String getOnItsWayToString();
        String getReadyString();
        String getCompleteString();
        String getOrderStatusAtMultipleStores(String status);
        String getOrderStatusAtStoreNameNumber(String status, String storeName, String storeNumber);
        void showFloatingProgressDialog();
        void hideFloatingProgressDialog();
        void showOrdersRecyclerView();
        void hideOrdersRecyclerView();
        void showEntireView();
        /**
         * The error flag goes to the view with the list. The presenter's
         * getOrderSummaryItemViewType and getOrderSummaryItemCount take the same flag, so the
         * adapter must ask for types and counts with the value it was populated with.
         */
        void populateOrdersAdapter(List<OrderDetailsVOB2B> ordersList, boolean isErrorState);
        void notifyItemAtPosition(int position);
        void showErrorDisplayingOrders();
        void showNetworkErrorDialog();
        void showUnableToLoadPageSnackbar();
        void hideProgressSwipeToRefresh();
        /**
         * Both launch methods take the row's position and two encrypted receipt request strings
         * beside the order identifiers. The receipt variant also takes the in-store receipt number
         * and the sales date.
         */
        void launchOrderDetails(String orderNumber, String orderId, int itemPosition, String encryptedReceiptRequest, String encryptedBigReceiptRequest);
        void launchReceiptDetails(String orderNumber, String inStoreReceiptNumber, String orderId, int itemPosition, String salesDate, String encryptedReceiptRequest, String encryptedBigReceiptRequest);
        void launchFiltersActivity(FilterCriteriaB2B filterCriteriaB2B);
        /**
         * Takes the same empty-orders holder type that Presenter.onAddCardButtonClick receives.
         */
        void launchAddCard(INoOrdersViewHolderB2B holder);
        void launchAddReceiptByScanActivity();
        void launchAddReceiptByKeyboardActivity();
        void showAddReceiptSuccessDialog(boolean isLaunchFromAddReceiptScan);
        /**
         * Takes the same three values as Presenter.processExtraDataFromManageCard: the search
         * type, its API form and the criteria.
         */
        void prePopulateSearchBox(String searchByType, String searchByTypeForApi, String searchCriteria);
        /**
         * The dialog receives the row's holder and position along with the order id, the current
         * job name and the prepared request.
         */
        void launchPoJobDialog(String orderId, String currentJobName, EditPOJobNameRequest editPOJobNameRequest, IOrderViewHolderB2B orderSummaryViewHolder, int position);
        void dismissPoJobDialog();
    }

    /** The list's screen events have no default work; the screen's presenter does them. */
    interface Presenter {
        /**
         * The lifecycle and user-event hooks below default to empty bodies. An implementation that
         * does not override one ignores that event without any error.
         */
        default void onActivityCreated() {
        }
        default void onActivityResumed() {
        }
        default void onActivityPaused() {
        }
        default void onActivityDestroyed() {
        }
        default void onFilterChanged(FilterCriteriaB2B filterCriteriaB2B) {
        }
        default void onSearchInitiated(String searchByType, String searchCriteria) {
        }
        default void onSearchCanceled() {
        }
        default void onSwipeRefresh() {
        }
        default void refreshScreen() {
        }
        default void onFiltersClick() {
        }
        void onAddReceiptByScanOptionSelected();
        void onAddReceiptByKeyboardOptionSelected();
        default void processExtraDataFromAddReceipt(Boolean isLaunchFromAddReceiptSuccess, boolean isLaunchFromAddReceiptScan) {
        }
        default void processExtraDataFromManageCard(String searchByType, String searchByTypeForApi, String searchCriteria) {
        }
        /**
         * The search arrives as a Kotlin Pair of two strings beside the filter criteria, so Java
         * callers must build a kotlin.Pair.
         */
        void makeOrderHistoryRequest(FilterCriteriaB2B filterCriteriaB2B, Pair<String, String> searchCriteriaMap);
        void makePOJobNamesListNetworkRequest();
        void makePoJobAdminPreferencesNetworkRequest();
        /**
         * Receives the number of the page whose request failed. onEmptyOrderHistoryReceived covers
         * a successful reply that holds no orders.
         */
        void onOrderHistoryFailure(int pageNo);
        void onEmptyOrderHistoryReceived();
        /**
         * Row type and row count both depend on isErrorState. Line items keep a separate count per
         * order list through getLineItemAdapterCount.
         */
        int getOrderSummaryItemViewType(int position, boolean isErrorState);
        int getOrderSummaryItemCount(boolean isErrorState);
        /**
         * The adapter passes its holders to these binding methods, so the presenter decides what
         * each row shows. The populate methods below fill single parts of one order's row.
         */
        void onBindOrderSummaryAtPosition(IOrderViewHolderB2B holder, int position);
        void onBindLoadMoreAtPosition(IOrderLoadMoreViewHolderB2B holder, int position);
        void onBindEmptyOrders(INoOrdersViewHolderB2B holder);
        void onBindLineItemAtPosition(IOrderLineItemViewHolderB2B holder, List<LineItemB2B> lineItemList, int lineItemposition);
        int getLineItemAdapterCount(List<LineItemB2B> lineItemList);
        int getMaxLineItemAdapterCount();
        void populateOrderDate(IOrderViewHolderB2B holder, OrderDetailsVOB2B order, int position);
        void populateJobName(IOrderViewHolderB2B holder, OrderDetailsVOB2B order);
        void populateCurbsideButton(IOrderViewHolderB2B holder, OrderDetailsVOB2B order);
        void populateOrderProgressBar(IOrderViewHolderB2B holder, OrderDetailsVOB2B order);
        void populateOrderStatus(IOrderViewHolderB2B holder, OrderDetailsVOB2B order);
        boolean isShowingPayPalOrders();
        void onAddCardButtonClick(INoOrdersViewHolderB2B holder);
        void onTryAgainClick();
        /**
         * Maps between a row position and an order. getPositionOfOrder searches by order number,
         * the reverse of getOrderInPosition.
         */
        OrderDetailsVOB2B getOrderInPosition(int position);
        int getPositionOfOrder(String orderNumber);
        void onOrderClick(OrderDetailsVOB2B order, int position);
        List<OrderDetailsVOB2B> getAllOrders();
    }
}
