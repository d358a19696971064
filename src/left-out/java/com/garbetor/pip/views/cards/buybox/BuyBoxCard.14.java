package com.garbetor.pip.views.cards.buybox;

import android.content.Intent;
import android.text.Html;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.events.AddToCartReceivedEvent;
import com.garbetor.core.events.PIPDETAEvent;
import com.garbetor.core.utils.KeyboardUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.cookies.CookieUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.events.UserCreatedEvent;
import com.garbetor.pip.events.WatcherCreatedEvent;
import com.garbetor.pip.network.CreateUserResponse;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.product.activities.PIPPickupStoreListActivityNew;
import com.garbetor.product.cart.network.AddToCartWebInterface;
import com.garbetor.product.cart.network.response.AddToCart;
import com.garbetor.product.network.response.pip.DeliverFromStoreSkus;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.user.model.UserSession;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener,
        PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {

    private PIPAnalyticsLayer analyticsLayer;
    private Button button_bb_addtocart;
    private ProgressBar progress_bb_atcloading;
    private EditText editQuantity;
    private BuyBoxItemData buyBoxData;
    private PIPActivityContract.Presenter presenter;

    private Button bodfsAddToCartButton;
    private EditText bodfsDeliveryZipCodeEditText;
    private Button bodfsDeliveryCheckButton;
    private String bodfsDeliveryZipCode;
    private ProgressBar bodfsAddToCartLoading;
    private TextView bodfsErrorMessage;
    private String protectionPlanSku;
    private Button bodfsAddToCartButtonRegAssortment;
    private ProgressBar bodfsAddToCartLoadingRegAssortment;

    private Button button_appliance_check;
    private Button applianceDeliveryCheckButton;
    private Button applianceAddToCartButton;
    private Button bopisAddToCartButton;
    private Button bossAddToCartButton;
    private Button button_oos_notifyme;
    private Button sthAddToCartButton;

    private ProgressBar bopisAddToCartLoading;
    private ProgressBar bossAddToCartLoading;
    private ProgressBar sthAddToCartLoading;
    private TextView sthDeliveryDate;
    private TextView textView_sth_msg1;
    FulfillmentOptions fulfillmentOptions;
    private int hashCode = 0;



    private void bodfsAddtoCartRegAssortment(){
        // A button labelled "view in cart" means an earlier add succeeded, so the tap opens the
        // cart instead of adding again. The same rule applies to every add-to-cart button.
        if (bodfsAddToCartButtonRegAssortment.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            launchCart();
        } else {
            // Integer.parseInt throws on empty or non-numeric text, so the quantity field must
            // always hold digits; a quantity of 0 makes the tap do nothing.
            int quantity = Integer.parseInt(editQuantity.getText().toString());
            if (quantity != 0) {
                // The regional-assortment button is swapped for its spinner directly, because
                // showAddToCartLoading("DeliverFromStore") only toggles the standard delivery
                // button.
                bodfsAddToCartButtonRegAssortment.setVisibility(View.GONE);
                bodfsAddToCartLoadingRegAssortment.setVisibility(View.VISIBLE);

                PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), quantity, "DeliverFromStore",
                        PIPUtils.getDynamicETAZipCode(), protectionPlanSku, getContext().hashCode());
                setCartAnalytics("bodfs", null);
            }
        }
    }

    private void bodfsAddToCart() {
        if (bodfsAddToCartButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            launchCart();
        } else {
            int quantity = Integer.parseInt(editQuantity.getText().toString());
            // Both a non-zero quantity and a checked delivery zip are required; with no zip
            // checked yet the tap is ignored.
            if (quantity != 0 && StringUtils.isNotEmpty(bodfsDeliveryZipCode)) {
                showAddToCartLoading("DeliverFromStore");

                PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), quantity, "DeliverFromStore",
                        bodfsDeliveryZipCode, protectionPlanSku, getContext().hashCode());
                setCartAnalytics("bodfs", null);
            }
        }
    }

    private void applianceAddToCart() {
        if (applianceAddToCartButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            launchCart();
        } else {
            // Placeholders are filled in order: timestamp, item id, then store number. When the
            // current store has no number, ${storeNumber} stays in the URL.
            String protocol = AddToCartWebInterface.APPLIANCE_ADD_TO_CART_OVERLAY.replace("${timestamp}", "" + System.currentTimeMillis());
            protocol = protocol.replace("${itemType}", buyBoxData.getItemId());
            protocol = StringUtils.isNotEmpty(UserSession.getInstance().getCurrentStoreVO().number)
                    ? protocol.replace("${storeNumber}", UserSession.getInstance().getCurrentStoreVO().number) : protocol;

            Intent i = new Intent(getContext(), THDWebActivity.class);
            i.putExtra("Cart_URL", protocol);
            i.putExtra("prevent_web_view_go_back", true);
            getContext().startActivity(i);
            ((AbstractActivity) getContext()).startActivityAnimation("");
        }
    }

    public void onEventMainThread(UserCreatedEvent pipUserCreatedEvent) {
        // The watcher flow is keyed on this card's own hashCode(), so only the card that started
        // it reacts; events for other cards are dropped.
        if (BuyBoxCard.this.hashCode() != pipUserCreatedEvent.getHashcode()) {
            return;
        }
        CreateUserResponse createDataResponse = pipUserCreatedEvent.getCreateUserResponse();
        if (createDataResponse != null &&
                (createDataResponse.getStatus() == 200 || createDataResponse.getStatus() == 201)) {
            String productId = buyBoxData.getItemId();
            String webUrl = buyBoxData.getWebUrl();
            String userId = createDataResponse.getItem().getId();
            PIPNetworkUtils.makeCreateWatcherRequest(productId, webUrl, userId, hashCode());
        } else {
            ((PIPActivity) getContext()).hideProgressDialog();
        }
    }

    public void onEventMainThread(WatcherCreatedEvent pipWatcherCreatedEvent) {
        if (BuyBoxCard.this.hashCode() != pipWatcherCreatedEvent.getHashcode()) {
            return;
        }
        ((PIPActivity) getContext()).hideProgressDialog();
    }

    public void onEventMainThread(AddToCartReceivedEvent addToCartReceivedEvent) {
        // Add-to-cart requests are sent with getContext().hashCode(), so replies are matched on
        // the host activity's hash, not this card's; every card on the same screen passes this
        // check.
        if (getContext().hashCode() != addToCartReceivedEvent.getHashcode()) {
            return;
        }
        AddToCart addToCartData = addToCartReceivedEvent.getAddToCartData();
        // A missing body or status is treated as a server error, and the button returns to "add to
        // cart" so the user can retry.
        if (addToCartData == null || addToCartData.getStatus() == null) {
            l.i(getCardUniqueName(), "== AddToCartReceivedEvent received == Server error");

            if (addToCartReceivedEvent.isFromATCStickyHeader()) {
                Toast.makeText(getContext(), getResources().getString(R.string.atc_generic_error), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), "Server error", Toast.LENGTH_LONG).show();
            }
            updateAddToCartLayout(addToCartReceivedEvent.getFulfillmentMethod(), getResources().getString(R.string.add_to_cart));
        } else {
            l.i(getCardUniqueName(), "== AddToCartReceivedEvent received ==" + addToCartData.getStatus());
            if (addToCartData.getStatus().equalsIgnoreCase("SUCCESS")) {
                // With ATCRec active the confirmation toast is skipped; instead, a recommendations
                // call follows below.
                if (!Environment.isFeatureActive("ATCRec"))
                    Toast.makeText(getContext(), "Product added to Cart", Toast.LENGTH_LONG).show();

                if (addToCartReceivedEvent.isFromATCStickyHeader()) {
                    setCartAnalytics(addToCartReceivedEvent.getAnalyticsFulfillmentMethod(), "pip>n/a>stickynav>n/a>atc>n/a");
                }

                updateAddToCartLayout(addToCartReceivedEvent.getFulfillmentMethod(), getResources().getString(R.string.view_in_cart));
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (Environment.isFeatureActive("ATCRec"))
                    PIPNetworkUtils.makeATCRecommendationsCall(addToCartReceivedEvent.getHashcode(),addToCartReceivedEvent.getItemId(),
                            addToCartReceivedEvent.getFulfillmentMethod(), addToCartReceivedEvent.getCartListItemIds());
            } else {
                updateAddToCartLayout(addToCartReceivedEvent.getFulfillmentMethod(), getResources().getString(R.string.add_to_cart));

                if (addToCartReceivedEvent.isFromATCStickyHeader()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.atc_generic_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), addToCartData.getMessage(), Toast.LENGTH_LONG).show();
                }

                // Only this error id leads to logon handling; any other failure just shows the
                // toast and restores the button.
                if ("AUTH_ERR_103".equalsIgnoreCase(addToCartData.getErrorid())) {
                    PIPHelperUtils.handleLogonFailure(getContext());
                }
            }
        }
    }

    private void showAddToCartLoading(String method) {
        // An unknown method string falls through with no effect, so the button stays visible and
        // no spinner is shown.
        switch (method) {
            case "BOPIS":
                bopisAddToCartButton.setVisibility(View.GONE);
                bopisAddToCartLoading.setVisibility(View.VISIBLE);
                break;

            case "ShipToStore":
                bossAddToCartButton.setVisibility(View.GONE);
                bossAddToCartLoading.setVisibility(View.VISIBLE);
                break;

            case "ShipToHome":
                sthAddToCartButton.setVisibility(View.GONE);
                sthAddToCartLoading.setVisibility(View.VISIBLE);
                break;

            case "DeliverFromStore":
                bodfsAddToCartButton.setVisibility(View.GONE);
                bodfsAddToCartLoading.setVisibility(View.VISIBLE);
                break;

            case "AllFulfillment":
                button_bb_addtocart.setVisibility(View.INVISIBLE);
                progress_bb_atcloading.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateAddToCartLayout(String fulfillmentMethod, String text) {
        // With tiles enabled, only the single combined button is restored, whatever the
        // fulfillment method.
        if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
            button_bb_addtocart.setText(text);
            button_bb_addtocart.setVisibility(View.VISIBLE);
            progress_bb_atcloading.setVisibility(View.GONE);
        } else {
            switch (fulfillmentMethod) {
                case "BOPIS":
                    bopisAddToCartLoading.setVisibility(View.GONE);
                    bopisAddToCartButton.setText(text);
                    bopisAddToCartButton.setVisibility(View.VISIBLE);
                    break;

                case "ShipToStore":
                    bossAddToCartLoading.setVisibility(View.GONE);
                    bossAddToCartButton.setText(text);
                    bossAddToCartButton.setVisibility(View.VISIBLE);
                    break;

                case "ShipToHome":
                    sthAddToCartLoading.setVisibility(View.GONE);
                    sthAddToCartButton.setText(text);
                    sthAddToCartButton.setVisibility(View.VISIBLE);
                    break;

                case "DeliverFromStore":
                    // This must pick the same button pair that was hidden when the request
                    // started, or the spinner is left showing.
                    if (Environment.isFeatureActive("EnableRegionalAssortmentInPIP")) {
                        bodfsAddToCartLoadingRegAssortment.setVisibility(View.GONE);
                        bodfsAddToCartButtonRegAssortment.setText(text);
                        bodfsAddToCartButtonRegAssortment.setVisibility(View.VISIBLE);
                    } else {
                        bodfsAddToCartLoading.setVisibility(View.GONE);
                        bodfsAddToCartButton.setText(text);
                        bodfsAddToCartButton.setVisibility(View.VISIBLE);
                    }
                    break;

                // For an unknown method only the labels change; spinners are left as they are and
                // visibility is not touched.
                default:
                    bopisAddToCartButton.setText(text);
                    bossAddToCartButton.setText(text);
                    sthAddToCartButton.setText(text);
                    bodfsAddToCartButton.setText(text);
                    break;
            }
        }

        // Refreshes cart items after every add-to-cart outcome, success or failure, when an MSB
        // promotion is available.
        if (Environment.isFeatureActive("EnableMSBPromotions") && buyBoxData.getMsbPromo().isMSBAvailable()) {
            // Passes the hashCode field, which starts at 0 and is never assigned here, not this
            // card's hashCode().
            presenter.fetchCartItems(hashCode);
        }
    }

    private void constructIntentDataForNearByStores() {
        Intent intent = new Intent(getContext(), PIPPickupStoreListActivityNew.class);
        // CLEAR_TOP reuses an existing store list activity in the task, discarding any activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("productID", buyBoxData.getItemId());
        intent.putExtra("PIP_IS_BOPIS", fulfillmentOptions.isBOPIS());
        intent.putExtra("PIP_IS_BOSS", fulfillmentOptions.isBOSS());
        intent.putExtra("PIP_PICKUP_OR_SHIP_TO_STORE_ID", buyBoxData.getStoreId());
        intent.putExtra("quantity", getIntQuantity());
        intent.putExtra("price", ((PIPActivity) getContext()).getPrice());
        ((PIPActivity) getContext()).onCheckNearByStoresClicked(intent);
        analyticsLayer.trackEvent("bss overlay");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the GO action is handled; each mapped field closes the keypad and then performs the
        // matching button's click. Anything else returns false so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            switch (v.getId()) {
                case R.id.bodfsDeliveryZipCodeEditText:
                    ((AbstractActivity) getContext()).hideVirtualKeypad();
                    bodfsDeliveryCheckButton.performClick();
                    return true;
                case R.id.applianceDeliveryZipCodeEditText:
                    ((AbstractActivity) getContext()).hideVirtualKeypad();
                    applianceDeliveryCheckButton.performClick();
                    return true;
                case R.id.button_oos:
                    ((AbstractActivity) getContext()).hideVirtualKeypad();
                    button_oos_notifyme.performClick();
                    return true;
                case R.id.button_bb_addtocart:
                    ((AbstractActivity) getContext()).hideVirtualKeypad();
                    button_bb_addtocart.performClick();
                    return true;
                // Both this id and applianceCheckButton trigger the appliance check button.
                case R.id.buttion_pickup:
                    ((AbstractActivity) getContext()).hideVirtualKeypad();
                    button_appliance_check.performClick();
                    return true;
                case R.id.applianceCheckButton:
                    ((AbstractActivity) getContext()).hideVirtualKeypad();
                    button_appliance_check.performClick();
                    return true;
            }
        }

        return false;
    }

    private boolean isDETATimerRunning;
    private String detaDate;
    private DetaHandler detaHandler;

    public void onEventMainThread(PIPDETAEvent detaEvent) {

        // Events that arrive after the timer was stopped are ignored, so a late reply cannot
        // overwrite the date already shown or hidden.
        if (!isDETATimerRunning) {
            return;
        }

        // A null event skips parsing but still falls through, so detaDate keeps its last value and
        // the timer is cancelled below.
        if (null != detaEvent) {
            l.e(getClass().getSimpleName(), "DETA HASHCODES" + detaEvent.getHashcode() + " " + getContext().hashCode());
            // DETA results are matched on the activity's hash; a result for another screen leaves
            // the timer running and the views unchanged.
            if (detaEvent.getHashcode() != getContext().hashCode()) {
                l.e(getClass().getSimpleName(), "DETA HASHCODES NOT EQUAL");
                return;
            }
            if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
                // The tiles layout asks for a weekday-and-date format; the other layout uses the
                // utility's default format.
                detaDate = PIPUtils.getDETAAvailability(detaEvent.getDetaDate(), "EEEE, MMM dd");
            } else {
                detaDate = PIPUtils.getDETAAvailability(detaEvent.getDetaDate());
            }
            l.e(getClass().getSimpleName(), "DETA Next available date:" + detaDate);
        }

        if (StringUtils.isEmpty(detaDate)) {
            if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
                textView_sth_msg1.setVisibility(View.GONE);
            } else {
                sthDeliveryDate.setVisibility(View.GONE);
            }
        } else {
            if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
                textView_sth_msg1.setVisibility(View.VISIBLE);
                // bodfsDeliveryZipCode is whatever checkBodfsAvailability last read; if no check
                // has run yet it may be null and shows in the text as such.
                textView_sth_msg1.setText(Html.fromHtml("Expect it <b>" + detaDate + "</b> to <b>" + bodfsDeliveryZipCode + "</b>"));
            } else {
                sthDeliveryDate.setVisibility(View.VISIBLE);
                sthDeliveryDate.setText(Html.fromHtml("Expect it <b>" + detaDate + "</b>"));
            }

        }
        // Cancelling the pending runnable and clearing the flag together ends this DETA cycle;
        // after this, further events are ignored until the timer is restarted.
        detaHandler.removeCallbacks(detaRunnable);
        isDETATimerRunning = false;
    }

    public void checkBodfsAvailability() {

        ((AbstractActivity) getContext()).hideVirtualKeypad();

        bodfsDeliveryZipCode = bodfsDeliveryZipCodeEditText.getText().toString();
        int quantity = Integer.parseInt(editQuantity.getText().toString());
        // The zip is saved to the field before validation, so even an invalid entry replaces the
        // previous zip. It is stored in prefs and the cookie only when valid and the quantity is
        // non-zero.
        if (PIPUtils.isValidDeliveryZIPCode(bodfsDeliveryZipCode)) {
            // A quantity of 0 with a valid zip does nothing at all; the error message is not
            // changed.
            if (quantity != 0) {
                bodfsErrorMessage.setVisibility(View.GONE);
                bodfsDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.transparent_white_background_with_gray_border));
                KeyboardUtils.hideKeyboard(getContext(), bodfsDeliveryZipCodeEditText);
                ((PIPActivity) getContext()).showProgressDialog();
                PIPNetworkUtils.makeWebRequestToCheckAvailabilityV2(buyBoxData.getItemId(), Integer.toString(quantity), bodfsDeliveryZipCode, hashCode());
                SharedPrefUtils.addPreference("RECENT_BODFS_ZIP", bodfsDeliveryZipCode);
                CookieUtils.updateBodfsDETAZipCookie(bodfsDeliveryZipCode);
            }
        } else {
            KeyboardUtils.hideKeyboard(getContext(), bodfsDeliveryZipCodeEditText);
            bodfsErrorMessage.setVisibility(View.VISIBLE);
            bodfsDeliveryZipCodeEditText.setBackground(getResources().getDrawable(R.drawable.border_red));
        }

    }

    /**
     * Reads only the first SKU, so the array must be non-empty. A "LATER" date is parsed and
     * re-formatted as "MMM d" in US locale, for example "Jun 5" stays "Jun 5". If parsing fails,
     * or the availability is anything else, the availability word is shown in lowercase.
     */
    private String getBODFSDeliveryDate(DeliverFromStoreSkus[] deliverFromStoreSkusArray) {
        String bodfsDeliveryDateDisplay;
        if (deliverFromStoreSkusArray[0].getDeliveryDateAvailability().equalsIgnoreCase("LATER")) {
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("MMM d", Locale.US);
                Date date = inputFormat.parse(deliverFromStoreSkusArray[0].getDeliveryDate());
                bodfsDeliveryDateDisplay = inputFormat.format(date);
            } catch (Exception e) {
                l.e("BuyBoxCard", e.getMessage());
                bodfsDeliveryDateDisplay = deliverFromStoreSkusArray[0].getDeliveryDateAvailability().toLowerCase();
            }
        } else {
            bodfsDeliveryDateDisplay = deliverFromStoreSkusArray[0].getDeliveryDateAvailability().toLowerCase();
        }

        return bodfsDeliveryDateDisplay;
    }

}
