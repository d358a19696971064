/*
 * Describes how a store can fulfill an item: a nullable fulfillable flag, one AvailabilityMessages
 * wrapper, and lists of pickup-in-store and ship-to-store options. PrimaryStore holds one of
 * these. Every accessor first calls Meldelio.evaluateEvent with its method name, then reads or
 * assigns the field; each setter also passes the value in a one-element array.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

import java.util.List;

public class FulfillmentOptions {
	
	/**
	 * Boxed Boolean with three states: true, false, or null when unset. Testing it directly, as in
	 * if (getFulfillable()), throws NullPointerException when it is null.
	 */
	private Boolean fulfillable;
	private AvailabilityMessages availabilityMessages;
	/**
	 * Both list fields start null and are stored by reference, so callers must check for null
	 * before iterating.
	 */
	private List<BuyOnlinePickupInStore> buyOnlinePickupInStore;
	private List<BuyOnlineShipToStore> buyOnlineShipToStore;
	
	public Boolean getFulfillable() {
		Meldelio.evaluateEvent(this, "getFulfillable", null);

		return fulfillable;
	}
	public void setFulfillable(Boolean fulfillable) {
		Meldelio.evaluateEvent(this, "setFulfillable", new Object[]{fulfillable});

		this.fulfillable = fulfillable;
	}
	public AvailabilityMessages getAvailabilityMessages() {
		Meldelio.evaluateEvent(this, "getAvailabilityMessages", null);

		return availabilityMessages;
	}
	public void setAvailabilityMessages(AvailabilityMessages availabilityMessages) {
		Meldelio.evaluateEvent(this, "setAvailabilityMessages", new Object[]{availabilityMessages});

		this.availabilityMessages = availabilityMessages;
	}
	public List<BuyOnlinePickupInStore> getBuyOnlinePickupInStore() {
		Meldelio.evaluateEvent(this, "getBuyOnlinePickupInStore", null);

		return buyOnlinePickupInStore;
	}
	public void setBuyOnlinePickupInStore(
			List<BuyOnlinePickupInStore> buyOnlinePickupInStore) {
		Meldelio.evaluateEvent(this, "setBuyOnlinePickupInStore", new Object[]{buyOnlinePickupInStore});

		this.buyOnlinePickupInStore = buyOnlinePickupInStore;
	}
	public List<BuyOnlineShipToStore> getBuyOnlineShipToStore() {
		Meldelio.evaluateEvent(this, "getBuyOnlineShipToStore", null);

		return buyOnlineShipToStore;
	}
	public void setBuyOnlineShipToStore(List<BuyOnlineShipToStore> buyOnlineShipToStore) {
		Meldelio.evaluateEvent(this, "setBuyOnlineShipToStore", new Object[]{buyOnlineShipToStore});

		this.buyOnlineShipToStore = buyOnlineShipToStore;
	}


}
