/*
 * Serializable, read-only wrapper holding one Tiers object, or null.
 */
package com.garbetor.pip.data.msb;

/** A promotion's reward tiers. */
public class Reward implements java.io.Serializable {
    private Tiers tiers;

    public Tiers getTiers() {
        return tiers;
    }
}
