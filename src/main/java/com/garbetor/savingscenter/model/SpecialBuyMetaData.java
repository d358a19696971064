package com.garbetor.savingscenter.model;

import java.io.Serializable;

/** What the special buy of the day says of itself: its tagline. */
public class SpecialBuyMetaData implements Serializable {

    private String tagline;

    public String getTagline() {
        return tagline;
    }
}
