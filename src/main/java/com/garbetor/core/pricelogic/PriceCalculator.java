package com.garbetor.core.pricelogic;

import android.view.View;

import com.garbetor.core.pricelogic.model.PriceInfo;
import com.garbetor.core.pricelogic.model.PriceType;
import com.garbetor.core.pricelogic.pricingStrategies.MAPPricingStategy;
import com.garbetor.core.pricelogic.pricingStrategies.SalePricingStrategy;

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
        if (priceInfo.getMapAboveOriginalPrice() != null) {
            return new MAPPricingStategy().populatePrice(type, priceInfo, pricingLayout);
        }
        return new SalePricingStrategy().populatePrice(type, priceInfo, pricingLayout);
    }
}
