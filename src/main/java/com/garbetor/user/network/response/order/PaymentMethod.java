/*
 * One payment entry of an order, stored in Realm. Its card type is what
 * OrderDetails.isGiftCardPartOfTransaction compares with the gift-card codes. Only the card type
 * and the last four digits have setters.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** One way an order was paid. */
public class PaymentMethod extends RealmObject {

    private String paymentType;
    private String cardType;
    private String lastFour;

    public String getPaymentType() {
        return paymentType;
    }

    public String getCardType() {
        return cardType;
    }

    public String getLastFour() {
        return lastFour;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }
}
