/*
 * Pairs the aisle and bay answer with the requester's hash code, both fixed at construction, so a
 * subscriber keeps only answers to its own request and checks for null before use.
 */
package com.garbetor.core.events;

import com.garbetor.product.pip.aislebin.PIPAisleBin;

/**
 * Event bus message: the aisle and bay of store SKUs, for the requester whose hash code it
 * carries; null when they could not be had.
 */
public class PIPAisleBayEvent implements Event {

    private final int hashcode;
    private final PIPAisleBin pipAisleBin;

    public PIPAisleBayEvent(int hashcode, PIPAisleBin pipAisleBin) {
        this.hashcode = hashcode;
        this.pipAisleBin = pipAisleBin;
    }

    public int getHashcode() {
        return hashcode;
    }

    public PIPAisleBin getPipAisleBin() {
        return pipAisleBin;
    }
}
