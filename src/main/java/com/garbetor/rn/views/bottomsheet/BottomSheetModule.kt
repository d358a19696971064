/*
 * Exposes a native module named "BottomSheet" whose @ReactMethod calls come from JavaScript over
 * the React bridge. Sheet calls (expand, collapse, toggle, ready, hide) drive the
 * RNBottomSheetContainer passed in. Curbside state, vehicle, analytics, location and haptic calls
 * are relayed to UserSession, CurbsideHelperUtils, SharedPrefUtils and EventBus. Only getUserAgent
 * sends a value back, through a Promise.
 */
package com.garbetor.rn.views.bottomsheet

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.IllegalViewOperationException
import com.garbetor.core.events.HapticFeedbackEvent
import com.garbetor.core.events.RequestLocationSettingUpdate
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.rn.utils.CurbsideHelperUtils
import com.garbetor.user.Order.RealmDbHelperCurbsidePeekingOrder
import com.garbetor.user.events.StopCurbsideLocationTrackingEvent
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus
import java.util.Calendar
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class BottomSheetModule(private val reactContext: ReactApplicationContext, val container: RNBottomSheetContainer) : ReactContextBaseJavaModule(reactContext){



    private val TAG = "BottomSheetModule"

    /**
     * JavaScript looks the module up by this string, so renaming it breaks every JS caller.
     */
    override fun getName(): String {
        return "BottomSheet"
    }

    companion object {
        const val HEAD_TO_STORE = "head to store"
        const val VEHICLE_DETAIL = "vehicle detail"
        const val ORDER_CONFIRMATION = "order confirmation"
    }

    @ReactMethod
    fun startBackgroundLocationUpdates (lat:Int, lng:Int, storeName: String, orderId: String) {
        // Intentionally empty
    }

    @ReactMethod
    fun stopBackgroundLocationUpdates (){
        // Intentionally empty
    }

    @ReactMethod
    fun expand() {
        AppLogger.d(TAG, "expand: ")
        container.onRequestExpand()
    }

    @ReactMethod
    fun collapse() {
        AppLogger.d(TAG, "collapse: ")
        container.onRequestCollapse()
    }

    @ReactMethod
    fun requestToggle() {
        AppLogger.d(TAG, "requestToggle: ")
        container.onToggle()
    }

    @ReactMethod
    fun readyView(maxExpandedSize: Int?, size: Int?) {

        // A null maxExpandedSize from JS leaves the container untouched.
        maxExpandedSize?.let {
            container.onViewReady(it)
        }
    }

    @ReactMethod
    fun onCurbsideStateReceived (key : String?, state : Int?){
        // The raw key and state, including nulls from JS, go first to the session and then to
        // CurbsideHelperUtils.
        UserSession.getInstance().updateCurbsideStepExisting(key, state)
        CurbsideHelperUtils.determineCurbsideBehavior(key, state)
    }

    @ReactMethod
    fun onCurbsideVehicleReceived (vehicleColor : String?, vehicleType : String?) {
        // The argument order is swapped here: JS sends color then type, but the session method
        // takes type first.
        UserSession.getInstance().updateCurbsideVehicle(vehicleType, vehicleColor)
    }

    @ReactMethod
    fun trackAnalytics(pageName: String, storeId:String, orderId:String, RNLineItems:String, sourcePage:String) {
        // Underscores become spaces, so "head_to_store" is sent as "head to store", the same form
        // as HEAD_TO_STORE.
        val event = pageName.replace("_", " ")
        CurbsideHelperUtils.sendAnalyticCurbsideDetailsEvent(event, storeId, orderId, RNLineItems, sourcePage)
    }

    @ReactMethod
    fun userDeniedToActivateLocationServices() {
        // Records the current epoch-millisecond time under "location_updated_time" when the user
        // declines location services.
        SharedPrefUtils.addPreference(
            "location_updated_time",
            Calendar.getInstance().timeInMillis
        )
    }

    @ReactMethod
    fun enableLocationServices() {
        EventBus.getDefault().post(RequestLocationSettingUpdate())
    }

    @ReactMethod
    fun playPickupConfirmationHaptic() {
        EventBus.getDefault().post(HapticFeedbackEvent())
    }

    @ReactMethod
    fun errorLog(name: String?, severity: String?, stack: String?) {
        // HashMap accepts null values, so name, severity or stack may each be null in the logged
        // map.
        val errorMap = HashMap<String, Any?>()
        errorMap["errorLog"] = name
        errorMap["severity"] = severity
        errorMap["stack"] = stack
        AppLogger.logCustomLog("RNException", errorMap, true)
        // The custom log is written first. AppLogger.forceCrash is then scheduled on a Timer
        // thread 1000 ms later, and the call returns to JS at once.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                AppLogger.forceCrash()
            }
        }, 1000)
    }

    @ReactMethod
    fun getUserAgent(promise: Promise){
        try {
            promise.resolve(DeviceUtils.getUserAgent(true))
        } catch (e: IllegalViewOperationException) {
            promise.reject("500", "Failed to get userAgent", e)
        }
    }

    @ReactMethod
    fun pickupCurbsideOrderLater(key: String?) {
        // Clears the session's curbside data for the key and the stored peeking-order record, then
        // hides the pilot view and posts a stop-tracking event with a null argument.
        UserSession.getInstance().removeCurbsideOrderData(key)
        RealmDbHelperCurbsidePeekingOrder.removeCurbsidePeekingOrderDetails()
        container.hidePilotView()
        EventBus.getDefault().post(StopCurbsideLocationTrackingEvent(null))
    }
}
