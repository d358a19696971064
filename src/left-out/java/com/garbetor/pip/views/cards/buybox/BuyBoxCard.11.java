package com.garbetor.pip.views.cards.buybox;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.home.network.certona.response.Shipping;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.product.model.graphql.Location;
import com.garbetor.product.model.graphql.Service;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.user.model.UserSession;
import java.util.Calendar;
import java.util.Date;

/**
 * Product-page buy box card. This file fills the ship-to-store (BOSS) tile. isBossActive and
 * bossAvailabilityStatus record the tile's final state for the rest of the card.
 */
public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {

    private BuyBoxItemData buyBoxData;
    private RelativeLayout bossLayout;
    private TextView bossDeliveryMessage, bossDeliveryDate;
    private TextView bossFreeCurbsidePickup, bossCurbsideHowItWorks;
    private PIPAnalyticsLayer analyticsLayer;
    ConstraintLayout constraintLayout_bopis, constraintLayout_boss,constraintLayout_bopis_boss ;
    private TextView textView_boss_title, textView_boss_date,textView_chk_nearby_store_bosstile;
    private TextView textView_boss_info_line1, textView_boss_stock_msg1, textView_boss_stock_msg2,textView_boss_change_store;
    private TextView textView_boss_getby, textView_boss_price;
    private ImageView imageView_boss_status, imageView_boss_stock_alert1;

    private TextView textView_bossFreeCurbsidePickup;
    private ImageView imageView_bossFreeCurbside;
    private View divider_bossfree_pickup;
    boolean isBossActive;
    boolean isBossBopisOOS;
    FulfillmentOptions fulfillmentOptions;
    private boolean bossAvailabilityStatus;
    private RelativeLayout bossAddToCartLayout;

    private String estimatedShippingDay = "";


    /**
     * Fills the combined BOPIS/BOSS tile. There are three outcomes. If the item is in stock online
     * and BOSS-eligible, the tile is active unless the store's state is excluded. If it is in
     * stock online but not BOSS, it shows "not sold in stores". Anything else shows "not
     * available". Every branch sets the visibility of each BOSS view it uses, so the result does
     * not depend on an earlier call.
     */
    private void populateBBTBossLayout()
    {
        constraintLayout_boss.setVisibility(View.VISIBLE);
        constraintLayout_bopis.setVisibility(View.GONE);
        // Reset first; only the two inactive outer branches set this back to true.
        isBossBopisOOS = false;

        // fulfillmentOptions and buyBoxData must be set before this runs; neither is null-checked
        // here.
        if(fulfillmentOptions.isOnlineStockStatus() && fulfillmentOptions.isBOSS()) {
            // Check for excluded state
            Shipping shippingInfo = buyBoxData.getShipping();
            // Never read below; the excluded-state message re-reads stateProvince from the
            // session.
            String currentState = UserSession.getInstance().getLocalizedStoreVO().stateProvince;
            boolean excludedShippingState = false;
            // With no shipping data or no excluded-state list, the tile is treated as not
            // excluded.
            if (buyBoxData.getShipping()!=null && buyBoxData.getShipping().getExcludedShipStates() != null) {
                excludedShippingState = PIPHelperUtils.isBOSSDeliveryNotAvailableInState(buyBoxData.getShipping().getExcludedShipStates(), buyBoxData.getAllowableBOSSStates());
            }
            // Excluded state: the tile is greyed out and disabled, and only the state message and
            // the nearby-store link stay visible.
            if(excludedShippingState) {
                textView_boss_title.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.RGB153));
                textView_boss_info_line1.setText(getContext().getString(com.garbetor.R.string.delivery_to_stores_in_state_not_available, UserSession.getInstance().getLocalizedStoreVO().stateProvince));
                textView_boss_info_line1.setVisibility(View.VISIBLE);
                textView_boss_getby.setVisibility(View.GONE);
                textView_boss_price.setVisibility(View.GONE);
                textView_boss_date.setVisibility(View.GONE);
                imageView_boss_stock_alert1.setVisibility(View.GONE);
                textView_boss_stock_msg1.setVisibility(View.GONE);
                textView_boss_stock_msg2.setVisibility(View.GONE);
                textView_chk_nearby_store_bosstile.setVisibility(View.VISIBLE);

                // The nearby-store link sits directly under the info line here, so its top margin
                // is cut to 1dp. The layout params are set again so the new margin takes effect.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) textView_chk_nearby_store_bosstile.getLayoutParams();
                params.setMargins(0, DeviceUtils.dipToPixel(1),0,0);
                textView_chk_nearby_store_bosstile.setLayoutParams(params);
                imageView_boss_status.setImageDrawable(getResources().getDrawable(com.garbetor.R.drawable.ic_boss_bopis_inactive));

                // Disabling the tile stops its clicks; the shared container gets the inactive
                // background.
                constraintLayout_boss.setEnabled(false);
                constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
                isBossActive = false;
                bossAvailabilityStatus =false;
            } else {
                // Backorder takes precedence over the normal dated pickup. It still needs an
                // expected ship date; without one, control falls to the shipping-date branch
                // below.
                if(fulfillmentOptions.isBackorderable() && (buyBoxData.getBackorderExpectedShipDate() != null)) {
                    textView_boss_title.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.Black));
                    imageView_boss_status.setImageDrawable(getResources().getDrawable(com.garbetor.R.drawable.ic_boss_bopis_active));
                    bossAvailabilityStatus = true;
                    isBossActive = true;

                    textView_boss_getby.setVisibility(View.VISIBLE);
                    textView_boss_getby.setText((getContext().getString(R.string.boss_backorder_msg)));
                    textView_boss_getby.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.RGB102));

                    textView_boss_price.setVisibility(View.VISIBLE);
                    textView_boss_date.setVisibility(View.VISIBLE);

                    textView_boss_stock_msg1.setText(Html.fromHtml(getContext().getString(R.string.boss_backorder_tile)));
                    textView_boss_stock_msg1.setVisibility(VISIBLE);
                    imageView_boss_stock_alert1.setVisibility(VISIBLE);
                    textView_boss_info_line1.setVisibility(View.GONE);

                    // Quantity source order is BOSS inventory, then STH inventory, then the legacy
                    // message without a count. The get(0) calls assume the inventory check has
                    // confirmed a first location with inventory.
                    if (isNotNullInventoryObject("boss",(Service)buyBoxData.getBuyBoxInventoryInfo().get("BOSS"))) {
                        textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message), "" + (buyBoxData.getBuyBoxInventoryInfo().get("BOSS")).getLocations().get(0).getInventory().getQuantity(), buyBoxData.getStoreName())));
                    } else if (isNotNullInventoryObject("boss",(Service)buyBoxData.getBuyBoxInventoryInfo().get("STH"))) {
                        textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message), "" + (buyBoxData.getBuyBoxInventoryInfo().get("STH")).getLocations().get(0).getInventory().getQuantity(), buyBoxData.getStoreName())));

                    }else {
                        textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message_legacy), buyBoxData.getStoreName())));
                    }
                    textView_boss_stock_msg2.setVisibility(View.VISIBLE);

                    textView_chk_nearby_store_bosstile.setVisibility(View.GONE);
                    // A missing start date hides the date but keeps its space (INVISIBLE), so the
                    // tile layout does not shift.
                    if (shippingInfo != null  && shippingInfo.getBossEstimatedShippingStartDate() != null) {
                        String startDate = shippingInfo.getBossEstimatedShippingStartDate();
                        String endDate = shippingInfo.getBossEstimatedShippingEndDate();
                        String dateToDisplay;
                        // The weekday appears only when start and end match, for a single day. A
                        // range uses just month and day so both ends fit.
                        if(StringUtils.isNotEmpty(startDate) && StringUtils.isNotEmpty(endDate) && startDate.equalsIgnoreCase(endDate)) {
                            dateToDisplay = PIPUtils.getPickupAvailability(startDate, endDate,"EEE, MMM dd","EEE, MMM dd");
                        } else {
                            dateToDisplay = PIPUtils.getPickupAvailability(startDate, endDate,"MMM dd","MMM dd");
                        }
                        textView_boss_date.setText(dateToDisplay);
                    } else {
                        textView_boss_date.setVisibility(View.INVISIBLE);
                    }

                    textView_boss_change_store.setVisibility(View.VISIBLE);
                } else if (shippingInfo != null && shippingInfo.getBossEstimatedShippingStartDate() != null)
                {
                    String startDate = shippingInfo.getBossEstimatedShippingStartDate();
                    String endDate = shippingInfo.getBossEstimatedShippingEndDate();
                    String dateToDisplay;
                    if(StringUtils.isNotEmpty(startDate) && StringUtils.isNotEmpty(endDate) && startDate.equalsIgnoreCase(endDate)) {
                        dateToDisplay = PIPUtils.getPickupAvailability(startDate, endDate,"EEE, MMM dd","EEE, MMM dd");
                    } else {
                        dateToDisplay = PIPUtils.getPickupAvailability(startDate, endDate,"MMM dd","MMM dd");
                    }
                    textView_boss_title.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.Black));
                    imageView_boss_status.setImageDrawable(getResources().getDrawable(com.garbetor.R.drawable.ic_boss_bopis_active));
                    textView_boss_date.setText(dateToDisplay);

                    if (isNotNullInventoryObject("boss",(Service)buyBoxData.getBuyBoxInventoryInfo().get("BOSS"))) {
                        textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message), "" + (buyBoxData.getBuyBoxInventoryInfo().get("BOSS")).getLocations().get(0).getInventory().getQuantity(), buyBoxData.getStoreName())));
                    } else if (isNotNullInventoryObject("boss",(Service)buyBoxData.getBuyBoxInventoryInfo().get("STH"))) {
                        textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message), "" + (buyBoxData.getBuyBoxInventoryInfo().get("STH")).getLocations().get(0).getInventory().getQuantity(), buyBoxData.getStoreName())));
                    }else
                    {
                        textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message_legacy), buyBoxData.getStoreName())));
                    }

                    textView_boss_stock_msg2.setVisibility(VISIBLE);
                    textView_boss_stock_msg1.setVisibility(View.GONE);
                    imageView_boss_stock_alert1.setVisibility(View.GONE);
                    textView_boss_info_line1.setVisibility(View.GONE);

                    textView_boss_change_store.setVisibility(View.VISIBLE);


                    textView_boss_getby.setVisibility(View.VISIBLE);
                    textView_boss_getby.setText((getContext().getString(R.string.pickup)));
                    textView_boss_getby.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.RGB102));

                    textView_boss_price.setVisibility(View.VISIBLE);
                    textView_boss_date.setVisibility(View.VISIBLE);
                    textView_chk_nearby_store_bosstile.setVisibility(View.GONE);

                    isBossActive = true;
                    bossAvailabilityStatus = true;
                    analyticsLayer.setBossAvailable(true);
                }
            }

            // The curbside row depends on the feature flag and the current store.
            // getCurrentStoreVO() is not null-checked.
            if(Environment.isFeatureActive("EnableCurbSidePickupInPIP") && UserSession.getInstance().getCurrentStoreVO().isCurbsidePickupAvailable) {
                textView_bossFreeCurbsidePickup.setText(Html.fromHtml(String.format(getContext().getString(R.string.free_curbside_pickup))));
                textView_bossFreeCurbsidePickup.setVisibility(View.VISIBLE);
                imageView_bossFreeCurbside.setVisibility(View.VISIBLE);
                divider_bossfree_pickup.setVisibility(View.VISIBLE);


            } else {
                textView_bossFreeCurbsidePickup.setVisibility(View.GONE);
                imageView_bossFreeCurbside.setVisibility(View.GONE);
                divider_bossfree_pickup.setVisibility(View.GONE);
            }
        } else if(fulfillmentOptions.isOnlineStockStatus() && !fulfillmentOptions.isBOSS()) {
            textView_boss_title.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.RGB153));
            textView_boss_date.setVisibility(View.GONE);
            textView_boss_price.setVisibility(View.GONE);
            imageView_boss_stock_alert1.setVisibility(View.GONE);
            textView_boss_stock_msg2.setVisibility(View.GONE);
            textView_boss_stock_msg1.setVisibility(View.GONE);
            textView_boss_getby.setVisibility(View.VISIBLE);
            textView_boss_getby.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.RGB153));
            textView_boss_getby.setText(getContext().getString(R.string.not_sold_in_stores));
            textView_chk_nearby_store_bosstile.setVisibility(View.GONE);
            isBossActive = false;
            imageView_boss_status.setImageDrawable(getResources().getDrawable(com.garbetor.R.drawable.ic_boss_bopis_inactive));
            constraintLayout_boss.setEnabled(false);
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            bossAvailabilityStatus = false;
            isBossBopisOOS = true;
        } else {
            textView_boss_title.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.RGB153));
            textView_boss_date.setVisibility(View.GONE);
            textView_boss_price.setVisibility(View.GONE);
            imageView_boss_stock_alert1.setVisibility(View.GONE);
            textView_boss_stock_msg2.setVisibility(View.GONE);
            textView_boss_stock_msg1.setVisibility(View.GONE);
            textView_boss_getby.setVisibility(View.VISIBLE);
            textView_boss_getby.setTextColor(ContextCompat.getColor(getContext(),com.garbetor.R.color.RGB153));
            textView_boss_getby.setText(getContext().getString(R.string.not_available_for_this_item));
            textView_chk_nearby_store_bosstile.setVisibility(View.GONE);
            isBossActive = false;
            imageView_boss_status.setImageDrawable(getResources().getDrawable(com.garbetor.R.drawable.ic_boss_bopis_inactive));
            constraintLayout_boss.setEnabled(false);
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            bossAvailabilityStatus = false;
            isBossBopisOOS = true;
        }
    }

    /**
     * Uses the device's default time zone. 14:00 and later count as past 2 PM.
     */
    private boolean isCurrentTimePast2PM() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        if(hours >= 14) {
            return true;
        }
        return false;
    }

    /**
     * Fills the standalone BOSS layout. It sets bossAvailabilityStatus only to true, so an
     * out-of-stock call leaves the previous value in place.
     */
    private void populateBossLayout() {
        bossLayout.setVisibility(View.VISIBLE);
        // Both return values are discarded.
        buyBoxData.getStoreId();
        buyBoxData.getStoreName();

        if (fulfillmentOptions.isOnlineStockStatus()) {
            bossAvailabilityStatus=true;
            analyticsLayer.setBossAvailable(true);
            // Same quantity fallback as the tile: BOSS, then STH, then the legacy message with the
            // store name only.
            if (isNotNullInventoryObject("boss",(Service) buyBoxData.getBuyBoxInventoryInfo().get("BOSS"))) {
                textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message),"" + (buyBoxData.getBuyBoxInventoryInfo().get("BOSS")).getLocations().get(0).getInventory().getQuantity(), buyBoxData.getStoreName())));
            } else if (isNotNullInventoryObject("boss",(Service) buyBoxData.getBuyBoxInventoryInfo().get("STH"))) {
                textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message), "" + (buyBoxData.getBuyBoxInventoryInfo().get("STH")).getLocations().get(0).getInventory().getQuantity(), buyBoxData.getStoreName())));
            }
            else {
                textView_boss_stock_msg2.setText(Html.fromHtml(String.format(getResources().getString(R.string.boss_deliver_message_legacy), buyBoxData.getStoreName())));
            }

            bossDeliveryMessage.setVisibility(View.VISIBLE);

            Shipping shippingInfo = buyBoxData.getShipping();

            if (shippingInfo != null && shippingInfo.getBossEstimatedShippingStartDate() != null) {
                bossDeliveryDate.setVisibility(View.VISIBLE);
                String startDate = shippingInfo.getBossEstimatedShippingStartDate();
                String endDate = shippingInfo.getBossEstimatedShippingEndDate();
                // A single date format with no weekday, unlike the tile, which adds the weekday
                // for single-day dates.
                String dateToDisplay = PIPUtils.getPickupAvailability(startDate, endDate, "MMM dd");
                // This keeps the raw dates rather than the formatted ones. For example, start "2"
                // and end "5" give "boss-start:2_boss-end:5". It is set only when a start date
                // exists; otherwise the earlier value, or "" at first, remains.
                estimatedShippingDay = "boss-start:" + startDate + "_boss-end:" + endDate;
                bossDeliveryDate.setText(Html.fromHtml("Available for pickup  <b>" + dateToDisplay + "</b>"));
            } else {
                // With no date, the label still shows, followed by an empty bold part.
                bossDeliveryDate.setText(Html.fromHtml("Available for pickup  <b>" + "" + "</b>"));
            }
        } else {
            bossDeliveryMessage.setVisibility(View.GONE);
            // The delivery date is not hidden here. Only its text is blanked, so the bare label
            // can still appear if the view was visible.
            bossDeliveryDate.setText(Html.fromHtml("Available for pickup  <b>" + "" + "</b>"));
        }

        // Curbside is also tied to the add-to-cart layout. Because that visibility is read here,
        // it must already be set before this method is called.
        if(Environment.isFeatureActive("EnableCurbSidePickupInPIP") && UserSession.getInstance().getCurrentStoreVO().isCurbsidePickupAvailable && bossAddToCartLayout.getVisibility() == View.VISIBLE) {
            bossFreeCurbsidePickup.setText(Html.fromHtml(String.format(getContext().getString(R.string.free_curbside_pickup))));
            bossFreeCurbsidePickup.setVisibility(View.VISIBLE);
            bossCurbsideHowItWorks.setVisibility(View.VISIBLE);
        } else {
            bossFreeCurbsidePickup.setVisibility(View.GONE);
            bossCurbsideHowItWorks.setVisibility(View.GONE);
        }
    }
}
