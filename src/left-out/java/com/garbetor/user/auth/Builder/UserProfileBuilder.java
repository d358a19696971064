/*
 * Collects optional account fields through chained setters and turns them into an Account request
 * in createProfile. Each setter stores its value and returns the same builder. addSubscription
 * adds one subscription entry per call. createProfile copies only the values that pass
 * StringUtils.isNotEmpty onto a Profile. The Profile is attached only when at least one value or
 * subscription was supplied.
 */
package com.garbetor.user.auth.Builder;

import com.garbetor.core.utils.StringUtils;
import com.garbetor.user.network.request.account.Account;
import com.garbetor.user.network.request.account.Profile;
import com.garbetor.user.network.response.account.Name;
import com.garbetor.user.network.response.account.Subscription;
import com.garbetor.user.network.response.account.Subscriptions;

public class UserProfileBuilder {
	private String localStoreId;

	private String isTradesman;
	private String preferredLanguageDescription;
	private String emailId;
	private String lastName;
	private String firstName;
	private String zipCode;
	private String isContractor;
	private Subscriptions subscriptions;
	private String password;
	private String confirmPassword;

	public UserProfileBuilder setLocalStoreId(String localStoreId) {
		this.localStoreId = localStoreId;
		return this;
	}

	public UserProfileBuilder setIsTradesman(String isTradesman) {
		this.isTradesman = isTradesman;
		return this;
	}

	public UserProfileBuilder setPreferredLanguageDescription(String preferredLanguageDescription) {
		this.preferredLanguageDescription = preferredLanguageDescription;
		return this;
	}

	public UserProfileBuilder setEmailId(String emailId) {
		this.emailId = emailId;
		return this;
	}

	public UserProfileBuilder setLastName(String lastName) {
		this.lastName = lastName;
		return this;
	}

	public UserProfileBuilder setFirstName(String firstName) {
		this.firstName = firstName;
		return this;
	}

	public UserProfileBuilder setZipCode(String zipCode) {
		this.zipCode = zipCode;
		return this;
	}

	public UserProfileBuilder setIsContractor(String isContractor) {
		this.isContractor = isContractor;
		return this;
	}

	public UserProfileBuilder setPassword(String password) {
		this.password = password;
		return this;
	}

	public UserProfileBuilder setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
		return this;
	}

	/**
	 * The Subscriptions holder is created on the first call; repeated calls with the same code add
	 * separate entries.
	 */
	public UserProfileBuilder addSubscription(boolean isSubscribed, String code) {
		if (this.subscriptions == null) {
			this.subscriptions = new Subscriptions();
		}
		Subscription subscription = new Subscription();
		subscription.setCode(code);
		subscription.setIsSubscribed(isSubscribed);
		this.subscriptions.getSubscription().add(subscription);
		return this;
	}

	/**
	 * Calling it more than once builds a new Account each time from the same stored values.
	 */
	public Account createProfile() {
		// Set by subscriptions too, so an account with only subscriptions still gets a Profile
		// with none of its fields set.
		boolean isDataUpdate = false;
		Account account = new Account();
		if (subscriptions != null && !subscriptions.getSubscription().isEmpty()) {
			account.setSubscriptions(subscriptions);
			isDataUpdate = true;
		}
		Profile profile = new Profile();
		if (StringUtils.isNotEmpty(isContractor)) {
			// Boolean.parseBoolean yields true only for "true" in any letter case; any other
			// non-empty text, such as "yes", sends false.
			profile.setIsContractor(Boolean.parseBoolean(isContractor));
			isDataUpdate = true;
		}
		if (StringUtils.isNotEmpty(isTradesman)) {
			profile.setIsTradesman(Boolean.parseBoolean(isTradesman));
			isDataUpdate = true;
		}
		// If only one name part is set, both are still copied, so the other part goes out as
		// given, possibly null.
		if (StringUtils.isNotEmpty(firstName) || StringUtils.isNotEmpty(lastName)) {
			Name name = new Name();
			name.setFirstName(firstName);
			name.setLastName(lastName);
			profile.setName(name);
			isDataUpdate = true;
		}
		if (StringUtils.isNotEmpty(zipCode)) {
			profile.setZipCode(zipCode);
			isDataUpdate = true;
		}
		if (StringUtils.isNotEmpty(emailId)) {
			profile.setEmailId(emailId);
			isDataUpdate = true;
		}

		if (StringUtils.isNotEmpty(preferredLanguageDescription)) {
			profile.setPreferredLanguageDescription(preferredLanguageDescription);
			isDataUpdate = true;
		}
		if (StringUtils.isNotEmpty(localStoreId)) {
			profile.setLocalStoreId(localStoreId);
			isDataUpdate = true;
		}
		// The password is sent only when both fields are non-empty; no check here that they match.
		if (StringUtils.isNotEmpty(password) && StringUtils.isNotEmpty(confirmPassword)) {
			profile.setPassword(password);
			profile.setConfirmPassword(confirmPassword);
			isDataUpdate = true;
		}
		if (isDataUpdate) {
			account.setProfile(profile);
		}
		return account;

	}
}
