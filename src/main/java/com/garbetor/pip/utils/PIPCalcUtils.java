/*
 * Picks the calculator card's state from a product page answer. Only the SKU's unit-of-measure
 * coverage text matters: present means the estimate is shown, absent means it is hidden. The class
 * offers static use only.
 */
package com.garbetor.pip.utils;

import com.garbetor.home.network.certona.response.Info;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorCardItemData;
import com.garbetor.product.network.response.pip.PIPResponse;

/** The product page's calculator for products sold by area. */
public final class PIPCalcUtils {

    private PIPCalcUtils() {
    }

    /**
     * The calculator of the product of the answer: with the estimate of the units to buy when the
     * answer says how much area a unit covers, else without it.
     */
    public static PIPCalculatorCardItemData getCalculatorConfig(PIPResponse response) {
        Info info = response.getProducts().getProduct().getSkus().getSku().getInfo();
        // Blank counts as unknown: null, "" or "   " pick the hidden estimate, while "25 sq. ft."
        // picks the shown one, since only trimmed emptiness is tested.
        boolean coverageKnown = info.getUnitOfMeasureCoverage() != null && !info.getUnitOfMeasureCoverage().trim().isEmpty();
        return new PIPCalculatorCardItemData(coverageKnown ? SamUIStates.SAM_SHOW_ESTIMATE : SamUIStates.SAM_HIDE_ESTIMATE);
    }
}
