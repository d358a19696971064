/*
 * Holds two stock counts for a store as nullable Integers: the quantity on hand and the quantity
 * expected to be available. BuyOnlinePickupInStore keeps a list of these. Values are stored as
 * given with no range check, so negatives and null pass through.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

public class Inventory {

	private Integer onHandQuantity;
	private Integer expectedQuantityAvailable;

	public Integer getExpectedQuantityAvailable() {
		Meldelio.evaluateEvent(this, "getExpectedQuantityAvailable", null);

		return expectedQuantityAvailable;
	}

	public void setExpectedQuantityAvailable(Integer expectedQuantityAvailable) {
		Meldelio.evaluateEvent(this, "setExpectedQuantityAvailable", new Object[]{expectedQuantityAvailable});

		this.expectedQuantityAvailable = expectedQuantityAvailable;
	}

	public Integer getOnHandQuantity() {
		Meldelio.evaluateEvent(this, "getOnHandQuantity", null);

		return onHandQuantity;
	}

	public void setOnHandQuantity(Integer onHandQuantity) {
		Meldelio.evaluateEvent(this, "setOnHandQuantity", new Object[]{onHandQuantity});

		this.onHandQuantity = onHandQuantity;
	}

}
