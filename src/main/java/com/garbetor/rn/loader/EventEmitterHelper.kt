/*
 * Sends a named event and its parameters to JavaScript through the device event emitter of a
 * loader's React instance.
 */
package com.garbetor.rn.loader

import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter

class EventEmitterHelper {

    companion object {

        fun emitEvent(rimLoader: RIMLoader?, name: String, params: WritableMap) {

            // If the loader or its manager is null, this is null and the else branch
            // short-circuits the same way, so nothing is sent.
            val reactContext =  rimLoader?.reactInstanceManager?.currentReactContext

            if (reactContext != null) {
                reactContext.getJSModule(RCTDeviceEventEmitter::class.java).emit(name, params)
            } else {
                // No context yet: emit once the React instance has been created
                rimLoader?.reactInstanceManager?.addReactInstanceEventListener { reactContext ->
                    reactContext.getJSModule(RCTDeviceEventEmitter::class.java).emit(name, params)
                }
            }
        }
    }
}
