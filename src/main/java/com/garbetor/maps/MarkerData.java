/*
 * A plain holder of a pin's texts and position; InStoreMapNativeActivity fills it, and MapFragment
 * takes one as its selected marker.
 */
package com.garbetor.maps;

/**
 * The pin of a product on the store map: where it stands (map coordinates, null when unknown) and
 * the texts of its info box.
 */
public class MarkerData {

    private String productName;
    private String locationInfo;
    private String stockInfo;
    /**
     * Read as [0] and [1]; InStoreMapNativeActivity leaves a pin with null coordinates off the
     * map.
     */
    private float[] markerLocationCoordinates;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getStockInfo() {
        return stockInfo;
    }

    public void setStockInfo(String stockInfo) {
        this.stockInfo = stockInfo;
    }

    public float[] getMarkerLocationCoordinates() {
        return markerLocationCoordinates;
    }

    public void setMarkerLocationCoordinates(float[] markerLocationCoordinates) {
        this.markerLocationCoordinates = markerLocationCoordinates;
    }
}
