package com.garbetor.user.network.response.order;

import io.realm.RealmObject;

/** A shipped line's shipping. */
public class ShippingAndHandling extends RealmObject {

    private String shippingStatus;
    private String shippingProvider;
    private String shippingProviderCode;
    private String estEndDeliveryDate;

    public String getShippingStatus() {
        return shippingStatus;
    }

    public String getShippingProvider() {
        return shippingProvider;
    }

    public String getShippingProviderCode() {
        return shippingProviderCode;
    }

    public String getEstEndDeliveryDate() {
        return estEndDeliveryDate;
    }
}
