package com.garbetor.pip.views.cards.buybox;

import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.garbetor.R;
import com.garbetor.core.utils.CustomEditTextListner;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.home.network.certona.response.Shipping;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.events.PIPInstantCheckoutCallbackEvent;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.address.response.PostalDetails;
import java.text.DecimalFormat;
import java.util.Objects;

public class BuyBoxCard extends CardBaseView<BuyBoxItemData>
        implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {

    private PIPActivity parentActivity;
    boolean isBopisActive;
    boolean isSTHActive;
    boolean isBossActive;
    boolean isEXPActive;
    private boolean sthAvailabilityStatus;
    private int detaHrs;
    private int detaMins;
    private String detaDate;
    FulfillmentOptions fulfillmentOptions;

    private TextView turnOnInstantCheckoutText;
    private Button instantCheckoutButton;
    private TextView instantCheckoutUserDetails;

    private int hashCode = 0;

    //STH Elements
    ConstraintLayout constraintLayout_sth;
    private ImageView imageView_sth_stock_alert1;
    private TextView textView_sth_stock_msg1;
    private ImageView imageView_sth_status;
    private TextView textView_sth_title;
    private TextView textView_sth_price;
    private TextView textView_sth_date;
    private TextView textView_sth_getby;
    private TextView textView_sth_msg1;
    private TextView textView_sth_change_store;
    private TextView textView_sth_zip;
    ConstraintLayout constraintLayout_deliverymsg_sth;
    private DetaHandler detaHandler;
    private boolean isDETATimerRunning;

    //OOS Elements
    ConstraintLayout constraintLayout_oos;
    private TextView textView_oos_msg1;
    private TextView textView_oos_change_store;
    private ImageView imageView_oos_alert2;
    private TextView textView_oos_msg2;
    private CustomEditTextListner editText_oos_emailid;
    private Button button_oos_notifyme;
    private TextView textView_oos_msg4;

    //live goods
    ConstraintLayout constraintLayout_livegood;
    private TextView textView_live_good_msg_inseason;
    private TextView textView_live_good_msg_outseason;
    private TextView textView_live_good_store_msg;

    //online sku
    ConstraintLayout constraintLayout_online_sku;

    //tdq layout
    ConstraintLayout constraintLayout_buybox_tdq;
    ConstraintLayout constraintLayout_earliest_dd;
    ConstraintLayout consraintLayout_quantity;

    private BuyBoxItemData buyBoxData;
    private PIPAnalyticsLayer analyticsLayer;
    private String bodfsDeliveryZipCode;
    private String estimatedShippingDay = "";

    private void populateBBTSTHLayout(boolean isSTHAvailable, String state) {
        constraintLayout_sth.setVisibility(View.VISIBLE);
        constraintLayout_deliverymsg_sth.setVisibility(View.GONE);
        String buybox_msg = "";
        // The excluded-state check comes first, so it overrides availability and online stock.
        if (PIPUtils.getSTHExcludeState(getContext())) {
            //delivery is excluded for this state: disable the sth option
            textView_sth_getby.setText(String.format(getResources().getString(R.string.delivery_to_stores_in_state_not_available), state));
            textView_sth_zip.setVisibility(View.VISIBLE);
            textView_sth_zip.setEnabled(true);
            textView_sth_zip.setText(getResources().getString(R.string.change_zip));
            textView_sth_price.setVisibility(View.GONE);
            textView_sth_date.setVisibility(View.GONE);
            constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            imageView_sth_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_sth_inactive));
            textView_sth_title.setTextColor(getResources().getColor(R.color.RGB153));
            textView_sth_getby.setTextColor(getResources().getColor(R.color.RGB153));
            constraintLayout_sth.setEnabled(false);
            constraintLayout_deliverymsg_sth.setVisibility(View.GONE);
            isSTHActive = false;
        } else if (isSTHAvailable && fulfillmentOptions.isOnlineStockStatus()) {
            sthAvailabilityStatus = true;
            analyticsLayer.setSTHAvailable(true);

            Shipping shipping = buyBoxData.getShipping();
            bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
            textView_sth_price.setVisibility(View.VISIBLE);
            textView_sth_date.setVisibility(View.VISIBLE);
            textView_sth_zip.setVisibility(View.GONE);
            imageView_sth_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_sth_active));
            textView_sth_title.setTextColor(getResources().getColor(R.color.RGB51));
            textView_sth_getby.setTextColor(getResources().getColor(R.color.RGB102));
            constraintLayout_sth.setEnabled(true);
            constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            // If shipping is null, the card is left enabled but with no price or date text, and
            // isSTHActive stays at its previous value.
            if (shipping != null) {
                boolean fs = shipping != null && (buyBoxData.getShipping().isEligibleForFreeShipping() || buyBoxData.getShipping().isItemLevelFreeShip());
                String price = "Standard Delivery";
                // The threshold wording applies only to message numbers "3" or "6", and only when
                // the product price does not already pass the threshold. Message number "2" keeps
                // "Standard Delivery" even if the item is eligible for free shipping.
                if (fs && shipping.getFreeShippingMessageNumber() != null && !shipping.getFreeShippingMessageNumber().equalsIgnoreCase("2")) {
                    if (shipping.getFreeShippingThreshold() != null && (shipping.getFreeShippingMessageNumber().equalsIgnoreCase("3") || shipping.getFreeShippingMessageNumber().equalsIgnoreCase("6")) && !checkProductPriceGreaterThanThreshold(shipping.getFreeShippingThreshold())) {
                        DecimalFormat formatter = new DecimalFormat("0");
                        // Strips the first character (taken to be a currency sign) and rounds to a
                        // whole number with DecimalFormat("0"); for example "$45.00" gives "45",
                        // shown as "FREE with $45 Order". Any non-numeric text after the first
                        // character makes parseFloat throw.
                        String threshold = formatter.format(Float.parseFloat(shipping.getFreeShippingThreshold().substring(1, shipping.getFreeShippingThreshold().length())));
                        price = "FREE" + " with $" + threshold + " Order";
                    } else {
                        price = "FREE";
                    }
                }

                //update sth date
                String startDate = shipping.getSthEstimatedShippingStartDate();
                String endDate = shipping.getSthEstimatedShippingEndDate();
                String date = "";
                // When the start and end dates are the same, the weekday is included; a range uses
                // the shorter "MMM dd" format on both ends.
                if (StringUtils.isNotEmpty(startDate) && StringUtils.isNotEmpty(endDate) && startDate.equalsIgnoreCase(endDate)) {
                    date = PIPUtils.getPickupAvailability(startDate, endDate, "EEE, MMM dd", "EEE, MMM dd");
                } else {
                    date = PIPUtils.getPickupAvailability(startDate, endDate, "MMM dd", "MMM dd");
                }
                estimatedShippingDay = "sth-start:" + startDate + "_sth-end:" + endDate;
                if (isNotNullInventoryObject("sth", buyBoxData.getBuyBoxInventoryInfo().get("STH"))) {
                    // Reads only the first location's quantity. isNotNullInventoryObject is relied
                    // on to guarantee that the list is non-empty.
                    int pickupQ = buyBoxData.getBuyBoxInventoryInfo().get("STH").getLocations().get(0).getInventory().getQuantity();
                    buybox_msg = String.format(getResources().getString(R.string.in_stock_at_inventory_sth_boss_exp), pickupQ + "", bodfsDeliveryZipCode);
                } else {
                    // A range date (containing "-") uses "Expect it", and a single date uses "Get
                    // it by". The ZIP code is in bold because the text is later rendered through
                    // Html.fromHtml.
                    buybox_msg = (date.contains("-")) ? "Expect it " + "<b>" + date + "</b>" + " to " + "<b>" + bodfsDeliveryZipCode + "</b>" : "Get it by " + "<b>" + date + "</b>" + " to " + "<b>" + bodfsDeliveryZipCode + "</b>";
                }
                String getByText;
                // Backorder takes precedence over dynamic ETA. Without an expected ship date, the
                // date and change-store views are hidden and only the restock message is shown.
                if (buyBoxData.getFulfillmentOptions().isBackorderable()) {
                    if(buyBoxData.getBackorderExpectedShipDate() == null) {
                        textView_sth_date.setVisibility(View.GONE);
                        textView_sth_stock_msg1.setText(Html.fromHtml(getResources().getString(R.string.sth_backorder_restocked_msg)));
                        textView_sth_change_store.setVisibility(View.GONE);
                        textView_sth_msg1.setVisibility(View.GONE);
                        getByText = "Backordered";
                    } else {
                        textView_sth_stock_msg1.setText(Html.fromHtml(getResources().getString(R.string.sth_backorder_nocharge)));
                        textView_sth_change_store.setVisibility(View.VISIBLE);
                        textView_sth_msg1.setVisibility(View.VISIBLE);
                        getByText = "Backordered";
                    }
                    imageView_sth_stock_alert1.setVisibility(View.VISIBLE);
                    textView_sth_stock_msg1.setVisibility(View.VISIBLE);
                } else if (shipping.isDynamicEta()) {
                    detaHrs = shipping.getDynamicEtaTimeLeftHrs();
                    detaMins = shipping.getDynamicEtaTimeLeftMins();
                    detaDate = PIPUtils.getDETAAvailability(shipping.getSthEstimatedShippingEndDate(), "EEEE, MMM dd");
                    estimatedShippingDay = "sth-start:" + startDate + "_sth-end:" + endDate;
                    // When the server reports no time left, the static date message is shown and
                    // the timer is stopped. Otherwise the countdown reposts detaRunnable once a
                    // minute.
                    if (detaHrs == 0 && detaMins == 0) {
                        if (isNotNullInventoryObject("sth", buyBoxData.getBuyBoxInventoryInfo().get("STH"))) {
                            int pickupQ = buyBoxData.getBuyBoxInventoryInfo().get("STH").getLocations().get(0).getInventory().getQuantity();
                            buybox_msg = String.format(getResources().getString(R.string.in_stock_at_inventory_sth_boss_exp), pickupQ + "", bodfsDeliveryZipCode);
                        } else {
                            buybox_msg = "Get it by <b>" + detaDate + "</b> to " + "<b>" + bodfsDeliveryZipCode + "</b>";
                        }
                        detaHandler.removeCallbacks(detaRunnable);
                        isDETATimerRunning = false;
                    } else {
                        // Builds the countdown text, for example 2 hrs and 1 min gives "2 hrs 1
                        // min ", and 1 hr and 0 mins gives "1 hr  ". If the minutes are zero, a
                        // single space takes their place.
                        String str3 = (detaHrs != 0 ? "" + detaHrs + (detaHrs > 1 ? " hrs " : " hr ") : "")
                                + (detaMins != 0 ? "" + detaMins + (detaMins > 1 ? " mins " : " min ") : " ");
                        if (isNotNullInventoryObject("sth", buyBoxData.getBuyBoxInventoryInfo().get("STH"))) {
                            buybox_msg = String.format(getResources().getString(R.string.in_stock_at_inventory_sth_boss_exp), buyBoxData.getBuyBoxInventoryInfo().get("STH").getLocations().get(0).getInventory().getQuantity() + "", bodfsDeliveryZipCode) + "<br/>" + String.format(getResources().getString(R.string.sth_delivery_with_in_hours), str3, detaDate + "", bodfsDeliveryZipCode + "");
                        } else {
                            buybox_msg = String.format(getResources().getString(R.string.sth_delivery_with_in_hours), str3, detaDate + "", bodfsDeliveryZipCode + "");
                        }
                        // Removes any pending callback before posting again, so repeated populate
                        // calls never queue more than one detaRunnable.
                        detaHandler.removeCallbacks(detaRunnable);
                        isDETATimerRunning = true;
                        detaHandler.postDelayed(detaRunnable, 60000);
                    }
                    getByText = null;
                } else {
                    isDETATimerRunning = false;
                    getByText = null;
                }
                // Reference comparison: this is true only when date still holds the "" literal
                // assigned above. Any empty string returned by PIPUtils.getPickupAvailability is a
                // different object and falls to the else branch.
                if(date == "" && getByText == null){
                    textView_sth_getby.setText(null);
                    textView_sth_date.setText(null);
                    textView_sth_msg1.setText(null);
                } else {
                    if (!buyBoxData.getFulfillmentOptions().isBackorderable()) {
                        textView_sth_getby.setText((date.contains("-")) ? "Expect it" : "Get it by");
                    } else {
                        textView_sth_getby.setText(getByText);
                    }
                    textView_sth_date.setText(date);
                    textView_sth_msg1.setText(Html.fromHtml(buybox_msg));
                }
                if (price.toLowerCase().contains("free")) {
                    textView_sth_price.setTextColor(getResources().getColor(R.color.green_color));
                } else {
                    textView_sth_price.setTextColor(getResources().getColor(R.color.RGB102));
                }
                textView_sth_price.setText(price);
                textView_sth_zip.setVisibility(View.GONE);
                isSTHActive = true;
            }
        } else {
            textView_sth_getby.setText(getResources().getString(R.string.not_available_for_this_item));
            textView_sth_price.setVisibility(View.GONE);
            textView_sth_date.setVisibility(View.GONE);
            constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            imageView_sth_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_sth_inactive));
            textView_sth_title.setTextColor(getResources().getColor(R.color.RGB153));
            textView_sth_getby.setTextColor(getResources().getColor(R.color.RGB153));
            constraintLayout_sth.setEnabled(false);
            constraintLayout_deliverymsg_sth.setVisibility(View.GONE);
            isSTHActive = false;
        }
        // Runs after isSTHActive is settled on every branch, so the default selection and
        // analytics see the final ship-to-home state.
        populateBBTDefaultSelection();
        setAnalytics();
    }

    /**
     * Events are broadcast to every card instance, so only the one whose stored hashCode matches
     * the event handles it.
     */
    public void onEventMainThread(PIPInstantCheckoutCallbackEvent eventPIP) {
        //check the hashcode before executing the callback
        if (hashCode != eventPIP.getHashcode()) {
            return;
        }
        ((PIPActivity) getContext()).hideProgressDialog();
        if (eventPIP.isSuccess()) {
            if (eventPIP.isInstantCheckoutEnabled()) {
                turnOnInstantCheckoutText.setVisibility(View.GONE);
                instantCheckoutButton.setVisibility(View.VISIBLE);
                instantCheckoutUserDetails.setVisibility(View.VISIBLE);

                PostalDetails postalDetails = eventPIP.getAddress().getPostalDetails();
                // Fails fast with a NullPointerException if the address has no postal details,
                // before any text is built from them.
                Objects.requireNonNull(postalDetails);
                String zipCode = ((PostalDetails) postalDetails).getZipCode();
                String cardLastFourDigits = eventPIP.getPaymentCard().getCardNumberLast4();
                String cardType = eventPIP.getPaymentCard().getCardBrand();
                // The details line is filled only when ZIP, card digits and brand are all present
                // and the ZIP passes delivery validation. Otherwise the view is made visible with
                // whatever text it already held.
                if (StringUtils.isNotEmpty(zipCode) && PIPUtils.isValidDeliveryZIPCode(zipCode) && StringUtils.isNotEmpty(cardLastFourDigits) && StringUtils.isNotEmpty(cardType)) {
                    String delivery_msg = getResources().getString(R.string.instant_checkout_delivery_zipcode, zipCode);
                    String payment_msg = " " + cardType + ": **" + cardLastFourDigits;
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    SpannableString deliverySpanner = new SpannableString(delivery_msg);
                    // Colours only the first occurrence of the ZIP inside the formatted delivery
                    // message.
                    deliverySpanner.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Org)), delivery_msg.indexOf(zipCode), delivery_msg.indexOf(zipCode) + zipCode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(deliverySpanner);
                    SpannableString paymentSpanner = new SpannableString(payment_msg);
                    paymentSpanner.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Org)), 0, paymentSpanner.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(paymentSpanner);
                    instantCheckoutUserDetails.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
                }
            } else {
                setTurnOnInstantCheckoutView();
            }
        } else {
            // On failure, the "update" prompt is shown only when an update was requested and
            // instant checkout is enabled; every other failure falls back to the turn-on prompt.
            if (eventPIP.getUpdateInstantCheckout()) {
                if (eventPIP.isInstantCheckoutEnabled()) {
                    turnOnInstantCheckoutText.setVisibility(View.VISIBLE);
                    instantCheckoutButton.setVisibility(View.GONE);
                    instantCheckoutUserDetails.setVisibility(View.GONE);
                    turnOnInstantCheckoutText.setText(getResources().getString(R.string.update_instant_checkout));
                } else {
                    setTurnOnInstantCheckoutView();
                }
            } else {
                setTurnOnInstantCheckoutView();
            }
        }
    }

    private void setTurnOnInstantCheckoutView() {
        turnOnInstantCheckoutText.setVisibility(View.VISIBLE);
        turnOnInstantCheckoutText.setText(getResources().getString(R.string.turn_on_instant_checkout));
        instantCheckoutButton.setVisibility(View.GONE);
        instantCheckoutUserDetails.setVisibility(View.GONE);
    }

    /**
     * Hides the quantity and delivery-date sections, because live goods show only store messaging.
     */
    private void populateBBTLiveGoodsLayout(boolean isPlantInSeason) {
        constraintLayout_buybox_tdq.setVisibility(View.GONE);
        constraintLayout_earliest_dd.setVisibility(View.GONE);
        consraintLayout_quantity.setVisibility(View.GONE);
        constraintLayout_livegood.setVisibility(View.VISIBLE);
        textView_live_good_store_msg.setVisibility(View.VISIBLE);
        if (isPlantInSeason) {
            textView_live_good_msg_inseason.setVisibility(View.VISIBLE);
            textView_live_good_msg_outseason.setVisibility(View.GONE);
            textView_live_good_store_msg.setText(Html.fromHtml(String.format(getResources().getString(R.string.plant_inseason_detail_msg), buyBoxData.getStoreName())));
        } else {
            textView_live_good_msg_outseason.setVisibility(View.VISIBLE);
            textView_live_good_msg_inseason.setVisibility(View.GONE);
            textView_live_good_store_msg.setText(Html.fromHtml(String.format(getResources().getString(R.string.plant_outseason_detail_msg), buyBoxData.getStoreName())));
        }
    }

    private void populateBBTOOSLayout() {
        // Prefills the notify-me email for a signed-in user who has a non-empty email; otherwise
        // the field keeps its current text.
        if (UserSession.getInstance().hasUserSignedIn()) {
            if (!TextUtils.isEmpty(UserSession.getInstance().getUserDetails().emailId)) {
                editText_oos_emailid.setText(UserSession.getInstance().getUserDetails().emailId);
            }
        }
        editText_oos_emailid.setVisibility(View.VISIBLE);
        button_oos_notifyme.setVisibility(View.VISIBLE);
        analyticsLayer.setSTHOOS(true);
        // The OOS messaging branches apply only when no fulfillment method (STH, BOPIS, BOSS, EXP)
        // is active.
        if (!isSTHActive && !isBopisActive && !isBossActive && !isEXPActive) {
            if (fulfillmentOptions.getAvailabilityType().equalsIgnoreCase("Online")) {

                textView_oos_change_store.setVisibility(View.GONE);
                imageView_oos_alert2.setVisibility(View.GONE);
                textView_oos_msg2.setVisibility(View.GONE);

            } else if (fulfillmentOptions.getAvailabilityType().equalsIgnoreCase("Shared")) {
                textView_oos_change_store.setVisibility(View.VISIBLE);
                imageView_oos_alert2.setVisibility(View.VISIBLE);
                textView_oos_msg2.setVisibility(View.VISIBLE);
                if(buyBoxData.isOOSAtAllStores()){
                    textView_oos_msg1.setText(String.format(getResources().getString(R.string.bbt_item_oos_msg_all_stores)));
                } else {
                    textView_oos_msg1.setText(String.format(getResources().getString(R.string.bbt_item_oos_msg), UserSession.getInstance().getLocalizedStoreVO().name));
                }
            } else {
                // For availability types other than "Online" and "Shared", the email notification
                // controls are removed entirely.
                textView_oos_msg2.setText(getResources().getString(R.string.bbt_item_oos_msg2));
                editText_oos_emailid.setVisibility(View.GONE);
                button_oos_notifyme.setVisibility(View.GONE);
                textView_oos_msg4.setVisibility(View.GONE);
                if(buyBoxData.isOOSAtAllStores()){
                    textView_oos_msg1.setText(String.format(getResources().getString(R.string.bbt_item_oos_msg_all_stores)));
                } else {
                    textView_oos_msg1.setText(String.format(getResources().getString(R.string.bbt_item_oos_msg), UserSession.getInstance().getLocalizedStoreVO().name));
                }
            }
        }
        constraintLayout_buybox_tdq.setVisibility(View.GONE);
        constraintLayout_oos.setVisibility(View.VISIBLE);
        constraintLayout_online_sku.setVisibility(View.VISIBLE);
        constraintLayout_earliest_dd.setVisibility(View.GONE);
        consraintLayout_quantity.setVisibility(View.GONE);
        // The listener is replaced on every call. The back key from the IME clears focus in the
        // activity.
        editText_oos_emailid.setKeyImeChangeListener(new CustomEditTextListner.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    parentActivity.clearFocus();
            }
        });
    }
}
