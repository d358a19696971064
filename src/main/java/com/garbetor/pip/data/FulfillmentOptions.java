/*
 * A mutable holder of flags and values, filled through setters and read through getters, with no
 * logic and no link between the flags: setting one never changes another. Booleans start false,
 * ints start at 0 and Strings start null, so an option that is never set reads as not offered. The
 * store and online flags come first with the stock count, and the buy box's fields follow after
 * the first getters.
 */
package com.garbetor.pip.data;

/**
 * How a product can be had from the shopper's store and online: pick-up in store, ship to store,
 * ship to home, delivery from the store, with the stock, and the kind of product that the buy box
 * and the other cards of the product page tell apart.
 */
public class FulfillmentOptions {

    /** Whether pick-up in store is offered at the store. */
    private boolean BOPIS;
    /** Whether the store has none in stock to pick up. */
    private boolean bopis_OOS;
    /** Whether ship to the store is offered. */
    private boolean BOSS;
    /** Whether ship to the store is offered but none is in stock online. */
    private boolean BOSS_OOS;
    /** Whether ship to home is offered. */
    private boolean STH;
    /** Whether none is in stock online. */
    private boolean outOfStockOnline;
    /** Whether it can be ordered online for a later shipment. */
    private boolean backorderable;
    /** Whether delivery from the store is offered. */
    private boolean BODFS;
    /** Whether the store has few left. */
    private boolean limitedQuantity;
    /** Whether it is no longer carried. */
    private boolean discontinued;
    /** Whether it is an appliance. */
    private boolean appliance;
    /** Whether it is a live plant. */
    private boolean liveGoods;
    /** Whether it is a custom blind. */
    private boolean blinds;
    /** Whether it is sold through the special order desk only. */
    private boolean brio;
    /** Whether the register asks for details of it at checkout. */
    private boolean alphaPrompt;
    /** Whether the store does not sell it. */
    private boolean notSoldAtCurrentStore;
    /** Whether it is sold in stores. */
    private boolean storeSku;
    /**
     * Starts at 0, so a count that is never set reads as none on hand; any int, negative included,
     * is stored as given.
     */
    private int stockQuantity;

    public boolean isBOPIS() {
        return BOPIS;
    }

    /**
     * Like every setter here, it only stores its argument; it does not clear bopis_OOS or any
     * other flag.
     */
    public void setBOPIS(boolean BOPIS) {
        this.BOPIS = BOPIS;
    }

    public boolean isBopis_OOS() {
        return bopis_OOS;
    }

    public void setBopis_OOS(boolean bopis_OOS) {
        this.bopis_OOS = bopis_OOS;
    }

    public boolean isBOSS() {
        return BOSS;
    }

    public void setBOSS(boolean BOSS) {
        this.BOSS = BOSS;
    }

    /**
     * Read apart from isBOSS, so BOSS and BOSS_OOS can both be true at once.
     */
    public boolean isBOSS_OOS() {
        return BOSS_OOS;
    }

    public void setBOSS_OOS(boolean BOSS_OOS) {
        this.BOSS_OOS = BOSS_OOS;
    }

    /**
     * STH is read on its own; a true value says nothing about outOfStockOnline.
     */
    public boolean isSTH() {
        return STH;
    }

    public void setSTH(boolean STH) {
        this.STH = STH;
    }

    /**
     * Not derived from STH, BOSS_OOS or onlineStockStatus; each of them is set on its own.
     */
    public boolean isOutOfStockOnline() {
        return outOfStockOnline;
    }

    public void setOutOfStockOnline(boolean outOfStockOnline) {
        this.outOfStockOnline = outOfStockOnline;
    }

    public boolean isBackorderable() {
        return backorderable;
    }

    public void setBackorderable(boolean backorderable) {
        this.backorderable = backorderable;
    }

    /**
     * BODFS is only a flag; the delivery charge and date below are set separately and may still be
     * null when it is true.
     */
    public boolean isBODFS() {
        return BODFS;
    }

    public void setBODFS(boolean BODFS) {
        this.BODFS = BODFS;
    }

    /**
     * Only a flag; it is never compared with stockQuantity.
     */
    public boolean isLimitedQuantity() {
        return limitedQuantity;
    }

    public void setLimitedQuantity(boolean limitedQuantity) {
        this.limitedQuantity = limitedQuantity;
    }

    public boolean isDiscontinued() {
        return discontinued;
    }

    public void setDiscontinued(boolean discontinued) {
        this.discontinued = discontinued;
    }

    /**
     * Held apart from majorAppliance; the two have separate setters, and neither updates the
     * other.
     */
    public boolean isAppliance() {
        return appliance;
    }

    public void setAppliance(boolean appliance) {
        this.appliance = appliance;
    }

    public boolean isLiveGoods() {
        return liveGoods;
    }

    public void setLiveGoods(boolean liveGoods) {
        this.liveGoods = liveGoods;
    }

    /**
     * Read apart from appliance and liveGoods; several kind flags can be true together.
     */
    public boolean isBlinds() {
        return blinds;
    }

    public void setBlinds(boolean blinds) {
        this.blinds = blinds;
    }

    public boolean isBrio() {
        return brio;
    }

    public void setBrio(boolean brio) {
        this.brio = brio;
    }

    public boolean isAlphaPrompt() {
        return alphaPrompt;
    }

    public void setAlphaPrompt(boolean alphaPrompt) {
        this.alphaPrompt = alphaPrompt;
    }

    public boolean isNotSoldAtCurrentStore() {
        return notSoldAtCurrentStore;
    }

    public void setNotSoldAtCurrentStore(boolean notSoldAtCurrentStore) {
        this.notSoldAtCurrentStore = notSoldAtCurrentStore;
    }

    /**
     * Held apart from notSoldAtCurrentStore, so both may read true, or both false.
     */
    public boolean isStoreSku() {
        return storeSku;
    }

    public void setStoreSku(boolean storeSku) {
        this.storeSku = storeSku;
    }

    /** The number that the store has on hand. */
    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    /** What the buy box reads of the product's fulfillment: where it's sold ("online"...), the delivery from the store's date and charge, the order limit, the online stock, and the product's kind. */
    private String availabilityType;
    private int quantityLimit;
    /**
     * The STH expected quantity as an int, 0 until setSthExpectedQuantity is called.
     */
    private int sthExpectedQuantity;
    /**
     * One summary flag, stored as given; it is not computed from the per-option flags above.
     */
    private boolean fulfillable;
    private boolean majorAppliance;
    /** Shown in stores only (the SKU's availability type "Browse Only"): neither sold online nor picked up. */
    private boolean browseOnly;
    /**
     * Kept apart from outOfStockOnline; nothing here keeps the two opposite.
     */
    private boolean onlineStockStatus;
    private boolean plantInSeason;
    private boolean scheduleAMeasurement;
    private boolean validStoreStatusType;
    /**
     * The delivery charge and date are plain text, null until set; nothing here parses or formats
     * them.
     */
    private String bodfsDeliveryCharges;
    private String bodfsDeliveryDateAvailability;

    /**
     * Returns the text exactly as set, or null; it is not checked against any list of values.
     */
    public String getAvailabilityType() {
        return availabilityType;
    }

    public int getQuantityLimit() {
        return quantityLimit;
    }

    public int getSthExpectedQuantity() {
        return sthExpectedQuantity;
    }

    /**
     * Returns the stored flag only; it reads false until setFulfillable is called.
     */
    public boolean isFulfillable() {
        return fulfillable;
    }

    public boolean isMajorAppliance() {
        return majorAppliance;
    }

    /**
     * Reads false unless setBrowseOnly(true) was called, even when the other flags say nothing is
     * offered.
     */
    public boolean isBrowseOnly() {
        return browseOnly;
    }

    public void setBrowseOnly(boolean browseOnly) {
        this.browseOnly = browseOnly;
    }

    public boolean isOnlineStockStatus() {
        return onlineStockStatus;
    }

    public boolean isPlantInSeason() {
        return plantInSeason;
    }

    public boolean isScheduleAMeasurement() {
        return scheduleAMeasurement;
    }

    public boolean isValidStoreStatusType() {
        return validStoreStatusType;
    }

    public String getBodfsDeliveryCharges() {
        return bodfsDeliveryCharges;
    }

    public void setBodfsDeliveryCharges(String bodfsDeliveryCharges) {
        this.bodfsDeliveryCharges = bodfsDeliveryCharges;
    }

    /**
     * Returns the date text as given, or null when it was never set.
     */
    public String getBodfsDeliveryDateAvailability() {
        return bodfsDeliveryDateAvailability;
    }

    public void setBodfsDeliveryDateAvailability(String bodfsDeliveryDateAvailability) {
        this.bodfsDeliveryDateAvailability = bodfsDeliveryDateAvailability;
    }

    /**
     * Stores the text as given, with no trimming or change of case, so comparisons by callers see
     * it unchanged.
     */
    public void setAvailabilityType(String availabilityType) {
        this.availabilityType = availabilityType;
    }

    public void setSthExpectedQuantity(int sthExpectedQuantity) {
        this.sthExpectedQuantity = sthExpectedQuantity;
    }

    public void setFulfillable(boolean fulfillable) {
        this.fulfillable = fulfillable;
    }

    public void setMajorAppliance(boolean majorAppliance) {
        this.majorAppliance = majorAppliance;
    }

    public void setOnlineStockStatus(boolean onlineStockStatus) {
        this.onlineStockStatus = onlineStockStatus;
    }

    public void setValidStoreStatusType(boolean validStoreStatusType) {
        this.validStoreStatusType = validStoreStatusType;
    }
}
