/*
 * Analytics descriptors for the start and end of a search touch, both reported under the "Touch
 * Event" category and created through the two static factory methods.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

class TouchEventDescriptor extends BaseEventDescriptor {

    protected TouchEventDescriptor(String action) {
        super(action);
    }

    static TouchEventDescriptor forSearchTouchEnd() {
        return new TouchEventDescriptor("Search Touch End");
    }

    static TouchEventDescriptor forSearchTouchStart() {
        return new TouchEventDescriptor("Search Touch Start");
    }

    @Override
    public String getCategory() {
        return "Touch Event";
    }
}
