/*
 * Holds pickup-in-store data: a list of Inventory records and two alpha prompt strings, a
 * restriction and a message. FulfillmentOptions keeps a list of these. Each accessor calls
 * Meldelio.evaluateEvent with its method name before reading or storing the field, and each setter
 * also passes the new value.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

import java.util.List;

public class BuyOnlinePickupInStore {
	
	private List<Inventory> inventory;
	private String alphaPromptRestriction;
	private String alphaPromptMessage;
	public List<Inventory> getInventory() {
		Meldelio.evaluateEvent(this, "getInventory", null);

		return inventory;
	}
	/**
	 * Stores the list by reference and accepts null. The field has no initializer, so getInventory
	 * returns null until this is called.
	 */
	public void setInventory(List<Inventory> inventory) {
		Meldelio.evaluateEvent(this, "setInventory", new Object[]{inventory});

		this.inventory = inventory;
	}
	public String getAlphaPromptRestriction() {
		Meldelio.evaluateEvent(this, "getAlphaPromptRestriction", null);

		return alphaPromptRestriction;
	}
	public void setAlphaPromptRestriction(String alphaPromptRestriction) {
		Meldelio.evaluateEvent(this, "setAlphaPromptRestriction", new Object[]{alphaPromptRestriction});

		this.alphaPromptRestriction = alphaPromptRestriction;
	}
	public String getAlphaPromptMessage() {
		Meldelio.evaluateEvent(this, "getAlphaPromptMessage", null);

		return alphaPromptMessage;
	}
	public void setAlphaPromptMessage(String alphaPromptMessage) {
		Meldelio.evaluateEvent(this, "setAlphaPromptMessage", new Object[]{alphaPromptMessage});

		this.alphaPromptMessage = alphaPromptMessage;
	}
	
	

}
