/*
 * Public fields with no logic. UserSession stores them as Gson JSON and reads them back, so each
 * field name is its stored key, and renaming a field loses the values already saved under the old
 * name.
 */
package com.garbetor.user.model;

/** The signed-in user's details that the account screens show. */
public class UserDetailsVO {

    public String emailId;
    public String userName;
    public String lastName;
    public String zipCode;
    public String defaultZipcode;
    public String address;
    public String localStoreId;
    public String primaryPhoneNumber;
    public String businessName;
    public String role;
    public String accountNumber;
    /** The customer account that the user acts for. */
    public String customerAccountId;
    public boolean isContractor;
    /** Whether the user turned instant checkout on. */
    public boolean enableInstantCheckout;
}
