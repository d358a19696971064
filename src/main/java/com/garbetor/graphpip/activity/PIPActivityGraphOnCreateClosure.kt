package com.garbetor.graphpip.activity

import com.akamai.botman.CYFMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Fetches the bot manager sensor data in a child coroutine and waits for the result.
 */
internal class PIPActivityGraphOnCreateClosure : suspend (CoroutineScope) -> String {
    /**
     * Suspends until the sensor data is ready; a failure in getSensorData surfaces from await.
     */
    override suspend fun invoke(scope: CoroutineScope): String {
        val sensorData = scope.async {
            CYFMonitor.getSensorData()
        }
        return sensorData.await()
    }
}
