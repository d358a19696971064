/*
 * Extends the recommendations data with one product's display fields, all plain properties with
 * setters and no logic. Prices are kept as preformatted strings and the title as a CharSequence,
 * so styled text can be stored as it is; every field starts null or false until set.
 */
package com.garbetor.pip.views.cards.fbt;

import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData;

/**
 * The frequently bought together card: the product with its title, picture, price, was price and
 * unit, or that its price shows in the cart.
 */
public class PIPFbtItemData extends PIPRecommendationsItemData {
    private CharSequence formattedTextContent;
    private String imageURL;
    private String price;
    /**
     * The earlier price, kept as a separate string beside price; nothing here compares the two.
     */
    private String wasPrice;
    private String priceUnit;
    /**
     * Defaults to false, so a product shows its price unless a setter says otherwise.
     */
    private boolean addToCartToSeePrice;

    public CharSequence getFormattedTextContent() {
        return formattedTextContent;
    }

    public void setFormattedTextContent(CharSequence formattedTextContent) {
        this.formattedTextContent = formattedTextContent;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWasPrice() {
        return wasPrice;
    }

    public void setWasPrice(String wasPrice) {
        this.wasPrice = wasPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public boolean isAddToCartToSeePrice() {
        return addToCartToSeePrice;
    }

    public void setAddToCartToSeePrice(boolean addToCartToSeePrice) {
        this.addToCartToSeePrice = addToCartToSeePrice;
    }
}
