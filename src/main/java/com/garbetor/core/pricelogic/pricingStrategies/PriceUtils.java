/*
 * Stateless helpers that format a price's unit suffix and decide whether it is shown.
 */
package com.garbetor.core.pricelogic.pricingStrategies;

import com.garbetor.core.utils.StringUtils;

/**
 * Price texts.
 */
public final class PriceUtils {

    private PriceUtils() {
    }

    /** The unit as shown after a price: "/each", "/sq. ft."; null without a unit. */
    public static String getUOM(String unit) {
        return StringUtils.isEmpty(unit) ? null : "/" + unit;
    }

    /** Whether a price's unit is worth showing: one other than "each". */
    public static boolean displayUOM(String unit) {
        // Trims and ignores case, so " Each " is hidden while "sq. ft." is shown; getUOM trims
        // nothing.
        return StringUtils.isNotEmpty(unit) && !"each".equalsIgnoreCase(unit.trim());
    }
}
