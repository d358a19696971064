/*
 * Describes one address: a name, two phone holders, postal details, a default flag, a numeric
 * identifier and three strings for type, nickname and last change. Every accessor first calls
 * Meldelio.evaluateEvent with this object, its own name and either null (getters) or a one-element
 * array holding the new value (setters), then reads or writes the field. Nested objects are stored
 * and returned by reference, so editing a returned PostalDetails changes this Addres.
 */
package com.garbetor.user.network.response.address;

import com.meldelio.Meldelio;

public class Addres {

	private AlternatePhone alternatePhone;
	private PostalDetails postalDetails;
			/**
			 * Defaults to false, so an Addres that is never given a value reads as not default.
			 */
			private boolean isDefault;
				/**
				 * Defaults to 0 until set, so an unset identifier and a real 0 look the same to
				 * getAddrIdentifier.
				 */
				private int addrIdentifier;
					private Name name;
					private PrimaryPhone primaryPhone;
					/**
					 * Kept as plain text; nothing here parses or checks its format.
					 */
					private String lastModifiedDate;
					private String addressType;
					private String nickName;
					
					
					
					public AlternatePhone getAlternatePhone() {
						Meldelio.evaluateEvent(this, "getAlternatePhone", null);
						return alternatePhone;
					}
					public void setAlternatePhone(AlternatePhone alternatePhone) {
						Meldelio.evaluateEvent(this, "setAlternatePhone", new Object[] { alternatePhone });
						this.alternatePhone = alternatePhone;
					}
					public boolean isIsDefault() {
						Meldelio.evaluateEvent(this, "isIsDefault", null);
						return isDefault;
					}
					/**
					 * The boolean is boxed to Boolean so it can sit in the Object array.
					 */
					public void setIsDefault(boolean isDefault) {
						Meldelio.evaluateEvent(this, "setIsDefault", new Object[] { isDefault });
						this.isDefault = isDefault;
					}
					public PostalDetails getPostalDetails() {
						Meldelio.evaluateEvent(this, "getPostalDetails", null);
						return postalDetails;
					}
					/**
					 * Stores the given reference without copying; passing null sets the postal
					 * details to null.
					 */
					public void setPostalDetails(PostalDetails postalDetails) {
						Meldelio.evaluateEvent(this, "setPostalDetails", new Object[] { postalDetails });
						this.postalDetails = postalDetails;
					}
					public int getAddrIdentifier() {
						Meldelio.evaluateEvent(this, "getAddrIdentifier", null);
						return addrIdentifier;
					}
					/**
					 * Boxed to Integer when passed to Meldelio.
					 */
					public void setAddrIdentifier(int addrIdentifier) {
						Meldelio.evaluateEvent(this, "setAddrIdentifier", new Object[] { addrIdentifier });
						this.addrIdentifier = addrIdentifier;
					}
					public Name getName() {
						Meldelio.evaluateEvent(this, "getName", null);
						return name;
					}
					public void setName(Name name) {
						Meldelio.evaluateEvent(this, "setName", new Object[] { name });
						this.name = name;
					}
					public PrimaryPhone getPrimaryPhone() {
						Meldelio.evaluateEvent(this, "getPrimaryPhone", null);
						return primaryPhone;
					}
					/**
					 * Like the alternate phone, the primary phone object is kept as given, so
					 * later edits to it show through getPrimaryPhone.
					 */
					public void setPrimaryPhone(PrimaryPhone primaryPhone) {
						Meldelio.evaluateEvent(this, "setPrimaryPhone", new Object[] { primaryPhone });
						this.primaryPhone = primaryPhone;
					}
					public String getLastModifiedDate() {
						Meldelio.evaluateEvent(this, "getLastModifiedDate", null);
						return lastModifiedDate;
					}
					public void setLastModifiedDate(String lastModifiedDate) {
						Meldelio.evaluateEvent(this, "setLastModifiedDate", new Object[] { lastModifiedDate });
						this.lastModifiedDate = lastModifiedDate;
					}
					public String getAddressType() {
						Meldelio.evaluateEvent(this, "getAddressType", null);
						return addressType;
					}
					public void setAddressType(String addressType) {
						Meldelio.evaluateEvent(this, "setAddressType", new Object[] { addressType });
						this.addressType = addressType;
					}
					public String getNickName() {
						Meldelio.evaluateEvent(this, "getNickName", null);
						return nickName;
					}
					public void setNickName(String nickName) {
						Meldelio.evaluateEvent(this, "setNickName", new Object[] { nickName });
						this.nickName = nickName;
					}
}
