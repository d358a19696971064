package com.garbetor.product.model;

import com.garbetor.home.network.certona.response.AttributeGroups;
import com.garbetor.home.network.certona.response.Shipping;

/**
 * The product page's product as its cards and detail screens take it: its ids, brand and name,
 * image, pages and categories, its rating, model, description, attributes, shipping, first
 * promotion and whether it is an appliance (1) or not (0). The product page sets its fields.
 */
public class PDPDataParcelable {
    public String productId;
    public String itemId;
    public String brandName;
    public String productLabel;
    public String imageURL;
    public String localImagePath;
    public String tinyURL;
    public String webURL;
    public String contentCategory;
    public String contentSubCategory;
    public String productAvgRating;
    public String averageRating;
    public int productTotalReviews;
    public String productDescription;
    public String productModel;
    public String storeSkuNumber;
    public String storeSkuType;
    public AttributeGroups attributeGroups;
    public Shipping shipping;
    public int isAppliance;
    public String discountStartDate;
    public String discountEndDate;
    public String promoUrl;
    public String promoLongDescription;
    public String promoType;
    public String promoCode;
    public String promoDescription;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
