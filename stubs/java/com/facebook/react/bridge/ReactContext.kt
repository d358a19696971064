// Stand-in for React Native (not usable from a registry): see ReactInstanceManager.kt.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * The React context of the stand-in host: the app's registered native modules by name, the calls
 * that a script makes on them ([callNativeMethod], by name and arguments, as the bridge hands them)
 * and the events sent to the script ([emittedEvents]).
 */
open class ReactContext(base: Context) : ContextWrapper(base) {
    private val modules = LinkedHashMap<String, NativeModule>()
    val emittedEvents = mutableListOf<Pair<String, Any?>>()
    private val eventListeners = mutableListOf<(String, Any?) -> Unit>()

    fun registerNativeModule(module: NativeModule) {
        modules[module.getName()] = module
    }

    fun getNativeModule(name: String): NativeModule? = modules[name]

    /** Calls a module's [ReactMethod] by name with the script's arguments; null when there is none. */
    fun callNativeMethod(moduleName: String, methodName: String, vararg args: Any?): Any? {
        val module = modules[moduleName] ?: throw IllegalArgumentException("No native module $moduleName")
        val method = module.javaClass.methods.firstOrNull {
            it.name == methodName && it.parameterCount == args.size && it.isAnnotationPresent(ReactMethod::class.java)
        } ?: throw IllegalArgumentException("No method $moduleName.$methodName/${args.size}")
        return method.invoke(module, *args)
    }

    fun addEventListener(listener: (String, Any?) -> Unit) {
        eventListeners.add(listener)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getJSModule(type: Class<T>): T {
        // React Native hands back a proxy for any script module. Here only the device event
        // emitter is served, and other types throw.
        if (type != DeviceEventManagerModule.RCTDeviceEventEmitter::class.java) {
            throw IllegalArgumentException("No script module ${type.name}")
        }
        return object : DeviceEventManagerModule.RCTDeviceEventEmitter {
            override fun emit(eventName: String, data: Any?) {
                emittedEvents.add(eventName to data)
                eventListeners.toList().forEach { it(eventName, data) }
            }
        } as T
    }
}

class ReactApplicationContext(base: Context) : ReactContext(base)
