/*
 * Serializable, read-only list of Tier objects, null until filled.
 */
package com.garbetor.pip.data.msb;

import java.util.List;

/** A promotion's reward tiers. */
public class Tiers implements java.io.Serializable {
    private List<Tier> tier;

    public List<Tier> getTier() {
        return tier;
    }
}
