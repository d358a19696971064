/*
 * An immutable result set once by its constructor. The getters return the values and the list as
 * given, not copied, so the list can still change through other references.
 */
package com.garbetor.pip.data;

import java.util.List;

/**
 * What a tap on a super-SKU value leads to: the variant to show (itemId), or, when no variant has
 * the value with the other values chosen, the attribute to choose again (its sequence number) with
 * its values marked available or not.
 */
public class SuperSkuTaskData {
    private final String itemId;
    /**
     * The sequence number is kept as text; nothing here parses it.
     */
    private final String sequenceNumberSkipped;
    private final List<SuperSkuElement> superSkuElementList;

    public SuperSkuTaskData(String itemId, String sequenceNumberSkipped, List<SuperSkuElement> superSkuElementList) {
        this.itemId = itemId;
        this.sequenceNumberSkipped = sequenceNumberSkipped;
        this.superSkuElementList = superSkuElementList;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSequenceNumberSkipped() {
        return sequenceNumberSkipped;
    }

    public List<SuperSkuElement> getSuperSkuElementList() {
        return superSkuElementList;
    }
}
