/*
 * Its three constructors chain, and each longer one calls the shorter one before setting its own
 * extra fields. Any field a shorter constructor is not given therefore stays null. Aisle and bay
 * are the only fields that can change after construction.
 */
package com.garbetor.product.model;

/**
 * A product as a store map shows it: description, aisle, bay and the quantity in stock.
 */
public class ProductVO {

    private String productDescription;
    private String aisle;
    private String bay;
    /**
     * Held as text, so any count check needs parsing by the caller.
     */
    private String quantity;
    private String imageUrl;
    private String itemId;
    private String invLocDescFriendly;
    private String locationName;

    public ProductVO(String productDescription, String aisle, String bay, String quantity, String imageUrl) {
        this.productDescription = productDescription;
        this.aisle = aisle;
        this.bay = bay;
        this.quantity = quantity;
        this.imageUrl = imageUrl;
    }

    /** With the product's item id and the friendly name of its location in the store. */
    public ProductVO(String productDescription, String aisle, String bay, String quantity, String imageUrl,
                     String itemId, String invLocDescFriendly) {
        // Delegates first so the five shared fields are set in one place.
        this(productDescription, aisle, bay, quantity, imageUrl);
        this.itemId = itemId;
        this.invLocDescFriendly = invLocDescFriendly;
    }

    /** The same with the name of its location in the store (its department or code), as the product page's aisle card gives it. */
    public ProductVO(String productDescription, String aisle, String bay, String quantity, String imageUrl,
                     String itemId, String invLocDescFriendly, String locationName) {
        // Builds on the seven-argument form, so every earlier field is set before locationName.
        this(productDescription, aisle, bay, quantity, imageUrl, itemId, invLocDescFriendly);
        this.locationName = locationName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getAisle() {
        return aisle;
    }

    /**
     * Together with setBay, the only way to change a value after construction.
     */
    public void setAisle(String aisle) {
        this.aisle = aisle;
    }

    public String getBay() {
        return bay;
    }

    public void setBay(String bay) {
        this.bay = bay;
    }

    public String getQuantity() {
        return quantity;
    }
}
