/*
 * PriceCalculator picks one implementation on each call; a null pricing layout asks only for the
 * text map, and the returned keys vary by implementation.
 */
package com.garbetor.core.pricelogic.pricingStrategies;

import android.view.View;

import com.garbetor.core.pricelogic.model.PriceInfo;
import com.garbetor.core.pricelogic.model.PriceType;

import java.util.Map;

/**
 * One way of showing a price: fills the pricing layout when one is given and returns the price
 * texts by key (KEY_PER_UNIT_PRICING, KEY_WAS_PRICING...).
 */
public interface PricingStrategy {
    Map<String, String> populatePrice(PriceType type, PriceInfo priceInfo, View pricingLayout);
}
