/*
 * Holds a SKU's shipping data from the product information answer. Most fields have setters, so
 * callers can update the estimate after reading. Dates and the threshold stay text, while the time
 * left to order is split into whole hours and minutes.
 */
package com.garbetor.home.network.certona.response;

/**
 * A SKU's shipping terms: whether it ships free, or the order total from which it does.
 */
public class Shipping {

    private boolean freeShipping;
    /**
     * Text, so parse it before comparing it with an order total.
     */
    private String freeShippingThreshold;

    public boolean isFreeShipping() {
        return freeShipping;
    }

    public String getFreeShippingThreshold() {
        return freeShippingThreshold;
    }

    private String excludedShipStates;

    /** The states it doesn't ship to; null when it ships everywhere. */
    public String getExcludedShipStates() {
        return excludedShipStates;
    }

    /** The estimated shipping (to home, STH, and to the store, BOSS) dates, the delivery estimate's time left to order, and the free shipping terms. */
    private String sthEstimatedShippingStartDate;
    private String sthEstimatedShippingEndDate;
    private String bossEstimatedShippingStartDate;
    private String bossEstimatedShippingEndDate;
    /**
     * Hours and minutes are separate ints, and both are 0 when absent. For example, 2 and 30 give
     * a total of 2 * 60 + 30 = 150 minutes left.
     */
    private int dynamicEtaTimeLeftHrs;
    private int dynamicEtaTimeLeftMins;
    /**
     * Primitive, so it reads false when the answer leaves it out.
     */
    private boolean dynamicEta;
    private String freeShippingMessageNumber;
    private boolean eligibleForFreeShipping;
    private boolean itemLevelFreeShip;

    public String getSthEstimatedShippingStartDate() {
        return sthEstimatedShippingStartDate;
    }

    public void setSthEstimatedShippingStartDate(String sthEstimatedShippingStartDate) {
        this.sthEstimatedShippingStartDate = sthEstimatedShippingStartDate;
    }

    public String getSthEstimatedShippingEndDate() {
        return sthEstimatedShippingEndDate;
    }

    public void setSthEstimatedShippingEndDate(String sthEstimatedShippingEndDate) {
        this.sthEstimatedShippingEndDate = sthEstimatedShippingEndDate;
    }

    /**
     * Unlike the STH dates, the BOSS dates have no setters, so they keep what was read.
     */
    public String getBossEstimatedShippingStartDate() {
        return bossEstimatedShippingStartDate;
    }

    public String getBossEstimatedShippingEndDate() {
        return bossEstimatedShippingEndDate;
    }

    public int getDynamicEtaTimeLeftHrs() {
        return dynamicEtaTimeLeftHrs;
    }

    public void setDynamicEtaTimeLeftHrs(int dynamicEtaTimeLeftHrs) {
        this.dynamicEtaTimeLeftHrs = dynamicEtaTimeLeftHrs;
    }

    public int getDynamicEtaTimeLeftMins() {
        return dynamicEtaTimeLeftMins;
    }

    public void setDynamicEtaTimeLeftMins(int dynamicEtaTimeLeftMins) {
        this.dynamicEtaTimeLeftMins = dynamicEtaTimeLeftMins;
    }

    public boolean isDynamicEta() {
        return dynamicEta;
    }

    /**
     * The setter is named setIsDynamicEta while the getter is isDynamicEta, so call each by its
     * exact name.
     */
    public void setIsDynamicEta(boolean dynamicEta) {
        this.dynamicEta = dynamicEta;
    }

    public String getFreeShippingMessageNumber() {
        return freeShippingMessageNumber;
    }

    public boolean isEligibleForFreeShipping() {
        return eligibleForFreeShipping;
    }

    public void setEligibleForFreeShipping(boolean eligibleForFreeShipping) {
        this.eligibleForFreeShipping = eligibleForFreeShipping;
    }

    /**
     * itemLevelFreeShip and freeShippingMessageNumber have no setters either.
     */
    public boolean isItemLevelFreeShip() {
        return itemLevelFreeShip;
    }

    public void setFreeShippingThreshold(String freeShippingThreshold) {
        this.freeShippingThreshold = freeShippingThreshold;
    }
}
