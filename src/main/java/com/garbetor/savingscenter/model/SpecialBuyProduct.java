/*
 * Carries the fields of one special-buy product and chooses which price and unit to display. When
 * caseUnitUom is non-empty, the three display getters switch together to case/unit pricing;
 * otherwise they return the regular price, was-price and uom. Implements Serializable, so
 * instances can go through Java serialization.
 */
package com.garbetor.savingscenter.model;

import com.garbetor.core.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialBuyProduct implements Serializable {

    private String emailUrl;

    private String pipUrl;

    private Info info;

    private String modelNumber;

    private String currentPrice;

    private String dollarOff;

    private int percentageOff;

    private String productName;

    private String uom;

    private String wasPrice;

    private String productBrand;

    /**
     * Boolean wrappers here and in the flags below can be null, which is distinct from false;
     * unboxing them without a null check throws.
     */
    private Boolean inventoryAvailable;

    private Boolean mapScenario;

    private String rating;

    private String reviewCount;

    private int quantityLimit;

    private String caseUnitUom;

    private String unitsPerCase;

    private String unitOriginalPrice;

    private String unitSpecialPrice;

    private Boolean viewProductFlag;

    private Boolean todayOnlySavings;

    private Boolean priceDisplayable;

    /**
     * Image lists start empty, and their getters return the live lists rather than copies.
     */
    private List<String> size400ImageUrlList = new ArrayList<>();

    private List<String> size145ImageUrlList = new ArrayList<>();

    private List<String> size300ImageUrlList = new ArrayList<>();

    private List<String> size100ImageUrlList = new ArrayList<>();

    private int itemId;

    /**
     * Not set from the product data itself; SbotdModel fills it in while flattening category
     * groups.
     */
    private String sbotdCategory;

    private Boolean isAppliance;

	public String getFinalPriceToDisplay(){
		// Example: with caseUnitUom "case", unitSpecialPrice "9.99" and currentPrice "19.99",
		// "9.99" is returned. Prices are strings and are returned unparsed, possibly null.
		if (StringUtils.isNotEmpty(caseUnitUom)) {
			return unitSpecialPrice;
		} else {
			return currentPrice;
		}
	}

	/**
	 * Uses the same caseUnitUom test as getFinalPriceToDisplay, so the displayed original and
	 * final prices always come from the same pricing mode.
	 */
	public String getOriginalPriceToDisplay(){
		if (StringUtils.isNotEmpty(caseUnitUom)) {
			return unitOriginalPrice;
		} else {
			return wasPrice;
		}
	}

	public String getUomToDisplay(){
		// A null or empty caseUnitUom falls back to the plain uom, keeping the unit aligned with
		// the price getters above.
		if (StringUtils.isNotEmpty(caseUnitUom)) {
			return caseUnitUom;
		} else {
			return uom;
		}
	}

	public int getItemId() {
        return itemId;
    }

    public Boolean getInventoryAvailable() {
        return inventoryAvailable;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getWasPrice() {
        return wasPrice;
    }

    public String getDollarOff() {
        return dollarOff;
    }

    /**
     * Primitive int fields default to 0 when no value is set, so 0 cannot be told apart from a
     * missing value.
     */
    public int getPercentageOff() {
        return percentageOff;
    }

    public String getUom() {
        return uom;
    }

    public String getRating() {
        return rating;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public String getPipUrl() {
        return pipUrl;
    }

    public int getQuantityLimit() {
        return quantityLimit;
    }

    public List<String> getSize100ImageUrlList() {
        return size100ImageUrlList;
    }

    public List<String> getSize400ImageUrlList() {
        return size400ImageUrlList;
    }

    public String getEmailUrl() {
        return emailUrl;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public Boolean getMapScenario() {
        return mapScenario;
    }

    public List<String> getSize145ImageUrlList() {
        return size145ImageUrlList;
    }

    public List<String> getSize300ImageUrlList() {
        return size300ImageUrlList;
    }

    public void setSbotdCategory(String sbotdCategory) {
        this.sbotdCategory = sbotdCategory;
    }

    public String getSbotdCategory() {
        return sbotdCategory;
    }

    public Info getInfo() {
        return info;
    }

	public String getUnitsPerCase(){
		return unitsPerCase;
	}

	public String getCaseUnitUom(){
		return caseUnitUom;
	}

	public String getUnitOriginalPrice(){
		return unitOriginalPrice;
	}

	public String getUnitSpecialPrice(){
		return unitSpecialPrice;
	}

	public Boolean getTodayOnlySavings(){
		return todayOnlySavings;
	}

	public Boolean getViewProductFlag(){
		return viewProductFlag;
	}

	public Boolean getPriceDisplayable() {
		return priceDisplayable;
	}

	public Boolean getIsAppliance() {
		return isAppliance;
	}

}
