/*
 * Holds one suggested search term, read-only and null by default.
 */
package com.garbetor.product.network.response.plp.searchsuggestions;

import java.io.Serializable;

/** A type-ahead suggestion for a typed search term. */
public class SearchSuggestionItem implements Serializable {

    private String term;

    public String getTerm() {
        return term;
    }
}
