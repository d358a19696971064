/*
 * Holds the four strings a product preview card displays: the image URL, the product name, the
 * price and the sale price, all fixed at construction. The getters are package-private, so only
 * code in this package reads them.
 */
package it.dralefen.sdk.internal;

public class DralefenProductPreviewViewModel {
    private String imageUrl;
    private String productName;
    private String productPrice;
    private String productSalePrice;

    public DralefenProductPreviewViewModel(String imageUrl, String productName, String productPrice, String productSalePrice) {
        this.imageUrl = imageUrl;
        this.productName = productName;
        this.productPrice = productPrice;
        this.productSalePrice = productSalePrice;
    }

    String getImageUrl() {
        return imageUrl;
    }

    String getProductName() {
        return productName;
    }

    String getProductPrice() {
        return productPrice;
    }

    String getProductSalePrice() {
        return productSalePrice;
    }

}
