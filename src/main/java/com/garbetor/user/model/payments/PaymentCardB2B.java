/*
 * Holds one business payment method as a serializable Java bean, used both in the business payment
 * answers and as the body of the business update call. All fields are private. Only nickName has a
 * setter, so every other value stays as deserialization or the constructor left it.
 */
package com.garbetor.user.model.payments;

import java.io.Serializable;

/**
 * A saved payment method of a business account: its category ("cc" card, "gc" gift card, "pgc" Pro Xtra dollars,
 * "ck" checking account, "kt" key tag, "pba" PayPal), type, nickname, last digits, expiry, balance, the Text2Confirm
 * number and whether purchases with it are authorized.
 */
public class PaymentCardB2B implements Serializable {

    private String paymentId;
    private String paymentMethod;
    private String cardType;
    private String nickName;
    private String lastFourDigits;
    private String expiryMonth;
    private String expiryYear;
    /**
     * The balance is kept as a string, and nothing here parses it into a number.
     */
    private String balance;
    private String text2ConfirmNumber;
    /**
     * This is a primitive, so it reads false whenever the answer leaves it out.
     */
    private boolean authorized;

    public String getPaymentId() {
        return paymentId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getCardType() {
        return cardType;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * This is the only mutator. A caller changing a method before the update call can alter only
     * the nickname.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getBalance() {
        return balance;
    }

    public String getText2ConfirmNumber() {
        return text2ConfirmNumber;
    }

    public boolean isAuthorized() {
        return authorized;
    }
}
