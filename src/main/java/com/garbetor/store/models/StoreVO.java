/*
 * Public-field value object that code fills directly or through the product-card constructor. It
 * is Serializable, so it can go through Java serialization; isSelected is transient and comes back
 * false.
 */
package com.garbetor.store.models;

/**
 * One store as the store search service returns it.
 */
public class StoreVO implements java.io.Serializable {
    public String recordId;
    public String name;
    public String number;
    public String address;
    public String city;
    public String stateProvince;
    public String postalCode;
    public String telephoneNumber;
    /**
     * Primitives, so a store without coordinates reads as 0, 0 rather than null.
     */
    public double latitude;
    public double longitude;
    /** Miles from the searched place. */
    public double distance;
    /** The store manager's name, when the service gives it. */
    public String storeManager;
    /** The store's opening hours, when the service gives them. */
    public String openCloseTime;
    /** The week's curbside pickup hours, in the form of openCloseTime; null when the store gives none. */
    public String curbsideStartEndTime;
    /** Whether the user picked this store in a store list (not sent by the services). */
    public transient boolean isSelected;

    /**
     * Leaves every field at its default, for code that sets the fields afterwards.
     */
    public StoreVO() {
    }

    /** A store as a product card knows it: its id, name, phone, address and hours. */
    public StoreVO(String recordId, String name, String telephoneNumber, com.garbetor.store.network.Address address, String openCloseTime) {
        this.recordId = recordId;
        this.name = name;
        this.telephoneNumber = telephoneNumber;
        // A null address leaves street, city, state and postal code null instead of throwing;
        // latitude, longitude and distance stay 0 either way.
        if (address != null) {
            this.address = address.getStreet();
            this.city = address.getCity();
            this.stateProvince = address.getState();
            this.postalCode = address.getPostalCode();
        }
        this.openCloseTime = openCloseTime;
    }

    /** Whether the store offers curbside pickup. */
    public boolean isCurbsidePickupAvailable;
}
