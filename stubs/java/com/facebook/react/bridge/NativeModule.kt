// Stand-in for React Native (not usable from a registry): see ReactInstanceManager.kt.
package com.facebook.react.bridge

/** A native module that scripts call by its name. */
interface NativeModule {
    fun getName(): String
}

/** Marks a module method that scripts may call. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReactMethod

/** A native module bound to its React context. */
abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule

/** A script's pending answer from a module method. */
interface Promise {
    fun resolve(value: Any?)
    /**
     * React Native's Promise also has many shorter reject overloads, and only this three-argument
     * one is offered here.
     */
    fun reject(code: String, message: String?, throwable: Throwable?)
}

/** A map of values handed to scripts (event payloads). */
interface WritableMap {
    fun putString(key: String, value: String?)
    fun toHashMap(): HashMap<String, Any?>
}

object Arguments {
    @JvmStatic
    fun createMap(): WritableMap = object : WritableMap {
        private val values = HashMap<String, Any?>()
        override fun putString(key: String, value: String?) { values[key] = value }
        override fun toHashMap(): HashMap<String, Any?> = HashMap(values)
        override fun toString(): String = values.toString()
    }
}
