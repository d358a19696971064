/*
 * The entry point for price display. Callers pass either a ready PriceInfo or a service Pricing
 * record, which is first converted to a PriceInfo, and a fresh strategy object is created on each
 * call to produce the text map.
 */
package com.garbetor.core.pricelogic;

import android.view.View;

import com.garbetor.core.pricelogic.model.PriceInfo;
import com.garbetor.core.pricelogic.model.PriceType;
import com.garbetor.core.pricelogic.pricingStrategies.MAPPricingStategy;
import com.garbetor.core.pricelogic.pricingStrategies.SalePricingStrategy;
import com.garbetor.home.network.certona.response.Pricing;

import java.util.Map;

/**
 * Works out how a product's price is shown: under a minimum advertised price rule when one
 * applies, otherwise as a sale or regular price.
 */
public final class PriceCalculator {

    private PriceCalculator() {
    }

    /** The price texts by key, with the pricing layout filled when one is given; null without prices. */
    public static Map<String, String> calculatePrice(PriceType type, PriceInfo priceInfo, View pricingLayout) {
        if (priceInfo == null) {
            return null;
        }
        // Presence alone decides: even "false" picks the advertised-price strategy, and only null
        // falls through to sale pricing.
        if (priceInfo.getMapAboveOriginalPrice() != null) {
            return new MAPPricingStategy().populatePrice(type, priceInfo, pricingLayout);
        }
        return new SalePricingStrategy().populatePrice(type, priceInfo, pricingLayout);
    }

    /** The price texts by key, with no layout to fill; null without prices. */
    public static Map<String, String> calculatePrice(PriceType type, PriceInfo priceInfo) {
        return calculatePrice(type, priceInfo, null);
    }

    /** The same for a SKU's price at a store as the product information service gives it; null without one. */
    public static Map<String, String> calculatePrice(PriceType type, Pricing pricing, View pricingLayout) {
        if (pricing == null) {
            return null;
        }
        // Only the two prices and the advertised-price flag are copied, so the unit stays null;
        // the strings "12.50" and "15" become 12.5 and 15.
        PriceInfo priceInfo = new PriceInfo();
        priceInfo.setSpecialPrice(parsePrice(pricing.getSpecialPrice()));
        priceInfo.setOriginalPrice(parsePrice(pricing.getOriginalPrice()));
        priceInfo.setMapAboveOriginalPrice(pricing.getMapAboveOriginalPrice());
        return calculatePrice(type, priceInfo, pricingLayout);
    }

    /**
     * Null or unreadable text such as "$9.99" becomes 0, which the sale strategy treats as no
     * special price, falling back to the original.
     */
    private static double parsePrice(String price) {
        try {
            return price == null ? 0 : Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
