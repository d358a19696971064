/*
 * Same shape as the accessories event, but for coordinating items: the answer and the requester's
 * hash code are fixed at construction, and a subscriber uses them to keep only its own answers.
 */
package com.garbetor.core.events;

import com.garbetor.product.pip.irg.IRGProduct;

/** Event bus message: the IRG service's coordinating items of a product (null when the call failed), for the requester whose hash code it carries. */
public class IRGCoordItemsResponseEvent {

    private final IRGProduct irgProduct;
    /**
     * A boxed Integer, as in the accessories event, so it may be null.
     */
    private final Integer hashcode;

    public IRGCoordItemsResponseEvent(IRGProduct irgProduct, Integer hashcode) {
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
