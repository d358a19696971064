/*
 * Renders an order's fulfillment progress as a two- or three-step tracker inside this
 * RelativeLayout. setProgressStatus is the single entry point: it clears the children, inflates a
 * layout chosen by fulfillment type, rebinds the child views through init, then branches on type
 * and status to set progress fills, step circle drawables, step labels and dates read mostly from
 * the first line item. Helpers toggle groups of views: swapVisibility switches between a bare
 * divider and the tracker, setViewsVisibility shows or hides labels and dates, and showStatus or
 * sthStatus toggle the status banner. Every view field stays null until setProgressStatus has run,
 * so the other public methods depend on that call.
 */
package com.garbetor.user.Order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType;
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType;
import com.garbetor.user.network.response.order.LineItem;

import java.util.HashSet;
import java.util.List;

public class OrderStatusProgressBar extends RelativeLayout {
    /**
     * Boxed flags passed to setCheckBoxState: true paints a green circle with a white checkmark,
     * false a grey circle.
     */
    private static final Boolean CHECKBOX_UNCHECKED = false;
    private static final Boolean CHECKBOX_CHECKED = true;

    /**
     * progressBar is filled by the two-point branches, while progressBarProcessing and
     * progressBarShipped are the two segments filled by the ShipToHome branches.
     */
    private ProgressBar progressBar;
    private ProgressBar progressBarProcessing;
    private ProgressBar progressBarShipped;
    private ImageView ivBeingProcessed;
    private TextView processingText;
    private TextView tvOnitsway;
    private ImageView ivSecondStep;
    private ImageView ivFinalStep;
    private TextView textOrdered;
    private TextView textShipped;
    private TextView textDelivered;
    private TextView tvOrderedDate;
    private TextView tvShippedDate;
    private TextView tvDeliveryDate;
    private View vDivider;
    /**
     * These public containers are reassigned on every setProgressStatus call, so a reference kept
     * from an earlier call points at a view that removeAllViews has already detached.
     */
    public RelativeLayout rlOrderStatusSummary;
    public RelativeLayout rlProgressBarStatus;
    public RelativeLayout statusProcessed;

    /**
     * Constructors only chain to super; no child layout exists and no field is bound until
     * setProgressStatus inflates one.
     */
    public OrderStatusProgressBar(Context context) {
        super(context);
    }

    public OrderStatusProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds every field from the layout inflated just before; findViewById yields null for any id
     * the chosen layout does not contain.
     */
    private void init() {
        progressBar = findViewById(R.id.pb_summary_bopis);
        progressBarProcessing = findViewById(R.id.pb_summary_sth_processing);
        progressBarShipped = findViewById(R.id.pb_summary_sth_shipped);
        ivBeingProcessed = findViewById(R.id.iv_being_processed);
        ivFinalStep = findViewById(R.id.iv_final_step);
        ivSecondStep = findViewById(R.id.iv_second_step);
        vDivider = findViewById(R.id.v_divider);
        textOrdered = findViewById(R.id.tv_ordered);
        textShipped = findViewById(R.id.tv_shipped);
        textDelivered = findViewById(R.id.tv_delivered);
        tvOrderedDate = findViewById(R.id.tv_ordered_date);
        tvShippedDate = findViewById(R.id.tv_shipped_date);
        tvDeliveryDate = findViewById(R.id.tv_delivered_date);
        rlOrderStatusSummary = findViewById(R.id.order_status_summary);
        rlProgressBarStatus = findViewById(R.id.rl_order_summary_progress);
        statusProcessed = findViewById(R.id.tv_processed);
        processingText = findViewById(R.id.processing_text);
        tvOnitsway = findViewById(R.id.on_its_way);
    }

    /**
     * showViews toggles the step labels and dates, mainCardStatus drives the banner in
     * processing-type states, and sthcardStatus is read only for ShipToHome Shipped. detailsVO is
     * read only in the tracker branches, and most of them index line item 0, so there it must hold
     * at least one line item.
     */
    public void setProgressStatus(OrderFulfillmentType orderType, OrderStatusType orderStatus, OrderDetailsVO detailsVO, boolean showViews, boolean mainCardStatus, boolean sthcardStatus) {
        // Clearing first keeps repeated calls from stacking layouts; each call starts from a
        // freshly inflated layout, which is why no progress value or drawable is reset by hand
        // below.
        removeAllViews();
        // A null type falls back to the two-point layout, and the branch below then puts it in
        // divider-only mode.
        if (orderType == null) {
            inflate(getContext(), R.layout.two_point_progress_bar, this);
        } else {
            switch (orderType) {
                case BuyOnlinePickupInStore:
                case Mixed:
                case Appliance:
                case BuyOnlineDeliverFromStore:
                case BuyOnlineShipToStore:
                    inflate(getContext(), R.layout.two_point_progress_bar, this);
                    break;
                // Only ShipToHome gets the three-point layout with a middle shipped step.
                case ShipToHome:
                    inflate(getContext(), R.layout.three_point_progress_bar, this);
                    break;
            }
        }

        // Must run after inflate so the fields point at the new children rather than the ones
        // removeAllViews just detached.
        init();
        // Null and Mixed types never show the tracker; the status is ignored and only the divider
        // is left visible.
        if (orderType == null || orderType == OrderFulfillmentType.Mixed) {
            swapVisibility(View.VISIBLE);
        } else if (orderType == OrderFulfillmentType.BuyOnlinePickupInStore) {
            // Pickup still processing: final circle grey, banner shown or hidden by mainCardStatus
            // with processing text, ordered date formatted from the order date as "MMM dd".
            if (orderStatus == OrderStatusType.BeingProcessed) {
                swapVisibility(View.GONE);
                setViewsVisibility(showViews);
                setCheckBoxState(ivFinalStep, CHECKBOX_UNCHECKED);
                showStatus(mainCardStatus);
                processingText.setText(R.string.text_processing);
                textOrdered.setText(R.string.status_ordered);
                tvOrderedDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDate(), "MMM dd"));
                // With the flag on, the final step shows the ready message and its date is hidden;
                // this runs after setViewsVisibility, so the GONE wins over showViews. With the
                // flag off, the date is line item 0's status-updated date, left untouched when
                // that is null.
                if (Environment.isFeatureActive("EnableBopisMessageInOrderDetails")) {
                    textDelivered.setText(R.string.bopis_order_ready);
                    tvDeliveryDate.setVisibility(View.GONE);
                } else {
                    textDelivered.setText(R.string.status_ready);
                    if (detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getStatusUpdatedDate() != null) {
                        tvDeliveryDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getStatusUpdatedDate(), "MMM dd"));
                    }
                }
            } else if (orderStatus == OrderStatusType.ReadyForPickup) {
                // Ready for pickup: the single bar is filled to 100, the final circle is checked
                // and the ready label gets the highlight style.
                swapVisibility(View.GONE);
                progressBar.setProgress(100);
                setCheckBoxState(ivFinalStep, CHECKBOX_CHECKED);
                setViewsVisibility(showViews);
                textOrdered.setText(R.string.status_ordered);
                textDelivered.setText(R.string.status_ready);
                setTextStyle(textDelivered);
                tvOrderedDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDate(), "MMM dd"));
                if (detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getStatusUpdatedDate() != null) {
                    tvDeliveryDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getStatusUpdatedDate(), "MMM dd"));
                }
            } else if (orderStatus == OrderStatusType.Complete || orderStatus == OrderStatusType.Cancelled || orderStatus == OrderStatusType.SeeOrderDetails ||
                    orderStatus == OrderStatusType.PartiallyShipped || orderStatus == OrderStatusType.Returned || orderStatus == OrderStatusType.Backordered || orderStatus == OrderStatusType.ExpectedBackorder||
                    orderStatus == OrderStatusType.AuthorizationDeclined || orderStatus == OrderStatusType.UnexpectedBackorder) {
                // Terminal or exceptional statuses collapse to the divider. A status matching no
                // branch, for example OnSchedule here, leaves the inflated layout exactly as its
                // XML defines it.
                swapVisibility(View.VISIBLE);
            }
        } else if (orderType == OrderFulfillmentType.ShipToHome) {
            // The delivery date is worked out before the status branches. In the in-progress
            // branches setViewsVisibility runs afterwards and sets tvDeliveryDate's visibility
            // again from showViews, while the text set here stays.
            List<LineItem> lineItem =  detailsVO.getOrderDetails().getLineItems().getLineItem();
            if (lineItem != null && lineItem.size() > 0) {
                // The date appears only when every item with shipping info shares one estimated
                // end date: ends X and X give one set entry and show it; X and Y give two and hide
                // it. INVISIBLE keeps the view's space in the layout, unlike GONE.
                if (showDeliveryDate(lineItem)) {
                    tvDeliveryDate.setVisibility(View.VISIBLE);
                    // Delivered orders show line item 0's status-updated date; otherwise the
                    // shared estimate is read from the first item that has shipping info.
                    if (orderStatus == OrderStatusType.Delivered) {
                        tvDeliveryDate.setText(DateUtils.formatSQLDate(lineItem.get(0).getStatusUpdatedDate(), "MMM dd"));
                    } else {
                        tvDeliveryDate.setText(DateUtils.formatSQLDate(firstItemWithShipping(lineItem).getFulfillment().getShippingAndHandling().getEstEndDeliveryDate(), "MMM dd"));
                    }
                } else {
                    tvDeliveryDate.setVisibility(View.INVISIBLE);
                }
            } else {
                tvDeliveryDate.setVisibility(View.INVISIBLE);
            }

            // Ship-to-home processing: three step labels are set, no progress bar is filled, and
            // the banner follows mainCardStatus.
            if (orderStatus == OrderStatusType.BeingProcessed) {
                swapVisibility(View.GONE);
                setViewsVisibility(showViews);
                showStatus(mainCardStatus);
                textOrdered.setText(R.string.status_ordered);
                textShipped.setText(R.string.status_shipping);
                textDelivered.setText(R.string.status_delivery);
                tvOrderedDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDate(), "MMM dd"));
            } else if (orderStatus == OrderStatusType.Shipped) {
                // Shipped: the middle circle becomes a green check, the first segment is filled to
                // 100 and the second to 50, so the bar stops halfway toward delivery; the banner
                // follows sthcardStatus.
                swapVisibility(View.GONE);
                ivSecondStep.setBackgroundResource(R.drawable.green_circle);
                ivSecondStep.setImageResource(R.drawable.checkmark_white);
                progressBarProcessing.setProgress(100);
                progressBarShipped.setProgress(50);
                setViewsVisibility(showViews);
                setTextStyle(textShipped);
                sthStatus(sthcardStatus);
                textOrdered.setText(R.string.status_ordered);
                textShipped.setText(R.string.status_shipped);
                textDelivered.setText(R.string.status_delivery);
                tvOrderedDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDate(), "MMM dd"));
                // The guard checks line item 0's shipping-and-handling block, but the text shown
                // is that item's status-updated date.
                if (detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getShippingAndHandling() != null) {
                    tvShippedDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getStatusUpdatedDate(), "MMM dd"));
                }
            } else if (orderStatus == OrderStatusType.Delivered) {
                // Delivered: both later circles are checked, both segments are filled to 100, and
                // both later labels get the highlight style.
                swapVisibility(View.GONE);
                ivSecondStep.setBackgroundResource(R.drawable.green_circle);
                ivSecondStep.setImageResource(R.drawable.checkmark_white);
                ivFinalStep.setBackgroundResource(R.drawable.green_circle);
                ivFinalStep.setImageResource(R.drawable.checkmark_white);
                progressBarProcessing.setProgress(100);
                progressBarShipped.setProgress(100);
                setViewsVisibility(showViews);
                textOrdered.setText(R.string.status_ordered);
                textShipped.setText(R.string.status_shipped);
                textDelivered.setText(R.string.status_delivered);
                setTextStyle(textShipped);
                setTextStyle(textDelivered);
                tvOrderedDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDate(), "MMM dd"));
            } else if (orderStatus == OrderStatusType.Complete || orderStatus == OrderStatusType.Cancelled || orderStatus == OrderStatusType.SeeOrderDetails ||
                    orderStatus == OrderStatusType.PartiallyShipped || orderStatus == OrderStatusType.Returned || orderStatus == OrderStatusType.Backordered || orderStatus == OrderStatusType.ExpectedBackorder||
                    orderStatus == OrderStatusType.AuthorizationDeclined || orderStatus == OrderStatusType.UnexpectedBackorder) {
                swapVisibility(View.VISIBLE);
            }
        } else if (orderType == OrderFulfillmentType.BuyOnlineDeliverFromStore) {
            // Deliver-from-store processing, on schedule and out for delivery all render the same
            // unfilled tracker. The date is the reservation window end of the first delivery in
            // line item 0's delivery block, skipped when that block is null.
            if (orderStatus == OrderStatusType.BeingProcessed || orderStatus == OrderStatusType.OnSchedule || orderStatus == OrderStatusType.OutForDelivery) {
                swapVisibility(View.GONE);
                setViewsVisibility(showViews);
                setCheckBoxState(ivFinalStep, CHECKBOX_UNCHECKED);
                textOrdered.setText(R.string.status_ordered);
                textDelivered.setText(R.string.status_delivery);
                tvOrderedDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDate(), "MMM dd"));
                if (detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getBodfsDeliveryAndHandling() != null) {
                    tvDeliveryDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getBodfsDeliveryAndHandling().getBodfsDeliveries().get(0).getReservationWindowEndTime(), "MMM dd"));
                }
            } else if (orderStatus == OrderStatusType.Delivered) {
                // Delivered from store: bar full, final circle checked, delivered label
                // highlighted, same reservation window date as above.
                swapVisibility(View.GONE);
                progressBar.setProgress(100);
                setCheckBoxState(ivFinalStep, CHECKBOX_CHECKED);
                setViewsVisibility(showViews);
                textOrdered.setText(R.string.status_ordered);
                textDelivered.setText(R.string.status_delivered);
                setTextStyle(textDelivered);
                tvOrderedDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDate(), "MMM dd"));
                if (detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getBodfsDeliveryAndHandling() != null) {
                    tvDeliveryDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getBodfsDeliveryAndHandling().getBodfsDeliveries().get(0).getReservationWindowEndTime(), "MMM dd"));
                }
            } else if (orderStatus == OrderStatusType.Complete || orderStatus == OrderStatusType.Cancelled || orderStatus == OrderStatusType.SeeOrderDetails ||
                    orderStatus == OrderStatusType.PartiallyShipped || orderStatus == OrderStatusType.Returned || orderStatus == OrderStatusType.Backordered || orderStatus == OrderStatusType.ExpectedBackorder||
                    orderStatus == OrderStatusType.AuthorizationDeclined || orderStatus == OrderStatusType.UnexpectedBackorder) {
                swapVisibility(View.VISIBLE);
            }
        } else if (orderType == OrderFulfillmentType.BuyOnlineShipToStore) {
            // Ship-to-store processing: the banner follows mainCardStatus with processing text,
            // and the estimate comes from line item 0's ship-to-store shipping block when present.
            if (orderStatus == OrderStatusType.BeingProcessed) {
                swapVisibility(View.GONE);
                setViewsVisibility(showViews);
                showStatus(mainCardStatus);
                processingText.setText(R.string.text_processing);
                setCheckBoxState(ivFinalStep, CHECKBOX_UNCHECKED);
                textOrdered.setText(R.string.status_ordered);
                textDelivered.setText(R.string.status_ready);
                tvOrderedDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDate(), "MMM dd"));
                if(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getBossShippingAndHandling() !=null) {
                    tvDeliveryDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getBossShippingAndHandling().getEstEndDeliveryDate(), "MMM dd"));
                }
            } else if (orderStatus == OrderStatusType.OnItsWayToStore) {
                // Differs from the processing branch only in the banner text, which reads on its
                // way to store.
                swapVisibility(View.GONE);
                setViewsVisibility(showViews);
                setCheckBoxState(ivFinalStep, CHECKBOX_UNCHECKED);
                showStatus(mainCardStatus);
                processingText.setText(R.string.text_way_to_store);
                textOrdered.setText(R.string.status_ordered);
                textDelivered.setText(R.string.status_ready);
                tvOrderedDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDate(), "MMM dd"));
                if(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getBossShippingAndHandling() !=null) {
                    tvDeliveryDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getBossShippingAndHandling().getEstEndDeliveryDate(), "MMM dd"));
                }
            } else if (orderStatus == OrderStatusType.ReadyForPickup) {
                // Ready at the store: bar full and final circle checked. The guard checks the
                // ship-to-store block, but the date shown is line item 0's status-updated date.
                swapVisibility(View.GONE);
                progressBar.setProgress(100);
                setCheckBoxState(ivFinalStep, CHECKBOX_CHECKED);
                setViewsVisibility(showViews);
                textOrdered.setText(R.string.status_ordered);
                textDelivered.setText(R.string.status_ready);
                setTextStyle(textDelivered);
                tvOrderedDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDate(), "MMM dd"));
                if(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getBossShippingAndHandling() !=null) {
                    tvDeliveryDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getStatusUpdatedDate(), "MMM dd"));
                }
            } else if (orderStatus == OrderStatusType.Complete || orderStatus == OrderStatusType.Cancelled || orderStatus == OrderStatusType.SeeOrderDetails ||
                    orderStatus == OrderStatusType.PartiallyShipped || orderStatus == OrderStatusType.Returned || orderStatus == OrderStatusType.Backordered || orderStatus == OrderStatusType.ExpectedBackorder ||
                    orderStatus == OrderStatusType.AuthorizationDeclined || orderStatus == OrderStatusType.UnexpectedBackorder) {
                swapVisibility(View.VISIBLE);
            }
        } else if (orderType == OrderFulfillmentType.Appliance) {
            // Appliance processing, on schedule and out for delivery share one unfilled view,
            // dated from line item 0's appliance delivery date when that block exists.
            if (orderStatus == OrderStatusType.BeingProcessed || orderStatus == OrderStatusType.OnSchedule || orderStatus == OrderStatusType.OutForDelivery) {
                swapVisibility(View.GONE);
                setViewsVisibility(showViews);
                setCheckBoxState(ivFinalStep, CHECKBOX_UNCHECKED);
                textOrdered.setText(R.string.status_ordered);
                textDelivered.setText(R.string.status_delivery);
                tvOrderedDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDate(), "MMM dd"));
                if(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getApplianceShippingAndHandling() !=null) {
                    tvDeliveryDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getApplianceShippingAndHandling().getDeliveryDate(), "MMM dd"));
                }
            } else if (orderStatus == OrderStatusType.ReadyForPickup || orderStatus == OrderStatusType.Delivered) {
                // For appliances, ReadyForPickup and Delivered render the same way, both labelled
                // delivered.
                swapVisibility(View.GONE);
                progressBar.setProgress(100);
                setCheckBoxState(ivFinalStep, CHECKBOX_CHECKED);
                setViewsVisibility(showViews);
                textOrdered.setText(R.string.status_ordered);
                textDelivered.setText(R.string.status_delivered);
                setTextStyle(textDelivered);
                tvOrderedDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDate(), "MMM dd"));
                if(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getApplianceShippingAndHandling() !=null) {
                    tvDeliveryDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getApplianceShippingAndHandling().getDeliveryDate(), "MMM dd"));
                }
            } else if (orderStatus == OrderStatusType.DeliveryAttempted) {
                // A failed delivery attempt shows a full bar in the yellow drawable, yellow
                // circles on the first and final steps, and the attempted label highlighted.
                swapVisibility(View.GONE);
                progressBar.setProgress(100);
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.yellowprogress));
                ivBeingProcessed.setBackgroundResource(R.drawable.yellow_circle);
                ivBeingProcessed.setImageResource(R.drawable.yellow_circle);
                ivFinalStep.setBackgroundResource(R.drawable.yellow_circle);
                setViewsVisibility(showViews);
                textOrdered.setText(R.string.status_ordered);
                textDelivered.setText(R.string.status_delivery_attempted);
                setTextStyle(textDelivered);
                tvOrderedDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDate(), "MMM dd"));
                if(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getApplianceShippingAndHandling() !=null) {
                    tvDeliveryDate.setText(DateUtils.formatSQLDate(detailsVO.getOrderDetails().getLineItems().getLineItem().get(0).getFulfillment().getApplianceShippingAndHandling().getDeliveryDate(), "MMM dd"));
                }
            } else if (orderStatus == OrderStatusType.Complete || orderStatus == OrderStatusType.Cancelled || orderStatus == OrderStatusType.SeeOrderDetails ||
                    orderStatus == OrderStatusType.PartiallyShipped || orderStatus == OrderStatusType.Returned || orderStatus == OrderStatusType.Backordered || orderStatus == OrderStatusType.ExpectedBackorder ||
                    orderStatus == OrderStatusType.AuthorizationDeclined || orderStatus == OrderStatusType.UnexpectedBackorder) {
                swapVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True shows both the banner container and the processing text; false hides only the container
     * and leaves processingText's own visibility unchanged.
     */
    private void showStatus(boolean mainCardStatus) {
        if (mainCardStatus) {
            statusProcessed.setVisibility(View.VISIBLE);
            processingText.setVisibility(View.VISIBLE);
        } else {
            statusProcessed.setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle as showStatus, but it shows the on-its-way text and hides the processing text,
     * so the banner reads shipped rather than processing.
     */
    private void sthStatus(boolean sthcardStatus) {
        if (sthcardStatus) {
            statusProcessed.setVisibility(View.VISIBLE);
            tvOnitsway.setVisibility(VISIBLE);
            processingText.setVisibility(GONE);
        } else {
            statusProcessed.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the estimated end dates of items that have both fulfillment and shipping blocks and
     * skips the rest. The result is true only when exactly one distinct value is found; no
     * qualifying items give false, and a null date counts as a value, since HashSet accepts null.
     */
    private boolean showDeliveryDate(List<LineItem> detailsVO) {
        HashSet<String> set = new HashSet<>();
        boolean isUniqueDate = false;
        for (int i = 0; i < detailsVO.size(); i++) {
            if (detailsVO.get(i) != null && detailsVO.get(i).getFulfillment() != null && detailsVO.get(i).getFulfillment().getShippingAndHandling() != null) {
                set.add(detailsVO.get(i).getFulfillment().getShippingAndHandling().getEstEndDeliveryDate());
            }

        }
        // Example: three shipping items dated X, X, X give a set of size 1 and return true; X, X,
        // Y give size 2 and return false.
        if (set.size() == 1) {
            isUniqueDate = true;
        }
        return isUniqueDate;
    }

    /**
     * Returns the first line item that has fulfillment and shipping info, or null if none has.
     */
    private LineItem firstItemWithShipping(List<LineItem> items) {
        for (LineItem item : items) {
            if (item != null && item.getFulfillment() != null && item.getFulfillment().getShippingAndHandling() != null) {
                return item;
            }
        }
        // Reached only when no item qualifies; the ShipToHome caller runs this only after
        // showDeliveryDate returned true, which needs at least one qualifying item.
        return null;
    }

    /**
     * Applies the FetchAccordionHeader text appearance to mark a step label as reached, replacing
     * the appearance set in the layout.
     */
    private void setTextStyle(TextView selection) {
        TextViewCompat.setTextAppearance(selection, R.style.FetchAccordionHeader);
    }
    /**
     * status is unboxed, so it must not be null. The unchecked path changes only the background,
     * leaving whatever image the inflated layout gave the view.
     */
    public void setCheckBoxState(ImageView circleCheck, Boolean status) {
        if (status) {
            circleCheck.setBackground(getResources().getDrawable(R.drawable.green_circle));
            circleCheck.setImageDrawable(getResources().getDrawable(R.drawable.checkmark_white));
        } else {
            circleCheck.setBackground(getResources().getDrawable(R.drawable.grey_circle));
        }
    }

    /**
     * All six label and date views toggle together; GONE removes them from the layout rather than
     * only hiding them.
     */
    private void setViewsVisibility(boolean showViews) {
        if (showViews) {
            tvOrderedDate.setVisibility(View.VISIBLE);
            tvShippedDate.setVisibility(View.VISIBLE);
            tvDeliveryDate.setVisibility(View.VISIBLE);
            textOrdered.setVisibility(View.VISIBLE);
            textShipped.setVisibility(View.VISIBLE);
            textDelivered.setVisibility(View.VISIBLE);
        } else {
            tvOrderedDate.setVisibility(View.GONE);
            tvShippedDate.setVisibility(View.GONE);
            tvDeliveryDate.setVisibility(View.GONE);
            textOrdered.setVisibility(View.GONE);
            textShipped.setVisibility(View.GONE);
            textDelivered.setVisibility(View.GONE);
        }
    }

    /**
     * View.GONE hides the divider and shows the progress bar and summary;
     * any other value shows only the divider and hides the progress bar and summary.
     */
    private void swapVisibility(int dividerVisibility) {
        // Callers pass View.VISIBLE for terminal statuses and null or Mixed types, and View.GONE
        // for every in-progress state.
        if (dividerVisibility != View.GONE) {
            vDivider.setVisibility(View.VISIBLE);
            rlProgressBarStatus.setVisibility(View.GONE);
            rlOrderStatusSummary.setVisibility(View.GONE);
        } else {
            vDivider.setVisibility(View.GONE);
            rlProgressBarStatus.setVisibility(View.VISIBLE);
            rlOrderStatusSummary.setVisibility(View.VISIBLE);
        }
    }

    /**
     * vDivider is bound only by init, so this needs a prior setProgressStatus call; the next
     * setProgressStatus rebuilds the views, so this must be called again after it.
     */
    public void hideDivider() {
        vDivider.setVisibility(View.GONE);
    }
}
