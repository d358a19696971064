/*
 * Holds a per-item result made of a message, a boolean status, a code, a numeric item id and an
 * on-hand quantity. Every accessor reports its name and arguments to Meldelio before it reads or
 * writes the field.
 */
package com.garbetor.product.network.response.pip;

import com.meldelio.Meldelio;

public class DeliverFromStoreSku {
	private String message;
	/**
	 * This reads false until setStatus runs, so an object that was never filled in reports a false
	 * status.
	 */
	private boolean status;
	private String code;
	/**
	 * itemId and onHandQuantity are primitive ints, so unset values read 0, and a quantity of 0
	 * cannot be told apart from one that was never set.
	 */
	private int itemId;
	private int onHandQuantity;

	public String getMessage() {
		Meldelio.evaluateEvent(this, "getMessage", null);
		return message;
	}

	public void setMessage(String message) {
		Meldelio.evaluateEvent(this, "setMessage", new Object[] { message });
		this.message = message;
	}

	public boolean isStatus() {
		Meldelio.evaluateEvent(this, "isStatus", null);
		return status;
	}

	public void setStatus(boolean status) {
		// The value is boxed with new Boolean so it fits the Object array of event arguments, the
		// same way the int setters use new Integer.
		Meldelio.evaluateEvent(this, "setStatus", new Object[] { new Boolean(status) });
		this.status = status;
	}

	public String getCode() {
		Meldelio.evaluateEvent(this, "getCode", null);
		return code;
	}

	public void setCode(String code) {
		Meldelio.evaluateEvent(this, "setCode", new Object[] { code });
		this.code = code;
	}

	public int getItemId() {
		Meldelio.evaluateEvent(this, "getItemId", null);
		return itemId;
	}

	public void setItemId(int itemId) {
		Meldelio.evaluateEvent(this, "setItemId", new Object[] { new Integer(itemId) });
		this.itemId = itemId;
	}

	public int getOnHandQuantity() {
		Meldelio.evaluateEvent(this, "getOnHandQuantity", null);
		return onHandQuantity;
	}

	public void setOnHandQuantity(int onHandQuantity) {
		Meldelio.evaluateEvent(this, "setOnHandQuantity", new Object[] { new Integer(onHandQuantity) });
		this.onHandQuantity = onHandQuantity;
	}
}
