/*
 * Defines analytics event descriptors for scanner initialization outcomes, success and failure,
 * both filed under the "Scanner" category.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

class ScannerDescriptor extends BaseEventDescriptor {

    /**
     * The constructor is private, so instances come only from the two factories.
     */
    private ScannerDescriptor(String name, String... attributes) {
        super(name, attributes);
    }

    public static ScannerDescriptor initializeFailed() {
        // Both outcomes declare a single attribute, lens_id.
        return new ScannerDescriptor("Scanner Initialize - fail", "lens_id");
    }

    static ScannerDescriptor initializeSucceeded() {
        return new ScannerDescriptor("Scanner Initialize - success", "lens_id");
    }

    @Override
    public String getCategory() {
        return "Scanner";
    }
}
