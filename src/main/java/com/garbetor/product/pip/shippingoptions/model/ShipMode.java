/*
 * Describes one shipping mode: its identifiers and descriptions, charges, estimated arrival
 * window, cut-off countdown and flags. It is a plain bean with a getter and a setter for every
 * field. It does no calculation, so charges, discount and threshold are never combined here.
 * Boolean accessors use an isIs prefix (isIsDefault, setIsDefault), which matters to any code that
 * finds properties by accessor name.
 */
package com.garbetor.product.pip.shippingoptions.model;

public class ShipMode {

    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    private int modeId;
    private String msgcode;
    private String message;
    private String modeCode;
    private String modeDesc;
    private String modeLongDesc;
    private String omsCode;
    private String ansiCode;
    /**
     * The boolean flags default to false, so a mode with unset flags reads as not hazmat-allowed,
     * not dynamic, not free-shipping eligible, not default and not fallback.
     */
    private boolean isHazmatAllowed;
    private boolean isDynamicETA;
    private boolean isFreeShippingEligible;
    /**
     * Amounts are binary doubles, so a value such as 0.1 is not stored exactly. Rounding or exact
     * comparison is up to the caller. Each defaults to 0.0.
     */
    private double totalCharge;
    private double proratedCharge;
    /**
     * Kept separate from totalCharge and discount; this class never adds or subtracts them.
     */
    private double addlAdjustment;
    private double discount;
    /**
     * Arrival values are strings stored as given, with no date parsing or check that start
     * precedes end.
     */
    private String estimatedTimeOfArrival;
    private String estArrivalStartDate;
    private String estArrivalEndDate;
    private String deliveryDateAvailability;
    /**
     * Nothing here stops several modes from all being flagged default or fallback; choosing among
     * them is up to callers.
     */
    private boolean isDefault;
    private boolean isFallback;
    /**
     * Stored only; this class never compares it against any charge.
     */
    private double freeShippingThreshold;
    /**
     * The countdown is split into separate hour and minute ints, both defaulting to 0. No rollover
     * is applied, so a value of 90 minutes stays 90 rather than becoming 1 hour 30.
     */
    private int timeLeftHours;
    private int timeLeftMins;

    public int getModeId() {
        return modeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getModeCode() {
        return modeCode;
    }

    public void setModeCode(String modeCode) {
        this.modeCode = modeCode;
    }

    public String getModeDesc() {
        return modeDesc;
    }

    public void setModeDesc(String modeDesc) {
        this.modeDesc = modeDesc;
    }

    public String getModeLongDesc() {
        return modeLongDesc;
    }

    public void setModeLongDesc(String modeLongDesc) {
        this.modeLongDesc = modeLongDesc;
    }

    public String getOmsCode() {
        return omsCode;
    }

    public void setOmsCode(String omsCode) {
        this.omsCode = omsCode;
    }

    public String getAnsiCode() {
        return ansiCode;
    }

    public void setAnsiCode(String ansiCode) {
        this.ansiCode = ansiCode;
    }

    /**
     * Getter for isHazmatAllowed; the doubled prefix comes from adding "is" to a field already
     * named isHazmatAllowed.
     */
    public boolean isIsHazmatAllowed() {
        return isHazmatAllowed;
    }

    public void setIsHazmatAllowed(boolean isHazmatAllowed) {
        this.isHazmatAllowed = isHazmatAllowed;
    }

    public boolean isIsDynamicETA() {
        return isDynamicETA;
    }

    public void setIsDynamicETA(boolean isDynamicETA) {
        this.isDynamicETA = isDynamicETA;
    }

    public boolean isIsFreeShippingEligible() {
        return isFreeShippingEligible;
    }

    public void setIsFreeShippingEligible(boolean isFreeShippingEligible) {
        this.isFreeShippingEligible = isFreeShippingEligible;
    }

    public double getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(double totalCharge) {
        this.totalCharge = totalCharge;
    }

    public double getProratedCharge() {
        return proratedCharge;
    }

    public void setProratedCharge(double proratedCharge) {
        this.proratedCharge = proratedCharge;
    }

    public double getAddlAdjustment() {
        return addlAdjustment;
    }

    public void setAddlAdjustment(double addlAdjustment) {
        this.addlAdjustment = addlAdjustment;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getEstimatedTimeOfArrival() {
        return estimatedTimeOfArrival;
    }

    public void setEstimatedTimeOfArrival(String estimatedTimeOfArrival) {
        this.estimatedTimeOfArrival = estimatedTimeOfArrival;
    }

    public String getEstArrivalStartDate() {
        return estArrivalStartDate;
    }

    public void setEstArrivalStartDate(String estArrivalStartDate) {
        this.estArrivalStartDate = estArrivalStartDate;
    }

    public String getEstArrivalEndDate() {
        return estArrivalEndDate;
    }

    public void setEstArrivalEndDate(String estArrivalEndDate) {
        this.estArrivalEndDate = estArrivalEndDate;
    }

    /**
     * Pairs with setIsDefault below. Both accessor names keep the field's own "is" prefix.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isIsFallback() {
        return isFallback;
    }

    public void setIsFallback(boolean isFallback) {
        this.isFallback = isFallback;
    }

    public double getFreeShippingThreshold() {
        return freeShippingThreshold;
    }

    public void setFreeShippingThreshold(double freeShippingThreshold) {
        this.freeShippingThreshold = freeShippingThreshold;
    }

    /**
     * Returns only the hour part; combine it with getTimeLeftMins for the full remaining time.
     */
    public int getTimeLeftHours() {
        return timeLeftHours;
    }

    public void setTimeLeftHours(int timeLeftHours) {
        this.timeLeftHours = timeLeftHours;
    }

    public int getTimeLeftMins() {
        return timeLeftMins;
    }

    public void setTimeLeftMins(int timeLeftMins) {
        this.timeLeftMins = timeLeftMins;
    }

    /**
     * Stored and returned as the same unparsed string that was set.
     */
    public String getDeliveryDateAvailability() {
        return deliveryDateAvailability;
    }

    public void setDeliveryDateAvailability(String deliveryDateAvailability) {
        this.deliveryDateAvailability = deliveryDateAvailability;
    }
}
