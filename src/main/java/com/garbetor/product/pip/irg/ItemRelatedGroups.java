package com.garbetor.product.pip.irg;

import com.meldelio.Meldelio;

/**
 * Groups the related-item sections for one item; every object field starts null and itemId starts
 * at 0 until set.
 */
public class ItemRelatedGroups {

    /**
     * This type is the package's own Collection class, not java.util.Collection, because no
     * java.util import is present.
     */
    private Collection collection;
    /**
     * A primitive int, so an unset id reads back as 0 rather than null.
     */
    private int itemId;
    private Accessory accessory;
    private Coordinating coordinating;
    private IrgItems irgItems;
	/**
	 * @return the collection
	 */
	public Collection getCollection() {
	    Meldelio.evaluateEvent(this, "getCollection", null);

		return collection;
	}
	/**
	 * @param collection the collection to set
	 */
	public void setCollection(Collection collection) {
		Meldelio.evaluateEvent(this, "setCollection", new Object[]{collection});

		this.collection = collection;
	}
	/**
	 * @return the itemId
	 */
	public int getItemId() {
	    Meldelio.evaluateEvent(this, "getItemId", null);

		return itemId;
	}
	/**
	 * @param itemId the itemId to set
	 */
	public void setItemId(int itemId) {
	    // The int is boxed here because the event hook takes an Object array.
	    Meldelio.evaluateEvent(this, "setItemId", new Object[]{new Integer(itemId)});

		this.itemId = itemId;
	}
	/**
	 * @return the accessory
	 */
	public Accessory getAccessory() {
	    Meldelio.evaluateEvent(this, "getAccessory", null);

		return accessory;
	}
	/**
	 * @param accessory the accessory to set
	 */
	public void setAccessory(Accessory accessory) {
	    Meldelio.evaluateEvent(this, "setAccessory", new Object[]{accessory});

		this.accessory = accessory;
	}
	/**
	 * @return the coordinating
	 */
	public Coordinating getCoordinating() {
	    Meldelio.evaluateEvent(this, "getCoordinating", null);

		return coordinating;
	}
	/**
	 * @param coordinating the coordinating to set
	 */
	public void setCoordinating(Coordinating coordinating) {
		Meldelio.evaluateEvent(this, "setCoordinating", new Object[]{coordinating});

		this.coordinating = coordinating;
	}
	/**
	 * @return the irgItems
	 */
	public IrgItems getIrgItems() {
	    Meldelio.evaluateEvent(this, "getIrgItems", null);

		return irgItems;
	}
	/**
	 * @param irgItems the irgItems to set
	 */
	public void setIrgItems(IrgItems irgItems) {
		// The event is reported with the incoming value before the field is replaced.
		Meldelio.evaluateEvent(this, "setIrgItems", new Object[]{irgItems});

		this.irgItems = irgItems;
	}




}
