/*
 * Holds a list of Item entries that stays null until set, and is stored and returned by reference;
 * each access is first reported to Meldelio.evaluateEvent.
 */
package com.garbetor.product.pip.irg;

import com.meldelio.Meldelio;

import java.util.List;

public class Items {

    private List<Item> item;

    public void setItem(List<Item> item) {
    	Meldelio.evaluateEvent(this, "setItem", new Object[]{item});

		this.item = item;
    }

    public List<Item> getItem() {
    	Meldelio.evaluateEvent(this, "getItem", null);

		return item;
    }
}
