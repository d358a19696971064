package com.garbetor.pip.views.cards.buybox;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.events.PIPMSBTrackerCartItemsEvent;
import com.garbetor.core.events.PIPMSBTrackerSkusEvent;
import com.garbetor.core.events.PIPMSBTrackerUpdateEvent;
import com.garbetor.core.utils.CustomEditTextListner;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.HelpUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.data.MSBItemModel;
import com.garbetor.pip.events.ZipAddressCallbackEvent;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorSummaryInfo;
import com.garbetor.pip.views.cards.multibulksku.MultiSkuBulkView;
import com.garbetor.product.cart.network.AddToCartWebInterface;
import com.garbetor.product.pip.shippingoptions.model.ShipMode;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.user.model.UserSession;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener{
    private PIPActivityContract.Presenter presenter;
    boolean isBopisActive, isSTHActive, isEXPActive, isBossActive;
    CountDownTimer countDownTimer;
    private BuyBoxItemData buyBoxData;
    private HashMap<String,ArrayList<MSBItemModel>> currentCartData;
    private MultiSkuBulkView multibulkcontainerlayout;
    private String protectionPlanSku;
    private TextView finalPrice;
    private String strSelectedBoxTile = "";
    private int hashCode = 0;
    private String bodfsDeliveryZipCode;

    private PIPActivity parentActivity;

    ConstraintLayout constraintLayout_bopis_boss, consraintLayout_quantity, constraintLayout_sth, constraintLayout_expressdelivery;
    ConstraintLayout constraintLayout_deliverymsg_bopis, constraintLayout_deliverymsg_sth, constraintLayout_deliverymsg_express, constraintLayout_deliverymsg_boss;
    private CustomEditTextListner editText_quantity, editText_oos_emailid;
    private Button button_bb_addtocart;
    private TextView textView_oos_msg4;
    private ConstraintLayout instantCheckoutLayout;

    FulfillmentOptions fulfillmentOptions;

   /**
    * Marks one fulfillment tile as selected and the other active tiles as unselected, shows that
    * tile's delivery message, and resets the add-to-cart button. Tile names are matched ignoring
    * case; an unknown name still resets the button and quantity row but changes no tile.
    */
   public void updateBuyBoxTiles(String selectedBoxTile) {

       if (selectedBoxTile.equalsIgnoreCase("STH"))
           instantCheckoutLayout.setVisibility(VISIBLE);
       else
           instantCheckoutLayout.setVisibility(GONE);

        consraintLayout_quantity.setVisibility(VISIBLE);
        strSelectedBoxTile = selectedBoxTile;
        button_bb_addtocart.setEnabled(true);
        button_bb_addtocart.setAlpha(1.0f);
        parentActivity.setupStickyHeaderCartView(false);
        if (button_bb_addtocart.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            button_bb_addtocart.setText(getResources().getString(R.string.add_to_cart));
        }

        if (selectedBoxTile.equalsIgnoreCase("BOSS")) {
            notifyQuantityChange();

            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_active_selected));
            constraintLayout_deliverymsg_boss.setVisibility(VISIBLE);
            constraintLayout_deliverymsg_express.setVisibility(GONE);
            constraintLayout_deliverymsg_sth.setVisibility(GONE);

            if (isSTHActive) {
                constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }
            if (isEXPActive) {
                constraintLayout_expressdelivery.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }

        }else if (selectedBoxTile.equalsIgnoreCase("BOPIS")) {
            notifyQuantityChange();

            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_active_selected));
            constraintLayout_deliverymsg_bopis.setVisibility(VISIBLE);

            constraintLayout_deliverymsg_sth.setVisibility(GONE);
            constraintLayout_deliverymsg_express.setVisibility(GONE);

            if (isSTHActive) {
                constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }

            if (isEXPActive) {
                constraintLayout_expressdelivery.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }
        } else if (selectedBoxTile.equalsIgnoreCase("STH")) {
            notifyQuantityChange();

            constraintLayout_deliverymsg_express.setVisibility(GONE);
            constraintLayout_deliverymsg_bopis.setVisibility(GONE);
            constraintLayout_deliverymsg_boss.setVisibility(GONE);

            if (isBopisActive || isBossActive) {
                constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }
            if (isEXPActive) {
                constraintLayout_expressdelivery.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }

            // When the STH state is excluded, STH is not kept as the selection. The selection is
            // cleared and moves to EXP if EXP is active. The recursion is at most one level deep
            // because the EXP branch never calls back into this method.
            if (PIPUtils.getSTHExcludeState(getContext())) {
                strSelectedBoxTile = "";
                constraintLayout_deliverymsg_sth.setVisibility(GONE);
                if (isEXPActive) { // select EXP
                    updateBuyBoxTiles("EXP");
                }
            } else {
                constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_active_selected));
                constraintLayout_deliverymsg_sth.setVisibility(VISIBLE);
            }
        } else if (selectedBoxTile.equalsIgnoreCase("EXP")) {
            notifyQuantityChange();

            constraintLayout_expressdelivery.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_active_selected));
            constraintLayout_deliverymsg_express.setVisibility(VISIBLE);
            constraintLayout_deliverymsg_sth.setVisibility(GONE);
            constraintLayout_deliverymsg_bopis.setVisibility(GONE);
            constraintLayout_deliverymsg_boss.setVisibility(GONE);

            if (isBopisActive || isBossActive) {
                constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }
            if (isSTHActive) {
                constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            }
        }
        
        // The MSB view is updated only when the feature flag is on and the promo reports MSB
        // available.
        if (Environment.isFeatureActive("EnableMSBPromotions")) {
            if (buyBoxData.getMsbPromo().isMSBAvailable()) {
                multibulkcontainerlayout.updatePIPMSBFulfillment(selectedBoxTile);
            }
        }
        // This runs after the quantity row was made visible above, so it overrides that step. Live
        // goods with zero stock never show the quantity row.
        if (fulfillmentOptions.isLiveGoods() && fulfillmentOptions.getStockQuantity() == 0) {
            consraintLayout_quantity.setVisibility(GONE);
        }
    }

     /**
      * The checks run in order. An invalid combination stops everything first. With a selected
      * tile the item is added to the cart. Otherwise a modal explains why nothing can be added: an
      * excluded STH state, then a store-only SKU, then generic unavailability.
      */
     public void buyBoxCommonAddToCartButtonClicked(int quantityInput, boolean isStickyATC) {
         if(((PIPActivity)getContext()).checkForInvalidCombinationAndScrollToTop()) {
             return;
         }
         if (StringUtils.isNotEmpty(strSelectedBoxTile)) {
             buyboxAddToCart(quantityInput, isStickyATC);
         } else if (PIPUtils.getSTHExcludeState(getContext()) && !isSTHActive && !isBossActive && !isEXPActive) {
             PIPHelperUtils.showATCModalMessage(String.format(getResources().getString(R.string.atc_exclude_msg), PIPUtils.getSTHState(getContext())), getContext());
         } else if (fulfillmentOptions.isStoreSku() && !isSTHActive && !isEXPActive) {
             PIPHelperUtils.showATCModalMessage(String.format(getResources().getString(R.string.atc_localizedstore_msg), UserSession.getInstance().getRecentUpdatedStoreName()), getContext());
         } else {
             PIPHelperUtils.showATCModalMessage(String.format(getResources().getString(R.string.atc_product_unavailable_msg)), getContext());
         }
     }
    /**
     * Strips commas and rounds half up. For example, "1,234.6" gives 1235. Text that is not
     * numeric makes parseDouble throw NumberFormatException.
     */
    public static int parseStringToInt(String str) {
        return (int) Math.round(Double.parseDouble(str.replaceAll(",", "")));
    }

    /**
     * The "view in cart" label takes priority over the selected tile. The APPLIANCE tile opens a
     * web overlay instead of calling the add-to-cart service.
     */
    private void buyboxAddToCart(int quantityInput, boolean isStickyATC) {
        if (button_bb_addtocart.getText().toString().equalsIgnoreCase(getResources().getString(R.string.view_in_cart))) {
            launchCart();
        } else if (strSelectedBoxTile.equalsIgnoreCase("APPLIANCE")) {
            // The ${timestamp} and ${itemType} placeholders are always filled. ${storeNumber} is
            // replaced only when the current store has a number.
            String assemblyServicesURL = AddToCartWebInterface.APPLIANCE_ADD_TO_CART_OVERLAY.replace("${timestamp}", System.currentTimeMillis() + "").replace("${itemType}", buyBoxData.getItemId());
            if (StringUtils.isNotEmpty(UserSession.getInstance().getCurrentStoreVO().number)) {
                assemblyServicesURL = assemblyServicesURL.replace("${storeNumber}", UserSession.getInstance().getCurrentStoreVO().number);
            }

            Intent intent = new Intent(getContext(), THDWebActivity.class);
            intent.putExtra("Cart_URL", assemblyServicesURL);
            intent.putExtra("prevent_web_view_go_back", true);
            getContext().startActivity(intent);
            ((AbstractActivity) getContext()).startActivityAnimation("");
        } else {
            int quantity;

            // A quantityInput of -1 means "read the quantity field". An empty or non-numeric field
            // makes parseInt throw.
            if (quantityInput == -1) {
                quantity = Integer.parseInt(editText_quantity.getText().toString());
            } else {
                quantity = quantityInput;
            }
            // A quantity of zero sends no request and shows no loading state.
            if (quantity != 0) {
                showAddToCartLoading("AllFulfillment");
                // Each tile maps to a service mode. BOSS sends ShipToStore, BOPIS sends BOPIS, STH
                // sends ShipToHome and EXP sends DeliverFromStore. The store modes pass the store
                // id, and the delivery modes pass the dynamic ETA zip.
                if (strSelectedBoxTile.equals("BOSS")) {
                    PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), quantity, "ShipToStore", buyBoxData.getStoreId(), protectionPlanSku, getContext().hashCode(), isStickyATC);
                    setCartAnalytics("boss", null);
                } else if (strSelectedBoxTile.equals("BOPIS")) {
                    PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), quantity, "BOPIS", buyBoxData.getStoreId(), protectionPlanSku, getContext().hashCode(), isStickyATC);
                    setCartAnalytics("bopis", null);
                } else if (strSelectedBoxTile.equals("STH")) {
                    PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), quantity, "ShipToHome", PIPUtils.getDynamicETAZipCode(), protectionPlanSku,getContext().hashCode(), isStickyATC);
                    setCartAnalytics("sth", null);
                } else if (strSelectedBoxTile.equals("EXP")) {
                    PIPNetworkUtils.makeAddToCartTouchWebService(buyBoxData.getItemId(), quantity, "DeliverFromStore", PIPUtils.getDynamicETAZipCode(), protectionPlanSku, getContext().hashCode(), isStickyATC);
                    setCartAnalytics("bodfs", null);
                }
            }
        }
    }

    /**
     * The email is validated before connectivity is checked, so an invalid address shows the email
     * error even when offline. Both error paths reuse textView_oos_msg4 in red.
     */
    public void onBBTOutOfStockNotifyClick() {
        if (HelpUtils.isValidEmail(editText_oos_emailid.getText())) {

            if (DeviceUtils.isNetworkConnectedOrConnecting(parentActivity)) {

                // When EnableOptInAPIOnly is on, only the opt-in request is sent. Otherwise a
                // create-user request with the device id is sent as well.
                if (Environment.isFeatureActive("EnableOptInAPIOnly")){
                    PIPNetworkUtils.makeOptInRequest(editText_oos_emailid.getText().toString(),buyBoxData.getItemId(), buyBoxData.getCanonicalURL(), hashCode());
                } else {
                    PIPNetworkUtils.makeOptInRequest(editText_oos_emailid.getText().toString(),buyBoxData.getItemId(), buyBoxData.getCanonicalURL(), hashCode());
                    PIPNetworkUtils.makeCreateUserRequest(editText_oos_emailid.getText().toString(),DeviceUtils.getDeviceId(parentActivity), hashCode());
                }
                ((PIPActivity)getContext()).showProgressDialog();
            } else {
                textView_oos_msg4.setVisibility(View.VISIBLE);
                textView_oos_msg4.setTextColor(ContextCompat.getColor(parentActivity, R.color.pure_red));
                textView_oos_msg4.setText(parentActivity.getString(R.string.generic_default_error_msg));
            }
        } else {
            textView_oos_msg4.setVisibility(View.VISIBLE);
            textView_oos_msg4.setTextColor(ContextCompat.getColor(parentActivity, R.color.pure_red));
            textView_oos_msg4.setText(parentActivity.getString(R.string.new_account_email_incorrect));
        }
    }

    /**
     * Returns the excluded states minus the BOSS-allowed states, keeping their original order and
     * joined by ", ". For example, "AK,HI,PR" with "HI" gives "AK, PR". Entries are compared
     * exactly, so " HI" does not match "HI".
     */
    public String getExcludedStores(String strExcludedStates, String strBossAllowed){
        List<String> currentStates = Arrays.asList(strExcludedStates.split(","));
        ArrayList<String> currentStatesList =  new ArrayList<String>();
        currentStatesList.addAll(currentStates);

        List<String> bossAllowedStates = Arrays.asList(strBossAllowed.split(","));
        ArrayList<String> bossAllowedStatesList =  new ArrayList<String>();
        bossAllowedStatesList.addAll(bossAllowedStates);

        Collection<String> result = CollectionUtils.subtract(currentStatesList, bossAllowedStatesList);
        // Removing the brackets from the collection's string form leaves the comma-and-space
        // separated list. An empty result gives "".
        return String.valueOf(result).replaceAll("\\[", "").replaceAll("\\]","");
    }

     public void onEventMainThread(ZipAddressCallbackEvent event) {
        // This handler filters on hashCode(), while the other event handlers compare against the
        // hashCode field.
        if (this.hashCode() != event.getHashcode())
            return;

        // The zip, state and exclusion flag are stored only on success. A failed lookup still
        // redraws the STH layout, but with a null state.
        if (event.isSuccess()) {
            SharedPrefUtils.addPreference("RECENT_STH_ZIP", event.getZipCode());
            SharedPrefUtils.addPreference("RECENT_STH_STATE", event.getState());
            SharedPrefUtils.addPreference("RECENT_STH_EXCLUDED", event.isExcludedState());
            populateBBTSTHLayout(fulfillmentOptions.isSTH(), event.getState());
        } else {
            populateBBTSTHLayout(fulfillmentOptions.isSTH(), null);
        }

    }

     @Override
     public void updateBuybox(PIPCalculatorSummaryInfo summaryInfo) {
         // A zero unit estimate from the calculator leaves the quantity field unchanged.
         if (summaryInfo.getEstTotalUnits() != 0) {
             editText_quantity.setText(summaryInfo.getEstTotalUnits() + "");
         }
     }

     /**
      * Updates are applied only when the list is non-null. The first entry is treated as the STH
      * option, so an empty list would throw IndexOutOfBoundsException at get(0).
      */
     public void onEventMainThread(BuyBoxTilesUpdateEvent changeStoreClickedEvent) {
         if (this.hashCode != changeStoreClickedEvent.getHashcode())
             return;
         parentActivity.showProgressDialog();
         ArrayList<ShipMode> bodfsList = new ArrayList<>();
         List<ShipMode> deliveryOptions = changeStoreClickedEvent.getSortedShippingList();
         if (deliveryOptions != null) {
             // BODFS is cleared first and set again only if some entry has mode code BODFS. A list
             // without one therefore switches BODFS off.
             fulfillmentOptions.setBODFS(false);
             buyBoxData.getShipping().setEligibleForFreeShipping(true);
             buyBoxData.getShipping().setIsDynamicEta(deliveryOptions.get(0).isIsDynamicETA());
             buyBoxData.getShipping().setDynamicEtaTimeLeftHrs(deliveryOptions.get(0).getTimeLeftHours());
             buyBoxData.getShipping().setDynamicEtaTimeLeftMins(deliveryOptions.get(0).getTimeLeftMins());
             buyBoxData.getShipping().setSthEstimatedShippingStartDate(deliveryOptions.get(0).getEstArrivalStartDate());
             buyBoxData.getShipping().setSthEstimatedShippingEndDate(deliveryOptions.get(0).getEstArrivalEndDate());
             // The free shipping threshold is updated only when both the threshold and the charge
             // are positive. Otherwise the earlier threshold stays.
             if (deliveryOptions.get(0).getFreeShippingThreshold() > 0 && deliveryOptions.get(0).getTotalCharge() > 0.0) {
                 // "%.2f" output is prefixed with "$". For example, 45.5 becomes "$45.50".
                 String freeShippingThresholdFormatter = String.format("%.2f", deliveryOptions.get(0).getFreeShippingThreshold());
                 if (freeShippingThresholdFormatter.contains("$")) {
                     buyBoxData.getShipping().setFreeShippingThreshold(freeShippingThresholdFormatter);
                 } else {
                     buyBoxData.getShipping().setFreeShippingThreshold("$" + freeShippingThresholdFormatter);
                 }
             }
             bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
             PIPHelperUtils.setDeliveryOptionChanged(true);
             for (int i = 0; i < deliveryOptions.size(); i++) {
                 if (deliveryOptions.get(i).getModeCode().equalsIgnoreCase("BODFS")) {
                     fulfillmentOptions.setBODFS(true);
                     buyBoxData.getFulfillmentOptions().setBodfsDeliveryDateAvailability(deliveryOptions.get(i).getDeliveryDateAvailability());
                     // For example, a charge of 7.9 is stored as "$7.90". If several entries are
                     // BODFS, the last one wins.
                     String chargeFormatter = String.format("%.2f", deliveryOptions.get(i).getTotalCharge());
                     if (chargeFormatter.contains("$")) {
                         buyBoxData.getFulfillmentOptions().setBodfsDeliveryCharges(chargeFormatter);
                     } else {
                         buyBoxData.getFulfillmentOptions().setBodfsDeliveryCharges("$" + chargeFormatter);
                     }

                 }
             }
             // The layouts are redrawn after all fields have been updated, so both tiles read the
             // new BODFS and STH values.
             parentActivity.updateCurrentDeliveryZip();
             populateBBTBODFSLayout(fulfillmentOptions.isBODFS());
             populateBBTSTHLayout(fulfillmentOptions.isSTH(), PIPUtils.getSTHState(getContext()));
             parentActivity.hideProgressDialog();
         }
     }

     public void launchPIPChangeZip(String fromTileOption) {
         // Removes "$" and commas from the displayed price. For example, "$1,299.00" becomes
         // "1299.00".
         String price = finalPrice.getText().toString().replaceAll("[$,]", "");
         Bundle bundle = new Bundle();
         bundle.putBoolean("isbodfseligible", buyBoxData.getShippingOptionsParcelable().isBODFSEligible);
         bundle.putString("quantity", getQuantity());
         bundle.putString("price", price);
         bundle.putString("productID", buyBoxData.getShippingOptionsParcelable().itemId);
         bundle.putString("contentCategory", buyBoxData.getShippingOptionsParcelable().contentCategory);
         bundle.putString("subcontentCategory", buyBoxData.getShippingOptionsParcelable().subContentCategory);
         bundle.putString("fromtileoption", fromTileOption);
         // The hashCode field is passed so that the reply event can be matched to this card.
         parentActivity.launchPIPChangeZip(bundle, hashCode);
     }

    /**
     * This handler does not filter on a hash code, so any tracker update triggers a cart fetch
     * when MSB is enabled and available.
     */
    public void onEventMainThread(PIPMSBTrackerUpdateEvent event) {
        if (Environment.isFeatureActive("EnableMSBPromotions"))
            if (buyBoxData.getMsbPromo().isMSBAvailable()) {
                presenter.fetchCartItems(hashCode);
            }
    }

    public void onEventMainThread(PIPMSBTrackerCartItemsEvent event) {
        if(hashCode != event.getHashcode())
            return;
        // A null payload leaves the previous cart data and the view untouched.
        if(event.getCartItemData() != null) {
            currentCartData = event.getCartItemData();
            populateMultiSkuBulkView();
        }

    }

    public void onEventMainThread(PIPMSBTrackerSkusEvent event) {
        if(hashCode != event.getHashcode())
            return;
        // A null SKU payload leaves the stored SKUs and the view untouched.
        if(event.getMsbSkusData() != null) {
            buyBoxData.getMsbPromo().setMsbProductSkus(event.getMsbSkusData());
            populateMultiSkuBulkView();
        }

    }

    /**
     * Counts down 30 s, calling showCount() once per second. When it finishes, it either issues a
     * fresh PIP request or starts a new 30 s timer, so the countdown keeps running until a request
     * is made.
     */
    private void setCountDownTimer(){
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                try {
                    showCount();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            // needNewRequest() is true only between 00:00:00 and 00:00:30. In that window the item
            // is re-requested; at any other time the timer restarts.
            public void onFinish() {

                //Before Restart timer, check the time if 12:00:00 AM => 12:00:30 AM, avoid make scheduler request at that moment;
                if (needNewRequest())
                {
                    parentActivity.makePIPRequest(buyBoxData.getItemId());
                } else {
                    setCountDownTimer();
                }
            }

        }.start();
    }

    /**
     * Uses the calendar from DateUtils.getCurrentCalendar() and a 24-hour clock. For example,
     * 00:00:15 returns true, while 00:00:31 and 12:00:10 return false.
     */
    private boolean needNewRequest(){
        Calendar now = DateUtils.getCurrentCalendar();
        int hour = now.get(Calendar.HOUR_OF_DAY); // Get hour in 24 hour format
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);

        //Check with 12:00:00 AM <= time <= 12:00:30 AM
        return (hour == 0 && minute == 0 && second >= 0 && second <= 30);

    }

}
