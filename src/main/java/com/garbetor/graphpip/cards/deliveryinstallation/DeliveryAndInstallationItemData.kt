/*
 * Carries the media entries and the optional installation category for the card; both properties
 * are var, and the cache accessors return null and ignore input, so nothing is cached.
 */
package com.garbetor.graphpip.cards.deliveryinstallation

import com.garbetor.core.events.Event
import com.garbetor.home.network.certona.response.MediaEntry
import com.garbetor.pip.base.PIPItemData
import com.garbetor.startup.network.appconfig.response.ApplianceInstallationCategory

class DeliveryAndInstallationItemData(var mediaEntryList: List<MediaEntry>, var applicationInstallationCategory: ApplianceInstallationCategory?) : PIPItemData {

    override fun getCacheResponseData(): Event? = null

    override fun setCacheResponseData(cacheResponseData: Event?) {/** This data is not cached */}

}
