/*
 * Describes one store's entry for a SKU: a string store id, an ItemPrice and a status string. Each
 * accessor passes its own method name to Meldelio.evaluateEvent before touching the field, and
 * each setter also passes the new value in a one-element array. If that call throws, the field is
 * left unchanged.
 */
package com.garbetor.product.pip.irg;

import com.meldelio.Meldelio;

public class StoreSku {
	
    private String storeId;
    private ItemPrice itemPrice;
    private String storeStatusType;
    
   

	public String getStoreStatusType() {
		Meldelio.evaluateEvent(this, "getStoreStatusType", null);

		return storeStatusType;
	}

	public void setStoreStatusType(String storeStatusType) {
		Meldelio.evaluateEvent(this, "setStoreStatusType", new Object[]{storeStatusType});

		this.storeStatusType = storeStatusType;
	}

	public ItemPrice getItemPrice() {
		Meldelio.evaluateEvent(this, "getItemPrice", null);

		return itemPrice;
	}

	public void setItemPrice(ItemPrice itemPrice) {
		Meldelio.evaluateEvent(this, "setItemPrice", new Object[]{itemPrice});

		this.itemPrice = itemPrice;
	}

	public String getStoreId() {
		Meldelio.evaluateEvent(this, "getStoreId", null);

		return storeId;
	}

	public void setStoreId(String storeId) {
		Meldelio.evaluateEvent(this, "setStoreId", new Object[]{storeId});

		this.storeId = storeId;
	}

	

}
