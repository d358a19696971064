/*
 * Computes order line-item quantity totals, loads and caches order details and history, and routes
 * the add-payment-card, buy-again and add-to-cart flows. Quantity helpers each sum one field over
 * a list of LineItem, and getNetQuantity combines four of them. The network methods build URLs
 * from Environment and enqueue Retrofit calls whose results go to separate callback classes. The
 * database methods each open their own Realm from getRealmConfig, so they all read and write the
 * same order store. The card flow runs from authenticateAndAddCreditCard through an optional
 * fingerprint opt-in dialog, a fingerprint prompt or a password dialog, and ends in
 * startAddCreditCardPage.
 */
package com.garbetor.user.Order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.akamai.botman.CYFMonitor;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.activities.HtmlActivity;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.events.DeeplinkEvent;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.DeepLinkingUtils;
import com.garbetor.core.utils.EncryptionUtil;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.product.cart.CartUtils;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.user.activities.PaymentCardsActivity;
import com.garbetor.user.activities.PaymentCardsActivityB2B;
import com.garbetor.user.auth.fingerprint.FingerprintId;
import com.garbetor.user.auth.fingerprint.FingerprintUtils;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.CustomerOrderDetailsCallback;
import com.garbetor.user.network.CustomerOrderHistoryWebCallback;
import com.garbetor.user.network.CustomerOrderWebInterface;
import com.garbetor.user.network.response.order.LineItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Utils to be used Order Related Classes
 */

public class OrderUtils {
    /**
     * Log tag, used when an in-store quantity string cannot be parsed.
     */
    private static final String TAG = "OrderUtils";

    /**
     * Sums the original ordered quantity of every line, including DD_RELATED_PRODUCT lines, which
     * getNetQuantity later subtracts back out.
     */
    private static int getTotalQuantity(List<LineItem> lineItemList) {
        if (lineItemList == null) return 0;
        int mTotalQuantity = 0;
        for (LineItem item : lineItemList) {
            try {
                // Any exception from a line, such as a null quantity on intValue, is swallowed, so
                // that line adds nothing and the rest still count.
                mTotalQuantity += item.getOrginalOrderedQuantity().intValue();
            } catch (Exception ignored) {
            }
        }
        return mTotalQuantity;
    }


    public static int getCanceledQuantity(List<LineItem> lineItemList) {
        if (lineItemList == null) return 0;
        int TotalCanceledQuantity = 0;
        for (LineItem item : lineItemList) {

            // Null cancelled quantities and DD_RELATED_PRODUCT lines are left out, matching how
            // getReturnedQuantity filters.
            if (item.getCancelledQuantity() != null && !"DD_RELATED_PRODUCT".equalsIgnoreCase(item.getProductType())) {
                try {
                    TotalCanceledQuantity += item.getCancelledQuantity().intValue();
                } catch (Exception ignored) {
                }
            }
        }
        return TotalCanceledQuantity;
    }

    public static int getPurchasedQuantity(List<LineItem> lineList) {
        if (lineList == null) return 0;
        int TotalQuantity = 0;
        for (LineItem item : lineList) {
            // Only lines whose status is not returned, canceled or cancelled (either spelling, any
            // case) and which are not DD_RELATED_PRODUCT add their current quantity; a null status
            // passes every check.
            if (!"returned".equalsIgnoreCase(item.getStatus()) && !"canceled".equalsIgnoreCase(item.getStatus()) && !"cancelled".equalsIgnoreCase(item.getStatus()) && !"DD_RELATED_PRODUCT".equalsIgnoreCase(item.getProductType())) {
                try {
                    TotalQuantity += item.getCurrentQuantity().intValue();
                } catch (Exception ignored) {
                }
            }
        }

        return TotalQuantity;
    }

    private static int getPartsAndServicesQuantity(List<LineItem> lineList) {
        if (lineList == null) return 0;
        int TotalQuantity = 0;
        for (LineItem item : lineList) {
            // Counts only DD_RELATED_PRODUCT lines, so getNetQuantity can remove them from the
            // ordered total.
            if ("DD_RELATED_PRODUCT".equalsIgnoreCase(item.getProductType())) {
                try {
                    TotalQuantity += item.getOrginalOrderedQuantity().intValue();
                } catch (Exception ignored) {
                }
            }
        }
        return TotalQuantity;
    }


    /**
     * Unlike its sibling sums, this one has no null check on the list, and getNetQuantity calls it
     * only after its own null check.
     */
    public static int getReturnedQuantity(List<LineItem> lineItemList) {
        int mReturnedQuantity = 0;
        for (LineItem item : lineItemList) {

            if (item.getReturnedQuantity() != null && !"DD_RELATED_PRODUCT".equalsIgnoreCase(item.getProductType())) {
                try {
                    mReturnedQuantity += item.getReturnedQuantity().intValue();
                } catch (Exception ignored) {
                }
            }
        }
        return mReturnedQuantity;
    }

    public static float getApplianceSubtotal(List<LineItem> lineItemList) {
        if (lineItemList == null) return 0;
        float mSubTotal = 0;
        for (LineItem item : lineItemList) {
            // Only MAJOR_APPLIANCE lines add their total price; the match ignores case.
            if ("MAJOR_APPLIANCE".equalsIgnoreCase(item.getProductType())) {
                mSubTotal += item.getTotalPrice();
            }
        }
        return mSubTotal;
    }

    public static int getNetQuantity(List<LineItem> lineList) {
        if(lineList == null) return 0;
        // Example: ordered 10 across all lines, 2 cancelled, 1 returned, 3 of them
        // DD_RELATED_PRODUCT gives 10 - 2 - 1 - 3 = 4.
        return (getTotalQuantity(lineList) - getCanceledQuantity(lineList) - getReturnedQuantity(lineList) - getPartsAndServicesQuantity(lineList));
    }

    public static int getTotalQuantityInstore(List<LineItem> lineItemList) {
        if (lineItemList == null) return 0;
        int mTotalQuantity = 0;
        for (LineItem item : lineItemList) {
            //For instore
            if (StringUtils.isNotEmpty(item.getQuantity())) {
                try {
                    // The running total is truncated to int after each addition, so "1.5" and
                    // "1.5" give (int)1.5 = 1, then (int)(1 + 1.5) = 2, not 3.
                    mTotalQuantity = (int) (mTotalQuantity + Float.parseFloat(item.getQuantity()));
                } catch (NumberFormatException e) {
                    AppLogger.e(TAG, "Exception in casting Quantity for instore");
                }
            }
        }
        return mTotalQuantity;
    }

    /**
     * Fires an asynchronous request for one order; the result and the optional hashCode go to
     * CustomerOrderDetailsCallback, not back to the caller.
     */
    public static void getCustomerOrderDetails(String customerOrderID, @Nullable Integer hashCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", customerOrderID);

        String orderDetailUrl = Environment.getInstance().getCompleteUrl("OrderDetails", params, 1);
        // When the EnableOrderDetailsGroupAPI feature is on, the URL is rebuilt with 2 in place of
        // 1 as the last argument.
        if (Environment.isFeatureActive("EnableOrderDetailsGroupAPI")) {
            orderDetailUrl = Environment.getInstance().getCompleteUrl("OrderDetails", params, 2);
        }

        // The signed-in user's auth token from UserSession is sent with the request.
        RetrofitFactory.defaultBuilder(CustomerOrderWebInterface.class).getAuthUserOrderDetails(UserSession.getInstance().getAuthToken(), orderDetailUrl).enqueue(new CustomerOrderDetailsCallback(customerOrderID, hashCode));
    }

    /**
     * Requests order history between fromDate and toDate using the given token; hashcode and the
     * unauthorized-handling flag are passed to CustomerOrderHistoryWebCallback.
     */
    public static void getCustomerOrderHistory(String token, String fromDate, final String toDate, final int hashcode, boolean shouldHandleUnauthorizedError) {
        Map<String, String> params = new HashMap<>();
        params.put("startDate", fromDate);
        params.put("endDate", toDate);
        String url = Environment.getInstance().getCompleteUrl("OrderHistory", params);
        String sensorData = null;
        // Sensor data from CYFMonitor is attached only in production builds; other builds send
        // null.
        if (Environment.getBuildMode() == Environment.BuildMode.production) {
            sensorData = CYFMonitor.getSensorData();
        }
        RetrofitFactory.defaultBuilder(CustomerOrderWebInterface.class).getOrderHistory(url, token, sensorData).enqueue(new CustomerOrderHistoryWebCallback(hashcode, shouldHandleUnauthorizedError));
    }

    /**
     * Upserts one order into the order Realm, marking it fetched and keeping any order date
     * already stored for that order number.
     */
    public static void addOrderDetailsToDB(OrderDetailsVO orderDetailsVo) {

        if (orderDetailsVo.getOrderDate() != null) {
            // The sortable date is parsed from the incoming order date string before any stored
            // date replaces it.
            orderDetailsVo.setOrderDateDB(DateUtils.parseDateWithGivenFormat("yyyy-MM-dd'T'HH:mm:ssZ", orderDetailsVo.getOrderDate()));
        }

        orderDetailsVo.setDetailsFetched(true);
        if(orderDetailsVo.getOrderDetails() != null && orderDetailsVo.getOrderDetails().getLineItems() != null) {
            // The line-item holder is keyed by the order number so it maps to the same record on
            // each upsert.
            orderDetailsVo.getOrderDetails().getLineItems().setId(orderDetailsVo.getOrderNumber());
        }

        Realm realm = Realm.getInstance(getRealmConfig());

        if (realm != null && !realm.isClosed()) {
            Realm realmOrder = Realm.getInstance(getRealmConfig());
            try {
                realmOrder.beginTransaction();

                // If a row with this order number exists, its stored order date replaces the
                // incoming one before the write.
                OrderDetailsVO ordersDb = realm.where(OrderDetailsVO.class).equalTo("orderNumber", orderDetailsVo.getOrderNumber()).findFirst();
                if (ordersDb != null) {
                    orderDetailsVo.setOrderDate(ordersDb.getOrderDate());
                }
                realm.insertOrUpdate(orderDetailsVo);
                realm.commitTransaction();
            } finally {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realmOrder.close();
                realm.close();
            }
        }
    }

    /**
     * Returns the pickup store number for a line: the ship-to-store pickup store when the method
     * is BuyOnlineShipToStore and every link in that chain is present, otherwise the plain pickup
     * store, otherwise an empty string.
     */
    public static String retrieveStoreID(LineItem lineItm) {

        if (lineItm.getFulfillment() != null) {
            if (lineItm.getFulfillment().getFulfillmentMethod().equalsIgnoreCase("BuyOnlineShipToStore") && lineItm.getFulfillment().getBossShippingAndHandling() != null && lineItm.getFulfillment().getBossShippingAndHandling().getPickUpDetails() != null && lineItm.getFulfillment().getBossShippingAndHandling().getPickUpDetails().getStore() != null && lineItm.getFulfillment().getBossShippingAndHandling().getPickUpDetails().getStore().getNumber() != null) {
                return lineItm.getFulfillment().getBossShippingAndHandling().getPickUpDetails().getStore().getNumber();
            } else if (lineItm.getFulfillment().getPickUpDetails() != null && lineItm.getFulfillment().getPickUpDetails().getStore() != null && lineItm.getFulfillment().getPickUpDetails().getStore().getNumber() != null) {
                return lineItm.getFulfillment().getPickUpDetails().getStore().getNumber();
            }
        }
        return "";
    }

    /**
     * Marks every stored order as not fetched, clearing the flag that addOrderDetailsToDB sets.
     */
    public static void updateDetailsFetchFlag() {

        RealmResults<OrderDetailsVO> ordersDb;

        Realm realm = Realm.getInstance(getRealmConfig());

        if (realm != null && !realm.isClosed()) {
            Realm realmOrder = Realm.getInstance(getRealmConfig());
            try {
                realmOrder.beginTransaction();

                ordersDb = realm.where(OrderDetailsVO.class).findAll();
                for (OrderDetailsVO orderVo : ordersDb) {
                    orderVo.setDetailsFetched(false);
                }
                realm.insertOrUpdate(ordersDb);
                realm.commitTransaction();
            } finally {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realmOrder.close();
                realm.close();
            }
        }
    }

    /**
     * Stores an error code on the order with this number; when no such row exists the transaction
     * commits with no change.
     */
    public static void updateOrderDetailErrorCode(String customerOrderId, String errorCode) {
        Realm realm = Realm.getInstance(getRealmConfig());
        try {
            realm.beginTransaction();
            OrderDetailsVO ordersDb = realm.where(OrderDetailsVO.class).equalTo("orderNumber", customerOrderId).findFirst();
            if(ordersDb != null) {
                ordersDb.setErrorCode(errorCode);
                realm.insertOrUpdate(ordersDb);
            }

            realm.commitTransaction();
        } finally {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
        }
    }

    /**
     * Builds a new configuration on each call, always with the same name and schema version 1; a
     * schema change makes Realm delete the stored orders rather than migrate them.
     */
    private static RealmConfiguration getRealmConfig() {
        return new RealmConfiguration.Builder().name("thd.realm.orders").schemaVersion(1).deleteRealmIfMigrationNeeded().build();
    }

    /**
     * Asks for the account password in a dialog before the add-card page opens; DONT_DISMISS keeps
     * the dialog open on wrong input so the error can show.
     */
    private static void processAddCreditCard(final AbstractActivity abstractActivity, boolean isB2BPaymentsCall) {
        Bundle args = new Bundle();
        args.putString("DIALOG TITLE", abstractActivity.getString(R.string.account_profile_edit_confirm_your_password_title));
        args.putString("DIALOG_TEXT", abstractActivity.getString(R.string.account_profile_edit_confirm_your_password_message));
        args.putString("POSITIVE_BUTTON_TEXT", abstractActivity.getString(R.string.ok));
        args.putString("NEGATIVE_BUTTON_TEXT", abstractActivity.getString(R.string.cancel));
        args.putBoolean("IS_CANCELABLE", true);
        args.putBoolean("DIALOG_HAS_EDITTEXT", true);
        args.putBoolean("DONT_DISMISS", true);
        final MaterialInfoDialog confirmPasswordDialog = MaterialInfoDialog.newInstance(args);
        confirmPasswordDialog.show(abstractActivity.getSupportFragmentManager(), "ConfirmPasswordDialogTag");

        // 2 = negative button, 1 = positive button
        confirmPasswordDialog.setDialogClickListener((type, bundle) -> {
            if (type == 2)
                confirmPasswordDialog.dismiss();
            else if (type == 1) {
                // Input is compared with the password from EncryptionUtil; on a match the add-card
                // page opens with no title, no category and the in-store flag off.
                if (EncryptionUtil.getPassword().equals(confirmPasswordDialog.getUserInput())) {
                    startAddCreditCardPage(abstractActivity, isB2BPaymentsCall, null, null, false);
                    confirmPasswordDialog.dismiss();
                } else {
                    // On a mismatch an empty entry shows the password-required message and any
                    // other entry shows the invalid-password message.
                    if (TextUtils.isEmpty(confirmPasswordDialog.getUserInput())) {
                        confirmPasswordDialog.showErrorMessage(abstractActivity.getString(R.string.password_required));
                    } else {
                        confirmPasswordDialog.showErrorMessage(abstractActivity.getString(R.string.invalid_password_entered));
                    }
                }
            }
        });
    }

    /**
     * Opens the add-card web page; the B2B branch builds its URL with version argument 2 and adds
     * a screen title, while the other branch uses the default URL and no title.
     */
    public static void startPaymentCardWebPage(AbstractActivity context, boolean isB2BPaymentsCall) {
        if (isB2BPaymentsCall) {
            String url = Environment.getInstance().getCompleteUrl("B2BAddCreditCardUrl", null, 2);

            Bundle webBundle = new Bundle();
            webBundle.putString("URL", url);
            Intent webIntent = new Intent(context, THDWebActivity.class);
            webIntent.putExtra("web_view_screen_title", context.getString(R.string.pro_account_cards_and_accounts_title));
            webIntent.putExtras(webBundle);
            context.startActivity(webIntent);
        } else {
            String url = Environment.getInstance().getCompleteUrl("AddCreditCardUrl", null);

            Bundle webBundle = new Bundle();
            webBundle.putString("URL", url);
            Intent webIntent = new Intent(context, THDWebActivity.class);
            webIntent.putExtras(webBundle);
            context.startActivity(webIntent);
        }

        context.startActivityAnimation("");
    }

    /**
     * Opens the native card screen when the matching feature flag is on, otherwise a web page in
     * HtmlActivity; B2B and consumer paths use different flags, screens and URLs.
     */
    public static void startAddCreditCardPage(AbstractActivity context, boolean isB2BPaymentsCall,
                                              @Nullable String screenTitle,
                                              @Nullable String paymentMethodCategory,
                                              boolean isInstoreCheckoutFlow) {
        Intent intentToAdd;
        if (isB2BPaymentsCall) {
            if (Environment.isFeatureActive("NativeB2BPaymentCards")) {
                intentToAdd = new Intent(context, PaymentCardsActivityB2B.class);
                // Only the native B2B screen receives the payment method category, and only when
                // it is non-null.
                if (paymentMethodCategory != null) {
                    intentToAdd.putExtra("PaymentMethodCategory", paymentMethodCategory);
                }
                // In the native B2B branch no transition animation is started, unlike the B2B web
                // branch and every consumer branch.
                context.startActivity(intentToAdd);
            } else {
                String url = Environment.getInstance().getCompleteUrl("B2BAddCreditCardUrl", null);

                Bundle webBundle = new Bundle();
                webBundle.putString("URL", url);
                Intent webIntent = new Intent(context, HtmlActivity.class);
                webIntent.putExtra("web_view_screen_title", context.getString(R.string.pro_account_cards_and_accounts_title));
                webIntent.putExtras(webBundle);
                context.startActivity(webIntent);
                context.startActivityAnimation("");
            }
        } else {
            if (Environment.isFeatureActive("NativePaymentCards")) {
                intentToAdd = new Intent(context, PaymentCardsActivity.class);
                if (screenTitle != null) {
                    intentToAdd.putExtra("screen_title", screenTitle);
                }
                // The in-store checkout flag is always passed to the native consumer screen, even
                // when false.
                intentToAdd.putExtra("IS_FROM_INSTORE", isInstoreCheckoutFlow);
                context.startActivity(intentToAdd);
            } else {
                String url = Environment.getInstance().getCompleteUrl("AddCreditCardUrl", null);

                Bundle webBundle = new Bundle();
                webBundle.putString("URL", url);
                Intent webIntent = new Intent(context, HtmlActivity.class);
                webIntent.putExtras(webBundle);
                context.startActivity(webIntent);
            }

            context.startActivityAnimation("");
        }
    }

    /**
     * Opens the B2B card authorization page in THDWebActivity, with the payment id substituted as
     * the paymentid URL parameter.
     */
    public static void startAuthorizeCardWebPage(AbstractActivity context, String paymentId) {
        Map<String, String> params = new HashMap<>();
        params.put("paymentid", paymentId);
        String url = Environment.getInstance().getCompleteUrl("AuthorizeCardModalB2B", params);

        Bundle webBundle = new Bundle();
        webBundle.putString("URL", url);
        Intent webIntent = new Intent(context, THDWebActivity.class);
        webIntent.putExtras(webBundle);
        context.startActivity(webIntent);
        context.startActivityAnimation("");
    }

    /**
     * Entry point of the add-card flow; the view id, as a string, becomes the tag passed to the
     * fingerprint prompt.
     */
    public static void authenticateAndAddCreditCard(AbstractActivity context, View v, boolean isB2BPaymentsCall) {

        // The fingerprint opt-in dialog is offered only when the device supports it and the app
        // has not asked before; marking it requested first means it is offered once.
        if (!FingerprintUtils.isFingerprintAuthEnrollmentForAppRequested() && FingerprintUtils.isFingerprintAuthAvailableForDevice(context)) {
            FingerprintUtils.setFingerprintAuthEnrollmentForAppRequested();
            updateToFingerprintVersionDialog(context, String.valueOf(v.getId()), isB2BPaymentsCall);
        } else {
            boolean isError = true;

            // launchFingerprintDialog returning true is taken as success; an activity that is not
            // FingerprintId, or a failed launch, falls back to the password dialog.
            if (context instanceof FingerprintId) {
                isError = !((FingerprintId) context).launchFingerprintDialog(FingerprintId.FingerprintDialogLaunchModes.AUTHENTICATE, String.valueOf(v.getId()));
            }

            if (isError) {
                processAddCreditCard(context, isB2BPaymentsCall);
            }
        }
    }

    /**
     * Offers fingerprint sign-in before adding a card; the dialog cannot be cancelled and is
     * dismissed on any button press before the choice is handled.
     */
    private static void updateToFingerprintVersionDialog(final AbstractActivity context, final String tag, boolean isB2BPaymentsCall) {
        Bundle args = new Bundle();
        args.putString("DIALOG TITLE", context.getString(R.string.sign_in_with_fingerprint));
        args.putString("DIALOG_TEXT", context.getString(R.string.use_fingerprint_desc));
        args.putString("POSITIVE_BUTTON_TEXT", context.getString(R.string.use_fingerprint_label));
        args.putString("NEUTRAL_BUTTON_TEXT", context.getString(R.string.not_now_label));
        args.putInt("DIALOG_IDENTIFIER", 12002);
        args.putBoolean("IS_CANCELABLE", false);

        final MaterialInfoDialog updateToFPVersionDialog = MaterialInfoDialog.newInstance(args);
        updateToFPVersionDialog.show(context.getSupportFragmentManager(), "UpdateToFingerprint");
        updateToFPVersionDialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
            @Override
            public void onDialogClicked(final int button, Bundle dialogBundle) {

                updateToFPVersionDialog.dismiss();

                // 3 = neutral button, 1 = positive button
                if (button == 3) {
                    processAddCreditCard(context, isB2BPaymentsCall);


                } else if (button == 1) {
                    // Fingerprint is enabled before the prompt launches and switched off again if
                    // the launch fails, so the setting stays on only when a prompt actually
                    // opened.
                    FingerprintUtils.setFingerprintAuthenticationEnabledForApp(true);

                    boolean isError = true;

                    if (context instanceof FingerprintId) {
                        isError = !((FingerprintId) context).launchFingerprintDialog(FingerprintId.FingerprintDialogLaunchModes.AUTHENTICATE, tag);
                    }

                    if (isError) {
                        FingerprintUtils.setFingerprintAuthenticationEnabledForApp(false);
                        processAddCreditCard(context, isB2BPaymentsCall);
                    }

                }
            }
        });
    }


    /**
     * Opens the product page by building a product deep link from the item number; a null item
     * number does nothing.
     */
    public static void launchPIP(Context context, final String itemNumber) {
        if (itemNumber != null) {
            new DeepLinkingUtils(context).performDeepLinkAction(new DeeplinkEvent("homedepot://product/" + itemNumber, null).getResource(), null, null, null);

        }
    }

    /**
     * Tells the user a buy-again failed and offers the product page; the context must be an
     * AppCompatActivity because of the cast.
     */
    public static void showBuyAgainErrorDialog(final Context mContext, final String itemNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("DIALOG_TEXT", mContext.getString(R.string.buy_again_error));
        bundle.putString("POSITIVE_BUTTON_TEXT", mContext.getString(R.string.view_product));
        bundle.putString("NEGATIVE_BUTTON_TEXT", mContext.getString(R.string.ok));
        bundle.putBoolean("IS_CANCELABLE", true);
        bundle.putBoolean("DIALOG_STACKABLE", false);

        final MaterialInfoDialog dialog = MaterialInfoDialog.newInstance(bundle);
        dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "Buy Again error dialog");

        dialog.setDialogClickListener(new MaterialInfoDialog.DialogClickedCallBack() {
            @Override
            public void onDialogClicked(final int button, Bundle dialogArguments) {
                // 1 = positive button, 2 = negative button
                if (button == 1) {
                    // The positive button opens the product page without dismissing the dialog;
                    // only the negative button dismisses it.
                    launchPIP(mContext, itemNumber);
                }
                if (button == 2) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Adds one unit of a past order's item to the cart, mapping the order's fulfillment to the
     * cart's method and store value; the context must be an AbstractActivity because of the cast.
     */
    public static void addToCart(boolean isOnlineOrder, Context mContext, final LineItem lineItem, int mAddToCartHashCode) {
        String itemNumber = String.valueOf(lineItem.getOmsId());
        String quantity = "1";
        String recordID = UserSession.getInstance().getLocalizedStoreVO().recordId;
        String zipcode = UserSession.getInstance().getLocalizedStoreVO().postalCode;
        // Both values stay empty for an online fulfillment that matches no case, and are sent that
        // way.
        String fulfillmentMethodFromV = "";
        String storeId = "";
        if (isOnlineOrder) {
            String fulfillment = lineItem.getFulfillment().getFulfillmentMethod();
            // The switch matches exactly, unlike isUnknownFulfillment, which ignores case.
            // Example: BuyOnlinePickupInStore gives BOPIS with the localized store record id as
            // storeId.
            switch (fulfillment) {
                case "BuyOnlineShipToStore":
                    storeId = recordID;
                    fulfillmentMethodFromV = "ShipToStore";
                    break;
                case "BuyOnlinePickupInStore":
                    storeId = recordID;
                    fulfillmentMethodFromV = "BOPIS";
                    break;
                case "ShipToHome":
                    // For ship-to-home the store slot carries the dynamic ETA zip code from
                    // PIPUtils rather than a store id.
                    storeId = PIPUtils.getDynamicETAZipCode();
                    fulfillmentMethodFromV = "ShipToHome";
                    break;
                case "BuyOnlineDeliverFromStore":
                    fulfillmentMethodFromV = "DeliverFromStore";
                    storeId = UserSession.getInstance().getLocalizedStoreVO().postalCode;
                    break;
                default:
                    break;
            }
        } else {
            // In-store orders are always re-added as BOPIS at the store id saved in shared
            // preferences.
            fulfillmentMethodFromV = "BOPIS";
            storeId = SharedPrefUtils.getStringPreference("USER_LOCALIZED_STORE_ID");
        }
        ((AbstractActivity) mContext).showProgressDialog(mContext.getString(R.string.add_to_cart_msg));
        CartUtils.makeAddToCartTouchWebService(itemNumber, Integer.parseInt(quantity), recordID, zipcode, fulfillmentMethodFromV, storeId, null, mAddToCartHashCode);

    }

    /**
     * True for any value other than the five known fulfillment names, ignoring case; null also
     * returns true.
     */
    public static boolean isUnknownFulfillment(String fulfillment) {
        return !"BuyOnlineShipToStore".equalsIgnoreCase(fulfillment)
                && !"BuyOnlinePickupInStore".equalsIgnoreCase(fulfillment)
                && !"ShipToHome".equalsIgnoreCase(fulfillment)
                && !"BuyOnlineDeliverFromStore".equalsIgnoreCase(fulfillment)
                && !"Appliance".equalsIgnoreCase(fulfillment);

    }

    /**
     * Maps a card type code to its drawable; null or an unmatched code returns -1, matching is
     * case-sensitive, and several codes share one image.
     */
    public static int getPaymentCardDrawable(String cardName) {
        int resId = -1;

        if (cardName != null) {
            switch (cardName) {
                case "VI":
                case "VISA":
                    resId = R.drawable.ic_visa;
                    break;
                case "MA":
                    resId = R.drawable.mastercard;
                    break;
                case "DS":
                case "DISC":
                    resId = R.drawable.discover;
                    break;
                case "AX":
                case "AMEX":
                    resId = R.drawable.american_express;
                    break;
                case "HC":
                    resId = R.drawable.hd_credit_card;
                    break;
                case "HD":
                case "HDCOM":
                case "HDCON":
                    resId = R.drawable.hd_card;
                    break;
                case "GC":
                    resId = R.drawable.gift_card_generic;
                    break;
                case "GR":
                    resId = R.drawable.gift_card_orange;
                    break;
                case "PERK_GC":
                    resId = R.drawable.loyalty_gift_card;
                    break;
                case "HA":
                    resId = R.drawable.card_pro_purchase;
                    break;
                case "HR":
                    resId = R.drawable.card_commercial_revolving_charge;
                    break;
                case "PP":
                case "PPAL":
                    resId = R.drawable.paypal;
                    break;
                case "PD":
                case "EK":
                case "HH":
                case "EH":
                case "HM":
                case "CC":
                case "CK":
                case "EC":
                case "HI":
                case "MC":
                case "DB":
                case "HP":
                case "CM":
                case "MT":
                case "HB":
                    resId = R.drawable.card_back_dark;
                    break;
            }
        }
        return resId;
    }

    /**
     * Returns the generic payment-card label unless the code is one of the three gift-card codes;
     * null gets the generic label.
     */
    public static int getPaymentCardStringResource(String cardName) {
        int resId = R.string.order_details_payment_card;

        if (cardName != null) {
            switch (cardName) {
                case "GC":
                case "GR":
                    resId = R.string.gift_card;
                    break;
                case "PERK_GC":
                    resId = R.string.label_perk_gift_card;
                    break;
            }
        }

        return resId;
    }
}
