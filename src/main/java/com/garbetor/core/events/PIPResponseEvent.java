/*
 * Carries only the product information, held as given; with no hash code, each subscriber of this
 * type gets every answer.
 */
package com.garbetor.core.events;

import com.garbetor.product.pip.model.PIPProductVO;

/**
 * Event bus message: a product's information at a store arrived.
 */
public class PIPResponseEvent {

    private final PIPProductVO pipProductInfo;

    public PIPResponseEvent(PIPProductVO pipProductInfo) {
        this.pipProductInfo = pipProductInfo;
    }

    public PIPProductVO getPipProductInfo() {
        return pipProductInfo;
    }
}
