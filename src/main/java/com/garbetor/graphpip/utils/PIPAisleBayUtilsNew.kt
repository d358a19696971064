/*
 * Formats aisle and bay locations as bold HTML fragments and maps an endcap location to an aisle
 * number. The formatters pass their inputs through PIPUtils.decodeProductLocation and choose
 * markup from the decoded text. getMappedNumber searches the serialized kiosk map racks stored for
 * the session's current store.
 */
package com.garbetor.graphpip.utils

import android.widget.TextView
import com.garbetor.core.utils.SerializationUtils
import com.garbetor.product.utils.PIPUtils
import com.garbetor.store.models.GetTHDStoreKioskMap
import com.garbetor.user.model.UserSession

object PIPAisleBayUtilsNew {
    fun getProductLocation(aisle: String, bay: String?): String {
        val formattedLocation: String = PIPUtils.decodeProductLocation(
            aisle,
            bay
        )
        // For example, aisle "12" with decoded text containing "Aisle12" yields "<b>Aisle 12</b>"
        // and drops any bay part. Any other text is bolded as is.
        if (formattedLocation.contains("Aisle$aisle")) {
            return StringBuilder().append("<b>").append("Aisle ").append(aisle).append("</b>").toString()
        }
        return StringBuilder().append("<b>").append(formattedLocation).append("</b>").toString()
    }

    fun getMappedNumber(aisle: String?, bay: String?): String {

        val storeObject: MutableList<GetTHDStoreKioskMap.Message.StoreMapData.Objects.Rack>? = SerializationUtils.deSerializeInStoreKiosk(
            UserSession.getInstance().localizedStoreVO.recordId
        ) as MutableList<GetTHDStoreKioskMap.Message.StoreMapData.Objects.Rack>?

        var correspondingAisleNumber: String = ""
        if (storeObject?.isNotEmpty() == true) {
            // Returns the last aisle number of the first rack whose endcap number and bays text
            // match aisle and bay, ignoring case. With no stored map or no match, the result is
            // empty.
            storeObject.forEach { rack: GetTHDStoreKioskMap.Message.StoreMapData.Objects.Rack ->
                rack.endcap?.forEach { endcap: GetTHDStoreKioskMap.Message.StoreMapData.Objects.Rack.Endcap ->
                    if (endcap.number.equals(aisle, true) && endcap.bays?.toString().equals(
                            bay,
                            true
                        ) && rack.aisle.size > 0
                    ) {
                        correspondingAisleNumber = rack.aisle[rack.aisle.size - 1].number
                        return correspondingAisleNumber
                    }
                }
            }
        }
        return correspondingAisleNumber
    }

    fun getAisleBayLocation(aisle: String?, bin: String?, view: TextView): String {
        if (aisle == null && bin == null) {
            view.text = "See In-Store Map"
            return "<b>See an Associate</b>"
        }
        val formattedLocation: String? = PIPUtils.decodeProductLocation(
            aisle,
            bin
        )
        // For aisle "5" and bin "3" with decoded text "Aisle 5", the result is "<b>Aisle: </b>5<b>
        // Bay: </b>3".
        return if (formattedLocation == "Aisle $aisle") {
            "<b>Aisle: </b>$aisle<b> Bay: </b>$bin"
        } else {
            "<b>$formattedLocation</b>"
        }
    }
}
