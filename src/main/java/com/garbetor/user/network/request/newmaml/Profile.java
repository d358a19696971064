package com.garbetor.user.network.request.newmaml;

import com.garbetor.user.network.response.address.Name;

/** The user's profile: email, name, postal code, phone and Pro Xtra enrollment ("Y" when enrolled). */
public class Profile {

    private String emailId;
    private Name name;
    private String zipCode;
    private String existingPhoneNumber;
    private String loyaltyEnrollmentIndicator;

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
}
