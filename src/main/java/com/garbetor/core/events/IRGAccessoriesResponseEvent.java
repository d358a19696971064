/*
 * Pairs the accessories answer with the requester's hash code, both fixed at construction, so that
 * a subscriber can set aside answers meant for other screens.
 */
package com.garbetor.core.events;

import com.garbetor.product.pip.irg.IRGProduct;

/** Event bus message: the IRG service's accessories of a product (null when the call failed), for the requester whose hash code it carries. */
public class IRGAccessoriesResponseEvent {

    private final IRGProduct irgProduct;
    /**
     * A boxed Integer, so it may be null, and == between two Integers compares references, so
     * compare it by value.
     */
    private final Integer hashcode;

    public IRGAccessoriesResponseEvent(IRGProduct irgProduct, Integer hashcode) {
        this.irgProduct = irgProduct;
        this.hashcode = hashcode;
    }

    public IRGProduct getIrgProduct() {
        return irgProduct;
    }

    public Integer getHashcode() {
        return hashcode;
    }
}
