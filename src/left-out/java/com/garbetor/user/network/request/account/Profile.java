package com.garbetor.user.network.request.account;

import com.meldelio.Meldelio;
import com.garbetor.user.network.response.account.Name;

import java.io.Serializable;

/**
 * Profile model class of Account 
 *
 */
public class Profile implements Serializable{
	/**
	 * Serialized by field name, so renaming a field changes the key this model is sent or stored
	 * under.
	 */
	private String localStoreId;
	private boolean isTradesman;
	private String preferredLanguageDescription;
	private String emailId;
	private Name name;
	private String zipCode;
	private boolean isContractor;
	private String channelType;
	/**
	 * Password and confirmPassword are plain strings and part of this class's serialized form.
	 */
	private String password;
	private String confirmPassword;
	/**
	 * @return the localStoreId
	 */
	public String getLocalStoreId() {
		Meldelio.evaluateEvent(this, "getLocalStoreId", null);
		return localStoreId;
	}
	
	/**
	 * @param localStoreId
	 *            the localStoreId to set
	 */
	public void setLocalStoreId(String localStoreId) {
		Meldelio.evaluateEvent(this, "setLocalStoreId", new Object[]{localStoreId});
		this.localStoreId = localStoreId;
	}
	
	/**
	 * @return the isTradesman
	 */
	public boolean isIsTradesman() {
		Meldelio.evaluateEvent(this, "isIsTradesman", null);
		return isTradesman;
	}
	
	/**
	 * Set tradesman flag
	 * 
	 * @param isTradesman
	 */
	public void setIsTradesman(boolean isTradesman) {
		// The boolean is boxed with new Boolean so it can go into the Object[] that Meldelio
		// takes.
		Meldelio.evaluateEvent(this, "setIsTradesman", new Object[]{new Boolean(isTradesman)});
		this.isTradesman = isTradesman;
	}
	
	/**
	 * Get PreferredLanguageDescription
	 * 
	 * @return
	 */
	public String getPreferredLanguageDescription() {
		Meldelio.evaluateEvent(this, "getPreferredLanguageDescription", null);
		return preferredLanguageDescription;
	}
	
	/**
	 * Set PreferredLanguageDescription
	 * 
	 * @param preferredLanguageDescription
	 */
	public void setPreferredLanguageDescription(
			String preferredLanguageDescription) {
		Meldelio.evaluateEvent(this, "setPreferredLanguageDescription", new Object[]{preferredLanguageDescription});
		this.preferredLanguageDescription = preferredLanguageDescription;
	}
	
	/**
	 * 
	 * Get Email Id
	 * 
	 * @return
	 */
	public String getEmailId() {
		Meldelio.evaluateEvent(this, "getEmailId", null);
		return emailId;
	}
	
	/**
	 * Set Email id
	 * 
	 * @param emailId
	 */
	public void setEmailId(String emailId) {
		Meldelio.evaluateEvent(this, "setEmailId", new Object[]{emailId});
		this.emailId = emailId;
	}
	
	/**
	 * @return the name
	 */
	public Name getName() {
		Meldelio.evaluateEvent(this, "getName", null);
		return name;
	}
	
	/**
	 * Set Name
	 * 
	 * @param name
	 */
	public void setName(Name name) {
		Meldelio.evaluateEvent(this, "setName", new Object[]{name});
		this.name = name;
	}
	
	/**
	 * Get ZipCode
	 * 
	 * @return
	 */
	public String getZipCode() {
		Meldelio.evaluateEvent(this, "getZipCode", null);
		return zipCode;
	}
	
	/**
	 * Set ZipCode
	 * 
	 * @param zipCode
	 */
	public void setZipCode(String zipCode) {
		Meldelio.evaluateEvent(this, "setZipCode", new Object[]{zipCode});
		this.zipCode = zipCode;
	}
	
	/**
	 * Check whether user is contractor
	 * 
	 * @return
	 */
	public boolean isIsContractor() {
		Meldelio.evaluateEvent(this, "isIsContractor", null);
		return isContractor;
	}
	
	/**
	 * Set contractor flag
	 * 
	 * @param isContractor
	 */
	public void setIsContractor(boolean isContractor) {
		Meldelio.evaluateEvent(this, "setIsContractor", new Object[]{new Boolean(isContractor)});
		this.isContractor = isContractor;
	}
	
	/**
	 * Get channel type
	 * 
	 * @return
	 */
	public String getChannelType() {
		Meldelio.evaluateEvent(this, "getChannelType", null);
		return channelType;
	}
	
	/**
	 * Set channel type
	 * 
	 * @param channelType
	 */
	public void setChannelType(String channelType) {
		Meldelio.evaluateEvent(this, "setChannelType", new Object[]{channelType});
		this.channelType = channelType;
	}
	
	/**
	 * Setter for password for login
	 */
	public void setPassword(String password){
		// The password itself is passed to Meldelio.evaluateEvent along with the method name.
		Meldelio.evaluateEvent(this, "setPassword", new Object[]{password});
		this.password=password;
	}
	
	/**
	 * Getter for password for login
	 * @return
	 */
	public String getPassword(){
		// The getter is instrumented as well, so every read is reported to Meldelio.
		Meldelio.evaluateEvent(this, "getPassword", null);
		return password;
	}
	
	/**
	 * Setter for confirm password
	 */
	public void setConfirmPassword(String confirmPassword){
		// confirmPassword is stored as given; nothing here checks that it matches password.
		Meldelio.evaluateEvent(this, "setConfirmPassword", new Object[]{confirmPassword});
		this.confirmPassword=confirmPassword;
	}
	
	/**
	 * Getter for confirm password
	 * @return
	 */
	public String getConfirmPassword(){
		Meldelio.evaluateEvent(this, "getConfirmPassword", null);
		return confirmPassword;
	}
}
