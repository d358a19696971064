/*
 * Callback pair for a profiling step: success yields a session id, and failure yields a
 * description.
 */
package com.garbetor.user.auth.otp.sdk

interface DalsaLioProfilingListener {

    fun profilingSuccess(sessionId: String)
    fun profilingFailed(desc: String)
}
