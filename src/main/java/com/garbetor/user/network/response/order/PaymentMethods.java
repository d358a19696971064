/*
 * An order's payment entries in a Realm list that starts empty. addPaymentMethodItem appends one
 * entry and returns this, so several entries can be added in a chain.
 */
package com.garbetor.user.network.response.order;

import io.realm.RealmList;
import io.realm.RealmObject;
import java.util.List;

/** The ways an order was paid. */
public class PaymentMethods extends RealmObject {

    private RealmList<PaymentMethod> paymentMethod = new RealmList<>();

    public RealmList<PaymentMethod> getPaymentMethod() {
        return paymentMethod;
    }

    public PaymentMethods addPaymentMethodItem(PaymentMethod paymentMethodItem) {
        paymentMethod.add(paymentMethodItem);
        return this;
    }
}
