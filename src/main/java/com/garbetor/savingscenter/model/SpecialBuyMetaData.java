/*
 * Read-only record: there are only getters, so nothing here writes the fields, and each returns
 * null until something fills them.
 */
package com.garbetor.savingscenter.model;

import java.io.Serializable;

/** What the special buy of the day says of itself: its tagline, the days it runs. */
public class SpecialBuyMetaData implements Serializable {

    private String tagline;
    /**
     * Dates are plain strings, with no format checked.
     */
    private String startDate;
    private String endDate;

    public String getTagline() {
        return tagline;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
