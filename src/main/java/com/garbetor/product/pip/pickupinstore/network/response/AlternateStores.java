/*
 * Wraps a list of Store entries that starts empty, not null. getStore returns the live list, so
 * adding to it changes this object.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

import java.util.ArrayList;
import java.util.List;

public class AlternateStores {
	
	private List<Store> store = new ArrayList<Store>();

	public List<Store> getStore() {
		Meldelio.evaluateEvent(this, "getStore", null);

		return store;
	}

	public void setStore(List<Store> store) {
		Meldelio.evaluateEvent(this, "setStore", new Object[]{store});

		this.store = store;
	}
	

}
