// Stand-in for React Native (not usable from a registry): see ReactInstanceManager.kt.
package com.facebook.react.modules.core

class DeviceEventManagerModule {
    /** The script's event emitter: native code sends it named events. */
    interface RCTDeviceEventEmitter {
        fun emit(eventName: String, data: Any?)
    }
}
