package com.garbetor.core.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashUtils {
    /**
     * Use this to test a crash from a client, causes a crash every single time
     */
    @JvmStatic
    fun testCrash() {
        throw RuntimeException("Test Crash")
    }

    /**
     * Test a crash with custom keys, causes crash every single time
     */
    @JvmStatic
    fun testAddKeysAndCrash() {
        // One key of each supported value type is set so the next crash report carries all of
        // them.
        FirebaseCrashlytics.getInstance().apply {
            setCustomKey("key_string", "foo")
            setCustomKey("key_bool", true)
            setCustomKey("key_double", 1.1)
            setCustomKey("key_float", 2.2f)
            setCustomKey("key_int", 3)
        }
        throw RuntimeException("Test Crash With KV pairs")
    }

    /**
     * Test log message followed by a crash
     */
    @JvmStatic
    fun testLogAndCrash() {
        logAndCrash("test log crash")
    }

    /**
     * Test exception that is recorded but doesn't crash the app
     */
    @JvmStatic
    fun testNonFatalException() {
        try {
            // Integer division by zero throws ArithmeticException, which is recorded as a
            // non-fatal and never rethrown.
            val i = 0 / 0
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Forward caught Exceptions to FirebaseCrashlytics
     */
    @JvmStatic
    fun logException(e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    /**
     * Log a message to FirebaseCrashlytics
     */
    @JvmStatic
    fun log(log: String) {
        FirebaseCrashlytics.getInstance().log(log)
    }

    /**
     * Set custom keys to FirebaseCrashlytics
     */
    @JvmStatic
    fun setCustomKey(key: String, value: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    /**
     * Set userId to FirebaseCrashlytics
     */
    @JvmStatic
    fun setUserId(id: String) {
        FirebaseCrashlytics.getInstance().setUserId(id)
    }

    /**
     * log a message and crash, allows crash to be tied to a message
     */
    fun logAndCrash(log: String) {
        // The log is written before throwing so it is attached to the resulting crash report.
        FirebaseCrashlytics.getInstance().log(log)
        throw RuntimeException("Test FirebaseCrashlytics")
    }

}
