/*
 * Carries one recently viewed product of the user data service; only getters are shown, so nothing
 * in this class ever writes its fields.
 */
package com.garbetor.home.network.uds.response;

/**
 * A recently viewed product of the user data service.
 */
public class Rv {

    /**
     * A numeric id, unlike the String ids of the in-store list rows.
     */
    private long productId;
    private String productName;
    private String brand;
    private double rating;
    private int reviews;
    /** The picture's address with a {@code <SIZE>} placeholder. */
    private String imageURL;

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getBrand() {
        return brand;
    }

    public double getRating() {
        return rating;
    }

    public int getReviews() {
        return reviews;
    }

    public String getImageURL() {
        return imageURL;
    }
}
