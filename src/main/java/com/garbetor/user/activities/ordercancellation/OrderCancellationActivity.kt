/*
 * Runs the order-cancellation screen. It reads the order identifiers from the launching intent and
 * builds a repository from them, which is wrapped in a view model. It then observes the view
 * model's LiveData streams to redraw the line-item list, show or hide a progress dialog, report
 * quantity errors and present the result of the cancel request. User input flows back the other
 * way: checkbox and quantity changes from the list adapter, the reason picked in a popup, and the
 * cancel button all call into the view model. Observers are registered in init() before
 * fetchOrderDetails starts the load.
 */
package com.garbetor.user.activities.ordercancellation

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.OrderCancellationAnalyticsLayer
import com.garbetor.core.extensions.toEditable
import com.garbetor.core.utils.DeepLinkingUtils
import com.garbetor.core.utils.DialogUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.activities.ordercancellation.OrderCancellationRepository.QuantityError
import kotlinx.android.synthetic.main.activity_order_cancellation.*

class OrderCancellationActivity : AbstractActivity() {
    private lateinit var viewModel: OrderCancellationViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_cancellation)
        // getStringExtra returns null for any extra the caller did not set, and these values go to
        // the repository unchanged.
        val orderNumber = intent.getStringExtra("ORDER_NUMBER")
        val orderType = intent.getStringExtra("ORDER_TYPE")
        val orderId = intent.getStringExtra("ORDER_ID")
        val subOrderType = intent.getStringExtra("SUB_ORDER_TYPE_FOR_MIXED")
        val orderCancellationRepository =
            OrderCancellationRepository(orderType, orderId, orderNumber, subOrderType)
        val orderCancellationViewModelFactory =
            OrderCancellationViewModelFactory(orderCancellationRepository)
        // The factory is only used when no view model exists yet for this activity. After a
        // configuration change, the existing view model is returned and the repository built above
        // is not used.
        viewModel =
            ViewModelProviders.of(this, orderCancellationViewModelFactory)
                .get(OrderCancellationViewModel::class.java)
        init()
        // The load result arrives through orderCancellationLiveData, which the observer in init()
        // renders.
        viewModel.fetchOrderDetails()


    }

    private fun init() {
        // Each emission redraws the screen and then enables or disables the cancel button as the
        // data model reports; without checkboxes no line can be picked, so it stays enabled.
        viewModel.orderCancellationLiveData.observe(this) {
            updateView(it)
            enableCancelButton(it.isCancelButtonEnabled || !it.isMultipleSelectionEnabled)
        }
        // A null value counts as false and hides the dialog.
        viewModel.showProgressDialogLD.observe(this) { shouldShow ->
            if (shouldShow == true) showProgressDialog() else hideProgressDialog()
        }
        // This fires once cancelOrderItems completes. It closes the progress dialog that the
        // cancel button opened.
        viewModel.cancellationStatusLiveData.observe(
            this
        ) { orderCancellationDataModel ->
            hideProgressDialog()
            // trigger tracking event
            if (orderCancellationDataModel.analyticsLineItems.isNotEmpty()) {
                // An analytics event is sent only when the result carries at least one analytics
                // line item.
                val orderCancellationEventModel = OrderCancellationAnalyticsLayer(AnalyticsBaseLayer())
                orderCancellationEventModel.analyticsLineItems =
                    orderCancellationDataModel.analyticsLineItems
                orderCancellationEventModel.trackEvent("online order cancellation")
            }
            // if complete success
            if (orderCancellationDataModel.isCancelOrderAPISuccess && orderCancellationDataModel.isApplianceCancelOrderAPISuccess) {
                DialogUtils.showSingleActionAlertDialog(
                    this,
                    getString(R.string.order_cancellation_success_alert_title),
                    getString(R.string.order_cancellation_success_alert_message)
                ) { dialog, which ->
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            } else if (!orderCancellationDataModel.isCancelOrderAPISuccess && !orderCancellationDataModel.isApplianceCancelOrderAPISuccess) {
                // for failure
                DialogUtils.showSingleActionAlertDialog(
                    this,
                    null,
                    getString(R.string.order_cancellation_error_alert_message)
                ) { dialog, which ->
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            } else {
                // for partial success
                DialogUtils.showSingleActionAlertDialog(
                    this,
                    null,
                    getString(R.string.order_cancellation_partial_success_alert_message)
                ) { dialog, which ->
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }

        // Null emissions are skipped, and NONE shows nothing. Each other error opens an info
        // dialog with the shared title and its own message.
        viewModel.shouldShowQuantityErrorLD.observe(this, { cancelQuantityError ->
            cancelQuantityError?.let {
                when (it) {
                    QuantityError.QUANTITY_MAX -> {
                        showInfoDialog(
                            resources.getString(R.string.quantity_error),
                            resources.getString(R.string.quantity_error_max)
                        )
                    }
                    QuantityError.QUANTITY_ZERO -> {
                        showInfoDialog(
                            resources.getString(R.string.quantity_error),
                            resources.getString(R.string.quantity_error_zero)
                        )
                    }
                    QuantityError.NONE -> {}
                    QuantityError.QUANTITY_EMPTY -> {
                        showInfoDialog(
                            resources.getString(R.string.quantity_error),
                            resources.getString(R.string.quantity_error_empty)
                        )
                    }
                }
            }
        })
        // show hide cancellation reason dropdown
        tvCancelReason.visibility = if (viewModel.isFSEnabled) View.VISIBLE else View.GONE
        // Both the reason label and its dropdown are shown only when isFSEnabled is true. This is
        // read once, during init().
        cancelReason.visibility = if (viewModel.isFSEnabled) {
            View.VISIBLE
        } else {
            View.GONE
        }
        cancellationPolicyMessageTextView.setOnClickListener {
            // The policy URL is looked up in the environment under the "CancellationPolicy" key
            // and handed to the deep-link handler with every other argument null.
            val dumpsterUrl = Environment.getInstance().getActualUrl("CancellationPolicy")

            DeepLinkingUtils(this)
                .performDeepLinkAction(
                    dumpsterUrl, null, null,
                    null
                )
        }
        cancelOrderButton.setOnClickListener {
            // The dialog is shown before the request starts. It is hidden only when the
            // cancellation status observer fires.
            showProgressDialog()
            viewModel.cancelOrderItems()
        }
        setUpCancellationSpinner()
    }

    // The reason picker is a ListPopupWindow anchored to etCancelReason rather than a Spinner.
    // Tapping the text field opens it.
    private fun setUpCancellationSpinner() {

        val items =
            resources.getStringArray(R.array.bopis_cancellation_reason)
        val mAdapter =
            ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, 0, items)
        val popup =
            ListPopupWindow(this)
        popup.setAdapter(mAdapter)
        popup.anchorView = etCancelReason
        popup.isModal = true
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The popup takes 80% of the screen width, so a 1080-pixel-wide screen gives a popup 864
        // pixels wide.
        popup.width = (resources.displayMetrics.widthPixels * 0.8).toInt()
        popup.setOnItemClickListener { _, _, position, _ ->
            viewModel.cancellationReasonLD.value = items[position]
            etCancelReason.text = items[position].toEditable()
            popup.dismiss()
        }
        etCancelReason.setOnClickListener { popup.show() }
    }

    fun updateView(orderCancellationDataModel: OrderCancellationDataModel) {
        // The adapter is created only on the first emission. Its selection mode, fulfilment type
        // and appliance flag therefore come from the first data model, and later emissions only
        // submit a new list.
        if (lineItemRecyclerView.adapter == null) {
            lineItemRecyclerView.adapter = OrderCancellationAdapter(
                orderCancellationDataModel.isMultipleSelectionEnabled,
                orderCancellationDataModel.orderFullfilmentType,
                orderCancellationDataModel.orderDetails?.isApplianceCancelable ?: false,
                { position, isChecked ->
                    viewModel.updateLineItemAtIndex(position, isChecked)
                },
                { position, progress, shouldRefreshAdapter ->
                    viewModel.updateCancelQuantity(position, progress, shouldRefreshAdapter)
                }
            )
            lineItemRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }
        (lineItemRecyclerView.adapter as? OrderCancellationAdapter)?.submitList(
            orderCancellationDataModel.cancellableLineItem
        )

        if (orderCancellationDataModel.isMultipleSelectionEnabled) {
            // The plural is chosen by the number of cancellable line items, not by how many are
            // selected, and falls back to 1 when the list is null. For example, three items select
            // the plural form.
            cancelOrderButton.text = resources.getQuantityString(
                R.plurals.cancel_checked_items_plurals, orderCancellationDataModel.cancellableLineItem?.size ?: 1
            )
            cancelItemsTitleTextView.text = getString(R.string.cancel_items)
        } else {
            cancelOrderButton.setText(R.string.cancel_order)
            cancelItemsTitleTextView.text = getString(R.string.cancel_order)
        }

        // The helper text is shown only when the data model asks for the pickup-in-store
        // cancellation note.
        if (orderCancellationDataModel.showBopisCancellationHelperText) {
            notEligibleTextView.visibility = View.VISIBLE
        } else {
            notEligibleTextView.visibility = View.GONE
        }

        // The subtitle and policy text are chosen by fulfilment type, and for pickup-in-store and
        // appliance orders also by whether the user is B2B or B2X.
        when (orderCancellationDataModel.orderFullfilmentType) {
            OrderFulfillmentType.BuyOnlineShipToStore -> {
                cancelItemsSubtitleTextView.text =
                    StringUtils.fromHtml(resources.getString(R.string.boss_cancel_items_header))
                cancellationPolicyMessageTextView.text =
                    StringUtils.fromHtml(resources.getString(R.string.boss_cancel_policy))
            }
            OrderFulfillmentType.BuyOnlinePickupInStore -> {
                if (OrderUtilsB2B.isB2BorB2XUser()) {
                    cancelItemsSubtitleTextView.text =
                        StringUtils.fromHtml(resources.getString(R.string.boss_cancel_items_header))
                    cancellationPolicyMessageTextView.text =
                        StringUtils.fromHtml(resources.getString(R.string.bopis_cancel_policy_b2b_b2x))
                    enableCancelButton(viewModel.getSelectedItemCount() > 0)
                } else {
                    cancelItemsSubtitleTextView.text =
                        StringUtils.fromHtml(resources.getString(R.string.default_cancel_items_header))
                    cancellationPolicyMessageTextView.text =
                        StringUtils.fromHtml(resources.getString(R.string.default_cancel_policy))
                }
            }
            OrderFulfillmentType.Appliance -> {
                if (OrderUtilsB2B.isB2BorB2XUser()) {
                    cancelItemsSubtitleTextView.text =
                        StringUtils.fromHtml(resources.getString(R.string.default_cancel_items_header))
                    cancellationPolicyMessageTextView.text =
                        StringUtils.fromHtml(resources.getString(R.string.appliance_cancel_policy_b2b))
                } else {
                    cancelItemsSubtitleTextView.text =
                        StringUtils.fromHtml(resources.getString(R.string.default_cancel_items_header))
                    cancellationPolicyMessageTextView.text =
                        StringUtils.fromHtml(resources.getString(R.string.appliance_cancel_policy))
                }
            }
            else -> {
                cancelItemsSubtitleTextView.text =
                    StringUtils.fromHtml(resources.getString(R.string.default_cancel_items_header))
                cancellationPolicyMessageTextView.text =
                    StringUtils.fromHtml(resources.getString(R.string.default_cancel_policy))
            }
        }
    }

    // Enables the button when passed true and disables it when passed false.
    private fun enableCancelButton(shoudEnable: Boolean) {
        cancelOrderButton.isEnabled = shoudEnable
        // Disabled buttons are drawn at half opacity.
        cancelOrderButton.alpha = if (shoudEnable) 1.0f else 0.5f
    }
}
