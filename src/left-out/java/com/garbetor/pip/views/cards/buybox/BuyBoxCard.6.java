package com.garbetor.pip.views.cards.buybox;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.CustomEditTextListner;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.pip.views.cards.multibulksku.MSBTrackerView;
import com.garbetor.pip.views.cards.multibulksku.MultiSkuBulkView;
import com.garbetor.product.utils.PIPUtils;
import java.util.List;

public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, PIPActivityContract.View,PIPActivityMSBContract.View,PIPCalculatorListener {

    private LinearLayout buyBoxLayout;
    ConstraintLayout buyboxtiles;

    // appliance layout init
    ConstraintLayout constraintLayout_oos; // layout for oos
    ConstraintLayout constraintLayout_earliest_dd; // earliest dd
    ConstraintLayout constraintLayout_buybox_tdq; // quantity header text & layout box


    private MultiSkuBulkView multibulkcontainerlayout;
    private MSBTrackerView msbtrackercontainerlayout;

    //Declare a to TextView's which has to change in Excluded ship State Alertmessage View

    private TextView textView_excluded_ship_state_homes,textView_excluded_ship_state_stores,textView_excluded_ship_state_homes_store;

    // appliance layout variables
    boolean isApplianceActive;
    private TextView textView_appliance_freedelivery;


    // Tiles init
    ConstraintLayout constraintLayout_bopis_boss; // layout for BOPIS & BOSS
    ConstraintLayout constraintLayout_sth; // layout for STH
    ConstraintLayout constraintLayout_expressdelivery; // layout for Express Delivery

    // Quantity layout
    private ConstraintLayout quantityLayout;
    ConstraintLayout consraintLayout_quantity; // layout for Quantity
    private CustomEditTextListner editText_quantity;
    private ImageView imageView_plusIcon;
    private ImageView imageView_minusIcon;


    // Fulfillment Options Tiles Layouts init..

    // BOPIS layout
    ConstraintLayout constraintLayout_bopis;
    ConstraintLayout constraintLayout_deliverymsg_bopis;

    // BOSS layout
    ConstraintLayout constraintLayout_boss;
    ConstraintLayout constraintLayout_deliverymsg_boss;
    // STH Layout
    ConstraintLayout constraintLayout_deliverymsg_sth;

    // Express Layout
    ConstraintLayout constraintLayout_deliverymsg_express;

    ConstraintLayout constraintLayout_alertmsg; // alert message for Exclude
    ConstraintLayout constraintLayout_am_1;
    ConstraintLayout constraintLayout_am_2;
    ConstraintLayout constraintLayout_am_3;
    private TextView textView_express_price; // price of the item
    private TextView textView_express_stock_msg1;
    private TextView textView_express_date; // earliest de & DD
    private TextView textView_express_title;// express title text
    private TextView textView_express_getby;
    private ImageView imageView_express_status;
    // BOPIS Variables
    boolean isBopisActive;
    // BOSS variables
    boolean isBossActive;
    boolean isBossBopisOOS;
    // Live Good variables
    boolean isLiveGoodActive;

    // STH Variables
    boolean isSTHActive;
    private CustomEditTextListner editText_appliance_zipcode;
    private ConstraintLayout instantCheckoutLayout;
    // Express Delivery and Schedule Delivery variables
    boolean isEXPActive;

    private PIPActivity parentActivity;
    // Buy box data the business logic works on
    private BuyBoxItemData buyBoxData;

    FulfillmentOptions fulfillmentOptions;

    private String strSelectedBoxTile = "";
    private String bodfsDeliveryZipCode;

    private int hashCode = 0;

    private PIPAnalyticsLayer analyticsLayer;

    private void populateBBTApplianceLayout(){
        // Below the price threshold the appliance-specific free-delivery text is shown; at or
        // above it, the general free-delivery text is used.
        if (!checkProductPriceGreaterThanThreshold("$396")) {
            textView_appliance_freedelivery.setText(getResources().getString(R.string.free_delivery_appliance));
        } else {
            textView_appliance_freedelivery.setText(getResources().getString(R.string.free_delivery));
        }
        isApplianceActive = true;
        buyboxtiles.setVisibility(View.VISIBLE);
        constraintLayout_oos.setVisibility(View.VISIBLE);
        constraintLayout_earliest_dd.setVisibility(View.VISIBLE);
        constraintLayout_buybox_tdq.setVisibility(View.GONE);
        quantityLayout.setVisibility(View.GONE);
        buyBoxLayout.setVisibility(View.GONE);
        editText_appliance_zipcode.setText(PIPUtils.getDynamicETAZipCode());
        // Appliances hide the quantity box, so the plus, minus and quantity controls are disabled
        // and greyed out so quantity cannot be changed.
        imageView_minusIcon.setEnabled(false);
        imageView_plusIcon.setEnabled(false);
        imageView_minusIcon.setColorFilter(getResources().getColor(R.color.light_grey_background_color));
        imageView_plusIcon.setColorFilter(getResources().getColor(R.color.light_grey_background_color));
        editText_quantity.setEnabled(false);
        // Marks the appliance tile as the selected one, which replaces any tile selection made
        // before.
        strSelectedBoxTile = "APPLIANCE";
        instantCheckoutLayout.setVisibility(View.GONE);
        populateBBTExcludeShipState();
        // The back key on the zip keyboard only clears focus in the activity; it does not submit
        // the zip.
        editText_appliance_zipcode.setKeyImeChangeListener(new CustomEditTextListner.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    parentActivity.clearFocus();
                }
            }
        });
    }

    private void populateMultiSkuBulkView(){
        // The MSB view shows only when the feature flag is on and the promo reports availability;
        // in every other case both MSB views are hidden.
        if(Environment.isFeatureActive("EnableMSBPromotions")) {
            if (buyBoxData.getMsbPromo().isMSBAvailable()) {

                // Fetch the MSB Promo details from the buy box data
                String msbPromoText = buyBoxData.getMsbPromo().getMsbPromotionMsg();
                String itemID = buyBoxData.getItemId();
                List<Integer> msbSkuList = buyBoxData.getMsbPromo().getMsbSkus();
                buyBoxData.getMsbPromo().getMsbSavingsAmount();
                // The tracker view is hidden whenever the bulk view is shown, so only one of the
                // two MSB views is visible at a time.
                msbtrackercontainerlayout.setVisibility(View.GONE);
                multibulkcontainerlayout.setDataForMSBView(itemID, msbSkuList, msbPromoText,buyBoxData.getMsbPromo());
                multibulkcontainerlayout.setVisibility(View.VISIBLE);
            } else {
                multibulkcontainerlayout.setVisibility(View.GONE);
                msbtrackercontainerlayout.setVisibility(View.GONE);
            }
        } else {
            multibulkcontainerlayout.setVisibility(View.GONE);
            msbtrackercontainerlayout.setVisibility(View.GONE);
        }
    }

    private void populateHowTogetIt(){
        // Every tile goes back to the unselected background, and all delivery messages are hidden,
        // before availability is worked out again. This stops a previous pass's selection from
        // staying on screen.
        constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
        constraintLayout_sth.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
        constraintLayout_expressdelivery.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
        constraintLayout_buybox_tdq.setVisibility(View.VISIBLE);
        consraintLayout_quantity.setVisibility(View.VISIBLE);
        constraintLayout_oos.setVisibility(View.GONE);
        constraintLayout_alertmsg.setVisibility(View.VISIBLE);
        constraintLayout_deliverymsg_boss.setVisibility(View.GONE);
        constraintLayout_deliverymsg_bopis.setVisibility(View.GONE);
        constraintLayout_deliverymsg_sth.setVisibility(View.GONE);
        constraintLayout_deliverymsg_express.setVisibility(View.GONE);
        // The blocks below run in order, and later ones can undo earlier ones. For example, the
        // BOSS block hides BOPIS even after this block enabled it.
        if (fulfillmentOptions.isBOPIS()) {
            constraintLayout_bopis.setEnabled(true);
            constraintLayout_boss.setEnabled(false);
            constraintLayout_boss.setVisibility(View.GONE);
            constraintLayout_deliverymsg_boss.setVisibility(View.GONE);
            isBossActive = false;
            populateBBTBopisLayout(true);
        }
        if (fulfillmentOptions.isBOSS()) {
            // BOSS takes the pickup slot when BOPIS is not offered. It also does so when BOPIS is
            // offered but out of stock while online stock exists.
            if (!fulfillmentOptions.isBOPIS() || (fulfillmentOptions.isBOPIS() && fulfillmentOptions.isBopis_OOS() && fulfillmentOptions.isOnlineStockStatus())) {
                constraintLayout_bopis.setEnabled(false);
                constraintLayout_boss.setEnabled(true);
                constraintLayout_bopis.setVisibility(View.GONE);
                constraintLayout_deliverymsg_bopis.setVisibility(View.GONE);
                isBopisActive = false;
                populateBBTBossLayout();
            }
        }
        // An item with neither BOPIS nor BOSS still gets the BOSS layout if its availability type
        // is "online" (case-insensitive). This call needs a non-null availability type.
        if (!fulfillmentOptions.isBOPIS() && !fulfillmentOptions.isBOSS() && fulfillmentOptions.getAvailabilityType().equalsIgnoreCase("online")) {
            constraintLayout_bopis.setEnabled(false);
            constraintLayout_boss.setEnabled(true);
            constraintLayout_bopis.setVisibility(View.GONE);
            constraintLayout_deliverymsg_bopis.setVisibility(View.GONE);
            isBopisActive = false;
            populateBBTBossLayout();
        }
        // A store-only item, or a store SKU with no online stock, falls back to BOPIS marked
        // unavailable. Because this check runs last, it can override a BOSS layout set above.
        if ((!fulfillmentOptions.isBOPIS() && !fulfillmentOptions.isBOSS() && !fulfillmentOptions.getAvailabilityType().equalsIgnoreCase("online")) || (fulfillmentOptions.isStoreSku() && !fulfillmentOptions.isOnlineStockStatus())) {
            constraintLayout_bopis.setEnabled(true);
            constraintLayout_boss.setEnabled(false);
            constraintLayout_boss.setVisibility(View.GONE);
            constraintLayout_deliverymsg_boss.setVisibility(View.GONE);
            isBossActive = false;
            populateBBTBopisLayout(false);
        }
        if (fulfillmentOptions.isLiveGoods()){
            isLiveGoodActive = true;

            // Live goods switch to their own layout and hide quantity only when stock is exactly
            // 0. Any positive stock keeps the normal tiles.
            if (fulfillmentOptions.getStockQuantity() == 0) { // Out Of stock condition
                consraintLayout_quantity.setVisibility(View.GONE);
                populateBBTLiveGoodsLayout(fulfillmentOptions.isPlantInSeason());
            }
        }
        // STH validation must run before BODFS. It can set bodfsDeliveryZipCode, which the BODFS
        // availability request then reads.
        validateSTHZip();
        if (fulfillmentOptions.isBODFS())
            populateBBTBODFSLayout(true);
        else
            populateBBTBODFSLayout(false);
        // The exclusion alert is worked out again at the end, because the alert was forced visible
        // above regardless of the shipping data.
        populateBBTExcludeShipState();
        // The back key on the quantity keyboard only clears focus in the activity.
        editText_quantity.setKeyImeChangeListener(new CustomEditTextListner.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    parentActivity.clearFocus();
                }
            }
        });
    }

    private void populateBBTDefaultSelection(){
        // The selection is cleared first, so the tile chosen below reflects only the current
        // flags.
        strSelectedBoxTile = "";
        // Priority order: STH if the user just changed the delivery option and STH is not
        // excluded, then BOSS, then BOPIS, then STH, then express. The out-of-stock layout is used
        // only when nothing is active and the item is not a live good.
        if (PIPHelperUtils.isDeliveryOptionChanged() && isSTHActive && !PIPUtils.getSTHExcludeState(getContext()))
            updateBuyBoxTiles("STH");
        else if (isBossActive) {
            updateBuyBoxTiles("BOSS");
        } else if (isBopisActive) {
            updateBuyBoxTiles("BOPIS");
        } else if (isSTHActive || PIPUtils.getSTHExcludeState(getContext())) {
            updateBuyBoxTiles("STH");
        } else {
            if (isEXPActive) {
                updateBuyBoxTiles("EXP");
            } else if (!isLiveGoodActive && isBossBopisOOS) {
                populateBBTOOSLayout();
            }
        }
        // The delivery-option-changed flag is consumed here, so STH is preferred for one default
        // selection only.
        PIPHelperUtils.setDeliveryOptionChanged(false);
    }
    /**
     * Method,If item doesn't deliver to some regions ALertSection dispaly the Message other wise
     * it is hidden
     */
    private void populateBBTExcludeShipState(){
        if (buyBoxData.getShipping() != null) {
            // The alert shows only when excluded states exist and the item has online stock;
            // otherwise it is hidden.
            if ((buyBoxData.getShipping().getExcludedShipStates() != null) && fulfillmentOptions.isOnlineStockStatus()) {
                constraintLayout_alertmsg.setVisibility(View.VISIBLE);
                // With allowable BOSS states, separate home and store messages are shown. Without
                // them, one combined message covers both.
                if (buyBoxData.getAllowableBOSSStates()!= null) {
                    constraintLayout_am_3.setVisibility(View.GONE);
                    constraintLayout_am_2.setVisibility(View.VISIBLE);
                    constraintLayout_am_1.setVisibility(View.VISIBLE);
                    textView_excluded_ship_state_homes.setText(String.format(getResources().getString(R.string.we_re_unable_to_ship_this_item_to_homes),
                            buyBoxData.getShipping().getExcludedShipStates().replaceAll(",", ", ")));
                    textView_excluded_ship_state_stores.setText(String.format(getResources().getString(R.string.we_re_unable_to_ship_this_item_to_stores), getExcludedStores(buyBoxData.getShipping().getExcludedShipStates(),
                            buyBoxData.getAllowableBOSSStates())));
                } else{
                    constraintLayout_am_3.setVisibility(View.VISIBLE);
                    constraintLayout_am_2.setVisibility(View.GONE);
                    constraintLayout_am_1.setVisibility(View.GONE);
                    textView_excluded_ship_state_homes_store.setText(String.format(getResources().getString(R.string.we_re_unable_to_ship_this_item_to_homes_and_stores),
                            buyBoxData.getShipping().getExcludedShipStates().replaceAll(",", ", ")));
                }
            } else
                constraintLayout_alertmsg.setVisibility(View.GONE);
        } else
            constraintLayout_alertmsg.setVisibility(View.GONE);
    }

    private void populateBBTBODFSLayout(boolean isDeliveryAvailable){
        // The express tile is always made visible. When delivery is unavailable, it is shown in
        // its inactive state instead of being hidden.
        constraintLayout_expressdelivery.setVisibility(View.VISIBLE);
        constraintLayout_deliverymsg_express.setVisibility(View.GONE);
        if (isDeliveryAvailable) {
            isEXPActive = true;
            textView_express_getby.setText(getResources().getString(R.string.get_it));
            textView_express_getby.setVisibility(View.VISIBLE);
            textView_express_title.setText(getResources().getString(R.string.bbt_express_delivery));
            constraintLayout_expressdelivery.setEnabled(true);
            constraintLayout_expressdelivery.setBackground(getResources().getDrawable(R.drawable.ic_active_unselected_square));
            textView_express_price.setVisibility(View.VISIBLE);
            textView_express_title.setTextColor(getResources().getColor(R.color.RGB51));
            imageView_express_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_express_delivery_active));

            if (!Environment.isFeatureActive("EnableRegionalAssortmentInPIP")) {
                // With regional assortment off, availability is fetched over the network using the
                // current quantity and the BODFS zip. This card's hashCode() goes with the
                // request.
                PIPNetworkUtils.makeWebRequestToCheckAvailabilityV2(buyBoxData.getItemId(), Integer.toString(getIntQuantity()), bodfsDeliveryZipCode, true, hashCode());
            } else {
                // Both the date availability and the charges must be present; if either is null,
                // the tile is shown as inactive.
                if((buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability()!= null) && (buyBoxData.getFulfillmentOptions().getBodfsDeliveryCharges()!= null)){
                    // update BODFS delivery charges
                    if (parseStringToInt(buyBoxData.getFulfillmentOptions().getBodfsDeliveryCharges().replace("$", "")) == 0) {
                        textView_express_price.setText(getResources().getString(R.string.free));
                        textView_express_price.setTextColor(getResources().getColor(R.color.green_color));
                    } else {
                        textView_express_price.setText(buyBoxData.getFulfillmentOptions().getBodfsDeliveryCharges());
                        textView_express_price.setTextColor(getResources().getColor(R.color.RGB51));
                    }
                    // update delivery date message
                    if (buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability().equalsIgnoreCase("TODAY") || buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability().equalsIgnoreCase("TOMORROW")) {
                        textView_express_date.setText(StringUtils.capitalizeFully(buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability().toLowerCase()));
                        textView_express_stock_msg1.setText(Html.fromHtml(String.format(getResources().getString(R.string.get_it_scheduled_for_delivery_as_soon_as), StringUtils.capitalizeFully(buyBoxData.getFulfillmentOptions().getBodfsDeliveryDateAvailability().toLowerCase()))));
                    } else {
                        textView_express_date.setVisibility(View.GONE);
                        textView_express_getby.setText(getResources().getString(R.string.schedule_delivery_bodfs));
                        textView_express_stock_msg1.setText(getResources().getString(R.string.schedule_delivery_bodfs));
                    }
                    // When this flag is on, it overrides the date, get-by text, message and title
                    // set just above.
                    if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
                        bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
                        textView_express_date.setVisibility(View.GONE);
                        textView_express_getby.setVisibility(View.GONE);
                        // The quantity comes from the first location of the BODFS inventory entry.
                        // The legacy message is used when that entry does not pass the null check.
                        if (isNotNullInventoryObject("bodfs", buyBoxData.getBuyBoxInventoryInfo().get("BODFS"))) {
                            textView_express_stock_msg1.setText(Html.fromHtml(String.format(getResources().getString(R.string.bodfs_covid19_msg), "" + buyBoxData.getBuyBoxInventoryInfo().get("BODFS").getLocations().get(0).getInventory().getQuantity(), bodfsDeliveryZipCode)));
                        } else {
                            textView_express_stock_msg1.setText(getResources().getString(R.string.bodfs_covid19_msg_legacy));
                        }
                        textView_express_title.setText(getResources().getString(R.string.schedule_delivery_bodfs));
                    }
                }
                 else{
                    populateBBTBODFSInactive();
                }
            }
        }
        else {
            populateBBTBODFSInactive();
        }
        // The analytics flag is only ever set to true here; an inactive express tile leaves it
        // unchanged.
        if(isEXPActive == true){
            analyticsLayer.setBODFSAVAILABLE(true);
        }
    }
    private void validateSTHZip(){
        if (buyBoxData.getShipping() != null) {
            if (buyBoxData.getShipping().getExcludedShipStates() != null) {
                // This is a substring check on the comma-separated state list, so any list
                // containing "HI" or "AK" takes this branch.
                if (buyBoxData.getShipping().getExcludedShipStates().contains("HI") || buyBoxData.getShipping().getExcludedShipStates().contains("AK")) {
                    if ((PIPUtils.getSTHZipCode(getContext()) != null) && (PIPUtils.getSTHState(getContext()) != null)) {
                        // When the current dynamic zip matches the stored STH zip, the stored
                        // state is reused whether or not it was excluded.
                        if (PIPUtils.getDynamicETAZipCode().equalsIgnoreCase(PIPUtils.getSTHZipCode(getContext())) && PIPUtils.getSTHExcludeState(getContext()))
                            populateBBTSTHLayout(fulfillmentOptions.isSTH(), PIPUtils.getSTHState(getContext()));
                        else if (PIPUtils.getDynamicETAZipCode().equalsIgnoreCase(PIPUtils.getSTHZipCode(getContext())) && !PIPUtils.getSTHExcludeState(getContext())) {
                            populateBBTSTHLayout(fulfillmentOptions.isSTH(), PIPUtils.getSTHState(getContext()));
                        } else {
                            // On a zip mismatch, the STH layout is not filled here. A zip lookup
                            // is requested instead, and the current zip is also kept for BODFS.
                            bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
                            PIPNetworkUtils.makeWebCallWithZip(bodfsDeliveryZipCode, hashCode());
                        }
                    } else {
                        // With no stored STH zip or state, a zip lookup is requested in the same
                        // way.
                        bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode();
                        PIPNetworkUtils.makeWebCallWithZip(bodfsDeliveryZipCode, hashCode());
                    }
                } else {
                    // Items without an HI or AK exclusion clear the recent-exclusion preference
                    // before STH is filled.
                    SharedPrefUtils.addPreference("RECENT_STH_EXCLUDED", false);
                    populateBBTSTHLayout(fulfillmentOptions.isSTH(), PIPUtils.getSTHState(getContext()));
                }
            } else {
                // With no excluded states at all, the recent-exclusion preference is cleared too.
                SharedPrefUtils.addPreference("RECENT_STH_EXCLUDED", false);
                populateBBTSTHLayout(fulfillmentOptions.isSTH(), PIPUtils.getSTHState(getContext()));
            }
        } else {
            // Missing shipping data is treated the same as no exclusions.
            SharedPrefUtils.addPreference("RECENT_STH_EXCLUDED", false);
            populateBBTSTHLayout(fulfillmentOptions.isSTH(), PIPUtils.getSTHState(getContext()));
        }
    }
}
