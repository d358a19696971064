/*
 * One selectable value within a Dimension: its label, the key a search refines by, a product count
 * and whether it is currently chosen. All are read-only, with defaults of null, 0 and false.
 */
package com.garbetor.product.network.response.plp;

import java.io.Serializable;

/** One value of a refinement group, with how many products have it. */
public class Refinement implements Serializable {

    private String label;
    private String refinementKey;
    private int recordCount;
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public String getRefinementKey() {
        return refinementKey;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public boolean isSelected() {
        return selected;
    }

}
