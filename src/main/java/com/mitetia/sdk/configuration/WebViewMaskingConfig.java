/*
 * Holds two name-to-selector maps for web content. The getters hand out the live maps, so callers
 * change them in place.
 */
package com.mitetia.sdk.configuration;

import java.util.HashMap;
import java.util.Map;

/** Selectors of web content to mask and to leave unmasked, by name. */
public class WebViewMaskingConfig {
    private Map<String, String> masked = new HashMap<>();
    private Map<String, String> unmasked = new HashMap<>();

    public Map<String, String> getMasked() {
        return masked;
    }

    public Map<String, String> getUnmasked() {
        return unmasked;
    }
}
