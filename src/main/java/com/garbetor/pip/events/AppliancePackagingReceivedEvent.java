/*
 * Immutable result message whose three final fields are set once by the constructor, which stores
 * the product list by reference. getHashCode only returns the stored int; it does not override
 * Object.hashCode, so equality stays by identity.
 */
package com.garbetor.pip.events;

import com.garbetor.pip.data.appkg.AppkgItem;

import java.util.List;

/** The answer of the appliance packaging service to the request of hashCode: the appliance's package (it and the products to buy with it), or a failure. */
public class AppliancePackagingReceivedEvent {

    private final int hashCode;
    private final boolean success;
    private final List<AppkgItem> products;

    public AppliancePackagingReceivedEvent(int hashCode, boolean success, List<AppkgItem> products) {
        this.hashCode = hashCode;
        this.success = success;
        this.products = products;
    }

    public int getHashCode() {
        return hashCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<AppkgItem> getProducts() {
        return products;
    }
}
