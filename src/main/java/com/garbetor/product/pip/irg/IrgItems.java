/*
 * Wraps a single Items object; its getter and setter each report the call to
 * Meldelio.evaluateEvent before reading or writing the field.
 */
package com.garbetor.product.pip.irg;

import com.meldelio.Meldelio;

public class IrgItems {

    private Items items;

    public Items getItems() {
    	Meldelio.evaluateEvent(this, "getItems", null);

		return items;
    }

    public void setItems(Items items) {
    	Meldelio.evaluateEvent(this, "setItems", new Object[]{items});

		this.items = items;
    }
}
