/*
 * Builds a React Native instance manager for the module named in rnData as soon as the loader is
 * constructed, then starts creating its React context in the background. Initialization and the
 * manager getter share the loader's lock, and the manager is stored only after context creation
 * has been started.
 */
package com.garbetor.rn.loader

import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.shell.MainReactPackage
import com.garbetor.THDApplication
import com.garbetor.core.utils.logging.l
import com.garbetor.rn.utils.RNData
import com.garbetor.rn.utils.debugMode

/**
 * Without a packages argument only MainReactPackage is registered; a list that is passed in
 * replaces it.
 */
class RIMLoader @JvmOverloads constructor(private val rnData: RNData, private val packages: List<ReactPackage> = listOf(MainReactPackage())) {

    var emitter: DeviceEventManagerModule.RCTDeviceEventEmitter? = null
        private set

    var reactInstanceManager: ReactInstanceManager? = null
        @Synchronized get() {
            l.e(TAG, "getReactInstanceManager: ")
            l.e(TAG, "getReactInstanceManager: returning ")
            return field
        }
        private set
    private var reactContext: ReactContext? = null
    private val TAG = "RIMLoader react";


    init {
        initInstanceManager()
    }

    @Synchronized
    private fun initInstanceManager(): ReactInstanceManager? {
        try {
            l.e(TAG, "initInstanceManager: ")

            val reactBuilder = ReactInstanceManager.builder()
                    .setApplication(THDApplication.getInstance())
                    .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                    .setUseDeveloperSupport(debugMode)

            packages.forEach { rp ->
                reactBuilder.addPackage(rp)
            }

            // RNScriptLoader attaches the bundle for rnData.rnModule to the builder before it is
            // built.
            val manager = RNScriptLoader
                    .attachBundleToBuilder(THDApplication.getInstance(), rnData.rnModule, reactBuilder)
                    .build()

            l.e(TAG, "initInstanceManager: createReactContextInBackground ")
            // This call does not block, so currentReactContext can stay null for a while after
            // construction.
            manager.createReactContextInBackground()
            this.reactInstanceManager = manager
            l.e(TAG, "initInstanceManager: awaiting just in case... ")

            l.e(TAG,"initInstanceManager: done awaiting reactInstanceManager null -> ${manager == null} ")
            return manager;
        } catch (e: Exception) {
            e.printStackTrace()
            l.e(TAG, "initInstanceManager: throws exception")
        }
        return null
    }


}
