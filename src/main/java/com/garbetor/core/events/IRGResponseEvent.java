/*
 * The groups-of-items answer with its requester's hash code, both fixed at construction, so a
 * subscriber can keep only the answers it asked for.
 */
package com.garbetor.core.events;

import com.garbetor.product.pip.irg.IRGProduct;

/** Event bus message: the IRG service's groups of items of a product (null when the call failed), for the requester whose hash code it carries. */
public class IRGResponseEvent {

    private final IRGProduct irgProduct;
    /**
     * A primitive int here, never null, unlike the two other IRG events.
     */
    private final int hashcode;

    public IRGResponseEvent(IRGProduct irgProduct, int hashcode) {
        this.irgProduct = irgProduct;
        this.hashcode = hashcode;
    }

    public IRGProduct getIRGProduct() {
        return irgProduct;
    }

    public int getHashcode() {
        return hashcode;
    }
}
