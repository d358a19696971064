/*
 * Stand-in for React Native's host (Maven Central serves only react-native 0.20.1, whose bridge
 * needs its Android-only native core): a plain host with no script engine. It registers the app's
 * packages' native modules in a React context, made on the main thread after
 * createReactContextInBackground, and lets their methods be called by name as a script would
 * (ReactContext.callNativeMethod); events sent to the script are kept in the context. The bundle
 * it is given is named, not run; ReactRootView shows a component's initial properties.
 */
package com.facebook.react

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.LifecycleState

class ReactInstanceManager internal constructor(
    private val application: Application,
    private val packages: List<ReactPackage>,
    val jsBundle: String?,
    var lifecycleState: LifecycleState
) {
    fun interface ReactInstanceEventListener {
        fun onReactContextInitialized(context: ReactContext)
    }

    var currentReactContext: ReactContext? = null
        private set
    private val listeners = mutableListOf<ReactInstanceEventListener>()

    fun addReactInstanceEventListener(listener: ReactInstanceEventListener) {
        listeners.add(listener)
    }

    /** Makes the context on the main thread's next turn, as the bridge's start ends there. */
    fun createReactContextInBackground() {
        Handler(Looper.getMainLooper()).post {
            val context = ReactApplicationContext(application)
            packages.forEach { pkg -> pkg.createNativeModules(context).forEach { context.registerNativeModule(it) } }
            currentReactContext = context
            listeners.toList().forEach { it.onReactContextInitialized(context) }
        }
    }

    /**
     * This only records the state. React Native's host also keeps the activity and tells the
     * modules' lifecycle listeners.
     */
    fun onHostResume(activity: Activity) {
        lifecycleState = LifecycleState.RESUMED
    }

    fun onHostDestroy(activity: Activity) {
        lifecycleState = LifecycleState.BEFORE_CREATE
    }

    companion object {
        @JvmStatic
        fun builder() = ReactInstanceManagerBuilder()
    }
}

class ReactInstanceManagerBuilder {
    private var application: Application? = null
    private val packages = mutableListOf<ReactPackage>()
    private var jsBundle: String? = null
    private var state = LifecycleState.BEFORE_CREATE

    fun setApplication(application: Application) = apply { this.application = application }
    fun setInitialLifecycleState(state: LifecycleState) = apply { this.state = state }
    /**
     * Ignored here, while React Native turns on its developer support with this flag.
     */
    fun setUseDeveloperSupport(useDeveloperSupport: Boolean) = this
    fun addPackage(reactPackage: ReactPackage) = apply { packages.add(reactPackage) }
    fun setJSBundleFile(path: String?) = apply { jsBundle = path }
    fun setBundleAssetName(name: String?) = apply { jsBundle = name?.let { "assets://$it" } }
    /**
     * This overwrites any bundle file or asset set before, while React Native keeps the main
     * module path apart from the bundle.
     */
    fun setJSMainModulePath(path: String) = apply { jsBundle = "server://$path" }
    fun build() = ReactInstanceManager(application ?: throw IllegalStateException("No application"), packages.toList(), jsBundle, state)
}
