/*
 * Holds one address as five strings: location, city, county, state and country; Addresses keeps a
 * list of these. Every getter and setter first calls Meldelio.evaluateEvent with its own name,
 * passing null for getters and a one-element array of the new value for setters, and only then
 * reads or assigns the field.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

public class Addres {
	
	private String location;
	private String city;
	private String county;
	private String state;
	private String country;
	public String getLocation() {
		Meldelio.evaluateEvent(this, "getLocation", null);

		return location;
	}
	/**
	 * Stores the value as given, and neither null nor an empty string is rejected.
	 */
	public void setLocation(String location) {
		Meldelio.evaluateEvent(this, "setLocation", new Object[]{location});

		this.location = location;
	}
	public String getCity() {
		Meldelio.evaluateEvent(this, "getCity", null);

		return city;
	}
	public void setCity(String city) {
		Meldelio.evaluateEvent(this, "setCity", new Object[]{city});

		this.city = city;
	}
	public String getCounty() {
		Meldelio.evaluateEvent(this, "getCounty", null);

		return county;
	}
	public void setCounty(String county) {
		Meldelio.evaluateEvent(this, "setCounty", new Object[]{county});

		this.county = county;
	}
	public String getState() {
		Meldelio.evaluateEvent(this, "getState", null);

		return state;
	}
	public void setState(String state) {
		Meldelio.evaluateEvent(this, "setState", new Object[]{state});

		this.state = state;
	}
	public String getCountry() {
		Meldelio.evaluateEvent(this, "getCountry", null);

		return country;
	}
	public void setCountry(String country) {
		Meldelio.evaluateEvent(this, "setCountry", new Object[]{country});

		this.country = country;
	}

	

}
