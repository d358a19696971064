/*
 * Builds the sale price map from the PriceInfo alone; the formatter groups thousands and keeps two
 * decimals, so 1234.5 becomes "$1,234.50" in an English locale.
 */
package com.garbetor.core.pricelogic.pricingStrategies;

import android.view.View;

import com.garbetor.core.pricelogic.model.PriceInfo;
import com.garbetor.core.pricelogic.model.PriceType;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * A price with no advertised-price rule: the selling price, and, when it is below the original
 * price, the original price as the was-price and the saving in percent.
 */
public class SalePricingStrategy implements PricingStrategy {

    @Override
    public Map<String, String> populatePrice(PriceType type, PriceInfo priceInfo, View pricingLayout) {
        if (priceInfo == null) {
            return null;
        }
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        // A special price of 0 or below counts as none, so the original price becomes the current
        // one.
        double now = priceInfo.getSpecialPrice() > 0 ? priceInfo.getSpecialPrice() : priceInfo.getOriginalPrice();
        Map<String, String> prices = new HashMap<>();
        prices.put("KEY_PRICING_STRATEGY", "SALE_PRICING_STRATEGY");
        prices.put("KEY_PER_UNIT_PRICING", "$" + decimalFormat.format(now));
        prices.put("KEY_PER_UNIT_PRICE_UNIT", PriceUtils.getUOM(priceInfo.getUom()));
        double original = priceInfo.getOriginalPrice();
        // Original 20 and special 15 give "$15.00", a was-price of "$20.00" and "Save 25%" from
        // round(5 × 100 / 20); a special price above the original adds no was-price.
        if (original > now) {
            prices.put("KEY_WAS_PRICING", "$" + decimalFormat.format(original));
            prices.put("KEY_SAVE_PERCENTAGE", "Save " + Math.round((original - now) * 100 / original) + "%");
        }
        return prices;
    }
}
