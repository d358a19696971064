/*
 * Holds an estimated delivery window as two strings, start and end, kept exactly as received with
 * no parsing. Nothing here checks their format or that the start comes before the end, and each
 * accessor reports to Meldelio before touching its field.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

public class BuyOnlineShipToStore {

	private String estEndDeliveryDate;
	private String estStartDeliveryDate;

	public String getEstEndDeliveryDate() {
		Meldelio.evaluateEvent(this, "getEstEndDeliveryDate", null);

		return estEndDeliveryDate;
	}

	public void setEstEndDeliveryDate(String estEndDeliveryDate) {
		Meldelio.evaluateEvent(this, "setEstEndDeliveryDate", new Object[]{estEndDeliveryDate});

		this.estEndDeliveryDate = estEndDeliveryDate;
	}

	public String getEstStartDeliveryDate() {
		Meldelio.evaluateEvent(this, "getEstStartDeliveryDate", null);

		return estStartDeliveryDate;
	}

	public void setEstStartDeliveryDate(String estStartDeliveryDate) {
		Meldelio.evaluateEvent(this, "setEstStartDeliveryDate", new Object[]{estStartDeliveryDate});

		this.estStartDeliveryDate = estStartDeliveryDate;
	}

}
