package com.garbetor.shoppinglist.model;

/** An entry of a list: a product (by its item id, with its product info) or a free-form keyword. */
public class ShoppingListItemsVO {

    private boolean isProduct;
    private String keyword = "";
    private String itemId;
    private ShoppingListProductsInfoVO productInfo;
    private String lastUpdatedTime;

    public boolean isProduct() {
        return isProduct;
    }

    public void setProduct(boolean product) {
        isProduct = product;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public ShoppingListProductsInfoVO getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ShoppingListProductsInfoVO productInfo) {
        this.productInfo = productInfo;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }
}
