/*
 * Carries a sign-in answer on through the app. Every field has a setter, so the object can also be
 * built or filled in code. Being Serializable, it can go through Java serialization as a whole,
 * for example inside an Android Bundle. The two booleans are primitives, so an answer that omits
 * them leaves them false rather than unset, while the strings, the profile list and the customer
 * info may be null.
 */
package com.garbetor.user.network.response.account;

import com.garbetor.user.network.b2b.response.homepage.CustomerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The sign-in service's answer: who signed in, their customer type and profiles (a pro customer's
 * program standing too), and the session token; or the request of a one-time code that must be
 * verified before the session opens.
 */
public class SigninResponse implements Serializable {

    private String logonId;
    private String userId;
    private String firstName;
    private String lastName;
    private String zipCode;
    private String customerType;
    private String svocCustomerAccountId;
    private String authToken;
    private String phoneNumber;
    private String requestId;
    private String deviceId;
    private String authId;
    private String backendHostName;
    /**
     * Java serialization of this object only works when each profile in this list is Serializable
     * too; otherwise writing it throws NotSerializableException.
     */
    private List<UserCustomerProfile> userCustomerProfiles;
    /**
     * The same rule holds here: a non-null CustomerInfo must itself be Serializable for this
     * object to be written.
     */
    private CustomerInfo customerInfo;
    /**
     * Read by both isPhoneVerified and getPhoneVerified, which always return the same value.
     */
    private boolean phoneVerified;
    /**
     * Defaults to false, so a missing flag reads as no one-time code needed. Check it before
     * treating the answer's token as an open session.
     */
    private boolean twoFactorAuthRequired;

    public String getLogonId() {
        return logonId;
    }

    public void setLogonId(String logonId) {
        this.logonId = logonId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getSvocCustomerAccountId() {
        return svocCustomerAccountId;
    }

    public void setSvocCustomerAccountId(String svocCustomerAccountId) {
        this.svocCustomerAccountId = svocCustomerAccountId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getBackendHostName() {
        return backendHostName;
    }

    public void setBackendHostName(String backendHostName) {
        this.backendHostName = backendHostName;
    }

    public List<UserCustomerProfile> getUserCustomerProfiles() {
        return userCustomerProfiles;
    }

    public void setUserCustomerProfiles(List<UserCustomerProfile> userCustomerProfiles) {
        this.userCustomerProfiles = userCustomerProfiles;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public boolean getPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public boolean isTwoFactorAuthRequired() {
        return twoFactorAuthRequired;
    }

    public void setTwoFactorAuthRequired(boolean twoFactorAuthRequired) {
        this.twoFactorAuthRequired = twoFactorAuthRequired;
    }
}
