/*
 * Lets a listener receive the new fulfillment option as a String when it changes.
 */
package com.garbetor.product.listeners;

public interface FulfillmentOptionChangesInBuyBoxListener {
	public void onFulfillmentOptionChanged(String fulfillmentOption);
}
