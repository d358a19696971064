/*
 * Serializable, read-only list of PurchaseRequirement groups; it has no setter, so the list is
 * null until filled.
 */
package com.garbetor.pip.data.msb;

import java.util.List;

/** What a promotion asks to be bought. */
public class PurchaseRequirements implements java.io.Serializable {
    private List<PurchaseRequirement> purchaseRequirement;

    public List<PurchaseRequirement> getPurchaseRequirement() {
        return purchaseRequirement;
    }
}
