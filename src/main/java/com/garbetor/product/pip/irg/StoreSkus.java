/*
 * Holds the list of StoreSku entries for a response, starting as an empty ArrayList so that
 * getStoreSku returns a non-null list until null is set.
 */
package com.garbetor.product.pip.irg;

import com.meldelio.Meldelio;

import java.util.ArrayList;
import java.util.List;

public class StoreSkus {

	private List<StoreSku> storeSku = new ArrayList<StoreSku>();

	public List<StoreSku> getStoreSku() {
		Meldelio.evaluateEvent(this, "getStoreSku", null);

		return storeSku;
	}

	public void setStoreSku(List<StoreSku> storeSku) {
		Meldelio.evaluateEvent(this, "setStoreSku", new Object[]{storeSku});

		// Keeps the caller's list itself, not a copy, so later changes to that list show up here.
		this.storeSku = storeSku;
	}

}
