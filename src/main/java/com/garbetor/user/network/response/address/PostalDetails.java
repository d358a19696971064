/*
 * Holds the postal parts of an address as five strings: state, country, one address line, city and
 * zip code. All start null and are set independently; each accessor calls Meldelio.evaluateEvent
 * with this object, its name and any new value before touching its field.
 */
package com.garbetor.user.network.response.address;

import com.meldelio.Meldelio;

public class PostalDetails {

	private String state;
	private String country;
	private String addressLine1;
	private String city;
	/**
	 * Held as text, so a code such as 01234 keeps its leading zero and letters are allowed.
	 */
	private String zipCode;

	public String getState() {
		Meldelio.evaluateEvent(this, "getState", null);
		return state;
	}

	public void setState(String state) {
		Meldelio.evaluateEvent(this, "setState", new Object[] { state });
		this.state = state;
	}

	public String getCountry() {
		Meldelio.evaluateEvent(this, "getCountry", null);
		return country;
	}

	public void setCountry(String country) {
		Meldelio.evaluateEvent(this, "setCountry", new Object[] { country });
		this.country = country;
	}

	public String getAddressLine1() {
		Meldelio.evaluateEvent(this, "getAddressLine1", null);
		return addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		Meldelio.evaluateEvent(this, "setAddressLine1", new Object[] { addressLine1 });
		this.addressLine1 = addressLine1;
	}

	public String getCity() {
		Meldelio.evaluateEvent(this, "getCity", null);
		return city;
	}

	public void setCity(String city) {
		Meldelio.evaluateEvent(this, "setCity", new Object[] { city });
		this.city = city;
	}

	public String getZipCode() {
		Meldelio.evaluateEvent(this, "getZipCode", null);
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		Meldelio.evaluateEvent(this, "setZipCode", new Object[] { zipCode });
		this.zipCode = zipCode;
	}

}
