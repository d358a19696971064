package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

/**
 * Data holder for one store in a pickup-in-store response. Every field is a boxed type or a
 * reference, so any of them may be null when a value was never set.
 */
public class Store {

    private String unit;
    /**
     * Boxed Float, so callers that unbox it must check for null first.
     */
    private Float distance;
    private String phone;
    private FulfillmentOptions fulfillmentOptions;
    private Address address;
    private String hours;
    private String name;
    /**
     * Boxed Integer, so an absent id stays null rather than becoming zero.
     */
    private Integer storeId;

    /**
     * @return The unit
     */
    public String getUnit() {
        // Every accessor first reports the call and its arguments to Meldelio, then reads or
        // writes the field. Keep that call ahead of the field access in any new getter or setter.
        Meldelio.evaluateEvent(this, "getUnit", null);

        return unit;
    }

    /**
     * @param unit The unit
     */
    public void setUnit(String unit) {
        Meldelio.evaluateEvent(this, "setUnit", new Object[]{unit});

        this.unit = unit;
    }

    /**
     * @return The distance
     */
    public Float getDistance() {
        Meldelio.evaluateEvent(this, "getDistance", null);

        return distance;
    }

    /**
     * @param distance The distance
     */
    public void setDistance(Float distance) {
        Meldelio.evaluateEvent(this, "setDistance", new Object[]{distance});

        this.distance = distance;
    }

    /**
     * @return The phone
     */
    public String getPhone() {
        Meldelio.evaluateEvent(this, "getPhone", null);

        return phone;
    }

    /**
     * @param phone The phone
     */
    public void setPhone(String phone) {
        Meldelio.evaluateEvent(this, "setPhone", new Object[]{phone});

        this.phone = phone;
    }

    /**
     * @return The fulfillmentOptions
     */
    public FulfillmentOptions getFulfillmentOptions() {
        Meldelio.evaluateEvent(this, "getFulfillmentOptions", null);

        return fulfillmentOptions;
    }

    /**
     * @param fulfillmentOptions The fulfillmentOptions
     */
    public void setFulfillmentOptions(FulfillmentOptions fulfillmentOptions) {
        Meldelio.evaluateEvent(this, "setFulfillmentOptions", new Object[]{fulfillmentOptions});

        this.fulfillmentOptions = fulfillmentOptions;
    }

    /**
     * @return The address
     */
    public Address getAddress() {
        Meldelio.evaluateEvent(this, "getAddress", null);

        return address;
    }

    /**
     * @param address The address
     */
    public void setAddress(Address address) {
        Meldelio.evaluateEvent(this, "setAddress", new Object[]{address});

        this.address = address;
    }

    /**
     * @return The hours
     */
    public String getHours() {
        Meldelio.evaluateEvent(this, "getHours", null);

        return hours;
    }

    /**
     * @param hours The hours
     */
    public void setHours(String hours) {
        Meldelio.evaluateEvent(this, "setHours", new Object[]{hours});

        this.hours = hours;
    }

    /**
     * @return The name
     */
    public String getName() {
        Meldelio.evaluateEvent(this, "getName", null);

        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        Meldelio.evaluateEvent(this, "setName", new Object[]{name});

        this.name = name;
    }

    /**
     * @return The storeId
     */
    public Integer getStoreId() {
        Meldelio.evaluateEvent(this, "getStoreId", null);

        return storeId;
    }

    /**
     * @param storeId The storeId
     */
    public void setStoreId(Integer storeId) {
        Meldelio.evaluateEvent(this, "setStoreId", new Object[]{storeId});

        this.storeId = storeId;
    }



}
