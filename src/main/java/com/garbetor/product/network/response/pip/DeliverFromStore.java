/*
 * Bundles the result of a store-delivery query: an estimated delivery price, the store details and
 * an error response. Each field is set and read through accessors that report the call to Meldelio
 * first.
 */
package com.garbetor.product.network.response.pip;

import com.meldelio.Meldelio;

public class DeliverFromStore {
	/**
	 * This is a primitive double, so it reads 0.0 until set and cannot mark a price as absent.
	 * deliveryStore and errorResponse stay null until set.
	 */
	private double estDeliveryPrice;
	private DeliveryStore deliveryStore;
	private ErrorResponse errorResponse;

	public double getEstDeliveryPrice() {
		Meldelio.evaluateEvent(this, "getEstDeliveryPrice", null);
		return estDeliveryPrice;
	}

	public void setEstDeliveryPrice(double estDeliveryPrice) {
		Meldelio.evaluateEvent(this, "setEstDeliveryPrice", new Object[] { new Double(estDeliveryPrice) });
		this.estDeliveryPrice = estDeliveryPrice;
	}

	public DeliveryStore getDeliveryStore() {
		Meldelio.evaluateEvent(this, "getDeliveryStore", null);
		return deliveryStore;
	}

	public void setDeliveryStore(DeliveryStore deliveryStore) {
		Meldelio.evaluateEvent(this, "setDeliveryStore", new Object[] { deliveryStore });
		this.deliveryStore = deliveryStore;
	}

	public ErrorResponse getErrorResponse() {
		Meldelio.evaluateEvent(this, "getErrorResponse", null);
		return errorResponse;
	}
	
	public void setErrorResponse(ErrorResponse errorResponse) {
		Meldelio.evaluateEvent(this, "setErrorResponse", new Object[] { errorResponse });
		this.errorResponse = errorResponse;
	}
}
