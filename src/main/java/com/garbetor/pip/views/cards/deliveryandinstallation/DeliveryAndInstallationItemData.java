/*
 * Holds the card's two inputs, which the constructor sets together and setters can replace later,
 * plus the cached response event of PIPItemData. Nothing here checks them: the media list or the
 * category may be null, and the list is stored and returned by reference, not copied.
 */
package com.garbetor.pip.views.cards.deliveryandinstallation;

import com.garbetor.core.events.Event;
import com.garbetor.home.network.certona.response.MediaEntry;
import com.garbetor.pip.base.PIPItemData;
import com.garbetor.startup.network.appconfig.response.ApplianceInstallationCategory;
import java.util.List;

/**
 * The delivery and installation card of an appliance: its delivery and installation videos, and the installation category of the app configuration that the product is in.
 */
public class DeliveryAndInstallationItemData implements PIPItemData {
    private List<MediaEntry> mediaEntryList;
    private ApplianceInstallationCategory applianceInstallationCategory;
    private Event cacheResponseData;

    public List<MediaEntry> getMediaEntryList() {
        return mediaEntryList;
    }

    public void setMediaEntryList(List<MediaEntry> mediaEntryList) {
        this.mediaEntryList = mediaEntryList;
    }

    public ApplianceInstallationCategory getApplianceInstallationCategory() {
        return applianceInstallationCategory;
    }

    public void setApplianceInstallationCategory(ApplianceInstallationCategory applianceInstallationCategory) {
        this.applianceInstallationCategory = applianceInstallationCategory;
    }

    @Override
    public Event getCacheResponseData() {
        return cacheResponseData;
    }

    @Override
    public void setCacheResponseData(Event cacheResponseData) {
        this.cacheResponseData = cacheResponseData;
    }

    /**
     * The only constructor takes both values, so there is no empty instance; the view holder later
     * swaps a null media list for an empty one.
     */
    public DeliveryAndInstallationItemData(List<MediaEntry> mediaEntryList, ApplianceInstallationCategory applianceInstallationCategory) {
        this.mediaEntryList = mediaEntryList;
        this.applianceInstallationCategory = applianceInstallationCategory;
    }
}
