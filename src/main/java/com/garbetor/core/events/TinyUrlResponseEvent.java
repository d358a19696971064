/*
 * Carries the shortened address object as given, fixed at construction, and a subscriber checks it
 * for null before sharing.
 */
package com.garbetor.core.events;

import com.garbetor.product.network.response.pip.TinyURL;

/**
 * A shortened web address of a product page to share; none when it could not be had.
 */
public class TinyUrlResponseEvent implements Event {

    private final TinyURL tinyURL;

    public TinyUrlResponseEvent(TinyURL tinyURL) {
        this.tinyURL = tinyURL;
    }

    public TinyURL getTinyURL() {
        return tinyURL;
    }
}
