package com.garbetor.user.network.response.order;

import io.realm.RealmList;
import io.realm.RealmObject;
import java.util.List;

/** The ways an order was paid. */
public class PaymentMethods extends RealmObject {

    private RealmList<PaymentMethod> paymentMethod;

    public RealmList<PaymentMethod> getPaymentMethod() {
        return paymentMethod;
    }
}
