/*
 * An analytics descriptor filed under the "Settings Panel" category; it passes a null name to the
 * base class and has no factories.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

class SettingsPanelDescriptor extends BaseEventDescriptor {

    @Override
    public String getCategory() {
        return "Settings Panel";
    }

    /**
     * Protected, so it can be created only by subclasses and code in this package.
     */
    protected SettingsPanelDescriptor() {
        super(null);
    }
}
