package com.garbetor.core.events;

import com.meldelio.Meldelio;
import com.garbetor.product.pip.pickupinstore.network.response.StoreFulfillment;

/**
 * Define the event to PIP pickup in store.
 */
public class PIPPickupInStoreResponseEvent implements Event
{
	/**
	 * Stored as passed, with no null check, so the getter returns whatever the constructor
	 * received.
	 */
	private StoreFulfillment storeFulfillment;

	/**
	 * Constructor.
	 * 
	 * @param storeFulfillment Get the pickup in store requests from server.
	 */
	public PIPPickupInStoreResponseEvent(StoreFulfillment storeFulfillment)
	{
		this.storeFulfillment = storeFulfillment;
	}

	/**
	 * Get the object.
	 */
	public StoreFulfillment getStoreFulfillment()
	{
		Meldelio.evaluateEvent(this, "getStoreFulfillment", null);
		return storeFulfillment;
	}
}
