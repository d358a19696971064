/*
 * The presenter fetches the order named by "ORDER_NUMBER" and calls back populateData.
 * populateData keeps the order, sets a new adapter and asks whether the order can be cancelled.
 * The presenter's answer comes through showCancelButton, which updates the summary row at position
 * 0. Cancel buttons inside the rows are wired as the rows attach, and they open the cancellation
 * screen for a result; a RESULT_OK starts the fetch again. Every error dialog closes the screen
 * once dismissed, and the presenter is told in onDestroy that its view is gone.
 */
package com.garbetor.user.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.permission.PermissionsRequester;
import com.garbetor.core.permission.RuntimePermission;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType;
import com.garbetor.user.adapters.OrderDetailSummaryHolder;
import com.garbetor.user.activities.ordercancellation.OrderCancellationActivity;
import com.garbetor.user.adapters.OrderDetailsAdapter;
import com.garbetor.user.contracts.activity.OrderDetailsActivityContract;
import com.garbetor.user.presenters.activity.OrderDetailsActivityPresenter;

import java.util.Collections;

/**
 * One order's details: its summary, a row for each group of its lines (which opens a shipment's
 * tracking) and its payment. Opened with the "ORDER_NUMBER" extra (and "ORDER_ID", "ORDER_TYPE",
 * "PREVIOUS_PAGE", "storeNumber") by the order list, the home order cards and the in-store order
 * tray; the presenter fetches the order and hands it to {@link #populateData}. The summary's cancel
 * button opens the order's cancellation; once it cancelled, the order is fetched again.
 */
public class OrderDetailsActivity extends AbstractActivity implements OrderDetailsActivityContract.View, IOrderDetailFailSafeListener {

    private OrderDetailsActivityContract.Presenter presenter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private OrderDetailsVO orderDetailsVO;
    /**
     * Set by showCancelButton. It is null until the presenter has answered, and then no sub-order
     * type is sent.
     */
    private OrderFulfillmentType cancelOrderType;
    /**
     * Request code of the cancellation screen, matched in onActivityResult.
     */
    private static final int CANCEL_ORDER_REQUEST = 117;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        setToolBarTitle(getString(R.string.order_details_title));
        recyclerView = findView(R.id.rv_order_details);
        progressBar = findView(R.id.pb_order_details);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        presenter = new OrderDetailsActivityPresenter(this);
        // The fetch starts at once; the list stays empty until populateData runs.
        presenter.getOrderDetail(getIntent().getStringExtra("ORDER_NUMBER"));
        // The cancel buttons sit in the adapter's rows, so each row gets its listener when it
        // attaches, and again when it reattaches after being recycled.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // A row may carry either id; rows with neither are left alone.
                for (int id : new int[]{R.id.btn_bopis_cancel_order, R.id.btn_cancel_order}) {
                    View cancelButton = view.findViewById(id);
                    if (cancelButton != null) {
                        cancelButton.setOnClickListener(v -> openOrderCancellation());
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /** The order's cancellation, for the type that the cancel button was shown for (a mixed order's part). */
    private void openOrderCancellation() {
        Intent intent = new Intent(this, OrderCancellationActivity.class);
        // Rows exist only after populateData has set the adapter, so the order is known by the
        // time a button is pressed.
        intent.putExtra("ORDER_NUMBER", orderDetailsVO.getOrderNumber());
        intent.putExtra("ORDER_ID", orderDetailsVO.getOrderId());
        // The caller's order type is passed on unchanged.
        intent.putExtra("ORDER_TYPE", getIntent().getStringExtra("ORDER_TYPE"));
        // A mixed order sends the part the button was shown for, such as ShipToHome; other orders
        // send no part.
        if (orderDetailsVO.getOrderFullfilmentType() == OrderFulfillmentType.Mixed && cancelOrderType != null) {
            intent.putExtra("SUB_ORDER_TYPE_FOR_MIXED", cancelOrderType.toString());
        }
        startActivityForResult(intent, CANCEL_ORDER_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished cancellation fetches the order again; a back press changes nothing.
        if (requestCode == CANCEL_ORDER_REQUEST && resultCode == RESULT_OK) {
            presenter.getOrderDetail(getIntent().getStringExtra("ORDER_NUMBER"));
        }
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter drop this view before the screen goes.
        presenter.viewDestroyed();
        super.onDestroy();
    }

    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void populateData(OrderDetailsVO orderDetailsVO) {
        // Kept for the cancel flow and for showCancelButton.
        this.orderDetailsVO = orderDetailsVO;
        recyclerView.setAdapter(new OrderDetailsAdapter(this, orderDetailsVO));
        // Asked after the adapter is set, so the summary row exists when the answer comes.
        presenter.isOrderEligibleForCancellation(orderDetailsVO);
    }

    @Override
    public void showGenericErrorDialog() {
        showErrorDialog(getString(R.string.generic_error_msg));
    }

    @Override
    public void showOrderErrorDialog() {
        showErrorDialog(getString(R.string.order_details_not_fetched_error));
    }

    @Override
    public void handleNetworkErrorDialog() {
        showNetworkErrorDialog();
    }

    /** The summary row's cancel button, labelled for the whole order where the type cancels as one. */
    @Override
    public void showCancelButton(boolean show, OrderFulfillmentType orderFulfillmentType) {
        cancelOrderType = orderFulfillmentType;
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
        // Acts only when position 0 holds the summary row and an order is shown. The row gets the
        // item count and whether the type cancels the whole order.
        if (holder instanceof OrderDetailSummaryHolder && orderDetailsVO != null) {
            ((OrderDetailSummaryHolder) holder).showCancelButton(show, orderDetailsVO.getItems().size(),
                    orderFulfillmentType == OrderFulfillmentType.ShipToHome || orderFulfillmentType == OrderFulfillmentType.Appliance);
        }
    }

    /** The order's lines could not be shown: says so and closes, as for an order that can't be fetched. */
    @Override
    public void onOrderDataFailure(OrderDetailsVO orderDetailsVO) {
        showOrderErrorDialog();
    }

    /** Asks for storage (the summary's agreement download) with the given reason. */
    public void requestStoragePermission(int requestCode, String rationale) {
        // A single storage permission with its reason; the request code comes back to the
        // requester's callbacks.
        requestPermissions(Collections.singletonList(new RuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, rationale)), requestCode,
                new PermissionsRequester() {
                    @Override
                    public void onAllRequestedPermissionsGranted(int requestCode) {
                    }

                    @Override
                    public void onAllRequestedPermissionsDenied(int requestCode) {
                    }

                    @Override
                    public void onRequestPermissionsPartiallyGranted(int requestCode, String[] permissions, boolean[] grantedStatuses) {
                    }
                });
    }

    private void showErrorDialog(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG_TEXT", message);
        bundle.putString("POSITIVE_BUTTON_TEXT", getString(R.string.ok));
        // Not cancelable, so the dialog only ends through its button.
        bundle.putBoolean("IS_CANCELABLE", false);
        final MaterialInfoDialog errorDialog = MaterialInfoDialog.newInstance(bundle);
        errorDialog.show(getSupportFragmentManager(), "Error");
        // Any button dismisses the dialog and closes the screen, since the order can't be shown.
        errorDialog.setDialogClickListener((whichButtonCode, extras) -> {
            errorDialog.dismiss();
            finish();
        });
    }
}
