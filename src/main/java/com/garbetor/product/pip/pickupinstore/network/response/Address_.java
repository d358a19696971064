/*
 * Carries the same five fields as Address (street, city, state, country and an Integer zip code),
 * but in a separate class, so one cannot be passed where the other type is declared. Every
 * accessor calls Meldelio.evaluateEvent with its method name before the field is read or written,
 * and each setter also passes the new value.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import com.meldelio.Meldelio;

public class Address_ {

	private String street;
	private String city;
	private String state;
	private String country;
	private Integer zipCode;

	public Integer getZipCode() {
		Meldelio.evaluateEvent(this, "getZipCode", null);

		return zipCode;
	}

	/**
	 * Accepts null, and a zip written as 02134 is kept as 2134, so padding must be added back when
	 * it is printed.
	 */
	public void setZipCode(Integer zipCode) {
		Meldelio.evaluateEvent(this, "setZipCode", new Object[]{zipCode});

		this.zipCode = zipCode;
	}

	public String getStreet() {
		Meldelio.evaluateEvent(this, "getStreet", null);

		return street;
	}

	public void setStreet(String street) {
		Meldelio.evaluateEvent(this, "setStreet", new Object[]{street});

		this.street = street;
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

	public String getCity() {
		Meldelio.evaluateEvent(this, "getCity", null);

		return city;
	}

	public void setCity(String city) {
		Meldelio.evaluateEvent(this, "setCity", new Object[]{city});

		this.city = city;
	}

}
