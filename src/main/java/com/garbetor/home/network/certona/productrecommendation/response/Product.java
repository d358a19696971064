package com.garbetor.home.network.certona.productrecommendation.response;

/**
 * A product of the recommendation service's answer (a scheme's items, e.g. the recently viewed).
 */
public class Product {

    private String productId;
    private String productName;
    private String brand;
    private String rating;
    private String reviews;
    private String uom;
    /** The picture's address with a {@code <SIZE>} placeholder for its size in pixels. */
    private String imageUrl;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getBrand() {
        return brand;
    }

    public String getRating() {
        return rating;
    }

    public String getReviews() {
        return reviews;
    }

    public String getUom() {
        return uom;
    }

    /** The picture at the given size. */
    public String getImageUrl(int size) {
        return imageUrl == null ? null : imageUrl.replace("<SIZE>", String.valueOf(size));
    }
}
