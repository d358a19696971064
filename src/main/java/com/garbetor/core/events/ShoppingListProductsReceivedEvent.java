/*
 * Event handing over product info and store SKU ids, both keyed by string, plus a free-form-text
 * flag and a scanned code that are set afterwards through setters.
 */
package com.garbetor.core.events;

import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO;

import java.util.Map;

/**
 * Event carrying the shopping list products info and the store SKU ids.
 */
public class ShoppingListProductsReceivedEvent implements Event {

    /**
     * Both maps are kept by reference, so later changes by the poster show through the getters.
     */
    private Map<String, ShoppingListProductsInfoVO> listofShoppingListProdctsInfoVO;
    private Map<String, String> storeSkuIdsMap;
    private boolean isFreeFormText;
    private String scannedCode;

    public ShoppingListProductsReceivedEvent(
            Map<String, ShoppingListProductsInfoVO> listofShoppingListProdctsInfoVO, Map<String, String> storeSkuIdsMap) {
        this.listofShoppingListProdctsInfoVO = listofShoppingListProdctsInfoVO;
        this.storeSkuIdsMap = storeSkuIdsMap;
    }

    public Map<String, ShoppingListProductsInfoVO> getProductsInfo() {
        return listofShoppingListProdctsInfoVO;
    }

    /**
     * @return the storeSkuIdsMap
     */
    public Map<String, String> getStoreSkuIdsMap() {
        return storeSkuIdsMap;
    }

    /**
     * Stays false, and scannedCode stays null, until the setters are called.
     */
    public boolean isFreeFormText() {
        return isFreeFormText;
    }

    public void setFreeFormText(final boolean freeFormText) {
        isFreeFormText = freeFormText;
    }

    public String getScannedCode() {
        return scannedCode;
    }

    public void setScannedCode(final String scannedCode) {
        this.scannedCode = scannedCode;
    }
}
