package com.garbetor.pip.views.cards.buybox;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.extensions.GenericExtensionsKt;
import com.garbetor.core.utils.DateUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.store.network.StoreDetail;
import com.garbetor.user.model.UserSession;

public class BuyBoxCard extends CardBaseView<BuyBoxItemData>
        implements View.OnClickListener, TextView.OnEditorActionListener,
        View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {

    private BuyBoxItemData buyBoxData;

    ConstraintLayout constraintLayout_bopis, constraintLayout_bopis_boss,
            constraintLayout_deliverymsg_bopis, constraintLayout_livegood;


    private TextView textView_bopis_title, textView_bopis_getby, textView_bopis_price, textView_bopis_stock_msg1, textView_bopis_stock_msg2,
            textView_bopis_info_line1, textView_bopis_info_line2, textView_bopis_date, textView_bopis_check_nearby_stores,
            textView_chk_nearby_store_bopistile, textView_bopis_covid_msg, textView_bopisFreeCurbsidePickup;
    private ImageView imageView_bopis_status, imageView_bopis_covid_alert, imageView_bopisFreeCurbside;
    private View divider_bopisfree_pickup;

    boolean isBopisActive, isBossBopisOOS;
    FulfillmentOptions fulfillmentOptions;
    private PIPAnalyticsLayer analyticsLayer;

    /**
     * Picks one pickup state for the tile from an ordered chain of checks, and the first match
     * wins. Each branch sets the visibility of nearly every pickup view itself, so a rebind never
     * keeps the layout of an earlier state. The branches also set isBopisActive, isBossBopisOOS
     * and the analytics flags that later code reads.
     */
    private void populateBBTBopisLayout(boolean bDelivery) {

        constraintLayout_livegood.setVisibility(View.GONE);
        constraintLayout_bopis.setVisibility(View.VISIBLE);
        constraintLayout_deliverymsg_bopis.setVisibility(View.VISIBLE);
        // Base text appearance, reset on every call. Individual branches may switch line1 to
        // ExtraSmall afterwards.
        textView_bopis_info_line2.setTextAppearance(getContext(), R.style.Small);
        textView_bopis_info_line1.setTextAppearance(getContext(), R.style.Small);


        // True when the store shown on the tile is the user's most recently chosen store. The
        // branches below use this to tell a nearby store from the home store. equals is called on
        // getStoreId(), so a null store id throws here.
        boolean bIsCurrentPickupStore =
                buyBoxData.getStoreId().equals(UserSession.getInstance().getRecentUpdatedStoreId());

        SpannableStringBuilder spannableStringBuilder;
        // The int stock count becomes text, so 5 becomes "5". This string is reused in every
        // in-stock message below.
        String quantityText = "" + buyBoxData.getFulfillmentOptions().getStockQuantity();
        String storeName = buyBoxData.getStoreName();

        spannableStringBuilder = new SpannableStringBuilder();
        // This builder is filled but not read again in this method.
        spannableStringBuilder.append(quantityText + getContext().getString(R.string.in_stock_at) + storeName);
        // Reset before the branches because only some of them set it back to true. The
        // limited-quantity and available branches leave it false.
        isBossBopisOOS = false;
        textView_bopis_title.setText(
                getContext().getString(R.string.storepickup)
        );
        textView_bopis_title.setTextColor(
                getResources().getColor(R.color.RGB153)
        );
        textView_bopis_getby.setText(R.string.pickup);
        // Checked first, so stock missing at all stores overrides the per-store checks below.
        // Store-SKU items and items not sold at the current store are excluded here and handled by
        // their own branches.
        if (buyBoxData.isOOSAtAllStores() && !fulfillmentOptions.isStoreSku() && !fulfillmentOptions.isNotSoldAtCurrentStore()) {
            textView_bopis_getby.setVisibility(View.GONE);
            textView_bopis_price.setVisibility(View.GONE);
            textView_bopis_stock_msg1.setVisibility(View.GONE);
            textView_bopis_stock_msg2.setVisibility(View.GONE);
            textView_bopis_check_nearby_stores.setVisibility(View.GONE);
            textView_chk_nearby_store_bopistile.setVisibility(View.VISIBLE);
            textView_bopis_date.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.VISIBLE);
            textView_bopis_info_line2.setVisibility(View.GONE);
            textView_bopis_info_line1.setTextColor(ContextCompat.getColor(getContext(), R.color.RGB153));
            textView_bopis_info_line1.setText(getContext().getString(R.string.unavailable_all_store));
            // setTextAppearance(int) exists only from API 23 (M). Older devices need the
            // deprecated overload that takes a Context.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textView_bopis_info_line1.setTextAppearance(getContext(), R.style.ExtraSmall);
            } else {
                textView_bopis_info_line1.setTextAppearance(R.style.ExtraSmall);
            }
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            // Disabled together with the inactive background and icon, so the tile shows as
            // unavailable in every inactive branch.
            constraintLayout_bopis.setEnabled(false);
            isBopisActive = false;
            isBossBopisOOS = true;
            analyticsLayer.setBopisOOS(true);
        } else if (!bIsCurrentPickupStore && fulfillmentOptions.isLimitedQuantity()) {
            textView_bopis_getby.setVisibility(View.GONE);
            textView_bopis_price.setVisibility(View.GONE);
            textView_bopis_stock_msg1.setVisibility(View.GONE);
            textView_bopis_stock_msg2.setVisibility(View.GONE);
            textView_bopis_check_nearby_stores.setVisibility(View.GONE);
            textView_chk_nearby_store_bopistile.setVisibility(View.VISIBLE);
            textView_bopis_date.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.VISIBLE);
            textView_bopis_info_line2.setVisibility(View.GONE);
            textView_bopis_info_line1.setTextColor(ContextCompat.getColor(getContext(), R.color.RGB153));
            // Long store names are shortened so the message fits the tile
            String currentStoreName = UserSession.getInstance().getRecentUpdatedStoreName();
            // Worked example: a 12-character name is cut to its first 9 characters plus "...",
            // giving 12 characters in total. A name of exactly 10 characters is kept whole.
            if (currentStoreName.length() > 10) {
                currentStoreName = UserSession.getInstance().getRecentUpdatedStoreName().substring(0, 9) + "...";
            }
            textView_bopis_info_line1.setText(getContext().getString(R.string.unavailable_at_currentstore_limitedqty_nearby,
                            currentStoreName, buyBoxData.getStoreName())
            );
            ((ConstraintLayout.LayoutParams) textView_bopis_info_line1.getLayoutParams()).setMargins(0, DeviceUtils.dipToPixel(1), 0, 0);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textView_bopis_info_line1.setTextAppearance(getContext(), R.style.ExtraSmall);
            } else {
                textView_bopis_info_line1.setTextAppearance(R.style.ExtraSmall);
            }
            textView_bopis_info_line1.setMaxLines(3);
            textView_bopis_info_line1.setTextColor(getResources().getColor(R.color.yellow_pickup_store));
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            constraintLayout_bopis.setEnabled(false);
            isBopisActive = false;
            isBossBopisOOS = false;
        } else if (!bIsCurrentPickupStore) {
            // The store id string is parsed to an int because the store map is keyed by Integer. A
            // non-numeric id throws NumberFormatException here.
            StoreDetail storeDetail = UserSession.getInstance().getStoreInfoMap().get(Integer.parseInt(buyBoxData.getStoreId()));
            String formattedStoreDistance = getDistanceToStore(storeDetail);
            textView_bopis_stock_msg1.setText(Html.fromHtml(String.format(
                    getResources().getString(R.string.out_of_stockat_currentstore),
                    UserSession.getInstance().getRecentUpdatedStoreName())));

            textView_bopis_stock_msg2.setText(Html.fromHtml(String.format(
                    getResources().getString(R.string.in_stock_at_tile_with_distance), quantityText, buyBoxData.getStoreName(), formattedStoreDistance)));
            textView_bopis_stock_msg1.setVisibility(View.VISIBLE);
            textView_bopis_stock_msg2.setVisibility(View.VISIBLE);
            textView_bopis_date.setText(getContext().getString(R.string.today_pickupdistance, formattedStoreDistance));
            textView_bopis_date.setVisibility(View.VISIBLE);
            textView_bopis_getby.setVisibility(View.VISIBLE);
            textView_bopis_price.setVisibility(View.VISIBLE);
            textView_bopis_check_nearby_stores.setVisibility(View.VISIBLE);
            textView_chk_nearby_store_bopistile.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.GONE);
            textView_bopis_info_line2.setVisibility(View.GONE);
            textView_bopis_title.setTextColor(getResources().getColor(R.color.Black));
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_active));
            isBopisActive = true;
            analyticsLayer.setBopisAvailable(true);
        } else if (fulfillmentOptions.isLimitedQuantity()) {
            textView_bopis_getby.setVisibility(View.GONE);
            textView_bopis_price.setVisibility(View.GONE);
            textView_chk_nearby_store_bopistile.setVisibility(View.VISIBLE);
            textView_bopis_check_nearby_stores.setVisibility(View.GONE);
            textView_bopis_date.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.VISIBLE);
            textView_bopis_info_line1.setText(
                    getContext().getString(R.string.limited_stock_at_store, buyBoxData.getStoreName())
            );
            textView_bopis_info_line2.setVisibility(View.GONE);
            textView_bopis_stock_msg1.setVisibility(View.GONE);
            textView_bopis_stock_msg2.setVisibility(View.GONE);
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
            constraintLayout_bopis.setEnabled(false);
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            isBopisActive = false;
            analyticsLayer.setBopisAvailable(true);
        } else if (fulfillmentOptions.isNotSoldAtCurrentStore()) {
            textView_bopis_getby.setVisibility(View.GONE);
            textView_bopis_price.setVisibility(View.GONE);
            textView_chk_nearby_store_bopistile.setVisibility(View.VISIBLE);
            textView_bopis_check_nearby_stores.setVisibility(View.GONE);
            textView_bopis_date.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.VISIBLE);
            textView_bopis_info_line1.setTextColor(ContextCompat.getColor(getContext(), R.color.RGB153));
            textView_bopis_info_line1.setText(
                    getContext().getString(R.string.not_sold_at_store, buyBoxData.getStoreName())
            );
            textView_bopis_info_line2.setVisibility(View.GONE);
            textView_bopis_stock_msg1.setVisibility(View.GONE);
            textView_bopis_stock_msg2.setVisibility(View.GONE);
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
            constraintLayout_bopis.setEnabled(false);
            isBopisActive = false;
            isBossBopisOOS = true;
            analyticsLayer.setBopisOOS(true);
        } else if (fulfillmentOptions.isBopis_OOS() && !fulfillmentOptions.isStoreSku()) {
            textView_bopis_getby.setVisibility(View.GONE);
            textView_bopis_price.setVisibility(View.GONE);
            textView_chk_nearby_store_bopistile.setVisibility(View.VISIBLE);
            textView_bopis_check_nearby_stores.setVisibility(View.GONE);
            textView_bopis_date.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.VISIBLE);
            textView_bopis_info_line1.setTextColor(ContextCompat.getColor(getContext(), R.color.RGB153));
            textView_bopis_info_line1.setText(getContext().getString(R.string.unavailable_at_store, buyBoxData.getStoreName()));
            textView_bopis_info_line2.setVisibility(View.GONE);
            textView_bopis_stock_msg1.setVisibility(View.GONE);
            textView_bopis_stock_msg2.setVisibility(View.GONE);
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
            constraintLayout_bopis.setEnabled(false);
            isBopisActive = false;
            isBossBopisOOS = true;
            analyticsLayer.setBopisOOS(true);
        } else if (fulfillmentOptions.isStoreSku() || (fulfillmentOptions.isValidStoreStatusType() && fulfillmentOptions.getStockQuantity() > 0 && !fulfillmentOptions.isBOPIS())) {
            textView_bopis_getby.setVisibility(View.GONE);
            textView_bopis_price.setVisibility(View.GONE);
            textView_bopis_stock_msg1.setVisibility(View.GONE);
            textView_bopis_stock_msg2.setVisibility(View.GONE);
            textView_bopis_check_nearby_stores.setVisibility(View.GONE);
            textView_bopis_date.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.VISIBLE);
            textView_bopis_title.setText(getContext().getString(R.string.buy_in_store));
            textView_bopis_info_line1.setTextColor(getResources().getColor(R.color.RGB153));
            // A store-SKU item can reach this branch with zero stock. In that case only the
            // visit-store message is shown, with up to 3 lines.
            if (fulfillmentOptions.getStockQuantity() > 0) {
                textView_bopis_info_line2.setVisibility(View.VISIBLE);
                textView_bopis_info_line2.setText(Html.fromHtml(String.format(
                        getResources().getString(R.string.inventory_bopis_inactive), quantityText, buyBoxData.getStoreName())));
                textView_bopis_info_line1.setText(getContext().getString(R.string.available));
            } else {
                textView_bopis_info_line2.setVisibility(View.GONE);
                textView_bopis_info_line1.setText(
                        getContext().getString(R.string.visit_store_availability)
                );
                textView_bopis_info_line1.setMaxLines(3);
            }
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
            constraintLayout_bopis.setEnabled(false);
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            isBopisActive = false;
            // The nearby-store lookup runs only when the pickup fulfillment data comes from the
            // GraphQL source.
            if (GenericExtensionsKt.isBopisGraphQlAvailable(buyBoxData.getBopisFulFillment())) {
                updateBopisNearBy();
            }
        } else if (fulfillmentOptions.isAlphaPrompt()) {
            textView_bopis_getby.setVisibility(View.GONE);
            textView_bopis_price.setVisibility(View.GONE);
            textView_bopis_stock_msg1.setVisibility(View.GONE);
            textView_bopis_stock_msg2.setVisibility(View.GONE);
            textView_bopis_check_nearby_stores.setVisibility(View.GONE);
            textView_bopis_date.setVisibility(View.GONE);
            textView_bopis_info_line1.setVisibility(View.VISIBLE);
            textView_bopis_title.setText(getContext().getString(R.string.buy_in_store));
            textView_bopis_info_line1.setTextColor(getResources().getColor(R.color.RGB153));
            if (fulfillmentOptions.getStockQuantity() > 0) {
                textView_bopis_info_line2.setVisibility(View.VISIBLE);
                textView_bopis_info_line2.setText(Html.fromHtml(String.format(
                        getResources().getString(R.string.inventory_bopis_inactive), quantityText, buyBoxData.getStoreName())));
                textView_bopis_info_line1.setText(getContext().getString(R.string.available));
            } else {
                textView_bopis_info_line2.setVisibility(View.GONE);
                textView_bopis_info_line1.setText(
                        getContext().getString(R.string.visit_store_availability)
                );
            }
            imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
            constraintLayout_bopis.setEnabled(false);
            constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
            isBopisActive = false;
            if (GenericExtensionsKt.isBopisGraphQlAvailable(buyBoxData.getBopisFulFillment())) {
                updateBopisNearBy();
            }
        } else {
            // Fallback when no earlier state matched. bDelivery alone decides whether pickup shows
            // as active with the stock message or as not available for this item.
            if (!bDelivery) {
                textView_bopis_getby.setVisibility(View.GONE);
                textView_bopis_price.setVisibility(View.GONE);
                textView_bopis_stock_msg1.setVisibility(View.GONE);
                textView_bopis_stock_msg2.setVisibility(View.GONE);
                textView_bopis_check_nearby_stores.setVisibility(View.GONE);
                textView_bopis_date.setVisibility(View.GONE);
                textView_bopis_info_line1.setVisibility(View.VISIBLE);
                textView_bopis_info_line2.setVisibility(View.GONE);
                textView_bopis_info_line1.setText(
                        getContext().getString(R.string.not_available_for_this_item)
                );
                textView_bopis_info_line1.setTextColor(getResources().getColor(R.color.RGB153));
                imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_inactive));
                constraintLayout_bopis.setEnabled(false);
                constraintLayout_bopis_boss.setBackground(getResources().getDrawable(R.drawable.ic_pip_fulfillment_inactive));
                analyticsLayer.setBopisOOS(true);
                isBopisActive = false;
                isBossBopisOOS = true;
            } else {
                imageView_bopis_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_boss_bopis_active));
                textView_bopis_stock_msg1.setText(Html.fromHtml(String.format(
                        getResources().getString(R.string.in_stock_at_tile), quantityText,
                        buyBoxData.getStoreName())));
                textView_bopis_stock_msg1.setVisibility(View.VISIBLE);
                textView_bopis_stock_msg2.setVisibility(View.GONE);
                textView_bopis_date.setVisibility(View.VISIBLE);
                textView_bopis_getby.setVisibility(View.VISIBLE);
                textView_bopis_price.setVisibility(View.VISIBLE);
                textView_bopis_check_nearby_stores.setVisibility(View.VISIBLE);
                textView_chk_nearby_store_bopistile.setVisibility(View.GONE);
                textView_bopis_info_line1.setVisibility(View.GONE);
                textView_bopis_info_line2.setVisibility(View.GONE);
                textView_bopis_title.setTextColor(getResources().getColor(R.color.Black));
                isBopisActive = true;
                analyticsLayer.setBopisAvailable(true);
            }
        }

        // COVID-19 message, shown once the configured hour has passed
        if(StringUtils.isNotEmpty(Environment.getFireBaseConfigValue("EnableBopisCovid19MsgByHour"))) {
            // Digits only. An empty value would also match this pattern, but it is already
            // excluded by the isNotEmpty check above. When the config value is empty, the COVID
            // views keep whatever visibility they had before this call.
            if(Environment.getFireBaseConfigValue("EnableBopisCovid19MsgByHour").matches("^[0-9]*$")) {
                int bopisHour = Integer.parseInt(Environment.getFireBaseConfigValue("EnableBopisCovid19MsgByHour"));
                // The hour must be 0–23, and the message shows only on an active pickup tile. For
                // any other hour or an inactive tile, both COVID views are hidden.
                if (bopisHour >= 0 && bopisHour <= 23 && isBopisActive) {
                    if (DateUtils.isCurrentTimePast(bopisHour)) {
                        // Past the configured hour, the pickup date is hidden and the COVID alert
                        // takes its place.
                        textView_bopis_date.setVisibility(View.GONE);
                        imageView_bopis_covid_alert.setVisibility(View.VISIBLE);
                        textView_bopis_covid_msg.setVisibility(View.VISIBLE);
                        // Replaces the "pickup" label set near the top of this method.
                        textView_bopis_getby.setText(R.string.available);
                    } else {
                        imageView_bopis_covid_alert.setVisibility(View.GONE);
                        textView_bopis_covid_msg.setVisibility(View.GONE);
                    }
                } else {
                    imageView_bopis_covid_alert.setVisibility(View.GONE);
                    textView_bopis_covid_msg.setVisibility(View.GONE);
                }
            }
            else {
                imageView_bopis_covid_alert.setVisibility(View.GONE);
                textView_bopis_covid_msg.setVisibility(View.GONE);
            }
        }

        //******Curbside - Free Pickup******
        if (Environment.isFeatureActive("EnableCurbSidePickupInPIP") &&
                UserSession.getInstance().getCurrentStoreVO().isCurbsidePickupAvailable && !fulfillmentOptions.isStoreSku()
                && !fulfillmentOptions.isLimitedQuantity() && !fulfillmentOptions.isNotSoldAtCurrentStore()) {

            // Requires the feature flag and curbside pickup at the user's current store. Store-SKU
            // items, limited-quantity items and items not sold at the current store never show it,
            // so these views stay hidden in those states.
            textView_bopisFreeCurbsidePickup.setText(Html.fromHtml(String.format(
                    getContext().getString(R.string.free_curbside_pickup))));
            textView_bopisFreeCurbsidePickup.setVisibility(View.VISIBLE);
            imageView_bopisFreeCurbside.setVisibility(View.VISIBLE);
            divider_bopisfree_pickup.setVisibility(View.VISIBLE);

        } else {
            // Hidden explicitly, because the same views can still be visible from an earlier bind.
            textView_bopisFreeCurbsidePickup.setVisibility(View.GONE);
            imageView_bopisFreeCurbside.setVisibility(View.GONE);
            divider_bopisfree_pickup.setVisibility(View.GONE);

        }
    }
}
