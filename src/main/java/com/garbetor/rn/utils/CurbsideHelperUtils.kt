package com.garbetor.rn.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.events.CurbsideSheetStepEvent
import com.garbetor.core.extensions.capitalizeWords
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog
import com.garbetor.core.utils.DateUtils
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.networking.AbstractActivityNetworkUtils
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType
import com.garbetor.rn.curbside.CurbsideLineItem
import com.garbetor.rn.curbside.CurbsideStoreOrderStatus
import com.garbetor.rn.curbside.CurbsideStoreViewOrderDetails
import com.garbetor.rn.curbside.RealmLineItem
import com.garbetor.rn.loader.EventEmitterHelper
import com.garbetor.rn.loader.RIMLoader
import com.garbetor.store.models.StoreVO
import com.garbetor.store.network.Coordinates
import com.garbetor.store.network.StoreDetail
import com.garbetor.store.utils.StoreTimingUtils
import com.garbetor.store.utils.StoreUtils
import com.garbetor.user.events.CurbsideAnalyticsEvent
import com.garbetor.user.events.CurbsideBottomSheetEvent
import com.garbetor.user.events.CurbsideBottomSheetEventB2B
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.b2b.order.LineItemB2B
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B
import com.garbetor.user.network.response.order.Fulfillment
import com.garbetor.user.network.response.order.LineItem
import com.garbetor.user.network.response.order.PickUpStore
import de.greenrobot.event.EventBus
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class CurbsideHelperUtils(module: DeviceEventManagerModule.RCTDeviceEventEmitter) {

    /**
     * Keeps the emitter passed to the constructor. The companion functions below cannot reach
     * instance state, so none of them read this field.
     */
    val module = module

    /**
     * The companion is itself a CoroutineScope whose Job is created once, when the companion is
     * first used, and runs on the main dispatcher. getStores launches into this scope.
     */
    companion object : CoroutineScope{
        override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main
        private var job: Job? = null
        /**
         * Cancels only the Job stored in the job field. The Job inside coroutineContext is a
         * separate object, so coroutines started through getStores are not cancelled here.
         */
        fun viewDestroyed() {
            job?.cancel()
        }

        /**
         * Calling this persists the step as a side effect, because getLatestCurbsideStep writes
         * the chosen step back to UserSession before the Bundle is filled.
         */
        private fun getCurbsideStepBundle(key: String, itemsHash: String, orderStatus:String?=null) = Bundle().apply {
            putString("curbsideKey", key)
            putInt("curbsideStep", getLatestCurbsideStep(key, itemsHash, orderStatus))
        }

        /**
         * Picks the curbside step for the key and items hash and stores it. With location tracking
         * on, a missing step becomes 0, or 2 when location is disabled, the status is exactly
         * "Ready for Pickup" (case-sensitive), and the last location update is non-zero and fewer
         * than 30 days old by DateUtils. A saved step below 2 is raised to 2 under the same
         * conditions. For example, saved step 1, location disabled, ready status and an update 10
         * days ago gives 2. Any other saved step is written back unchanged.
         */
        private fun getLatestCurbsideStep(key: String, itemsHash: String, orderStatus: String? = null): Int {
            val savedStep = UserSession.getInstance().getLatestCurbsideStep(key,itemsHash)
            // Stays 0 when no location update time was ever stored, and that zero blocks the jump
            // to step 2.
            val timeStamp = SharedPrefUtils.getLongPreference("location_updated_time",0L)
            val locationStatus = getLocationStatus(THDApplication.getInstance())
            val isLocationTrackingEnabled = Environment.isFeatureActive("CurbsideLocationTrackingEnabled")
            return if (isLocationTrackingEnabled){
                if (savedStep == null){
                    if (locationStatus == "disabled" && orderStatus == "Ready for Pickup" && timeStamp != 0L && DateUtils.getNumberOfDaysFromTodayToGivenDate(timeStamp) < 30L){
                        UserSession.getInstance().updateCurbsideStep(key, 2, itemsHash)
                        2
                    }else {
                        UserSession.getInstance().updateCurbsideStep(key, 0, itemsHash)
                        0
                    }
                }else if (savedStep < 2 && locationStatus == "disabled" && orderStatus == "Ready for Pickup" && timeStamp != 0L && DateUtils.getNumberOfDaysFromTodayToGivenDate(timeStamp) < 30L){
                    UserSession.getInstance().updateCurbsideStep(key, 2, itemsHash)
                    2
                }else {
                    UserSession.getInstance().updateCurbsideStep(key, savedStep, itemsHash)
                    savedStep
                }

            }else{
                // With tracking off, the location and age checks are skipped entirely: a missing
                // step is stored as 0 and then read back.
                if (savedStep == null) {
                    UserSession.getInstance().updateCurbsideStep(key, 0, itemsHash)
                    // Read back after the write, and asserted non-null, so that the returned value
                    // is whatever UserSession now holds.
                    UserSession.getInstance().getLatestCurbsideStep(key,itemsHash)!!
                } else {
                    savedStep
                }
            }
        }

        /**
         * Always emits both the "type" and "color" keys, using empty strings when no vehicle is
         * stored or when either part is null, so the React Native side never finds a key missing.
         */
        private fun getLatestVehicleData() = Bundle().apply {
            val vehicle = UserSession.getInstance().getVehicleTypeAndColor()
            if(vehicle == null){
                putString("type", "")
                putString("color", "")
            }else {
                vehicle.let {
                    putString("type", it.first ?:"")
                    putString("color", it.second ?:"")
                }
            }
        }

         /**
          * Items must be non-empty, because getUserPhoneNumber reads items[0]. Each line item
          * contributes one image URL and one CurbsideLineItem, in the same order, so the JSON list
          * and the image list line up by index.
          */
         fun getOrderDetails(orderDetails: OrderDetailsVO, status: String, items: List<LineItem>, sourcePage: String, context: Context): Bundle {
            val lineItemImages = ArrayList<String>()
            val lineItemMap = ArrayList<CurbsideLineItem>()
            val map = HashMap<String, LineItem>()
            return Bundle().apply {
                items.forEach {
                    // Quantity here is the picked quantity, from pickup details or from the
                    // ship-to-store pickup details, defaulting to 0. The B2B builder uses
                    // currentQuantity instead.
                    val curbsideLineItem = CurbsideLineItem(price = it.totalPrice.toString(), skuId = it.storeSKU, totalQuantity = getPickedItemQuantity(it.fulfillment).toString(), lineItemId = it.lineId.toString())
                    lineItemImages.add(it.imageURL)
                    lineItemMap.add(curbsideLineItem)
                    map.put(it.lineId.toString(),it)
                }
                // The location status is read when the Bundle is built, so it reflects the
                // provider and sharing setting at that moment.
                val locationStatus = getLocationStatus(context)
                // Serialised with Gson so the React Native side receives the line items as one
                // JSON string under RNLineItems.
                putString("RNLineItems", Gson().toJson(lineItemMap))
                putString("sourcePage", sourcePage)
                putStringArrayList("lineItemImageUrls", lineItemImages)
                putString("orderId", orderDetails.orderNumber)
                putString("orderStatus", status)
                putString("pickupPersonPhoneNumber", getUserPhoneNumber(items))
                putString("locationStatus",locationStatus)
            }
        }

        /**
         * Mirrors getOrderDetails for B2B line items. The differences are that quantity comes from
         * currentQuantity, the image comes from imageUrl, and the phone number comes from
         * getUserPhoneNumberB2B, which also reads items[0].
         */
        private fun getOrderDetailsB2B(orderDetails: OrderDetailsVOB2B, status: String, items: List<LineItemB2B>, sourcePage: String, context: Context): Bundle {
            val lineItemImages = ArrayList<String>()
            val lineItemMap = ArrayList<CurbsideLineItem>()
            return Bundle().apply {
                items.forEach {
                    val curbsideLineItem = CurbsideLineItem(price = it.totalPrice.toString(), skuId = it.storeSKU, totalQuantity = it.currentQuantity.toString(), lineItemId = it.lineId.toString() )
                    lineItemImages.add(it.imageUrl)
                    lineItemMap.add(curbsideLineItem)
                }
                val locationStatus = getLocationStatus(context)
                putString("RNLineItems", Gson().toJson(lineItemMap))
                putString("sourcePage", sourcePage)
                putStringArrayList("lineItemImageUrls", lineItemImages)
                putString("orderId", orderDetails.orderNumber)
                putString("orderStatus", status)
                putString("pickupPersonPhoneNumber", getUserPhoneNumberB2B(items))
                putString("locationStatus",locationStatus)
            }
        }

        /**
         * Builds the store section of the launch Bundle from the order's pickup store. The lat and
         * lng keys are always set to the integer 0.
         */
        private fun getStoreDetails(store: PickUpStore) = Bundle().apply {
            var formattedStoreNum = store.number.toString()
            // Pads a numeric store number to four digits, so that 121 becomes "0121". A
            // non-numeric number makes toInt throw, and an empty one is passed through as is.
            if(formattedStoreNum.length > 0 ){
                formattedStoreNum = String.format("%04d", formattedStoreNum.toInt())
            }
            putString("name", store.name)
            putString("addressLine1", store.address.line1)
            putString("city", store.address.city)
            putString("state", store.address.state)
            putString("zipCode", store.address.zipCode)
            putString("storeNumber", formattedStoreNum)
            putString("storePhoneNumber", store.phone)
            putInt("lat", 0)
            putInt("lng", 0)
        }

        /**
         * Turns "open|close" strings such as "6:00|10:00" into Dates on today's calendar date,
         * with seconds zeroed. Closing hours below 12 are moved to the afternoon, so "6:00|10:00"
         * gives 06:00 to 22:00, while a closing "12:30" stays 12:30 and the opening hour is never
         * shifted. A null string, or one with fewer than two parts, returns null. A part that is
         * not hours and minutes in digits throws from the indexing or toInt calls.
         */
        private fun convertStoreHoursToTime(timeStr: String?, isCurbsidePredefinedHours: Boolean): Pair<Date, Date>? {
            val openHoursArray: Array<String>? = timeStr?.split("|")?.toTypedArray()
            var startOfTheDay:Date? = null
            var endOfTheDay:Date? = null
            if(openHoursArray != null && openHoursArray.size >= 2) {
                val openHour: String = openHoursArray[0]
                val closedHour: String = openHoursArray[1]
                val cal = Calendar.getInstance()
                var openHourArray = openHour.split(":")
                cal.set(Calendar.HOUR_OF_DAY, openHourArray[0].toInt())
                cal.set(Calendar.MINUTE, openHourArray[1].toInt())
                cal.set(Calendar.SECOND, 0)
                val cal2 = Calendar.getInstance()
                openHourArray = closedHour.split(":")
                val hours = openHourArray[0].toInt()
                cal2.set(Calendar.HOUR_OF_DAY, if (hours < 12) hours + 12 else hours)
                cal2.set(Calendar.MINUTE, openHourArray[1].toInt())
                cal2.set(Calendar.SECOND, 0)
                // With the predefined flag set, the parsed pair is also saved to UserSession,
                // where showOutsideOfCurbsideHoursDialog reads it back.
                if(isCurbsidePredefinedHours){
                    UserSession.getInstance().updateCurbsideHours(cal.time, cal2.time)
                }
                startOfTheDay = Pair(cal.time, cal2.time).first
                endOfTheDay = Pair(cal.time, cal2.time).second
            }
            return startOfTheDay?.let { start -> endOfTheDay?.let { end -> Pair(start, end) } }
        }

        /**
         * Returns true only when the current time is strictly after the chosen start and strictly
         * before the chosen end, both today. For example, with 07:00 to 21:00, a time of exactly
         * 21:00 returns false, and missing hours also give false. The hours are chosen in layers,
         * with each later layer able to override the earlier ones.
         */
        fun isWithinCurbsideHours(storeNumber:String) : Boolean {
            val currentSelectedStoreVO = UserSession.getInstance().getCurrentStoreVO()
            val firebaseStoreHours = Environment.getFireBaseConfigValue("CurbsideStartCloseTime")
            // Parsed before the flag below is checked, so when the remote config value parses, the
            // curbside hours in UserSession are updated even if the flag is off.
            val remoteConfigStoreHours = convertStoreHoursToTime(firebaseStoreHours, true)
            val currentCal = Calendar.getInstance()
            val currentTime = currentCal.time

            var startOfTheDay: Date? = null
            var endOfTheDay: Date? = null

            // Pickup-window hours from the API replace whatever is set, as long as the API flag is
            // on and both ends exist. Regular store hours are used only if no start has been
            // chosen by an earlier layer.
            fun determineHoursToUse(storeHours: Pair<Date?, Date?>?, apiHours: Pair<Date?, Date?>?) {
                // Curbside pickup hours from the API win when enabled; otherwise the regular store hours fill in missing hours
                if (Environment.isFeatureActive("EnableCurbsidePickupHoursFromAPI") && storeHours?.first != null && storeHours.second != null){
                    startOfTheDay = storeHours.first
                    endOfTheDay = storeHours.second
                }else if(startOfTheDay == null && apiHours?.first != null && apiHours.second != null){
                    startOfTheDay = apiHours.first
                    endOfTheDay = apiHours.second
                }
            }

            // First layer: with this flag on, the remote config hours become the starting choice,
            // and they may be null.
            if(Environment.isFeatureActive("EnableRemoteConfigCurbsideStoreHours")){
                startOfTheDay = remoteConfigStoreHours?.first
                endOfTheDay = remoteConfigStoreHours?.second
            }

            // Check if the store is in the alternate curbside store hours list
            val storesWithDiffHours = checkIfStoreInDifferentCurbsideStoreHoursList(storeNumber)
            // Second layer: a store found in the alternate hours list overrides the remote config
            // hours.
            if (storesWithDiffHours != null) {
                startOfTheDay = storesWithDiffHours.first
                endOfTheDay = storesWithDiffHours.second
            }

            val removeZeroFromStoreNum = StoreUtils.removeLeadingZero(storeNumber)
            // For the currently selected store, hours come from its StoreVO.
            // determineIfWithinStoreHours returns regular hours at index 0 and pickup-window hours
            // at index 1, so the pickup window is passed as the first argument.
            if(removeZeroFromStoreNum == currentSelectedStoreVO.number){
                val apiHours = determineIfWithinStoreHours(currentSelectedStoreVO)
                determineHoursToUse(apiHours?.get(1), apiHours?.get(0))
            }else{
                // Get API Hours when a different store # is passed in
                val getAPIHourResult = GlobalScope.async(block = CurbsideHelperUtilsCompanionIsWithinCurbsideHoursStoreClosure(removeZeroFromStoreNum))
                // runBlocking holds the calling thread until the deferred result arrives. The
                // result is then indexed the same way as the local path: index 1 for the pickup
                // window and index 0 for regular hours.
                val apiHours = runBlocking(block = CurbsideHelperUtilsCompanionIsWithinCurbsideHoursStoreAndCurbsideHoursClosure(getAPIHourResult))
                // Hours returned from API call
                determineHoursToUse(apiHours?.get(1), apiHours?.get(0))
            }

            val start = startOfTheDay
            val end = endOfTheDay
            val isWithinhours: Boolean =
            if (start != null && end != null) {
                // Equivalent to start < now < end. When the end falls before the start, no time
                // passes this check.
                !(start >= currentTime || currentTime >= end)
            } else{
                false
            }
            return isWithinhours
        }

        /**
         * Reads a remote config JSON map from an hours string to a list of store numbers. For
         * example, {"6:00|8:00":[121,305]} with store "0121" matches 121 and returns 06:00 to
         * 20:00, which is also saved to UserSession. The first matching entry in the map's
         * iteration order wins. Any exception, including a store number that does not parse, is
         * swallowed, and the result is then null.
         */
        private fun checkIfStoreInDifferentCurbsideStoreHoursList(storeNumber:String): Pair<Date, Date>? {
            // When enabled, look up the store number in the remote config map of hours to store numbers
            if (Environment.isFeatureActive("EnableAlternateCurbsideStoreHours") && storeNumber.isNotBlank()) {
                try {
                    val alternateStoreHours = Environment.getFireBaseConfigValue("AlternateCurbsideStoreHours")
                    val altStoreHoursKV = Gson().fromJson<Map<String,List<Int>>>(alternateStoreHours,CurbsideHelperUtilsCompanionCheckIfStoreInDifferentCurbsideStoreHoursListAlternateListMapClosure().type)
                    altStoreHoursKV?.forEach {
                        if (it.value.contains(storeNumber.toInt()))
                            return convertStoreHoursToTime(it.key, true)
                    }
                }catch (e : Exception){}
            }
            return null
        }

        /**
         * Suspends while fetching store info. Returns null without trying the network when the
         * device reports no connection.
         */
        suspend fun getStoreInfoById(storeId: String):StoreVO? {
            if(DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())){
                return AbstractActivityNetworkUtils.getStoreInfoByStoreId(storeId)
            }
            return null
        }

        /**
         * Returns a two-element list: regular store hours for "Today" at index 0, and the curbside
         * pickup window at index 1. Either pair may hold nulls. Any exception while parsing is
         * caught and turned into a null return.
         */
        fun determineIfWithinStoreHours(storeVO: StoreVO?): List<Pair<Date?, Date?>>? {
            try {
                val store_hours: MutableMap<String, String?> = StoreTimingUtils.parseStoreTimings(storeVO?.openCloseTime, false)
                var storeHours = store_hours["Today"]
                // The am/pm markers are stripped, then " - " becomes the separator. For example,
                // "6:00am - 10:00pm" becomes "6:00|10:00", which convertStoreHoursToTime turns
                // into 06:00 to 22:00.
                storeHours = storeHours?.replace("am", "")
                storeHours = storeHours?.replace("pm", "")
                storeHours = storeHours?.replace(" - ", "|")
                // The regular hours are parsed with the predefined flag off, so they are not saved
                // to UserSession.
                val regularStoreStartAndEndTimes:Pair<Date?,Date?>? = convertStoreHoursToTime(storeHours, false)

                var pickUpWindowHours:Pair<Date?, Date?>? = null
                // toString on a null value gives the text "null", which is why the check below
                // also rejects that literal.
                val openCloseTime = storeVO?.curbsideStartEndTime.toString()
                val konaStoreHoursFlagIsOn = Environment.isFeatureActive("EnableCurbsidePickupHoursFromAPI")
                if(konaStoreHoursFlagIsOn){
                    if (!openCloseTime.isNullOrEmpty() && openCloseTime != "null") {
                        val pickUpWindowStoreHours: MutableMap<String, String?>?
                        pickUpWindowStoreHours = StoreTimingUtils.parseStoreTimings(openCloseTime, false)
                        pickUpWindowStoreHours.let {
                            var pickUpWindowToday = it["Today"]
                            pickUpWindowToday = pickUpWindowToday?.replace("am", "")
                            pickUpWindowToday = pickUpWindowToday?.replace("pm", "")
                            pickUpWindowToday = pickUpWindowToday?.replace(" - ", "|")
                            // The pickup window is parsed with the predefined flag on, so it does
                            // replace the curbside hours saved in UserSession.
                            pickUpWindowHours = convertStoreHoursToTime(pickUpWindowToday, true)
                        }

                    }
                }
                return listOf(Pair(regularStoreStartAndEndTimes?.first, regularStoreStartAndEndTimes?.second), Pair(pickUpWindowHours?.first, pickUpWindowHours?.second))
            }catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Master switch for curbside. When it is off, both eligibility checks and
         * generateStoreViews return early with false or an empty list.
         */
        private fun checkCurbsideFeatureSwitch(): Boolean{
            return Environment.isFeatureActive("EnableRNCurbsidePickup")
        }

        /**
         * Logs a breadcrumb in the form "#order | method | status | eligible", built only from the
         * first line item. Nothing is logged for a null or empty list, and any exception is
         * printed rather than thrown.
         */
        fun sendEmbraceLogsB2B(lineItems: List<LineItemB2B>?, isCurbsideEligible: Boolean) {
            try {
                lineItems?.let {
                    if(it.isNotEmpty())
                        AppLogger.logBreadCrumbs("#${it[0].orderNumber} | ${it[0].fulfillment.fulfillmentMethod} | ${it[0].statusDescription} | $isCurbsideEligible")
                }
            }catch (e:Exception){
                e.printStackTrace()
            }

        }

        /**
         * B2C counterpart of the breadcrumb above. Here the order number is passed in instead of
         * being read from the line item.
         */
        fun sendEmbraceLogsB2C(lineItems: List<LineItem>?, orderNumber: String, isCurbsideAvailable: Boolean) {
            lineItems?.let {
                try {
                    if(it.isNotEmpty() )
                        AppLogger.logBreadCrumbs("#${orderNumber} | ${it[0].getFulfillment()?.fulfillmentMethod} | ${it[0].status} | $isCurbsideAvailable")
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }
        }

        /**
         * Returns true at the first line item that qualifies. An item qualifies when it is
         * ship-to-store with pickup details under shipping and handling, or pickup-in-store with
         * pickup details, when its store carries the curbside flag, and when its status is one of
         * the fulfillable ones. Method names are compared case-insensitively.
         */
        fun checkIfCurbsideEligibleB2B(lineItems: List<LineItemB2B>) : Boolean {
            val allStores = UserSession.getInstance().getStoreInfoMap()
            if (!checkCurbsideFeatureSwitch())
                return false
            lineItems.let {
                    for(lineItem: LineItemB2B in it){
                        // Ship-to-store items keep their pickup store under the shipping and handling details
                        if(lineItem.fulfillment.fulfillmentMethod!=null && lineItem.fulfillment.fulfillmentMethod.equals("BuyOnlineShipToStore", true) &&
                                lineItem.fulfillment.bossShippingAndHandling?.pickUpDetails!=null){
                            if (isCurbsidePickupFlagTrue(lineItem.fulfillment.bossShippingAndHandling.pickUpDetails.store.number, allStores) &&
                                    (isOrderCurbsideFulfillable(lineItem.statusDescription))){
                                return true
                            }
                        }else if( lineItem.fulfillment.fulfillmentMethod!=null && lineItem.fulfillment.fulfillmentMethod.equals("BuyOnlinePickupInStore", true) &&
                                lineItem.fulfillment.pickUpDetails!=null ){
                            if (isCurbsidePickupFlagTrue(lineItem.fulfillment.pickUpDetails.store.number, allStores) &&
                                    (isOrderCurbsideFulfillable(lineItem.statusDescription))){
                                return true
                            }
                        }
                    }

            }
            return false
        }

        /**
         * Looks the store up under the integer parsed from the raw number and under the integer
         * parsed from the number with leading zeros stripped, and returns true if either entry has
         * the curbside flag. A string that does not parse looks up key 0.
         */
        private fun isCurbsidePickupFlagTrue(storeNumber:String, allStores : HashMap<Int, StoreDetail>): Boolean{
            val formatStoreNum = StoreUtils.removeLeadingZero(storeNumber)
            val unpaddedStoreNum = storeNumber.toIntOrNull() ?: 0
            val paddedStoreNum = formatStoreNum.toIntOrNull() ?: 0
            return if(allStores.containsKey(unpaddedStoreNum) || allStores.containsKey(paddedStoreNum)){
                // Either form of the store number may carry the curbside flag
                if(allStores[unpaddedStoreNum]?.flags?.curbsidePickupFlag == true ||
                        allStores[paddedStoreNum]?.flags?.curbsidePickupFlag == true ){
                    return true
                }else{
                    return false
                }
            }else{
                return false
            }
        }

        /**
         * Only these four statuses, compared case-insensitively, let an item count toward
         * curbside.
         */
        private fun isOrderCurbsideFulfillable(status: String): Boolean{
            return (status.equals("Being Processed",true) ||
                    status.equals("Ready for Pickup",true) ||
                    status.equals("Partially Shipped",true) ||
                    status.equals("On its way to Store",true) )
        }

        /**
         * Unlike the B2B check, the fulfillment method is not consulted here. Pickup-in-store
         * details are tried first, and ship-to-store pickup details are tried only when those are
         * null. Returns false when no item qualifies or when the feature switch is off.
         */
        fun checkIfCurbsideEligible(lineItems: List<LineItem>, orderNumber: String) : Boolean {
            var isOrderStoreEligible = false
            val allStores = UserSession.getInstance().getStoreInfoMap()
            if (!checkCurbsideFeatureSwitch())
                return isOrderStoreEligible
            lineItems.let {
                 for(lineItem: LineItem in it){
                    val curbsideCriteria = lineItem.fulfillment.pickUpDetails
                    if (curbsideCriteria != null) {
                        if (isCurbsidePickupFlagTrue(curbsideCriteria.store.number, allStores) && isOrderCurbsideFulfillable(lineItem.status)){
                            return true
                        }
                    } else {
                        lineItem.fulfillment.bossShippingAndHandling?.pickUpDetails?.let {
                            if (isCurbsidePickupFlagTrue(lineItem.fulfillment.bossShippingAndHandling.pickUpDetails.store.number, allStores) && isOrderCurbsideFulfillable(lineItem.status)){
                                return true
                            }
                        }
                    }
                }

            }
            return isOrderStoreEligible
        }

        /**
         * Assembles the full launch Bundle. Building curbsideState persists the step for this key
         * and hash. The check-in URL is asserted non-null, and ISEStoreId holds the current store
         * number padded to four digits, but only while in-store mode is on.
         */
        fun getCurbsideBundle(key: String, orderDetails: OrderDetailsVO, store: PickUpStore, status: String, items: List<LineItem>, sourcePage: String, context: Context, curbsideItemHash: String): Bundle {
            val isISEEnabled = SharedPrefUtils.getBooleanPreference("IS_INSTORE_MODE_ENABLED", false)
            return Bundle().apply {
                putBundle("curbsideState",getCurbsideStepBundle(key, curbsideItemHash, status))
                putBundle("curbsideVehicle",getLatestVehicleData())
                putBundle("curbsideOrderDetails",getOrderDetails(orderDetails, status,items, sourcePage, context))
                putBundle("curbsideStoreDetails",getStoreDetails(store))
                putString("curbsideCheckInUrl", getCurbsideCheckInAPI())
                putDouble("anchorPage",0.0)
                putBoolean("isLocTrackingEnabled",Environment.isFeatureActive("CurbsideLocationTrackingEnabled"))
                putString("isISEModeEnabled",isISEEnabled.toString())
                putString("ISEStoreId",if(isISEEnabled) String.format("%04d", UserSession.getInstance().currentStoreVO.number.toInt()) else "")
            }
        }

        /**
         * Same as getCurbsideBundle, except that the items hash is derived here from the order
         * number and store number rather than passed in.
         */
        fun getCurbsideBundleB2B(key: String, orderDetails: OrderDetailsVOB2B, store: PickUpStore, status: String, items: List<LineItemB2B>, sourcePage: String, context: Context): Bundle {
            val isISEEnabled = SharedPrefUtils.getBooleanPreference("IS_INSTORE_MODE_ENABLED", false)
            return Bundle().apply {
                putBundle("curbsideState",getCurbsideStepBundle(key, generateHashValueB2B(orderDetails,store), status))
                putBundle("curbsideVehicle",getLatestVehicleData())
                putBundle("curbsideOrderDetails",getOrderDetailsB2B(orderDetails, status,items, sourcePage, context))
                putBundle("curbsideStoreDetails",getStoreDetails(store))
                putString("curbsideCheckInUrl", getCurbsideCheckInAPI())
                putDouble("anchorPage",0.0)
                putBoolean("isLocTrackingEnabled",Environment.isFeatureActive("CurbsideLocationTrackingEnabled"))
                putString("isISEModeEnabled",isISEEnabled.toString())
                putString("ISEStoreId",if(isISEEnabled) String.format("%04d", UserSession.getInstance().currentStoreVO.number.toInt()) else "")
            }
        }
        // Builds the curbside bundle for an email deep link, without line items or vehicle data
        fun getCurbsideBundleFromEmailDeeplink(storeId: String, orderId: String, sourcePage: String, context: Context, step: Int): Bundle {
            val isISEEnabled = SharedPrefUtils.getBooleanPreference("IS_INSTORE_MODE_ENABLED", false)
            return Bundle().apply {
                putBundle("curbsideState",getCurbsideStepBundleFromEmailDeepLink(step))
                putBundle("curbsideVehicle",getLatestVehicleDataFromEmailDeepLink())
                putBundle("curbsideOrderDetails", getOrderDetailsFromEmailDeepLink(orderId,sourcePage,context))
                putBundle("curbsideStoreDetails",getStoreDetailsFromEmailDeepLink(storeId))
                putString("curbsideCheckInUrl", getCurbsideCheckInAPI())
                putDouble("anchorPage",0.0)
                putString("isISEModeEnabled",isISEEnabled.toString())
                putString("ISEStoreId",if(isISEEnabled) String.format("%04d", UserSession.getInstance().currentStoreVO.number.toInt()) else "")
            }

        }

        /**
         * Prefers the ship-to-store pickup person's phone number, then the in-store pickup
         * person's, then an empty string. Reading items[0] means an empty list throws.
         */
        private fun getUserPhoneNumber(items: List<LineItem>): String {
            return items[0].fulfillment?.bossShippingAndHandling?.pickUpDetails?.pickUpPerson?.phoneNumbers?.aPhone
                    ?: items[0].fulfillment?.pickUpDetails?.pickUpPerson?.phoneNumbers?.aPhone ?: ""
        }

        private fun getUserPhoneNumberB2B(items: List<LineItemB2B>): String {
            return items[0].fulfillment.bossShippingAndHandling?.pickUpDetails?.pickUpPerson?.phoneNumbers?.aPhone ?: items[0].fulfillment?.pickUpDetails?.pickUpPerson?.phoneNumbers?.aPhone ?: ""
        }

        /**
         * A plain concatenation with no separator. For example, order 555 with store "0121" gives
         * "5550121".
         */
        fun generateHashValue(orderDetails: OrderDetailsVO, store: PickUpStore): String {
            return orderDetails.orderNumber + store.number
        }
        fun generateHashValueB2B(orderDetails: OrderDetailsVOB2B, store: PickUpStore): String {
            return orderDetails.orderNumber + store.number
        }
        /**
         * Concatenates the five parts with no separators, so the same order gets a different key
         * whenever its status or tracking number changes.
         */
        private fun getOrderStepsKey(fulfillmentMethod: String, storeNum: String, orderId: String, statusDescription: String, trackingNumber: String): String{
            return "$fulfillmentMethod$storeNum$orderId$statusDescription$trackingNumber"
        }

        private fun getCurbsideCheckInAPI() : String {
            return Environment.getInstance().getCompleteUrl("CurbsideCheckIn",null,1)!!
        }

        /**
         * Uses only the first line item, preferring pickup-in-store details over ship-to-store
         * details. An empty list throws.
         */
        private fun getCurbsidePickupStoreB2B(lineItems: List<LineItemB2B>) : PickUpStore? {
            return lineItems[0].fulfillment.pickUpDetails?.store ?: lineItems[0].fulfillment.bossShippingAndHandling?.pickUpDetails?.store
        }
        /**
         * Gathers what the B2B bottom sheet needs and posts it on EventBus. Unlike the B2C sender,
         * the ready check and the status use the order-level status description. pickUpStore is
         * asserted non-null, so an order whose first item has no pickup store throws after the
         * hours check has already run with an empty store number.
         */
        fun sendCurbsideDetailsEventB2B(orderDetails: OrderDetailsVOB2B, lineItems: List<LineItemB2B>) {
            val pickUpStore = getCurbsidePickupStoreB2B(lineItems)
            val storeNumber = pickUpStore?.number ?: ""
            val isWithinCurbsideHours = isWithinCurbsideHours(storeNumber)
            val orderStatus = orderDetails.statusDescription.equals("Ready for Pickup",true)
            val fulfillmentMethod = lineItems[0].fulfillment.fulfillmentMethod ?: ""
            val statusDescription = orderDetails.statusDescription
            val fulfillmentCount = getStoreFulfillmentCount(lineItems)
            val storeCount = fulfillmentCount.first
            val fulfillmentMethodCount = fulfillmentCount.second
            // Uses the first shipment's tracking number from the first line item, or "0" when
            // there are no shipments.
            val trackingNumber = lineItems[0].fulfillment.bossShippingAndHandling?.shipments?.shipment?.takeIf { it.isNotEmpty() }?.get(0)?.trackingNumber
                    ?: "0"
            val orderStepKey = getOrderStepsKey(fulfillmentMethod,pickUpStore!!.number, orderDetails.orderNumber, statusDescription, trackingNumber)
            val curbsideSheetData = CurbsideBottomSheetEventB2B(orderDetails, pickUpStore, isWithinCurbsideHours, orderStatus, fulfillmentMethod, statusDescription,lineItems, storeCount, fulfillmentMethodCount, trackingNumber, orderStepKey)
            EventBus.getDefault().post(curbsideSheetData)
        }

       /**
        * Counts distinct pickup store numbers and distinct fulfillment methods, using map keys as
        * sets. For example, items at stores 0121, 0121 and 0305 with methods pickup, pickup and
        * ship-to-store give (2, 2). Items with no store are all counted under the empty string.
        */
       private fun getStoreFulfillmentCount(items: List<LineItemB2B>): Pair<Int, Int> {
           val storeSet = HashMap<String, Int>()
           val fulfillmentSet = HashMap<String, Int>()
           val statusSet = HashMap<String, Int>()

           items.forEach {
               val storeNumber = it.fulfillment.pickUpDetails?.store?.number ?: it.fulfillment.bossShippingAndHandling?.pickUpDetails?.store?.number ?: ""
               val fulfillmentMethod = it.fulfillment.fulfillmentMethod
               val statusDescription = it.statusDescription
               storeSet[storeNumber] =  0
               fulfillmentSet[fulfillmentMethod] =  0
               statusSet[statusDescription] =  0
           }
           return Pair(storeSet.size, fulfillmentSet.size)
        }

        /**
         * Prefers pickup-in-store details and falls back to ship-to-store details. Returns null
         * when either the fulfillment or both stores are missing.
         */
        fun getPickupStoreB2BAndB2C(fulfillment: Fulfillment?) :PickUpStore? {
            return fulfillment?.pickUpDetails?.store ?: fulfillment?.bossShippingAndHandling?.pickUpDetails?.store
        }

       /**
        * Reads only the first line item, so callers must pass a non-empty list.
        */
       fun getCurbsidePickupStore(lineItems: List<LineItem>) : PickUpStore? {
           return lineItems[0].fulfillment?.pickUpDetails?.store ?: lineItems[0].fulfillment?.bossShippingAndHandling?.pickUpDetails?.store
        }

        /**
         * Does nothing for an empty list. Otherwise the first line item decides the store, the
         * status and the tracking number, and the event is posted on EventBus with the peek and
         * source options.
         */
        fun sendCurbsideDetailsEvent(orderDetails: OrderDetailsVO, lineItems: List<LineItem>, shouldPeek: Boolean, source: String, isAtLeastOneLineItemPicked:Boolean?) {
            if (lineItems.isNotEmpty()) {
                val pickUpStore = getCurbsidePickupStore(lineItems)
                val storeNumber = pickUpStore?.number ?: ""
                val isWithinCurbsideHours = isWithinCurbsideHours(storeNumber)
                var orderStatus = lineItems[0].status.equals("Ready for Pickup", true)
                val fulfillmentMethod = lineItems[0].fulfillment?.fulfillmentMethod ?: ""
                var statusDescription = lineItems[0].status
                val trackingNumber = lineItems[0].fulfillment?.bossShippingAndHandling?.shipments?.shipment?.takeIf { it.isNotEmpty() }?.get(0)?.trackingNumber
                        ?: "0"

                /** If no line item has been picked yet, report the order as being processed */
                if (orderStatus && isAtLeastOneLineItemPicked == false) {
                    statusDescription = OrderStatusType.BeingProcessed.toString().toLowerCase(Locale.getDefault())
                    orderStatus = false
                }

                val orderStepKey = getOrderStepsKey(fulfillmentMethod, pickUpStore!!.number, orderDetails.orderNumber, statusDescription, trackingNumber)
                val curbsideSheetData = CurbsideBottomSheetEvent(orderDetails, pickUpStore, isWithinCurbsideHours, orderStatus, fulfillmentMethod, statusDescription, lineItems, trackingNumber, orderStepKey, shouldShowPeekXtraUI = shouldPeek, source = source)
                EventBus.getDefault().post(curbsideSheetData)
            }
        }

        /**
         * Every call builds the same configuration: a realm named "thd.realm.orders" at schema
         * version 1, which is deleted instead of migrated whenever its schema no longer matches.
         */
        fun getRealmConfig(): RealmConfiguration {
            return RealmConfiguration.Builder().name("thd.realm.orders").schemaVersion(1)
                .deleteRealmIfMigrationNeeded().build()
        }

        /**
         * Runs only when the peeking-tray flag is on and the list is non-empty. The realm objects
         * are first copied out into plain LineItem objects, and each wrapper must hold one,
         * because of the non-null assertion. After that it follows the same path as
         * sendCurbsideDetailsEvent, without the picked-item status rewrite.
         */
        fun sendCurbsideDetailsEventRealm(orderDetails: OrderDetailsVO, lineItems: RealmList<RealmLineItem>, shouldPeek: Boolean, source: String) {
            if (Environment.isFeatureActive("EnableCurbsidePeekingTray") && lineItems.isNotEmpty()) {
                val realm: Realm = Realm.getInstance(getRealmConfig())
                val lineItemList = ArrayList<LineItem>()
                realm.copyFromRealm(lineItems).forEach {
                    lineItemList.add(it.lineItem!!)
                }
                val pickUpStore = getCurbsidePickupStore(lineItemList)
                val storeNumber = pickUpStore?.number ?: ""
                val isWithinCurbsideHours = isWithinCurbsideHours(storeNumber)
                val orderStatus = lineItems[0]?.lineItem?.status.equals("Ready for Pickup", true)
                val fulfillmentMethod = lineItems[0]?.lineItem?.fulfillment?.fulfillmentMethod ?: ""
                val statusDescription = lineItems[0]?.lineItem?.status
                val trackingNumber = lineItems[0]?.lineItem?.fulfillment?.bossShippingAndHandling?.shipments?.shipment?.takeIf { it.isNotEmpty() }?.get(0)?.trackingNumber
                        ?: "0"
                val orderStepKey = getOrderStepsKey(fulfillmentMethod, pickUpStore!!.number, orderDetails.orderNumber, statusDescription!!, trackingNumber)
                val curbsideSheetData = CurbsideBottomSheetEvent(orderDetails, pickUpStore, isWithinCurbsideHours, orderStatus, fulfillmentMethod, statusDescription, lineItemList, trackingNumber, orderStepKey, shouldShowPeekXtraUI = shouldPeek, source = source)
                EventBus.getDefault().post(curbsideSheetData)
            }
        }

        /**
         * Uses the given key as the step key instead of building one from the order fields, and
         * never shows the peek UI. A missing pickup store is passed through as null rather than
         * asserted.
         */
        fun sendCurbsideDetailsEventFromNotification(key:String, orderDetails: OrderDetailsVO, lineItems: List<LineItem>, source: String) {
            if (lineItems.isNotEmpty()) {
                val pickUpStore = lineItems[0].fulfillment?.pickUpDetails?.store ?: lineItems[0].fulfillment?.bossShippingAndHandling?.pickUpDetails?.store
                val storeNumber = pickUpStore?.number ?: ""
                val isWithinCurbsideHours = isWithinCurbsideHours(storeNumber)
                val orderStatus = lineItems[0].status.equals("Ready for Pickup", true)
                val fulfillmentMethod = lineItems[0].fulfillment?.fulfillmentMethod ?: ""
                val statusDescription = lineItems[0].status
                val trackingNumber = lineItems[0].fulfillment?.bossShippingAndHandling?.shipments?.shipment?.takeIf { it.isNotEmpty() }?.get(0)?.trackingNumber
                        ?: "0"
                val curbsideSheetData = CurbsideBottomSheetEvent(orderDetails, pickUpStore, isWithinCurbsideHours, orderStatus, fulfillmentMethod, statusDescription, lineItems, trackingNumber, key, shouldShowPeekXtraUI = false, source = source)
                EventBus.getDefault().post(curbsideSheetData)
            }
        }

        /**
         * Starts the work on the IO dispatcher in the companion's scope, and only when the device
         * reports a network connection. Otherwise nothing is started.
         */
        fun getStores() {
            if (DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
                launch(Dispatchers.IO, block = CurbsideHelperUtilsCompanionGetStoresClosure())
            }
        }

        fun sendAnalyticCurbsideDetailsEvent(pageName: String, storeId: String, orderId: String, RNLineItems: String, sourcePage: String) {
            val curbsideAnalyticsData = CurbsideAnalyticsEvent(pageName, storeId, orderId, RNLineItems, sourcePage)
            EventBus.getDefault().post(curbsideAnalyticsData)
        }

        /**
         * Reads the curbside hours saved by convertStoreHoursToTime. The regex removes leading
         * zeros but keeps a lone "0", so "07:00" becomes "7:00". The static message shows both
         * start and end; the other message shows only the end.
         */
        fun showOutsideOfCurbsideHoursDialog(context: Context, supportedFragmentManager: FragmentManager) {
            val curbsideHours = UserSession.getInstance().getCurbsideHours()
            val bundle = Bundle()
            if(Environment.isFeatureActive("EnableRemoteConfigCurbsideStoreHours")){
                val message = String.format(context.resources.getString(R.string.outside_of_curbside_hours_msg_static), curbsideHours.first.replace("^0+(?!$)".toRegex(), ""), curbsideHours.second.replace("^0+(?!$)".toRegex(), ""))
                bundle.putString("DIALOG_TEXT", message)
            }else{
                val message = String.format(context.resources.getString(R.string.outside_of_curbside_hours_msg), curbsideHours.second.replace("^0+(?!$)".toRegex(), ""))
                bundle.putString("DIALOG_TEXT", message)
            }
            bundle.putString("POSITIVE_BUTTON_TEXT", context.getString(R.string.got_it))
            bundle.putString("NEGATIVE_BUTTON_TEXT", null)
            bundle.putBoolean("IS_CANCELABLE", true)
            bundle.putBoolean("DIALOG_STACKABLE", false)
            val materialInfoDialog = MaterialInfoDialog.newInstance(bundle)
            // Either button press dismisses the dialog. The IllegalStateException that dismiss can
            // throw after the fragment state is saved is caught and printed.
            materialInfoDialog.setDialogClickListener { _, _ ->
                try {
                    materialInfoDialog.dismiss()
                } catch (exception: IllegalStateException) {
                    exception.printStackTrace()
                }
            }
            materialInfoDialog.show(supportedFragmentManager, "")
        }

        /**
         * Caches eligibility per store number inside groups. The first call for a store computes
         * the curbside flag and adds an entry with empty lists, even when the store is not
         * eligible. Later calls return the cached flag. groupLineItemByStores depends on this
         * entry existing before it calls addItemToGroup.
         */
        private fun isStoreCurbsideEligible(storeNumber: String, groups: HashMap<String, CurbsideStoreOrderStatus>): Boolean {
            var isEligibleForCurbside: Boolean? = groups[storeNumber]?.isStoreCurbsideEligible
            if(isEligibleForCurbside != null)
                return isEligibleForCurbside
            val allStores = UserSession.getInstance().getStoreInfoMap()
            isEligibleForCurbside = isCurbsidePickupFlagTrue(storeNumber, allStores)
            if (!groups.containsKey(storeNumber)) {
                groups.put(storeNumber, CurbsideStoreOrderStatus(isEligibleForCurbside,ArrayList<LineItem>(),ArrayList<LineItem>(), ArrayList<LineItem>()))
            }
            return isEligibleForCurbside
        }

        /**
         * Tries the raw number first, then the number with leading zeros removed. A non-numeric
         * number makes toInt throw.
         */
        fun getStoreName(storeNumber: String?): String? {
            val allStores = UserSession.getInstance().getStoreInfoMap()
            val formatStoreNum = storeNumber?.let { StoreUtils.removeLeadingZero(it) }

            if(allStores.containsKey(storeNumber?.toInt() ?: 0)){
                return allStores[storeNumber?.toInt()]?.storeName
            }else if(allStores.containsKey(formatStoreNum?.toInt()?: 0)){
                return allStores[formatStoreNum?.toInt()]?.storeName
            }else{
                return null
            }
        }

        /**
         * Uses the same two-step lookup as getStoreName, returning coordinates instead of the
         * name.
         */
        fun getStoreCoordinates(storeNumber: String?): Coordinates? {
            val allStores = UserSession.getInstance().getStoreInfoMap()
            val formatStoreNum = storeNumber?.let { StoreUtils.removeLeadingZero(it) }

            if(allStores.containsKey(storeNumber?.toInt() ?: 0)){
                return allStores[storeNumber?.toInt()]?.coordinates
            }else if(allStores.containsKey(formatStoreNum?.toInt()?: 0)){
                return allStores[formatStoreNum?.toInt()]?.coordinates
            }else{
                return null
            }
        }

        /**
         * Uses the same two lookups, returning the name and coordinates together as a pair, or
         * null when neither key is in the map.
         */
        fun getStoreNameAndCoordinates(storeNumber: String?): Pair<String?, Coordinates?>? {
            val allStores = UserSession.getInstance().getStoreInfoMap()
            val formatStoreNum = storeNumber?.let { StoreUtils.removeLeadingZero(it) }

            if(allStores.containsKey(storeNumber?.toInt() ?: 0)){
                return Pair(allStores[formatStoreNum?.toInt()]?.storeName, allStores[storeNumber?.toInt()]?.coordinates)
            }else if(allStores.containsKey(formatStoreNum?.toInt()?: 0)){
                return Pair(allStores[formatStoreNum?.toInt()]?.storeName, allStores[formatStoreNum?.toInt()]?.coordinates)
            }else{
                return null
            }
        }

        /**
         * The status must already be lowercased, because it is matched against the lowercased
         * OrderStatusType names. Statuses that match none of these cases are dropped. A store with
         * no entry in groups makes the add a no-op.
         */
        private fun addItemToGroup(status: String, storeNumber: String, item: LineItem, groups: HashMap<String, CurbsideStoreOrderStatus> ) {
            when (status) {
                OrderStatusType.BeingProcessed.toString().toLowerCase(Locale.getDefault()) -> {
                    groups[storeNumber]?.itemBeingProcessed?.add(item)
                }
                OrderStatusType.ReadyForPickup.toString().toLowerCase(Locale.getDefault()) -> {
                    //If quantity picked > 0 we put the order in the ready section
                    if (getPickedItemQuantity(item.fulfillment) > 0) {
                        groups[storeNumber]?.itemsReady?.add(item)
                    } else {
                        //If quantity picked is 0 we will put the order in the still processing section and change the status description text
                        groups[storeNumber]?.itemBeingProcessed?.add(item)
                        // This changes the caller's LineItem in place, so later readers of
                        // item.status see the processing status instead of ready.
                        item.status = OrderStatusType.BeingProcessed.toString().toLowerCase(Locale.getDefault())
                    }
                }
                OrderStatusType.PartiallyShipped.toString().toLowerCase(Locale.getDefault()) -> {
                    groups[storeNumber]?.itemBeingProcessed?.add(item)
                }
                OrderStatusType.OnItsWayToStore.toString().toLowerCase(Locale.getDefault()) -> {
                    groups[storeNumber]?.itemBeingProcessed?.add(item)
                }
                OrderStatusType.Cancelled.toString().toLowerCase(Locale.getDefault()) -> groups[storeNumber]?.itemsCancelled?.add(item)
            }
        }

        /**
         * Sums the picked quantities across the B2B line items, counting an item with no pickup
         * details as 0.
         */
        fun getPickedItemCountB2B(lineItems: List<LineItemB2B>): Int {
            var count = 0
            lineItems.forEach {
                count += getPickedItemQuantity(it.fulfillment)
            }
            return count
        }

        fun getPickedItemCount(lineItems: List<LineItem>): Int {
            var count = 0
            lineItems.forEach {
                count += getPickedItemQuantity(it.fulfillment)
            }

            return count
        }

        /**
         * Reads the picked quantity from the pickup-in-store details, then from the ship-to-store
         * details, and falls back to 0 when the fulfillment or both details are missing.
         */
        private fun getPickedItemQuantity(item: Fulfillment?): Int {
            return item?.pickUpDetails?.quantityPicked ?: item?.bossShippingAndHandling?.pickUpDetails?.quantityPicked ?: 0
        }

        /**
         * Only steps 4 and 5 produce an event; any other value, including null, is ignored.
         */
        fun determineCurbsideBehavior(key: String?, step: Int?) {
            if(step == 4 ||step == 5 )
                EventBus.getDefault().post(CurbsideSheetStepEvent(step, key))
        }

        /**
         * Groups the line items by pickup store number, using the empty string when there is no
         * store. Only stores that pass the curbside flag have their items sorted into processing,
         * ready or cancelled lists, but every store seen still gets an entry in the returned map.
         */
        fun groupLineItemByStores(lineItems: List<LineItem>): HashMap<String, CurbsideStoreOrderStatus> {
            val items = HashMap<String, CurbsideStoreOrderStatus>()
            lineItems.forEach {
                val store = getPickupStoreB2BAndB2C(it.fulfillment)
                val storeNumber = store?.number ?: ""
                val isEligibleForCurbside = isStoreCurbsideEligible(storeNumber, items)
                if (isEligibleForCurbside) {
                    addItemToGroup(it.status.toLowerCase(Locale.getDefault()), storeNumber, it, items)
                }
            }
            return items
        }

        /**
         * Looks the store up only under the integer value of storeId, so a non-numeric id throws.
         * When the store is not found, an empty Bundle is returned. The store number is padded to
         * four digits, as in getStoreDetails.
         */
        private fun getStoreDetailsFromEmailDeepLink(storeId: String): Bundle {
            val allStores = UserSession.getInstance().getStoreInfoMap()
            return Bundle().apply {
                allStores?.let {
                    it[storeId.toInt()]?.let { store ->
                        var formattedStoreNum = store.storeId.toString()
                        if(formattedStoreNum.length > 0) {
                            formattedStoreNum = String.format("%04d", formattedStoreNum.toInt())
                        }
                        putString("name", store.storeName)
                        putString("addressLine1", store.address.street)
                        putString("city", store.address.city)
                        putString("state", store.address.state)
                        putString("zipCode", store.address.postalCode)
                        putString("storeNumber", formattedStoreNum)
                        putString("storePhoneNumber", store.phone)
                        putInt("lat", 0)
                        putInt("lng", 0)
                    }
                }

            }
        }

        private fun getCurbsideStepBundleFromEmailDeepLink(step: Int) = Bundle().apply {
            putInt("curbsideStep", step)
        }

        private fun getLatestVehicleDataFromEmailDeepLink() = Bundle().apply {
            putString("type","")
            putString("color", "")
        }

        /**
         * Deep links carry no line items, so this sends an empty JSON list and empty image list,
         * an empty phone number, and a status fixed at "Ready for Pickup".
         */
        private fun getOrderDetailsFromEmailDeepLink(orderId: String, sourcePage: String, context: Context): Bundle {
            val lineItemImages = ArrayList<String>()
            val lineItemMap = ArrayList<CurbsideLineItem>()
            return Bundle().apply {
                val locationStatus = getLocationStatus(context)
                putString("RNLineItems", Gson().toJson(lineItemMap))
                putString("sourcePage", sourcePage)
                putStringArrayList("lineItemImageUrls", lineItemImages)
                putString("orderId", orderId)
                putString("orderStatus", "Ready for Pickup")
                putString("pickupPersonPhoneNumber", "")
                putString("locationStatus",locationStatus)
            }
        }

        /**
         * Returns "enabled" only when both the device location provider is on and the user allows
         * location sharing in the app; anything else is "disabled".
         */
        fun getLocationStatus(context: Context): String{
            return if(DeviceUtils.isLocationProviderEnabled(context) && UserSession.getInstance().isLocationSharingAllowed()) "enabled" else "disabled"
        }

        /**
         * Asks Play services whether the device location settings meet a high-accuracy request,
         * with a 5000 ms interval and a 1000 ms fastest interval. If the location is usable, it
         * moves on to the app-level permission check. If it is not usable, a toast is shown. When
         * the settings can be fixed by the user, the system resolution dialog opens; any other
         * ApiException status is ignored.
         */
        fun promptForLocation(context: Context, rimLoader: RIMLoader){
            var mGoogleApiClient: GoogleApiClient = GoogleApiClient.Builder(context).addApi(LocationServices.API).build()
            mGoogleApiClient.connect()
            var locationRequest = LocationRequest.create()
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            locationRequest.interval = 5000
            locationRequest.fastestInterval = 1000
            var builder = LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
            // Always-show asks the system dialog to be shown whenever the settings need changing.
            builder.setAlwaysShow(true)

            val result: Task<LocationSettingsResponse> = LocationServices.getSettingsClient(context).checkLocationSettings(builder.build())
            result.addOnCompleteListener { task ->
                try {
                    // Passing ApiException::class makes getResult rethrow a failure of that type,
                    // so it reaches the catch below instead of a generic exception.
                    val response = task.getResult(ApiException::class.java)
                    val states = response?.locationSettingsStates
                    if(states?.isLocationUsable == true){
                        checkAppLevelLocation(context, rimLoader)
                    }else{
                        Toast.makeText(context, "Please make sure device location is on.", Toast.LENGTH_LONG).show()
                    }
                } catch (ex: ApiException) {
                    when (ex.statusCode) {
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                            resolutionRequired(ex as ResolvableApiException, context)
                        }
                    }
                }
            }
        }

        /**
         * The context must be an Activity, otherwise the cast throws. The user's choice is
         * delivered back to that activity's result callback with request code 1000.
         */
        private fun resolutionRequired(ex:ResolvableApiException, context: Context) {
            val resolvable: ResolvableApiException = ex
            resolvable.startResolutionForResult(context as Activity, 1000)

        }

        /**
         * Emits onLocationPermissionStateChange to React Native, with the result under the
         * locationStatus key.
         */
        fun updateLocationResults(result: String, rimLoader: RIMLoader) {
            var params: WritableMap = Arguments.createMap()
            params.putString("locationStatus", result)
            EventEmitterHelper.emitEvent(rimLoader, "onLocationPermissionStateChange", params)
        }

        /**
         * Pads a non-empty store number to four digits before emitting, so 121 becomes "0121", and
         * passes an empty number through unchanged. A non-numeric number throws.
         */
        fun updateTrayWithISE(rimLoader: RIMLoader, isISEEnabled: String, storeNumber: String) {
            val formatStoreNum = if(storeNumber.length > 0) {
                String.format("%04d", storeNumber.toInt())
            } else storeNumber
            var params: WritableMap = Arguments.createMap()
            params.putString("isISEEnabled", isISEEnabled)
            params.putString("storeId", formatStoreNum)
            EventEmitterHelper.emitEvent(rimLoader, "onISEStateChange", params)
        }

        /**
         * Emits onCurbsideStoreGeoRegionStateChange to React Native, with the result under the
         * isInsideStoreGeo key.
         */
        fun updateInGeofence(result: String, rimLoader: RIMLoader) {
            var params: WritableMap = Arguments.createMap()
            params.putString("isInsideStoreGeo", result)
            EventEmitterHelper.emitEvent(rimLoader, "onCurbsideStoreGeoRegionStateChange", params)
        }

        /**
         * Sends the flag to React Native as the text "true" or "false", not as a boolean.
         */
        fun updateViewWithPeekingUI(rimLoader: RIMLoader, shouldShowPeekingTray: Boolean) {
            val params: WritableMap = Arguments.createMap()
            params.putString("showPeekView", shouldShowPeekingTray.toString())
            EventEmitterHelper.emitEvent(rimLoader, "onPeekViewStateChange", params)
        }

        /**
         * If in-app location sharing is not allowed, runtime location permissions are requested
         * through the activity, and the answer arrives in that activity's permission callback
         * rather than here. Otherwise "enabled" is emitted right away.
         */
        fun checkAppLevelLocation(context: Context, curbsideRimLoader: RIMLoader) {
            if (!UserSession.getInstance().isLocationSharingAllowed()) {
                ActivityCompat.requestPermissions((context as Activity), arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), 1000)
            }else{
                updateLocationResults("enabled", curbsideRimLoader)
            }
        }

        /**
         * Returns one view per eligible store that has at least one processing or ready item, and
         * an empty list when curbside is switched off. Because TreeMap sorts the string keys,
         * "0121" comes before "0305". Every map entry must have a non-null eligibility flag,
         * because of the assertion.
         */
        fun generateStoreViews(curbsideStoreItemsMap: HashMap<String, CurbsideStoreOrderStatus>, isInstoreHomepage: Boolean): List<CurbsideStoreViewOrderDetails> {
            val storeList = mutableListOf<CurbsideStoreViewOrderDetails>()
            if (!checkCurbsideFeatureSwitch())
                return storeList

            val sortStoreMap: TreeMap<String, CurbsideStoreOrderStatus> = TreeMap()
            sortStoreMap.putAll(curbsideStoreItemsMap)
            for ((key, value) in sortStoreMap){
                val isEligibleForCurbside = value.isStoreCurbsideEligible!!
                val itemsBeingProcessed = value.itemBeingProcessed
                val itemsReady = value.itemsReady
                if (isEligibleForCurbside && itemsBeingProcessed.size + itemsReady.size > 0 ){
                    val storeName = getStoreName(key)+" #" + key
                    val pickedItems = mutableListOf<LineItem>()
                    // Only ready items with a picked quantity above zero count, and those same
                    // items become the list shown for the store.
                    val readyCount = itemsReady.fold(0) {sum, item ->
                        if(getPickedItemQuantity(item.fulfillment) > 0){
                            pickedItems.add(item)
                            return@fold sum + getPickedItemQuantity(item.fulfillment)
                        }
                        return@fold sum
                    }
                    // Counts each item's current quantity, treating a missing quantity as 1. The
                    // cancelled count below follows the same rule.
                    val pendingCount = itemsBeingProcessed.fold(0){ sum, item ->
                        return@fold sum + (item.currentQuantity ?: 1)
                    }

                    val cancelledCount = value.itemsCancelled.fold(0){ sum, item ->
                        return@fold sum + (item.cancelledQuantity ?: 1)
                    }

                    storeList.add(setItemCountAndButton(value,pickedItems,readyCount,pendingCount,cancelledCount,key,storeName, isInstoreHomepage))
                }
            }
            return storeList

        }

        /**
         * Builds the label and button state from the counts. For example, ready 2 and pending 3
         * give a total of 5 and the text "2 of 5 items ready" with the check-in button. Ready 0
         * and pending 3 give "3 items processing" without the button. Ready 0 and pending 0 give
         * "No items ready".
         */
        private fun setItemCountAndButton(status: CurbsideStoreOrderStatus, itemsReady: MutableList<LineItem>, readyCount: Int, pendingCount: Int,cancelledCount: Int, storeNumber: String, storeName: String, isInstoreHomepage: Boolean):CurbsideStoreViewOrderDetails {
            val totalItemCount = readyCount + pendingCount
            var items = "item"
            if (totalItemCount != 1) {
                items = "items"
            }
            if(isInstoreHomepage){
                // On the in-store homepage the verb depends only on readyCount, while the plural
                // form depends on the total. Ready 1 with pending 2 therefore gives "Items Is".
                items = if (readyCount > 1) "$items Are".capitalizeWords() else "$items Is".capitalizeWords()
            }
            val itemCount: String
            // False only when nothing is ready and something is still pending; that is the case
            // the first branch below handles.
            val isOrderReady = readyCount != 0 || pendingCount <= 0
            val displaySubmitCheckinButton:Boolean
            val openCurbsideDetailsList: List<LineItem>
            val readyStyle:Spanned

            when {
                !isOrderReady -> {
                    itemCount = "$pendingCount $items"
                    openCurbsideDetailsList = status.itemBeingProcessed
                    readyStyle = StringUtils.fromHtml("$itemCount <b><font color=#906F27>processing</font></b>")
                    displaySubmitCheckinButton = false
                }

                readyCount > 0 && pendingCount == 0 -> {
                    itemCount = "$readyCount $items"
                    openCurbsideDetailsList = itemsReady
                    readyStyle = if(isInstoreHomepage) StringUtils.fromHtml("$itemCount <b><font color=#00873B>Ready for Pickup</font></b>") else StringUtils.fromHtml("$itemCount <b><font color=#00873B>ready</font></b>")
                    displaySubmitCheckinButton = true
                }
                // Reached only when readyCount is 0 and pendingCount is 0 or less, because the
                // earlier branches have already handled every other case where either count is at
                // most zero.
                readyCount <= 0 || pendingCount <= 0 -> {
                    itemCount = "No items ready"
                    openCurbsideDetailsList = listOf()
                    readyStyle = StringUtils.fromHtml("$itemCount <b><font color=#906F27>processing</font></b>")
                    displaySubmitCheckinButton = false
                }
                else -> {
                    itemCount = "$readyCount of $totalItemCount $items"
                    openCurbsideDetailsList = itemsReady
                    readyStyle = if(isInstoreHomepage) StringUtils.fromHtml("$itemCount <b><font color=#00873B>Ready for Pickup</font></b>") else StringUtils.fromHtml("$itemCount <b><font color=#00873B>ready</font></b>")
                    displaySubmitCheckinButton = true
                }
            }

            // The cancelledCount field receives ready plus pending plus cancelled. For example, 2,
            // 3 and 1 give 6.
            return CurbsideStoreViewOrderDetails(storeName = storeName, storeNumber = storeNumber, itemsReadyText = readyStyle, displaySubmitCheckInButton = displaySubmitCheckinButton, itemsReady = openCurbsideDetailsList, cancelledCount = totalItemCount + cancelledCount )
        }

        /**
         * Uses the first shipment of the first item's ship-to-store details, and returns "0" when
         * any step in that chain is missing.
         */
        fun getTrackingNumber(order: OrderDetailsVO?): String {
            return order?.items?.firstOrNull()?.fulfillment?.bossShippingAndHandling?.shipments?.shipment?.firstOrNull()?.trackingNumber ?: "0"
        }
    }

}
