package com.garbetor.pip.views.cards.buybox;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.events.ApplianceCheckAvailabilityResponseEvent;
import com.garbetor.core.events.BODFSCheckAvailabilityResponseEvent;
import com.garbetor.core.utils.CustomEditTextListner;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.KeyboardUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.cookies.CookieUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.product.network.response.pip.DeliverFromStoreSkus;
import com.garbetor.product.network.response.pip.ErrorResponse;
import com.garbetor.product.utils.PIPUtils;
import java.text.DecimalFormat;

public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {

    private BuyBoxItemData buyBoxData;
    private String bodfsDeliveryZipCode;
    private EditText applianceDeliveryZipCodeEditText;
    private EditText bodfsDeliveryZipCodeEditText;
    private RelativeLayout bodfsCheckZipCodeLayout;
    private RelativeLayout bodfsDeliveryLayout;
    private Button bodfsAddToCartButton;
    private String bodfsAvailabilityStatus;
    private RelativeLayout applianceCheckZipCodeLayout;
    private RelativeLayout applianceAddToCartLayout;
    private String applianceAvailabilityStatus;
    private TextView applianceDeliveryDate;
    private Button applianceAddToCartButton;
    private TextView applianceOutOfStockMessage;
    private TextView applianceCheckoutMessage;
    private RelativeLayout applianceDeliveryLayout;
    private TextView applianceDeliveryDateHeader;
    private TextView applianceDeliveryMessage;
    private TextView applianceErrorMessage;
    private TextView applianceTitle;
    private TextView bodfsDeliveryOptions;
    private TextView bodfsDeliveryDate;
    private TextView bodfsErrorMessage;
    private TextView bodfsDeliveryMessage;
    private TextView bodfsPriceMesage;
    private RelativeLayout applianceLayout;

    private String applianceDeliveryZipCode;
    private PIPAnalyticsLayer analyticsLayer;
    boolean isEXPActive;

    private TextView textView_express_title;
    private TextView textView_express_price;
    private TextView textView_express_getby;
     private TextView textView_express_date;
    private TextView textView_express_stock_msg1;

    private TextView textView_appliance_zipcode;
    private Button button_appliance_check;
    private CustomEditTextListner editText_appliance_zipcode;
    private TextView textView_appliance_changezip;
    private TextView textView_outofstock_msg;
    private TextView textView_error_msg;
    private TextView textView_appliance_checkout_msg;
    private TextView textView_appliance_backorder_date_header;
    private TextView textView_appliance_delivery_date_header;
    private TextView textView_appliance_delivery_date;

    private int hashCode = 0;


    public void onEventMainThread(BODFSCheckAvailabilityResponseEvent event) {

		// Events are broadcast to every card, so only a response whose hash code matches the one
		// this card sent with its request is handled; any other event is logged and ignored.
		if (event.getHashCode() == hashCode()) {
            AppLogger.i(getCardUniqueName(), "== BODFSCheckAvailabilityResponseEvent Received ==");
            ((PIPActivity)getContext()).hideProgressDialog();

            // The STH-layout branch updates the summary or tile views first, then falls through to
            // the full BODFS layout below unless the buy box tiles flag is off, in which case it
            // returns early.
            if (event.isFromSTHLayout()) {

                if (!Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
                    if (null != event.getBodfsStore() && null != event.getBodfsStore().getDeliverFromStoreSkus()) {
                        DeliverFromStoreSkus[] deliverFromStoreSkus = event.getBodfsStore().getDeliverFromStoreSkus();
                        // Only the first SKU in the array is read for status, price and date. An
                        // empty array would throw here, because the check covers null but not
                        // length.
                        if (null != deliverFromStoreSkus && deliverFromStoreSkus[0].isStatus()) {
                            // The estimated price arrives as a string; a value that is not numeric
                            // throws NumberFormatException out of this handler.
                            float bodfsCost = Float.parseFloat(deliverFromStoreSkus[0].getEstDeliveryPrice());
                            // The "0.00" pattern always keeps two decimals, so 5 is shown as
                            // "$5.00" and 4.5 as "$4.50".
                            DecimalFormat twoDForm = new DecimalFormat("0.00");
                            String deliveryMsgDate = getBODFSDeliveryDate(deliverFromStoreSkus);
                            bodfsDeliveryOptions.setVisibility(View.VISIBLE);
                            // With the COVID-19 message flag on, the options line leaves out the
                            // delivery date and shows only the price.
                            if (Environment.isFeatureActive("EnableBodfsCovid19Msg"))
                                bodfsDeliveryOptions.setText(Html.fromHtml(getResources().getString(R.string.bodfs_covid19_delivery_options, "$" + twoDForm.format(bodfsCost))));
                            else
                                bodfsDeliveryOptions.setText(Html.fromHtml(getResources().getString(R.string.bodfs_delivery_options, deliveryMsgDate, "$" + twoDForm.format(bodfsCost))));
                        }
                    } else
                        bodfsDeliveryOptions.setVisibility(View.GONE);
                    // Without the buy box tiles only the delivery options line is updated
                    return;
                } else {
                    if (null != event.getBodfsStore() && null != event.getBodfsStore().getDeliverFromStoreSkus()) {
                        DeliverFromStoreSkus[] deliverFromStoreSkus = event.getBodfsStore().getDeliverFromStoreSkus();
                        if (null != deliverFromStoreSkus) {
                            if (deliverFromStoreSkus[0].isStatus()) {
                                float bodfsCost = Float.parseFloat(deliverFromStoreSkus[0].getEstDeliveryPrice());
                                DecimalFormat twoDForm = new DecimalFormat("0.00");
                                String deliveryMsgDate = getBODFSDeliveryDate(deliverFromStoreSkus);
                                // String.valueOf on a float never returns null, so only a null
                                // delivery date actually leads to the inactive tile.
                                if (null == String.valueOf(bodfsCost) || null == deliveryMsgDate) {
                                    populateBBTBODFSInactive();
                                } else {
                                    // The formatted price is parsed as a whole number, so any
                                    // price that is zero is shown as the "free" text in green. For
                                    // example, 0.0 formats to "0.00", which is treated as zero.
                                    if (parseStringToInt(twoDForm.format(bodfsCost).replace("$", "")) == 0) {
                                        textView_express_price.setText(getResources().getString(R.string.free));
                                        textView_express_price.setTextColor(getResources().getColor(R.color.green_color));
                                    } else {
                                        textView_express_price.setText(twoDForm.format(bodfsCost));
                                        textView_express_price.setTextColor(getResources().getColor(R.color.RGB51));
                                    }

                                    // Only "TODAY" or "TOMORROW", in any case, is shown as a date
                                    // such as "Today". Every other value switches the tile to the
                                    // schedule-delivery wording and hides the date.
                                    if (deliveryMsgDate.equalsIgnoreCase("TODAY") || deliveryMsgDate.equalsIgnoreCase("TOMORROW")) {
                                        textView_express_date.setText(StringUtils.capitalizeFully(deliveryMsgDate.toLowerCase()));
                                        textView_express_stock_msg1.setText(Html.fromHtml(String.format(getResources().getString(R.string.get_it_scheduled_for_delivery_as_soon_as),
                                                StringUtils.capitalizeFully(deliveryMsgDate.toLowerCase()))));
                                    } else {
                                        textView_express_getby.setText(getResources().getString(R.string.schedule_delivery));
                                        textView_express_date.setVisibility(View.GONE);
                                        textView_express_stock_msg1.setText(getResources().getString(R.string.schedule_express_delivery_at_your_convenience));
                                    }
                                }
                            } else {
                                populateBBTBODFSInactive();
                            }
                        }else {
                            populateBBTBODFSInactive();
                        }
                        // When the COVID-19 flag is on, it overrides whatever the date and title
                        // texts were set to above, including on the inactive path.
                        if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
                            textView_express_date.setVisibility(View.GONE);
                            textView_express_getby.setVisibility(View.GONE);
                            textView_express_stock_msg1.setText(getResources().getString(R.string.bodfs_covid19_msg_legacy));
                            textView_express_title.setText(getResources().getString(R.string.schedule_delivery_bodfs));
                        }
                        // If BODFS inventory info exists, the stock message is replaced again,
                        // this time with the first location's quantity and the dynamic ETA zip
                        // code. This also overwrites bodfsDeliveryZipCode, which is used later in
                        // the delivery message.
                        if(isNotNullInventoryObject("bodfs", buyBoxData.getBuyBoxInventoryInfo().get("BODFS"))) {
                            bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
                            textView_express_stock_msg1.setText(Html.fromHtml(String.format(getResources().getString(R.string.bodfs_covid19_msg), buyBoxData.getBuyBoxInventoryInfo().get("BODFS").getLocations().get(0).getInventory().getQuantity() + "", bodfsDeliveryZipCode)));
                        }else
                            textView_express_stock_msg1.setText(getResources().getString(R.string.bodfs_covid19_msg_legacy));
                    } else {
                        populateBBTBODFSInactive();
                    }
                }

                // The availability flag for analytics is set for every STH-layout response,
                // whatever its status, but only when isEXPActive is true.
                if (isEXPActive)
                    analyticsLayer.setBODFSAVAILABLE(true);
            }
            // This part fills the full BODFS layout. It runs for every matching event, not only
            // STH-layout ones, unless the early return above was taken.
            if (null != event.getBodfsStore() && null != event.getBodfsStore().getDeliverFromStoreSkus()) {
                DeliverFromStoreSkus[] deliverFromStoreSkus = event.getBodfsStore().getDeliverFromStoreSkus();

                if (null != deliverFromStoreSkus) {
                    if (deliverFromStoreSkus[0].isStatus()) {

                        float bodfsCost = Float.parseFloat(deliverFromStoreSkus[0].getEstDeliveryPrice());
                        DecimalFormat twoDForm = new DecimalFormat("0.00");

                        // On success the zip entry layout is hidden and the delivery details take
                        // its place; the zip field's border goes back to the neutral style after
                        // an earlier red error.
                        bodfsCheckZipCodeLayout.setVisibility(View.GONE);

                        bodfsDeliveryLayout.setVisibility(View.VISIBLE);
                        bodfsPriceMesage.setVisibility(View.VISIBLE);
                        bodfsErrorMessage.setVisibility(View.GONE);
                        bodfsAddToCartButton.setVisibility(View.VISIBLE);

                        if (Environment.isFeatureActive("EnableBodfsCovid19Msg"))
                            bodfsDeliveryDate.setVisibility(View.GONE);
                        else {
                            bodfsDeliveryDate.setVisibility(View.VISIBLE);
                            String deliveryMsgDate = getBODFSDeliveryDate(deliverFromStoreSkus);
                            bodfsDeliveryDate.setText(Html.fromHtml(getResources().getString(R.string.bodfs_delivery_date, deliveryMsgDate)));
                        }
                        bodfsDeliveryMessage.setText(Html.fromHtml(getResources().getString(R.string.bodfs_delivery_message, bodfsDeliveryZipCode)));
                        bodfsPriceMesage.setText(Html.fromHtml(getResources().getString(R.string.bodfs_price_message, "$" + twoDForm.format(bodfsCost))));
                        bodfsDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
                        // bodfsAvailabilityStatus holds "SUCCESS" or "FAILURE". It stays unchanged
                        // when a failed SKU has no message, or when the error code is anything
                        // other than the bad-zip code.
                        bodfsAvailabilityStatus = "SUCCESS";
                        bodfsAddToCartButton.setText(getResources().getString(R.string.orders_bodfs_express_delivery));
                    } else {
                        // A failed SKU only changes the UI when the service sent a message with
                        // it; without one the previous state stays on screen.
                        if (deliverFromStoreSkus[0].getMessage() != null) {
                            bodfsErrorMessage.setVisibility(View.VISIBLE);
                            bodfsErrorMessage.setText(deliverFromStoreSkus[0].getMessage());
                            bodfsAvailabilityStatus = "FAILURE";
                        }
                    }
                }
            } else if (null != event.getBodfsStore() && null != event.getBodfsStore().getErrorResponse()) {
                ErrorResponse errorResponse = event.getBodfsStore().getErrorResponse();
                // getErrorCode() is called without a null check, so an error response that has no
                // code would throw here.
                if (null != errorResponse && errorResponse.getErrorCode().equalsIgnoreCase("ERR_DELIVER_FROM_STORE_NO_STORES_OR_BAD_ZIP_CODE")) {
                    bodfsErrorMessage.setVisibility(View.VISIBLE);
                    bodfsDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.border_red));
                    bodfsErrorMessage.setText(getResources().getString(R.string.reg_lite_zip_code_error));
                }
            } else {
                bodfsErrorMessage.setVisibility(View.VISIBLE);
                bodfsDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.border_red));
                bodfsErrorMessage.setText(getResources().getString(R.string.generic_error_alert_msg));
                bodfsAvailabilityStatus = "FAILURE";
            }
        } else {
            AppLogger.e(getCardUniqueName(), "hashcode mismatch-BASE - wrong event received");
        }
    }

	/**
	 * Checks appliance delivery for the zip code typed into whichever layout the tiles flag
	 * selects. A valid zip starts the request tagged with this card's hash code, and the zip is
	 * saved to preferences and the DETA cookie before any response arrives.
	 */
	public void checkApplianceAvailability() {
        if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {

            applianceDeliveryZipCode = editText_appliance_zipcode.getText().toString();

            // An invalid zip never reaches the network. It only shows the error state, with the
            // keyboard hidden in both cases.
            if (PIPUtils.isValidDeliveryZIPCode(applianceDeliveryZipCode)) {

                textView_error_msg.setVisibility(View.GONE);
                editText_appliance_zipcode.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
                KeyboardUtils.hideKeyboard(getContext(), editText_appliance_zipcode);
                ((PIPActivity) (getContext())).showProgressDialog();
                PIPNetworkUtils.makeWebRequestToCheckApplianceAvailability(buyBoxData.getItemId(), applianceDeliveryZipCode, hashCode());
                SharedPrefUtils.addPreference("RECENT_BODFS_ZIP", applianceDeliveryZipCode);
                CookieUtils.updateBodfsDETAZipCookie(applianceDeliveryZipCode);

            }else {

                KeyboardUtils.hideKeyboard(getContext(), editText_appliance_zipcode);
                // Hiding the zip label makes room for the error text in the tile layout.
                textView_appliance_zipcode.setVisibility(View.GONE);
                textView_error_msg.setVisibility(View.VISIBLE);
                textView_error_msg.setText(R.string.please_enter_a_valid_5_digit_zip_code);
            }
        }else {

            applianceDeliveryZipCode = applianceDeliveryZipCodeEditText.getText().toString();

            if (PIPUtils.isValidDeliveryZIPCode(applianceDeliveryZipCode)) {

                applianceErrorMessage.setVisibility(View.GONE);
                applianceDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
                KeyboardUtils.hideKeyboard(getContext(), applianceDeliveryZipCodeEditText);
                ((PIPActivity) (getContext())).showProgressDialog();
                PIPNetworkUtils.makeWebRequestToCheckApplianceAvailability(buyBoxData.getItemId(), applianceDeliveryZipCode, hashCode());
                SharedPrefUtils.addPreference("RECENT_BODFS_ZIP", applianceDeliveryZipCode);
                CookieUtils.updateBodfsDETAZipCookie(applianceDeliveryZipCode);

            } else {
                KeyboardUtils.hideKeyboard(getContext(), applianceDeliveryZipCodeEditText);
                applianceErrorMessage.setVisibility(View.VISIBLE);
                // The old layout marks the error with a red border instead of an error text.
                applianceDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.border_red));
            }
        }
    }

    /**
     * Handles the appliance response for this card only. The progress dialog is hidden before any
     * branching, so it goes away on every outcome.
     */
    public void onEventMainThread(ApplianceCheckAvailabilityResponseEvent event) {
        if (hashCode() != event.getHashcode())
            return;
        AppLogger.i(getCardUniqueName(), "== ApplianceCheckAvailabilityResponseEvent Received ==");
        ((PIPActivity) getContext()).hideProgressDialog();

        if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")){

            // Order matters: a BACK_ORDERED status wins over a present availability date, and that
            // date is then shown as the back-order date in short form with no weekday.
            if (null != event.getStatus() && event.getStatus().contains("BACK_ORDERED")){

                // The service date in "yyyy-MM-dd" form is reformatted for display; for example,
                // "2024-03-05" becomes "Mar. 5, 2024".
                String availabilityDate = DateUtils.formatDate(event.getEarliestAvailabilityDate(), "yyyy-MM-dd", "MMM. d, yyyy");
                applianceAvailabilityStatus = "SUCCESS";
                textView_appliance_delivery_date.setText(Html.fromHtml(getResources().getString(R.string.appliance_delivery_message, applianceDeliveryZipCode)));
                textView_appliance_backorder_date_header.setText(Html.fromHtml(getResources().getString(R.string.appliance_backorder_msg, availabilityDate)));

                button_appliance_check.setVisibility(View.GONE);
                editText_appliance_zipcode.setVisibility(View.GONE);
                textView_appliance_changezip.setVisibility(View.VISIBLE);
                textView_appliance_zipcode.setVisibility(View.GONE);
                textView_error_msg.setVisibility(View.GONE);
                textView_appliance_delivery_date_header.setVisibility(View.GONE);
                textView_appliance_checkout_msg.setVisibility(View.GONE);
                textView_appliance_backorder_date_header.setVisibility(View.VISIBLE);

            }else if (StringUtils.isNotEmpty(event.getEarliestAvailabilityDate())) {
                // Here the weekday is included; for example, "2024-03-05" becomes "Tuesday, Mar.
                // 5, 2024".
                String availabilityDate = DateUtils.formatDate(event.getEarliestAvailabilityDate(), "yyyy-MM-dd", "EEEE, MMM. d, yyyy");

                textView_appliance_delivery_date.setText(Html.fromHtml(getResources().getString(R.string.appliance_delivery_message, applianceDeliveryZipCode)));

                applianceAvailabilityStatus = "SUCCESS";

                button_appliance_check.setVisibility(View.GONE);
                editText_appliance_zipcode.setVisibility(View.GONE);
                textView_appliance_changezip.setVisibility(View.VISIBLE);
                textView_appliance_zipcode.setVisibility(View.GONE);
                textView_error_msg.setVisibility(View.GONE);
                textView_appliance_delivery_date_header.setVisibility(View.VISIBLE);
                textView_appliance_checkout_msg.setVisibility(View.VISIBLE);
                textView_appliance_delivery_date_header.setText(getResources().getString(R.string.earliest_delivery_date, availabilityDate));

            } else if (null != event.getStatus() && event.getStatus().contains("OOS_ETA_UNAVAILABLE")) {

                applianceAvailabilityStatus = "FAILURE";

                textView_appliance_delivery_date.setText(Html.fromHtml(getResources().getString(R.string.appliance_delivery_message, applianceDeliveryZipCode)));
                button_appliance_check.setVisibility(View.GONE);

                editText_appliance_zipcode.setVisibility(View.GONE);
                textView_appliance_changezip.setVisibility(View.VISIBLE);
                textView_appliance_zipcode.setVisibility(View.GONE);
                textView_error_msg.setVisibility(View.GONE);
                textView_appliance_delivery_date_header.setVisibility(View.GONE);
                textView_appliance_checkout_msg.setVisibility(View.GONE);

                textView_outofstock_msg.setVisibility(View.VISIBLE);

            } else {
                // Any other status, including a null one, counts as a failure. The entry controls
                // stay visible so the user can try again.
                applianceAvailabilityStatus = "FAILURE";
                AppLogger.e("BuyBoxCard", "Zip Code Check failed due to: " + event.getStatus());

                textView_appliance_zipcode.setVisibility(View.GONE);
                textView_error_msg.setVisibility(View.VISIBLE);
                textView_error_msg.setText(getResources().getString(R.string.we_re_sorry_but_we_are_temporarily_unable_to_process_your_request_please_try_again_later));
            }

        }else{

            if (StringUtils.isNotEmpty(event.getEarliestAvailabilityDate())) {
                String availabilityDate = DateUtils.formatDate(event.getEarliestAvailabilityDate(), "yyyy-MM-dd", "EEEE, MMM. d, yyyy");

                applianceCheckZipCodeLayout.setVisibility(View.GONE);
                applianceDeliveryLayout.setVisibility(View.VISIBLE);
                applianceDeliveryDateHeader.setVisibility(View.VISIBLE);
                applianceDeliveryDate.setVisibility(View.VISIBLE);
                applianceCheckoutMessage.setVisibility(View.VISIBLE);
                applianceAddToCartLayout.setVisibility(View.VISIBLE);
                applianceTitle.setVisibility(View.VISIBLE);
                applianceOutOfStockMessage.setVisibility(View.GONE);
                // The add-to-cart button is re-enabled and made fully opaque, in case an earlier
                // state had disabled it.
                applianceAddToCartButton.setEnabled(true);
                applianceAddToCartButton.setAlpha(1);

                applianceDeliveryMessage.setText(Html.fromHtml(getResources().getString(R.string.appliance_delivery_message, applianceDeliveryZipCode)));
                applianceDeliveryDate.setText(availabilityDate);

                applianceAvailabilityStatus = "SUCCESS";

            } else if (null != event.getStatus() && event.getStatus().contains("OOS_ETA_UNAVAILABLE")) {

                applianceAvailabilityStatus = "FAILURE";

                applianceLayout.setVisibility(View.VISIBLE);
                applianceOutOfStockMessage.setVisibility(View.VISIBLE);
                applianceDeliveryLayout.setVisibility(View.VISIBLE);
                applianceDeliveryDateHeader.setVisibility(View.GONE);
                applianceDeliveryDate.setVisibility(View.GONE);
                applianceCheckoutMessage.setVisibility(View.GONE);
                applianceAddToCartLayout.setVisibility(View.GONE);

                applianceDeliveryMessage.setText(Html.fromHtml(getResources().getString(R.string.appliance_delivery_message, applianceDeliveryZipCode)));
                applianceCheckZipCodeLayout.setVisibility(View.GONE);
            } else {
                applianceAvailabilityStatus = "FAILURE";
                AppLogger.e("BuyBoxCard", "Zip Code Check failed due to: " + event.getStatus());

                applianceErrorMessage.setVisibility(View.VISIBLE);
                applianceErrorMessage.setText(getResources().getString(R.string.generic_default_error_msg));
                applianceDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.border_red));
            }
        }
        // Analytics are recorded for every matching response, in both layouts and whatever the
        // outcome.
        setApplianceCheckAvailabilityAnalytics(event);
    }

}
