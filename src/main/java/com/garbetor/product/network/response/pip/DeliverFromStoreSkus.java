/*
 * Model for one SKU entry in a BODFS availability result, held inside DeliveryStore's array. It
 * has only getters and setters, with no validation or conversion. Quantity, dates, price and
 * countdown are kept as the strings supplied, so any numeric or date handling belongs to the
 * caller.
 */
package com.garbetor.product.network.response.pip;

/**
 * This model class represents the object that has BODFS Check Availability data like itemId, onHandQuantity, deliveryDate, estDeliveryPrice etc...
 */

public class DeliverFromStoreSkus {

    /**
     * Defaults to false when never set, so a missing value reads the same as an explicit false.
     */
    private boolean status;
    private String itemId;
    /**
     * Stored as a string, not a number; callers must parse it before comparing quantities, and may
     * receive null.
     */
    private String onHandQuantity;
    private String deliveryDate;
    /**
     * A string as supplied, with no currency or number format enforced here.
     */
    private String estDeliveryPrice;
    /**
     * No unit is implied by this class; it is stored unparsed.
     */
    private String countDownTime;
    private String deliveryDateAvailability;
    /**
     * Null unless a setter or the deserializer supplies it.
     */
    private String message;

    public String getDeliveryDateAvailability() {
        return deliveryDateAvailability;
    }

    public void setDeliveryDateAvailability(String deliveryDateAvailability) {
        this.deliveryDateAvailability = deliveryDateAvailability;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getEstDeliveryPrice() {
        return estDeliveryPrice;
    }

    public void setEstDeliveryPrice(String estDeliveryPrice) {
        this.estDeliveryPrice = estDeliveryPrice;
    }

    public String getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(String countDownTime) {
        this.countDownTime = countDownTime;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getOnHandQuantity() {
        return onHandQuantity;
    }

    public void setOnHandQuantity(String onHandQuantity) {
        this.onHandQuantity = onHandQuantity;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
