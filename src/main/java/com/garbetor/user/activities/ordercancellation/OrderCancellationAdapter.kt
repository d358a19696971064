/*
 * Shows the line items of an order as selectable rows in a RecyclerView, each with a checkbox,
 * product image and title, prices, a quantity stepper and an optional nested list of parts and
 * services. All per-row work happens in ViewHolder.bindView: it decides what each view shows from
 * the adapter-wide fulfillment type, B2B feature flags and the item's own status and data, then
 * attaches listeners. Selection and chosen quantities go back to the caller only through the
 * onChecked and updateCancelQuantity callbacks, keyed by the adapter position captured at bind
 * time. bindView also calls these callbacks while binding, for auto-selected items and for
 * pickup-in-store and ship-to-store orders, so the caller gets updates whenever rows are bound,
 * not only when the user taps.
 */
package com.garbetor.user.activities.ordercancellation

import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.extensions.toEditable
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.network.response.order.LineItem

/**
 * showCheckBox controls whether the checkbox is shown and whether tapping a row can toggle it.
 * orderFullfilmentType is the order-level type that the bind logic compares against each item's
 * own fulfillment method. isApplianceCancelable is read only for appliance items inside Mixed
 * orders. Both callbacks are optional; when they are null, user actions still update the row's
 * views but report nothing.
 */
class OrderCancellationAdapter(
        val showCheckBox: Boolean = false,
        val orderFullfilmentType: OrderFulfillmentType = OrderFulfillmentType.BuyOnlinePickupInStore,
        val isApplianceCancelable: Boolean = true,
        val onChecked: ((position: Int, checked: Boolean) -> Unit)? = null,
        val updateCancelQuantity: ((position: Int, quantity: Int, editTextHasFocus: Boolean) -> Unit)? = null
) : ListAdapter<CancellableLineItem, OrderCancellationAdapter.ViewHolder>(
        OrderCancellationDiffUtilCallBack()
) {

    /**
     * Uses a single row layout for every item, including rows that carry only parts and services.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.order_cancellation_line_item, parent, false)
    )

    /**
     * The position passed here is captured by every listener bindView attaches, so callbacks
     * report the position the row had when it was last bound.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItem(position).run {
            holder.bindView(this, position)
        }
    }

    /**
     * Inner class so it can read the adapter's constructor properties and callbacks directly.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Evaluated once when the holder is created. It is true only for B2B or B2X users whose
         * flag for the order's fulfillment type is active; Mixed and any other type give false. A
         * flag that changes later reaches only holders created afterwards.
         */
        private val shouldShowCancellationOptions = if (OrderUtilsB2B.isB2BorB2XUser()) {
            when (orderFullfilmentType) {
                OrderFulfillmentType.BuyOnlinePickupInStore -> Environment.isFeatureActive(
                        "EnableB2BBopisOrderCancellations"
                )
                OrderFulfillmentType.BuyOnlineShipToStore -> Environment.isFeatureActive(
                    "EnableB2BBossOrderCancellations"
                )
                OrderFulfillmentType.ShipToHome -> Environment.isFeatureActive(
                    "EnableB2BSthOrderCancellations"
                )
                OrderFulfillmentType.Appliance -> Environment.isFeatureActive(
                    "EnableB2BApplianceOrderCancellations"
                )
                else -> false
            }
        } else false

        /**
         * Holds the text watcher attached by the latest bind, so the next bind can detach it
         * before reusing the EditText.
         */
        private var quantityWatcher: TextWatcher? = null

        fun bindView(cancellableLineItem: CancellableLineItem, position: Int) {
            // Done first so that neither the text set later in this bind nor user edits reach a
            // watcher bound to the previous position.
            quantityWatcher?.let { itemView.findViewById<EditText>(R.id.editQuantity).removeTextChangedListener(it) }
            quantityWatcher = null
            val lineItem = cancellableLineItem.lineItem
            val partsAndServicesLineItem = cancellableLineItem.partsAndServicesLineItem
            // A null lineItem means the row represents only parts and services, and every product
            // view is hidden.
            val isDataForPartsServices = lineItem == null
            if (isDataForPartsServices) {
                with(itemView) {
                    // The checkbox is hidden too, so the row cannot be selected by hand; the
                    // auto-select logic further down can still report it.
                    findViewById<CheckBox>(R.id.lineItemCheckBox).visibility =
                            View.GONE
                    findViewById<ImageView>(R.id.productImage).visibility =
                            View.GONE
                    findViewById<TextView>(R.id.productTitle).visibility =
                            View.GONE
                    findViewById<TextView>(R.id.itemQuantity).visibility =
                            View.GONE
                    findViewById<TextView>(R.id.textQuantity).visibility =
                            View.GONE
                    findViewById<ImageView>(R.id.minusIcon).visibility =
                            View.GONE
                    findViewById<EditText>(R.id.editQuantity).visibility =
                            View.GONE
                    findViewById<ImageView>(R.id.plusIcon).visibility =
                            View.GONE
                    findViewById<TextView>(R.id.unitPrice).visibility =
                            View.GONE
                    findViewById<TextView>(R.id.itemTotal).visibility =
                            View.GONE
                    findViewById<TextView>(R.id.notCancelable).visibility =
                            View.GONE
                }
            } else {
                with(itemView) {

                    // These are shown again because a recycled holder may have hidden them in the
                    // parts-only branch. The checkbox, notCancelable and unitPrice are set
                    // separately below.
                    findViewById<ImageView>(R.id.productImage).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.productTitle).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.itemQuantity).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.itemTotal).visibility =
                        View.VISIBLE
                    // With the checkbox visible, the image gets a 4dp start margin so it sits next
                    // to it; without it, the image gets 16dp from the edge.
                    if (showCheckBox) {
                        findViewById<CheckBox>(R.id.lineItemCheckBox).visibility =
                            View.VISIBLE
                        findViewById<ImageView>(R.id.productImage).layoutParams.let {
                            if (it is ViewGroup.MarginLayoutParams) {
                                it.marginStart = DeviceUtils.dipToPixel(4f).toInt()
                            }
                        }
                    } else {
                        findViewById<ImageView>(R.id.productImage).layoutParams.let {
                            if (it is ViewGroup.MarginLayoutParams) {
                                it.marginStart = DeviceUtils.dipToPixel(16f).toInt()
                            }
                        }
                        findViewById<CheckBox>(R.id.lineItemCheckBox).visibility =
                            View.GONE
                    }

                    // lineItem is non-null in this branch because isDataForPartsServices is false.
                    val imageURL = lineItem!!.imageURL

                    // With an empty URL no load is started, and the ImageView keeps its current
                    // drawable.
                    if (StringUtils.isNotEmpty(imageURL)) {
                        Picasso.get()
                                .load(imageURL)
                                .error(R.drawable.imagesunavailable)
                            .into(findViewById<ImageView>(R.id.productImage))
                    }

                    // Appliance orders follow showItemsInOrderCancellation. Other orders enable
                    // the checkbox for every item when B2B cancellation options are on, and
                    // otherwise use the item's isCancelEnabled.
                    findViewById<CheckBox>(R.id.lineItemCheckBox).isEnabled = if ((orderFullfilmentType == OrderFulfillmentType.Appliance)) {
                        lineItem.showItemsInOrderCancellation()
                    } else {
                        if (shouldShowCancellationOptions) { true } else { lineItem.isCancelEnabled }
                    }

                    // The item's own fulfillment method can differ from the order-level type, for
                    // example inside a Mixed order. A null method is parsed as
                    // BuyOnlinePickupInStore.
                    val fulfillmentType = StringUtils.getEnumFromString(
                        OrderFulfillmentType::class.java,
                        lineItem.fulfillment.fulfillmentMethod ?: "BuyOnlinePickupInStore"
                    )

                    // The message comes from the item's own type. Pickup-in-store items always get
                    // the pickup message. Ship-to-store and ship-to-home items get the
                    // window-passed message only when isCancellationWindowClosed is true.
                    // Everything else gets the default message. The text is set even when the
                    // label ends up hidden.
                    if (fulfillmentType == OrderFulfillmentType.BuyOnlinePickupInStore) {
                        findViewById<TextView>(R.id.notCancelable).text = itemView.context.getString(R.string.bopis_not_eligibile)
                    } else if (fulfillmentType == OrderFulfillmentType.BuyOnlineShipToStore && lineItem.isCancellationWindowClosed) {
                        findViewById<TextView>(R.id.notCancelable).text = itemView.context.getString(R.string.cancellation_window_for_this_item_has_passed)
                    } else if (fulfillmentType == OrderFulfillmentType.ShipToHome && lineItem.isCancellationWindowClosed) {
                        findViewById<TextView>(R.id.notCancelable).text = itemView.context.getString(R.string.cancellation_window_for_this_item_has_passed)
                    } else {
                        findViewById<TextView>(R.id.notCancelable).text = itemView.context.getString(R.string.default_not_eligible)
                    }

                    // The first matching branch wins, and the order-level type is checked before
                    // item conditions. For example, a Mixed order with an appliance item and
                    // isApplianceCancelable false shows the label. A ship-to-store order whose
                    // item window has closed hides it when shouldShowCancellationOptions is true.
                    if (orderFullfilmentType == OrderFulfillmentType.BuyOnlinePickupInStore) {
                        findViewById<TextView>(R.id.notCancelable).visibility = View.GONE
                    } else if (orderFullfilmentType == OrderFulfillmentType.Appliance) {
                        if (lineItem.showItemsInOrderCancellation()) {
                            findViewById<TextView>(R.id.notCancelable).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.notCancelable).visibility = if (shouldShowCancellationOptions) {
                                View.GONE
                            } else View.VISIBLE
                        }
                    } else if (orderFullfilmentType == OrderFulfillmentType.Mixed && fulfillmentType == OrderFulfillmentType.Appliance) {
                        // Only for appliance items in Mixed orders does the adapter-wide
                        // isApplianceCancelable decide, regardless of the item's own flags.
                        if (isApplianceCancelable) {
                            findViewById<TextView>(R.id.notCancelable).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.notCancelable).visibility = View.VISIBLE
                        }
                    } else if (orderFullfilmentType == OrderFulfillmentType.Mixed && fulfillmentType == OrderFulfillmentType.BuyOnlineDeliverFromStore) {
                        // Deliver-from-store items in Mixed orders always show the label.
                        findViewById<TextView>(R.id.notCancelable).visibility = View.VISIBLE
                    } else if (orderFullfilmentType == OrderFulfillmentType.Mixed && fulfillmentType == OrderFulfillmentType.BuyOnlinePickupInStore) {
                        findViewById<TextView>(R.id.notCancelable).visibility = View.GONE
                    } else if (fulfillmentType == OrderFulfillmentType.BuyOnlineShipToStore && lineItem.isCancellationWindowClosed) {
                        // A closed window normally shows the label, but B2B users with the
                        // matching flag do not see it.
                        findViewById<TextView>(R.id.notCancelable).visibility = if (shouldShowCancellationOptions) {
                            View.GONE
                        } else View.VISIBLE
                    } else if (fulfillmentType == OrderFulfillmentType.ShipToHome && lineItem.isCancellationWindowClosed) {
                        findViewById<TextView>(R.id.notCancelable).visibility = if (shouldShowCancellationOptions) {
                            View.GONE
                        } else View.VISIBLE
                    } else if (lineItem.isCancelEnabled) {
                        // Any case not matched above falls back to the item's isCancelEnabled.
                        findViewById<TextView>(R.id.notCancelable).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.notCancelable).visibility = View.VISIBLE
                    }

                    // The brand is wrapped in bold tags and the description follows as plain text.
                    // HtmlCompat in legacy mode then turns this into styled text.
                    val htmlStyledProductTitle =
                            String.format("<b>%s</b> %s", lineItem.brandName, lineItem.description)

                    findViewById<TextView>(R.id.productTitle).text =
                            HtmlCompat.fromHtml(htmlStyledProductTitle, HtmlCompat.FROM_HTML_MODE_LEGACY)

                    // Both spellings of the cancelled status are matched, ignoring case.
                    when {
                        "Canceled".equals(
                                lineItem.status,
                                true
                        ) || "Cancelled".equals(
                                lineItem.status,
                                true
                        ) ->
                            lineItem.cancelledQuantity.let { lineItemQuantity ->

                                if ("DD_RELATED_PRODUCT".equals(
                                                lineItem.productType,
                                                true
                                        ) && lineItemQuantity != null
                                ) {
                                    // The quantity text is overwritten only for DD_RELATED_PRODUCT
                                    // items; otherwise it is cleared.
                                    findViewById<TextView>(R.id.itemQuantity).text = context.getString(R.string.order_details_quantity, lineItemQuantity)
                                } else {
                                    findViewById<TextView>(R.id.itemQuantity).text = ""
                                }

                                // Cancelled rows hide the unit price and show a total of the
                                // display price of 0.
                                findViewById<TextView>(R.id.unitPrice).visibility = View.GONE

                                findViewById<TextView>(R.id.itemTotal).text =
                                        context.getString(
                                                R.string.order_details_item_total,
                                                StringUtils.getDisplayPrice(0.00f)
                                        )
                            }


                        "Returned".equals(
                                lineItem.status,
                                true
                        ) ->
                            lineItem.returnedQuantity.let { lineItemQuantity ->

                                if ("DD_RELATED_PRODUCT".equals(
                                                lineItem.productType,
                                                true
                                        ) && lineItemQuantity != null
                                ) {
                                    // Returned rows follow the cancelled branch but read
                                    // returnedQuantity; the DD_RELATED_PRODUCT rule above applies
                                    // here too.
                                    findViewById<TextView>(R.id.itemQuantity).text = context.getString(R.string.order_details_quantity, lineItemQuantity)
                                } else {
                                    findViewById<TextView>(R.id.itemQuantity).text = ""
                                }

                                findViewById<TextView>(R.id.unitPrice).visibility = View.GONE

                                findViewById<TextView>(R.id.itemTotal).text =
                                        context.getString(
                                                R.string.order_details_item_total,
                                                StringUtils.getDisplayPrice(0.00f)
                                        )
                            }

                        else ->
                            lineItem.currentQuantity.let { lineItemQuantity ->

                                if (lineItemQuantity != null) {
                                    // Active items show currentQuantity in the label, and the
                                    // stepper's edit field starts at the same full quantity. A
                                    // null quantity leaves both texts as they were.
                                    findViewById<TextView>(R.id.itemQuantity).text = context.getString(R.string.order_details_quantity, lineItemQuantity)
                                    findViewById<EditText>(R.id.editQuantity).text = lineItemQuantity.toString().toEditable()
                                }

                                // totalPrice and unitPrice must be non-null for items that are
                                // neither cancelled nor returned, or this bind throws.
                                findViewById<TextView>(R.id.itemTotal).text =
                                        context.getString(
                                                R.string.order_details_item_total,
                                                StringUtils.getDisplayPrice(lineItem.totalPrice!!)
                                        )
                                findViewById<TextView>(R.id.unitPrice).text =
                                        context.getString(
                                                R.string.order_details_unit_price,
                                                StringUtils.getDisplayPrice(lineItem.unitPrice!!)
                                        )
                                // Shown again because the cancelled and returned branches hide it
                                // on holders that may be reused.
                                findViewById<TextView>(R.id.unitPrice).visibility = View.VISIBLE

                            }
                    }
                }
            }
            // ship to home items are auto selected for B2B users when STH cancellations are enabled
            val shouldAutoSelectSthItem = orderFullfilmentType == OrderFulfillmentType.ShipToHome
                && Environment.isFeatureActive("EnableB2BSthOrderCancellations") && OrderUtilsB2B.isB2BorB2XUser()

            // appliance items are auto selected for B2B users when appliance cancellations are enabled
            val shouldAutoSelectApplianceitem = orderFullfilmentType == OrderFulfillmentType.Appliance
                    && Environment.isFeatureActive("EnableB2BApplianceOrderCancellations") && OrderUtilsB2B.isB2BorB2XUser()

            // Each part reports with the same row position. The last part's currentQuantity is
            // therefore the final value from this loop; for example, parts with quantities 2 and 5
            // report 2 and then 5. Every part must have a non-null currentQuantity. If lineItem is
            // also present, its own report below comes after these.
            if (partsAndServicesLineItem.isNullOrEmpty().not()) {
                if (shouldAutoSelectApplianceitem) {
                    partsAndServicesLineItem?.forEach {
                        onChecked?.invoke(position, true)
                        updateCancelQuantity?.invoke(position, it.currentQuantity!!, false)
                    }
                }
            }

            if (lineItem != null) {
                // auto selected items are checked with their full quantity
                if (shouldAutoSelectSthItem || shouldAutoSelectApplianceitem) {

                    // This runs on every bind, including rebinds after scrolling, so the caller
                    // hears the selection again each time. The checkbox itself is not ticked here;
                    // its state comes from isSelected below.
                    onChecked?.invoke(position, true)
                    updateCancelQuantity?.invoke(position, lineItem.currentQuantity!!, false)
                }

                // This is true when the item is neither returned nor cancelled.
                // The comparison is exact, unlike the case-insensitive status checks above.
                val isItemNeitherCancelledNorReturned =
                    lineItem.status != OrderStatusType.Returned.toString()
                        && lineItem.status != OrderStatusType.Cancelled.toString()
                // Exactly one of two things is shown: the static quantity label, or the editable
                // stepper (textQuantity, minus, edit field, plus). The stepper needs B2B
                // cancellation options, an active item and no auto-select. Auto-selected rows keep
                // the label because their full quantity is reported.
                val isAutoSelect = (shouldAutoSelectSthItem || shouldAutoSelectApplianceitem)
                itemView.findViewById<TextView>(R.id.itemQuantity).visibility =
                    if (shouldShowCancellationOptions && isItemNeitherCancelledNorReturned && !isAutoSelect) {
                        View.GONE
                    } else View.VISIBLE

                itemView.findViewById<TextView>(R.id.textQuantity).visibility =
                    if (shouldShowCancellationOptions && isItemNeitherCancelledNorReturned && !isAutoSelect) {
                        View.VISIBLE
                    } else View.GONE

                itemView.findViewById<ImageView>(R.id.minusIcon).visibility =
                    if (shouldShowCancellationOptions && isItemNeitherCancelledNorReturned && !isAutoSelect) {
                        View.VISIBLE
                    } else View.GONE
                itemView.findViewById<EditText>(R.id.editQuantity).visibility =
                    if (shouldShowCancellationOptions && isItemNeitherCancelledNorReturned && !isAutoSelect) {
                        View.VISIBLE
                    } else View.GONE
                itemView.findViewById<ImageView>(R.id.plusIcon).visibility =
                    if (shouldShowCancellationOptions && isItemNeitherCancelledNorReturned && !isAutoSelect) {
                        View.VISIBLE
                    } else View.GONE


                // The stepper starts disabled on every bind. Only the checkbox listener attached
                // below enables it. The isChecked restore further down runs while no listener is
                // attached, so it does not enable the stepper.
                enableQuantityView(false)
                enablePlusIcon(false)
                // The previous bind's text watcher is removed at the start of bindView, so a
                // recycled holder carries only the watcher for its current position.
                val watcher = OrderCancellationAdapterViewHolderBindViewClosure4x1(
                        this@OrderCancellationAdapter,
                        position,
                        this@ViewHolder,
                        lineItem
                    )
                // Stored so that the next bindView can remove exactly this watcher.
                quantityWatcher = watcher
                itemView.findViewById<EditText>(R.id.editQuantity).addTextChangedListener(watcher)
                // On Done, the text is parsed and empty text becomes -1. The caller receives it
                // with editTextHasFocus true, and updateMinusPlus disables both buttons for -1.
                // For example, typing 3 with currentQuantity 5 enables both buttons. Returning
                // false lets the EditText's default action handling run.
                itemView.findViewById<EditText>(R.id.editQuantity).setOnEditorActionListener { _, p1, _ ->
                    when (p1) {
                        EditorInfo.IME_ACTION_DONE, KeyEvent.KEYCODE_ENTER -> {
                            val editQuantity =
                                itemView.findViewById<EditText>(R.id.editQuantity).text.toString()
                            val quantity = if (editQuantity.isEmpty()) -1 else editQuantity.toInt()
                            updateCancelQuantity?.invoke(position, quantity, true)
                            updateMinusPlus(quantity, lineItem.currentQuantity)
                            false
                        }
                        else -> false
                    }
                }
            }

            // The checkbox shows this row's own selection; the previous bind's listener is dropped
            // first, so that a recycled checkbox reports nothing for the row it showed before.
            with(itemView.findViewById<CheckBox>(R.id.lineItemCheckBox)) {
                setOnCheckedChangeListener(null)
                isChecked = cancellableLineItem.isSelected
            }
            if (orderFullfilmentType == OrderFulfillmentType.BuyOnlinePickupInStore || orderFullfilmentType == OrderFulfillmentType.BuyOnlineShipToStore) {
                // Only pickup-in-store and ship-to-store orders push the checkbox state to the
                // caller on every bind.
                onChecked?.invoke(position, itemView.findViewById<CheckBox>(R.id.lineItemCheckBox).isChecked)
            }

            with(itemView.findViewById<CheckBox>(R.id.lineItemCheckBox)) {
                // Unchecking disables the whole stepper. Checking enables it and then sets the
                // buttons as if the full quantity were entered. For example, with currentQuantity
                // 3 the minus button is enabled and the plus button is disabled. The edit text
                // itself is not changed here.
                setOnCheckedChangeListener { _, isChecked ->
                    onChecked?.invoke(
                        position,
                        isChecked
                    )
                    enableQuantityView(isChecked)
                    if (isChecked) {
                        if (lineItem?.currentQuantity != null) {
                            updateMinusPlus(lineItem.currentQuantity!!, lineItem.currentQuantity)
                        }
                    }
                    // reports the full quantity of the line item whenever it is checked or unchecked
                    updateCancelQuantity?.invoke(position, lineItem?.currentQuantity ?: 0, false)
                }
            }
            // Decrements the field, but never below 1: 3 becomes 2, while 1 stays 1. Setting the
            // text also notifies the watcher attached in bindView. An empty field reports -1 and
            // calls updateMinusPlus with 0, which disables minus and enables plus when
            // currentQuantity is above 0.
            itemView.findViewById<ImageView>(R.id.minusIcon).setOnClickListener {
                if (itemView.findViewById<EditText>(R.id.editQuantity).text.toString().isNotEmpty()) {
                    val editQuantity = itemView.findViewById<EditText>(R.id.editQuantity).text.toString()
                    val quantity = editQuantity.toInt().let {
                        if (it >= 2) {
                            it - 1
                        } else it
                    }
                    itemView.findViewById<EditText>(R.id.editQuantity).text = quantity.toString().toEditable()
                    updateCancelQuantity?.invoke(position, quantity, false)
                    updateMinusPlus(quantity, lineItem?.currentQuantity)
                } else {
                    updateCancelQuantity?.invoke(position, -1, false)
                    updateMinusPlus(0, lineItem?.currentQuantity)
                }
            }
            // Increments the field while its value is at most currentQuantity. For example, with
            // currentQuantity 3, the value 2 becomes 3, and updateMinusPlus(3, 3) then disables
            // plus. An empty field is handled as in the minus listener.
            itemView.findViewById<ImageView>(R.id.plusIcon).setOnClickListener {
                if (itemView.findViewById<EditText>(R.id.editQuantity).text.toString().isNotEmpty()) {
                    val editQuantity = itemView.findViewById<EditText>(R.id.editQuantity).text.toString()
                    val quantity = editQuantity.toInt().let {
                        if (it <= lineItem?.currentQuantity!!) {
                            it + 1
                        } else it
                    }
                    itemView.findViewById<EditText>(R.id.editQuantity).text = quantity.toString().toEditable()
                    updateCancelQuantity?.invoke(position, quantity, false)
                    updateMinusPlus(quantity, lineItem?.currentQuantity)
                } else {
                    updateCancelQuantity?.invoke(position, -1, false)
                    updateMinusPlus(0, lineItem?.currentQuantity)
                }
            }
            // A tap anywhere on the row flips the checkbox, which runs its listener, but only when
            // checkboxes are shown and the item reports isCancelEnabled.
            itemView.setOnClickListener {
                with(itemView.findViewById<CheckBox>(R.id.lineItemCheckBox)) {
                    if (showCheckBox && lineItem?.isCancelEnabled == true) {
                        this.isChecked = !this.isChecked
                    }
                }
            }
            when {
                // A new vertical LinearLayoutManager and nested adapter are created on every bind
                // with a non-empty list. With a null or empty list, both the title and the list
                // are hidden, so a recycled row drops any earlier parts.
                partsAndServicesLineItem.isNullOrEmpty().not() -> {
                    with(itemView.findViewById<TextView>(R.id.partsAndServicesTitle)) {
                        visibility = View.VISIBLE
                    }
                    with(itemView.findViewById<RecyclerView>(R.id.partsAndServicesRecyclerView)) {
                        visibility = View.VISIBLE
                        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                        this.layoutManager = layoutManager
                        adapter = cancellableLineItem.partsAndServicesLineItem?.let { items -> PartsAndServicesAdapter(items) }
                    }
                }
                else -> {
                    with(itemView.findViewById<RecyclerView>(R.id.partsAndServicesRecyclerView)) {
                        visibility = View.GONE
                    }
                    with(itemView.findViewById<TextView>(R.id.partsAndServicesTitle)) {
                        visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Switches minus, the edit field and plus together; a disabled control is dimmed to half
         * opacity.
         */
        private fun enableQuantityView(shouldEnable: Boolean) {
            enableMinusicon(shouldEnable)
            itemView.findViewById<EditText>(R.id.editQuantity).isEnabled = shouldEnable

            if (shouldEnable) {
                itemView.findViewById<EditText>(R.id.editQuantity).alpha = 1f
            } else {
                itemView.findViewById<EditText>(R.id.editQuantity).alpha =
                        0.5f
            }
            enablePlusIcon(shouldEnable)
        }

        /**
         * Enables or disables only the plus button, dimming it to half opacity when disabled.
         */
        private fun enablePlusIcon(shouldEnable: Boolean) {
            itemView.findViewById<ImageView>(R.id.plusIcon).isEnabled = shouldEnable

            if (shouldEnable) {
                itemView.findViewById<ImageView>(R.id.plusIcon).alpha = 1f
            } else {
                itemView.findViewById<ImageView>(R.id.plusIcon).alpha =
                        0.5f
            }
        }

        /**
         * Enables or disables only the minus button, with the same half-opacity dimming.
         */
        private fun enableMinusicon(shouldEnable: Boolean) {
            itemView.findViewById<ImageView>(R.id.minusIcon).isEnabled = shouldEnable

            if (shouldEnable) {
                itemView.findViewById<ImageView>(R.id.minusIcon).alpha = 1f
            } else {
                itemView.findViewById<ImageView>(R.id.minusIcon).alpha =
                        0.5f
            }
        }

        /**
         * A null cancellableQuantity leaves the buttons unchanged. -1 marks an empty field and
         * disables both buttons. Otherwise minus is enabled above 1 and plus below the limit. For
         * example, (1, 4) gives minus off and plus on; (4, 4) gives minus on and plus off; 0 gives
         * minus off and plus on while the limit is positive.
         */
        fun updateMinusPlus(editQuantity: Int, cancellableQuantity: Int?) {
            cancellableQuantity ?: return
            when (editQuantity) {
                -1 -> {
                    enablePlusIcon(false)
                    enableMinusicon(false)
                }
                else -> with(editQuantity) {
                    enableMinusicon(editQuantity > 1)

                    enablePlusIcon(editQuantity < cancellableQuantity)

                }
            }
        }
    }

    /**
     * A read-only nested list that shows one text row per part or service, with no selection and
     * no callbacks.
     */
    private inner class PartsAndServicesAdapter(private val partsAndServicesLineItem: List<LineItem>) : RecyclerView.Adapter<PartsAndServicesAdapter.PartsAndServicesViewHolder>() {
        inner class PartsAndServicesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Looked up once when the holder is created and reused on every bind.
             */
            val subContent: TextView = itemView.findViewById(R.id.content)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartsAndServicesViewHolder {
            return PartsAndServicesViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.appliances_parts_and_services, parent, false))
        }

        override fun getItemCount(): Int {
            return partsAndServicesLineItem.size
        }

        override fun onBindViewHolder(holder: PartsAndServicesViewHolder, position: Int) {
            // Renders as "description: price". Each entry must have a non-null totalPrice.
            holder.subContent.text = "${partsAndServicesLineItem[position].description}: ${StringUtils.getDisplayPrice(partsAndServicesLineItem[position].totalPrice!!)}"
        }
    }
}
