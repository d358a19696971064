/*
 * Builds an order-status card whose details message depends on the order's status and, for
 * backorders, on its fulfillment method. The constructor hands the order to the base class, sets
 * the phone number and calls initUI. initUI inflates the layout and picks a string resource.
 * setDetailsText and enableChatOrCall pass that text through orderDetailsStylingText, which turns
 * the customer service number in the text into a tappable link. Tapping the link runs onCallStore,
 * which records analytics and opens the phone dialer.
 */
package com.garbetor.core.views.cards.orderstatus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.views.cards.base.CardEngagementHandler;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;

public class ViewDetailsOrderCard extends BaseOrderCard {

    /**
     * Number as written inside the string resources; enableChatOrCall compares the current number
     * against it to decide whether to substitute.
     */
    private static final String CUSTOMER_SERVICE_NUMBER = "1-800-555-0100";
    private static final String TAG = "OrderStatusCard";
    private TextView orderDetails;
    /**
     * Number that gets styled and linked in the text; onClick dials whatever this holds at tap
     * time.
     */
    private String customerServicePhoneNumber;

    public ViewDetailsOrderCard(Context context, CardEngagementHandler cardEngagementHandler, DismissCardHandler dismissCardHandler, OrderDetailsVO order) {
        super(context, cardEngagementHandler, dismissCardHandler, order);
        customerServicePhoneNumber = CUSTOMER_SERVICE_NUMBER;
        // Must follow the number assignment, because enableChatOrCall and the link styling both
        // read customerServicePhoneNumber.
        initUI();
    }

    public void initUI() {
        // Clears earlier content so a repeated initUI call replaces the card rather than adding a
        // second copy of the layout.
        removeAllViews();
        inflate(getContext(), R.layout.card_order_view_details, this);
        initCardHeaderAndFooter();
        populateCardHeader();
        initCardHeaderAndFooter();
        // Looked up only after inflation; the branches below write their text into it.
        orderDetails = (TextView) findViewById(R.id.order_details_info);
        initJobCode();
        // Statuses without a case here leave the text the layout defines. A null status throws
        // NullPointerException, as switching on an enum reads its ordinal.
        switch (order.getOrderStatus()) {
            case SeeOrderDetails:
                // Dismiss is hidden and the text is set plainly, with no link styling.
                dismissCardBtn.setVisibility(View.GONE);
                orderDetails.setText(R.string.card_order_see_order_details);
                break;
            case AuthorizationDeclined:
                enableChatOrCall(R.string.card_order_authorization_declined_with_call);
                break;
            case Cancelled:
                enableChatOrCall(R.string.card_order_cancelled_with_call);
                break;
            case ExpectedBackorder:
                // Only BuyOnlineShipToStore and ShipToHome set text; any other fulfillment method
                // keeps the layout's default text.
                switch (order.getFulfillmentMethod()) {
                    case BuyOnlineShipToStore:
                        setDetailsText(R.string.card_order_boss_orderstatus_expected_backorder);
                        break;
                    case ShipToHome:
                        setDetailsText(R.string.card_order_sth_orderstatus_expected_backorder);
                        break;
                }
                break;
            case UnexpectedBackorder:
                switch (order.getFulfillmentMethod()) {
                    case BuyOnlineShipToStore:
                        setDetailsText(R.string.card_order_boss_unexpected_backorder);
                        break;
                    case ShipToHome:
                        setDetailsText(R.string.card_order_sth_orderstatus_unexpected_backorder);
                        break;
                }
                break;
            case Returned:
                setDetailsText(R.string.card_order_boss_orderstatus_returned);
                break;
        }
    }

    private void setDetailsText(String detailsText) {
        orderDetails.setText(orderDetailsStylingText(detailsText));
        // LinkMovementMethod routes taps to the ClickableSpan; without it the number would be
        // colored but not clickable.
        orderDetails.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setDetailsText(final int stringId) {
        orderDetails.setText(orderDetailsStylingText(getContext().getString(stringId)));
        orderDetails.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void enableChatOrCall(int stringId) {
        // When the number differs from the one in the resource, every occurrence is replaced
        // before styling, so the linked and dialed numbers match; otherwise the resource text goes
        // through unchanged.
        if (!customerServicePhoneNumber.equalsIgnoreCase(CUSTOMER_SERVICE_NUMBER)) {
            setDetailsText(getContext().getString(stringId).replace(CUSTOMER_SERVICE_NUMBER, customerServicePhoneNumber));
        } else {
            setDetailsText(stringId);
        }
    }

    /**
     * The context must be an AbstractActivity, because both branches cast it.
     */
    private void onCallStore(String phone) {
        // Analytics is recorded before the telephony check, so a tap counts even on devices that
        // cannot dial.
        cardEngagementHandler.trackAnalytics();
        if (DeviceUtils.isTelephonyEnabled(getContext())) {
            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phone));
            getContext().startActivity(callIntent);
            ((AbstractActivity) getContext()).startActivityAnimation("");
        } else {
            ((AbstractActivity) getContext()).showToast("Operation not supported!", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Only the first occurrence of the number is styled, since indexOf returns the first match,
     * and text without the number comes back with no spans. For example, if the 14-character
     * default number starts at index 5, both the color span and the click span cover indices 5 to
     * 19.
     */
    private Spannable orderDetailsStylingText(String detailsText) {
        SpannableString spannableString = new SpannableString(detailsText);
        ClickableSpan clickableSpan;

        if (detailsText.contains(customerServicePhoneNumber)) {
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.bluesteel)),
                    detailsText.indexOf(customerServicePhoneNumber), detailsText.indexOf(customerServicePhoneNumber) + customerServicePhoneNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    onCallStore(customerServicePhoneNumber);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the link the same color as the ForegroundColorSpan and drops the
                    // default link underline.
                    ds.setColor(getContext().getResources().getColor(R.color.bluesteel));
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, detailsText.indexOf(customerServicePhoneNumber), detailsText.indexOf(customerServicePhoneNumber) + customerServicePhoneNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
