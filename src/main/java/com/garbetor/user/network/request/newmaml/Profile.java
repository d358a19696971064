/*
 * Splits profile fields into read-only ones (email, existing phone, enrollment) and ones with
 * setters (name, postal code, business name, modified date, instant checkout). Only the second
 * group can be changed before the profile goes back inside its account.
 */
package com.garbetor.user.network.request.newmaml;

import com.garbetor.user.network.response.address.Name;

/** The user's profile: email, name, postal code, phone and Pro Xtra enrollment ("Y" when enrolled). */
public class Profile {

    private String emailId;
    private Name name;
    private String zipCode;
    private String existingPhoneNumber;
    /**
     * Kept as the answer's string, so test it against "Y" rather than treating any non-null value
     * as enrolled.
     */
    private String loyaltyEnrollmentIndicator;
    private String businessName;
    private String lastModifiedDate;
    /** "Y" when instant checkout is on. */
    private String enableInstantCheckout;

    public String getEmailId() {
        return emailId;
    }

    public Name getName() {
        return name;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getExistingPhoneNumber() {
        return existingPhoneNumber;
    }

    public String getLoyaltyEnrollmentIndicator() {
        return loyaltyEnrollmentIndicator;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getEnableInstantCheckout() {
        return enableInstantCheckout;
    }

    /**
     * Nothing here checks the value, so whatever string is set is what goes back to the service.
     */
    public void setEnableInstantCheckout(String enableInstantCheckout) {
        this.enableInstantCheckout = enableInstantCheckout;
    }
}
