/*
 * A nearby store entry. Its id, name, city, state and distance are fixed once constructed, while
 * its selected flag and coordinates can be set later.
 */
package com.garbetor.product.network.response.plp;

import java.io.Serializable;

/**
 * A store near the user's store that the product list and product page can show stock of: its
 * id, name, city and state, its distance in miles, and whether the user picked it.
 */
public class Store implements Serializable {

    private String storeId;
    private String storeName;
    private String city;
    private String state;
    /**
     * A boxed Float, so the distance may be null, unlike the primitive distance of the pickup
     * package's Store.
     */
    private Float distance;
    private boolean selected;
    /**
     * lat and lng are boxed and set only together through setCoordinates; both stay null until
     * then.
     */
    private Double lat;
    private Double lng;

    public Store() {
    }

    /**
     * Leaves selected false and both coordinates null.
     */
    public Store(String storeId, String storeName, String city, String state, Float distance) {
        this.storeId = storeId;
        this.storeName = storeName;
        this.city = city;
        this.state = state;
        this.distance = distance;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public Float getDistance() {
        return distance;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Where the store is, when known. */
    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    /**
     * Replaces both values at once; passing nulls clears them.
     */
    public void setCoordinates(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
