/*
 * Describes one store in a pickup-in-store response: its Address, hours, name, phone, unit,
 * numeric store id, distance and FulfillmentOptions. Every getter and setter first calls
 * Meldelio.evaluateEvent with its own method name, then reads or assigns the field; each setter
 * also passes the new value in a one-element array. An exception from that call leaves the field
 * unchanged. Nested objects are held by reference, so changes made through getAddress or
 * getFulfillmentOptions show up in this store.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

public class PrimaryStore {

	private Address address;

	private String hours;

	private String name;

	private String phone;

	private String unit;

	/**
	 * Integer here, while StoreSku holds its store id as a String, so comparing the two needs a
	 * conversion; null when unset.
	 */
	private Integer storeId;

	private FulfillmentOptions fulfillmentOptions;
	
	/**
	 * Float, so about seven significant digits. It is null when unset, and unboxing null throws
	 * NullPointerException.
	 */
	private Float distance;

	public String getUnit() {
		Meldelio.evaluateEvent(this, "getUnit", null);

		return unit;
	}

	public void setUnit(String unit) {
		Meldelio.evaluateEvent(this, "setUnit", new Object[]{unit});

		this.unit = unit;
	}

	
	
	public Float getDistance() {
		Meldelio.evaluateEvent(this, "getDistance", null);

		return distance;
	}

	public void setDistance(Float distance) {
		Meldelio.evaluateEvent(this, "setDistance", new Object[]{distance});

		this.distance = distance;
	}

	public String getPhone() {
		Meldelio.evaluateEvent(this, "getPhone", null);

		return phone;
	}

	public void setPhone(String phone) {
		Meldelio.evaluateEvent(this, "setPhone", new Object[]{phone});

		this.phone = phone;
	}

	public FulfillmentOptions getFulfillmentOptions() {
		Meldelio.evaluateEvent(this, "getFulfillmentOptions", null);

		return fulfillmentOptions;
	}

	public void setFulfillmentOptions(FulfillmentOptions fulfillmentOptions) {
		Meldelio.evaluateEvent(this, "setFulfillmentOptions", new Object[]{fulfillmentOptions});

		this.fulfillmentOptions = fulfillmentOptions;
	}

	public Address getAddress() {
		Meldelio.evaluateEvent(this, "getAddress", null);

		return address;
	}

	public void setAddress(Address address) {
		Meldelio.evaluateEvent(this, "setAddress", new Object[]{address});

		this.address = address;
	}

	public String getHours() {
		Meldelio.evaluateEvent(this, "getHours", null);

		return hours;
	}

	public void setHours(String hours) {
		Meldelio.evaluateEvent(this, "setHours", new Object[]{hours});

		this.hours = hours;
	}

	public String getName() {
		Meldelio.evaluateEvent(this, "getName", null);

		return name;
	}

	public void setName(String name) {
		Meldelio.evaluateEvent(this, "setName", new Object[]{name});

		this.name = name;
	}

	public Integer getStoreId() {
		Meldelio.evaluateEvent(this, "getStoreId", null);

		return storeId;
	}

	public void setStoreId(Integer storeId) {
		Meldelio.evaluateEvent(this, "setStoreId", new Object[]{storeId});

		this.storeId = storeId;
	}

}
