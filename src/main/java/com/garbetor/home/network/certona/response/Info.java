/*
 * Holds a SKU's descriptive texts and flags as read from the product information answer. The
 * primitive flags are false when the answer leaves them out. The visually similar and appliance
 * bundle flags are not read from the answer: they are computed from the recommendations list.
 * setRecommendationListElements must therefore run after the object is filled, or both getters
 * report false whatever the list holds.
 */
package com.garbetor.home.network.certona.response;

import java.util.List;
/**
 * A SKU's names: brand, label and the store SKU number.
 */
public class Info {
    /**
     * Texts are kept as the service writes them. Dates such as backorderExpectedShipDate are not
     * parsed here, so parse them and allow for null before comparing.
     */
    private String modelNumber;
    private String specialOrderSKU;
    private String description;
    private String calculatorType;
    private String unitOfMeasureCoverage;
    private String backorderExpectedShipDate;
    private String paintBrand;
    private String colorNumber;
    private boolean dotComColorEligible;
    private boolean hasBadging;
    private boolean hasIrgItems;
    private boolean hasFbrItems;
    /** The kinds of recommendations that the product has ("visuallySimilar", "applianceBundling"). */
    private List<String> recommendations;
    /**
     * Only setRecommendationListElements writes these two flags.
     */
    private boolean hasVisuallySimilar;
    private boolean hasApplianceBundling;


    private String brandName;
    private String productLabel;
    private String storeSkuNumber;
    private boolean isAppliance;
    private boolean hidePrice;
    private String savingsCenter;

    /**
     * The getter repeats the field's is prefix, giving isIsAppliance.
     */
    public boolean isIsAppliance() {
        return isAppliance;
    }

    /** Whether no price is shown (live goods, sold at the store only). */
    public boolean isHidePrice() {
        return hidePrice;
    }

    /** The savings event the SKU is in ("Special Buys", "New Lower Prices", "Overstock"), if any. */
    public String getSavingsCenter() {
        return savingsCenter;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public String getStoreSkuNumber() {
        return storeSkuNumber;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    /** The SKU number of the special order desk. */
    public String getSpecialOrderSKU() {
        return specialOrderSKU;
    }

    public String getDescription() {
        return description;
    }

    /** The kind of calculator ("Flooring", ...) that the product page offers, if any. */
    public String getCalculatorType() {
        return calculatorType;
    }

    /** The area that one unit covers, as the calculator reads it. */
    public String getUnitOfMeasureCoverage() {
        return unitOfMeasureCoverage;
    }

    public String getBackorderExpectedShipDate() {
        return backorderExpectedShipDate;
    }

    public String getPaintBrand() {
        return paintBrand;
    }

    public String getColorNumber() {
        return colorNumber;
    }

    /** Whether the paint's colour can be chosen on the web site. */
    public boolean isDotComColorEligible() {
        return dotComColorEligible;
    }

    /**
     * This flag's getter uses get rather than is, and hasIrgItems and hasFbrItems below carry no
     * prefix at all, so call each by its exact name.
     */
    public boolean getHasBadging() {
        return hasBadging;
    }

    /** Whether the product has items that go with it (IRG). */
    public boolean hasIrgItems() {
        return hasIrgItems;
    }

    /** Whether the product has feature based recommendations. */
    public boolean hasFbrItems() {
        return hasFbrItems;
    }

    /** Sets the visually similar and appliance bundle flags from the product's kinds of recommendations. */
    public void setRecommendationListElements() {
        // contains matches exact, case-sensitive strings. For example, a list of
        // ["visuallySimilar"] sets only hasVisuallySimilar to true, and a null list sets both to
        // false. Both flags are recomputed on every call, so running it again after the list
        // changes is harmless.
        hasVisuallySimilar = recommendations != null && recommendations.contains("visuallySimilar");
        hasApplianceBundling = recommendations != null && recommendations.contains("applianceBundling");
    }

    public boolean getHasVisuallySimilar() {
        return hasVisuallySimilar;
    }

    public boolean getHasApplianceBundling() {
        return hasApplianceBundling;
    }
}
