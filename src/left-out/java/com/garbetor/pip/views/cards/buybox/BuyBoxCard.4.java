package com.garbetor.pip.views.cards.buybox;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.home.network.certona.response.PromotionEntry;
import com.garbetor.home.network.certona.response.Promotions;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.contracts.activities.PIPActivityContract;
import com.garbetor.pip.contracts.activities.PIPActivityMSBContract;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorListener;
import com.garbetor.startup.network.appconfig.response.PlccPromotionResponse;

import java.util.List;
import java.util.Map;

/**
 * Card for the product page buy box. It fills the price, case price, was and special-buy
 * strike-throughs, savings badge, MAP note, bulk price, rebate and PLCC financing views from
 * BuyBoxItemData and FulfillmentOptions.
 */
public class BuyBoxCard extends CardBaseView<BuyBoxItemData> implements View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, PIPActivityContract.View, PIPActivityMSBContract.View, PIPCalculatorListener {
    static long $_classId = 1685758244L;

    private ConstraintLayout priceLayout;
    private ConstraintLayout finalPriceLayout;
    private ConstraintLayout bulkPriceLayout;
    private ConstraintLayout rebateLayout;
    private ConstraintLayout priceUrgencyLayout;
    ConstraintLayout sbotdLayout;

    private TextView finalPrice;
    private TextView finalPriceUnit;

    private TextView casePrice;
    private TextView casePriceUnit;

    private TextView wasPrice;
    private TextView wasPriceText;
    private TextView tv_preferredPriceOriginal;

    private TextView bulkPricingValue;
    private TextView bulkPricingUnit;
    private TextView bulkPricingDescription;

    private TextView specialBuyPrice;
    private TextView specialBuyText;

    private TextView savePercentage;

    private TextView mapPricingInfo;

    private TextView inventoryMessage;

    private TextView rebatePrice;
    private TextView rebateDescription;

    TextView textViewSBOTDAllLink;
    TextView textViewSBOTDCountDown;

    private ImageView savingsImage;
    private ImageView iv_preferredpricing;
    private Group group_preferredpricing;

    private View pricePlccDivider;
    private View bulkPriceDivider;
    private View rebateDivider;

    private BuyBoxItemData buyBoxData;
    FulfillmentOptions fulfillmentOptions;
    private PIPActivity parentActivity;

    private boolean specialPriceAvailable;
    private boolean wasPriceVisible;

    private String priceTypeForAnalytics;
    float minPrice;
    float maxPrice;

    /**
     * Appliance financing state set by getAppliancePromotionDetails. These fields are never reset
     * here, so values from an earlier run persist until a later match overwrites them.
     */
    String promotionLength = null;
    String promotionUrl = null;
    String promotionOffer = null;
    String promotionStartDate = null;
    String promotionEndDate = null;
    String promotionType = null;
    boolean isAppliancePromoActive = false;
    boolean isItemSBOTD = false;

    /**
     * Builds the whole price block from buyBoxData's price map. The numeric code passed to
     * notifyPriceChange records which branch won. 1001 means no price is shown, 1000 is a plain
     * price, 1003 is a case price and 1002 is MAP pricing, with MAP overriding a case price
     * because it is assigned later.
     */
    private void populatePrice() {
        String formattedFinalPrice = "";
        // Live goods that are in stock and not Brio show a store message in place of a price.
        // Tapping it opens store details, and everything below is skipped.
        if (fulfillmentOptions.isLiveGoods() && fulfillmentOptions.getStockQuantity() > 0 && !fulfillmentOptions.isBrio()) {
            finalPrice.setText(getResources().getString(R.string.live_goods_price_msg));
            finalPrice.setTextAppearance(getContext(), R.style.Bold16);
            finalPrice.setOnClickListener(view -> launchStoreDetailsActivity());
            finalPriceUnit.setVisibility(View.GONE);

            String pricingUnit = "";
            notifyPriceChange(formattedFinalPrice, pricingUnit, 1001);

            pricePlccDivider.setVisibility(View.GONE);
            return;
        }

        // With no price map there is nothing to render. The layout is hidden and an empty price is
        // reported with code 1001.
        if (buyBoxData.getPriceMap() == null) {
            priceLayout.setVisibility(View.GONE);
            pricePlccDivider.setVisibility(View.GONE);

            String pricingUnit = "";
            notifyPriceChange(formattedFinalPrice, pricingUnit, 1001);

            return;
        }

        priceLayout.setVisibility(View.VISIBLE);
        pricePlccDivider.setVisibility(View.VISIBLE);
        Map<String, String> priceMap = buyBoxData.getPriceMap();

        String perUnitPricingUnit = priceMap.get("KEY_PER_UNIT_PRICE_UNIT");
        String perUnitPricing = priceMap.get("KEY_PER_UNIT_PRICING");

        String casePricing = priceMap.get("KEY_CASE_PRICING");
        String casePricingUnit = priceMap.get("KEY_CASE_UNIT");

        String wasPricing = priceMap.get("KEY_WAS_PRICING");

        String specialBuyPrice = priceMap.get("KEY_SPECIAL_BUY_PRICE");
        String savePercentageValue = priceMap.get("KEY_SAVE_PERCENTAGE");

        String pricingStrategy = priceMap.get("KEY_PRICING_STRATEGY");

        // With preferred pricing the was price is taken from the preferred original, but only when
        // a savings badge is present. The save text is rebuilt from the dollar-off and percent-off
        // values only when percent-off is non-empty.
        if (hasPreferredPricingAvailable()) {
            String dollarOffvalue = priceMap.get("KEY_PREFERRED_PRICING_DOLLAROFF");
            String percentageOffvalue = priceMap.get("KEY_PREFERRED_PRICING_PERCENTAGE_OFF");
            if (StringUtils.isNotEmpty(buyBoxData.getSavingsImage())) {
                wasPricing = priceMap.get("KEY_PREFERRED_PRICING_ORIGINAL");
            }
            if (StringUtils.isNotEmpty(percentageOffvalue)) {
                savePercentageValue = parentActivity.getString(R.string.pip_product_save, dollarOffvalue, percentageOffvalue);
            }
            // With preferred pricing the case price is not shown
            casePricingUnit = "";
        } else {
            // Only without preferred pricing does the case price become the value shown in the
            // case-price row. Otherwise formattedFinalPrice stays empty and the row is hidden
            // below.
            formattedFinalPrice = casePricing;
        }

        Drawable info = ContextCompat.getDrawable(getContext(), R.drawable.new_information_icon);
        // Urgency messaging applies only to ship-only items, meaning STH or BOSS with neither
        // BOPIS nor BODFS, and only when both the threshold and the on-hand quantity are present.
        if (!fulfillmentOptions.isBOPIS() && !fulfillmentOptions.isBODFS() &&
                (fulfillmentOptions.isSTH() || fulfillmentOptions.isBOSS()) &&
                buyBoxData.getUrgencyMessaging() != null && buyBoxData.getOnHandQuantity() != null) {
            updateInventoryMessage();
        }

        // The preferred original price is struck through beside the price only when no savings
        // badge exists. With a badge, that same value was moved into the was-price line above.
        boolean showPreferredOriginalPricing = hasPreferredPricingAvailable() && StringUtils.isEmpty(buyBoxData.getSavingsImage())
                && priceMap.containsKey("KEY_PREFERRED_PRICING_ORIGINAL")
                && StringUtils.isNotEmpty(priceMap.get("KEY_PREFERRED_PRICING_ORIGINAL"));

        if (showPreferredOriginalPricing) {
            tv_preferredPriceOriginal.setText((priceMap.get("KEY_PREFERRED_PRICING_ORIGINAL")));
            tv_preferredPriceOriginal.setPaintFlags(tv_preferredPriceOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        setViewVisible(tv_preferredPriceOriginal, showPreferredOriginalPricing);

        if (StringUtils.isNotEmpty(wasPricing)) {
            this.wasPrice.setText(wasPricing);
            this.wasPrice.setPaintFlags(this.wasPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            wasPriceText.setVisibility(View.VISIBLE);
            this.wasPrice.setVisibility(View.VISIBLE);
            priceTypeForAnalytics = "strike through";
            savePercentage.setVisibility(View.VISIBLE);
            savePercentage.setCompoundDrawablesWithIntrinsicBounds(null, null, info, null);
            wasPriceVisible = true;
        } else {
            priceTypeForAnalytics = "no strike through";
            wasPriceText.setVisibility(View.GONE);
            this.wasPrice.setVisibility(View.GONE);
            wasPriceVisible = false;
        }

        // When a special-buy price is present it overrides the analytics price type set by the
        // was-price branch. Order matters: this must run after that branch.
        if (StringUtils.isNotEmpty(specialBuyPrice)) {
            this.specialBuyPrice.setText(specialBuyPrice);
            this.specialBuyPrice.setPaintFlags(this.specialBuyPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            specialBuyText.setVisibility(View.VISIBLE);
            this.specialBuyPrice.setVisibility(View.VISIBLE);
            priceTypeForAnalytics = "multiple strike through";
            specialPriceAvailable = true;
        } else {
            specialBuyText.setVisibility(View.GONE);
            this.specialBuyPrice.setVisibility(View.GONE);
            specialPriceAvailable = false;
        }

        finalPriceLayout.setVisibility(View.VISIBLE);
        finalPrice.setVisibility(View.VISIBLE);
        // Clears the strike-through that the MAP branch may have added on an earlier bind, because
        // the view may be reused.
        finalPrice.setPaintFlags(0);
        finalPrice.setText(perUnitPricing);

        finalPriceUnit.setText(perUnitPricingUnit);
        int priceStrategy = 1000;

        setViewVisible(group_preferredpricing, hasPreferredPricingAvailable());

        if (StringUtils.isNotEmpty(formattedFinalPrice)) {
            priceUrgencyLayout.setVisibility(View.VISIBLE);
            casePrice.setText(formattedFinalPrice);
            casePriceUnit.setText(getResources().getString(R.string.case_price_unit, casePricingUnit, buyBoxData.getUnitOfMeasureCoverage()));
            casePrice.setVisibility(View.VISIBLE);
            casePriceUnit.setVisibility(View.VISIBLE);
            priceStrategy = 1003;
        } else {
            casePrice.setVisibility(View.GONE);
            casePriceUnit.setVisibility(View.GONE);
        }
        // Hidden by default and shown again only for SBOTD items when the feature flag is on.
        sbotdLayout.setVisibility(View.GONE);
        // start clearance , special Buy , new lower prices , Overstock
        if (StringUtils.isNotEmpty(buyBoxData.getSavingsImage())) {
            if (buyBoxData.isSkuSBOTD() && Environment.isFeatureActive("EnableSBOTDInPIP")) {
                sbotdLayout.setVisibility(View.VISIBLE);
                textViewSBOTDCountDown.setText("Special Buy ends in 00:00:00");
                textViewSBOTDAllLink.setOnClickListener(v -> {
                    openSBOTDPLP();
                });
                isItemSBOTD = true;
                setCountDownTimer();
            }
            String savingsImage = buyBoxData.getSavingsImage();
            this.savingsImage.setVisibility(View.VISIBLE);
            // The badge string is matched against localized resource strings. A value that matches
            // none of them hides the badge.
            if (savingsImage.equals(getResources().getString(R.string.overstock))) {
                this.savingsImage.setImageResource(R.drawable.pricing_badges_os);
            } else if (savingsImage.equals(getResources().getString(R.string.special_buys))) {
                this.savingsImage.setImageResource(R.drawable.ic_sbotw);
            } else if (savingsImage.equals(getResources().getString(R.string.new_lower_prices))) {
                this.savingsImage.setImageResource(R.drawable.pricing_badges_nlp);
            } else if (savingsImage.equals(getResources().getString(R.string.clearance))) {
                this.savingsImage.setImageResource(R.drawable.pricing_badges_clearance);
            } else if (savingsImage.equals(getResources().getString(R.string.SBOTD))) {
                this.savingsImage.setImageResource(R.drawable.ic_sbotd);
            } else {
                this.savingsImage.setVisibility(View.GONE);
            }
        } else {
            this.savingsImage.setVisibility(View.GONE);
        }

        ViewGroup.MarginLayoutParams imageViewParams =
                (ViewGroup.MarginLayoutParams) iv_preferredpricing.getLayoutParams();
        // The preferred-pricing icon gets a 10dp bottom margin only when a badge is also visible,
        // so the two do not overlap.
        if (this.savingsImage.getVisibility() == View.VISIBLE && hasPreferredPricingAvailable()) {
            imageViewParams.bottomMargin = DeviceUtils.dipToPixel(10);
        } else {
            imageViewParams.bottomMargin = DeviceUtils.dipToPixel(0);
        }
        // end clearance, special Buy , new lower prices , Overstock

        //start promo percentage pricing = 25% off
        if (StringUtils.isNotEmpty(savePercentageValue) || "MAP_PRICING_STRATEGY".equalsIgnoreCase(pricingStrategy)) {
            savePercentage.setVisibility(View.VISIBLE);
            savePercentage.setText(savePercentageValue);
            if (!isItemSBOTD) {
                updateValidity();
            }
        } else {
            savePercentage.setVisibility(View.GONE);
            List<Promotions> promotionsList = buyBoxData.getPromotions();
            // The info icon is attached only when the first promotion's first entry is a DISCOUNT
            // and the item is not MAP priced. Only index 0 of each list is inspected.
            if (promotionsList != null && promotionsList.size() > 0 && promotionsList.get(0) != null &&
                    promotionsList.get(0).getPromotionEntry() != null && promotionsList.get(0).getPromotionEntry().get(0) != null
                    && ((PromotionEntry) promotionsList.get(0).getPromotionEntry().get(0)).getPromoType().equals("DISCOUNT") &&
                    !"MAP_PRICING_STRATEGY".equalsIgnoreCase(pricingStrategy)) {

                // With a unit label, the icon goes on the unit view. Otherwise it goes on the
                // price view.
                if (perUnitPricingUnit != null && !perUnitPricingUnit.isEmpty()) {

                    info.setBounds(0, 0, info.getIntrinsicWidth(), info.getIntrinsicHeight());
                    setPlusButtonRightClickable(finalPriceUnit);

                } else {
                    finalPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, info, null);
                    setPlusButtonRightClickable(finalPrice);
                }
            }
        }

        //ends promo percentage pricing = 25% off

        //Start map pricing
        if (pricingStrategy != null &&
                pricingStrategy.equalsIgnoreCase("MAP_PRICING_STRATEGY")
                && !hasPreferredPricingAvailable()) {
            String mapPrice = priceMap.get("KEY_MAP_ABOVE_ORIGINAL_PRICE");

            if ("true".equalsIgnoreCase(mapPrice)) {
                finalPriceLayout.setVisibility(View.GONE);
                mapPricingInfo.setTextSize(16);
                priceTypeForAnalytics = "MAP no strike through";
            } else {
                finalPriceLayout.setVisibility(View.VISIBLE);
                finalPrice.setPaintFlags(finalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                priceTypeForAnalytics = "MAP strike through";
                savePercentage.setVisibility(View.GONE);
            }
            mapPricingInfo.setVisibility(View.VISIBLE);
            priceUrgencyLayout.setVisibility(View.VISIBLE);
            priceStrategy = 1002;

        } else {
            mapPricingInfo.setVisibility(View.GONE);
        } // end mapPricingStrategy

        // start Bulk price
        if (StringUtils.isNotEmpty(priceMap.get("KEY_BULK_PRICE_THRESHOLD_QUANTITY")) &&
                StringUtils.isNotEmpty(priceMap.get("KEY_BULK_PRICING"))) {
            bulkPriceLayout.setVisibility(View.VISIBLE);
            bulkPriceDivider.setVisibility(View.VISIBLE);
            savingsImage.setVisibility(View.GONE);
            bulkPricingDescription.setText(getResources().getString(R.string.bulk_price_desc, priceMap.get("KEY_BULK_PRICE_THRESHOLD_QUANTITY")));
            bulkPricingValue.setText(Html.fromHtml(priceMap.get("KEY_BULK_PRICING")));
            bulkPricingUnit.setText(Html.fromHtml(priceMap.get("KEY_BULK_PRICING_UNIT")));
        } else {
            bulkPriceDivider.setVisibility(View.GONE);
            bulkPriceLayout.setVisibility(View.GONE);
        }
        // end bulk price

        if (buyBoxData.isRebateAvailable()) {
            rebateLayout.setVisibility(View.VISIBLE);
            rebateDivider.setVisibility(View.VISIBLE);
            savePercentage.setVisibility(View.GONE);

            if (StringUtils.isNotEmpty(buyBoxData.getRebatePrice())) {
                rebatePrice.setText(buyBoxData.getRebatePrice());
            } else {
                rebatePrice.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(buyBoxData.getRebateDescription())) {
                rebateDescription.setText(getResources().getString(R.string.rebate_provided_by, buyBoxData.getRebateDescription()));
            } else {
                rebateDescription.setVisibility(View.GONE);
            }
            sbotdLayout.setTranslationY(0);

        } else {
            rebateLayout.setVisibility(View.GONE);
            rebateDivider.setVisibility(View.GONE);
        }

        if (Environment.isFeatureActive("PLCC")) {
            populatePlcc(perUnitPricing, pricingStrategy);
        }

        // Reports the per-unit price, not the case price, together with the strategy code chosen
        // above.
        notifyPriceChange(perUnitPricing, perUnitPricingUnit, priceStrategy);
    }

    /**
     * Shows the low-stock message when on-hand quantity is at or below a positive threshold. For
     * example, threshold 5 with 3 on hand shows it, while threshold 0 never does. Both values are
     * parsed as ints, so non-numeric text throws NumberFormatException.
     */
    private void updateInventoryMessage() {
        if (Environment.isFeatureActive("EnableInventoryUrgencyMessaging")) {
            int minThresHold = Integer.parseInt(buyBoxData.getUrgencyMessaging());
            int onHandQty = Integer.parseInt(buyBoxData.getOnHandQuantity());
            if (minThresHold > 0 && onHandQty <= minThresHold) {
                priceUrgencyLayout.setVisibility(View.VISIBLE);
                inventoryMessage.setVisibility(View.VISIBLE);
                inventoryMessage.setText(Html.fromHtml(getResources().getString(R.string.inventory_message)));
            } else {
                inventoryMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selects the financing promotion source from the final price. Discontinued or MAP-priced
     * items use the default details, appliances use the appliance table and all others the
     * non-appliance one. An empty price does nothing.
     */
    private void populatePlcc(String formattedFinalPrice, String pricingStrategy) {
        if (StringUtils.isEmpty(formattedFinalPrice)) {
            return;
        }
        // Strips "$" and "," before parsing, so "$1,299.00" becomes 1299.0. Any other non-numeric
        // character makes parseFloat throw.
        float totalproductPrice = Float.parseFloat(formattedFinalPrice.replaceAll("[$,]", ""));

        if (fulfillmentOptions.isDiscontinued() || "MAP_PRICING_STRATEGY".equalsIgnoreCase(pricingStrategy)) {
            getDefaultPromotionDetails(formattedFinalPrice, totalproductPrice);
        } else if (fulfillmentOptions.isAppliance()) {
            getAppliancePromotionDetails(formattedFinalPrice, totalproductPrice);
        } else {
            getNonAppliancePromotionDetails(formattedFinalPrice, totalproductPrice);
        }
    }

    /**
     * Finds the first date-valid appliance promotion whose price tier contains the price. The
     * bounds are inclusive, so a 500 price matches a 500-1000 tier. If no tier matches, it falls
     * back to non-appliance promotions.
     */
    private void getAppliancePromotionDetails(String formattedFinalPrice, float totalproductPrice) {
        List<PlccPromotionResponse> promotionResponse = ApplicationConfig.getInstance().getAppConfigData().getPlccPromotionResponse();
        for (PlccPromotionResponse plccAppliancePromotion : promotionResponse) {
            List<PlccPromotionResponse.AppliancePromotion> appliancePromotions = plccAppliancePromotion.getAppliancePromotion();
            if (appliancePromotions != null) {
                for (PlccPromotionResponse.AppliancePromotion appliancePromotion : appliancePromotions) {
                    // Dates and type are recorded for every in-range promotion, even one without a
                    // matching tier. A later promotion overwrites them, so they may not belong to
                    // the tier that matched.
                    if (checkDateInBetween(appliancePromotion.getStartDate(), appliancePromotion.getEndDate())) {
                        promotionStartDate = appliancePromotion.getStartDate();
                        promotionEndDate = appliancePromotion.getEndDate();
                        promotionType = appliancePromotion.getType();

                        List<PlccPromotionResponse.PromotionsDetails> promotionsDetailsList = appliancePromotion.getPromotionDetails();
                        if (promotionsDetailsList != null) {
                            for (PlccPromotionResponse.PromotionsDetails promotionsDetails : promotionsDetailsList) {
                                if (totalproductPrice >= Float.parseFloat(promotionsDetails.getMinPrice()) &&
                                        totalproductPrice <= Float.parseFloat(promotionsDetails.getMaxPrice())) {
                                    promotionLength = promotionsDetails.getLength();
                                    promotionUrl = promotionsDetails.getUrl();
                                    promotionOffer = promotionsDetails.getOffer();
                                    isAppliancePromoActive = true;
                                    break;
                                }
                            }
                        }
                        // Stops at the first matching promotion within this response list only.
                        // The outer loop keeps iterating but cannot rematch because each inner
                        // loop breaks on the flag.
                        if (isAppliancePromoActive) break;
                    }
                }
            }
        }

        // isAppliancePromoActive is not reset between binds. A match from an earlier call keeps
        // this branch taken, using the stored promotion fields.
        if (promotionStartDate != null && promotionEndDate != null &&
                isAppliancePromoActive) {
            setFinancingDetails(formattedFinalPrice, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate,
                    promotionType);
        } else {
            getNonAppliancePromotionDetails(formattedFinalPrice, totalproductPrice);
        }
    }

}
