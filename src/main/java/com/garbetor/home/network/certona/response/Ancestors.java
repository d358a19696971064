/*
 * Wraps the Entry list of one DimensionEntry path; the list is null when the answer gives none.
 */
package com.garbetor.home.network.certona.response;

import java.util.List;

/** One category path of a SKU's category, from the top category down. */
public class Ancestors {
    private List<Entry> entries;

    public List<Entry> getEntries() {
        return entries;
    }
}
