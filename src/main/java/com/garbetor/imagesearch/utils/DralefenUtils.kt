/*
 * Wraps the visual search SDK in two steps. First, initialize opens the shared SDK instance with
 * credentials from the application config and reports the outcome to a callback. Later,
 * loadDralefenFragment launches the SDK's camera fragment into a container, returning any
 * exception instead of throwing it.
 */
package com.garbetor.imagesearch.utils

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.garbetor.THDApplication
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.imagesearch.activities.DralefenCustomInterceptorFragment
import it.dralefen.sdk.Dralefen
import it.dralefen.sdk.DralefenActivityMode
import it.dralefen.sdk.DralefenFragmentCloseDelegate
import it.dralefen.sdk.DralefenServerConfig
import it.dralefen.sdk.DralefenUI
import it.dralefen.sdk.exception.DralefenError
import it.dralefen.sdk.internal.DralefenOpenListener

/**
 * The app's entry to the visual search SDK: opens it with the app configuration's account and places
 * its camera screen, whose results the app's own fragment (DralefenCustomInterceptorFragment) opens.
 */
object DralefenUtils {

    /** Opens the SDK; the callback gets null once it is open, else the SDK's error. */
    fun initialize(callback: (DralefenError?) -> Unit) {
        val config = ApplicationConfig.getInstance().appConfigData.vendorLibrariesConfig.dralefen
        val context = THDApplication.getInstance()
        // With no server URL the SDK's default instance is used; otherwise only the parsed URL's
        // encoded authority and scheme reach DralefenServerConfig, so any path in it is dropped.
        val dralefen = if (config.serverUrl.isNullOrEmpty()) {
            Dralefen.getInstance(context)
        } else {
            val server = Uri.parse(config.serverUrl)
            Dralefen.getInstance(context, DralefenServerConfig(server.encodedAuthority, server.scheme))
        }
        // An already open instance reports success at once without calling open again, so
        // initialize can be called repeatedly.
        if (dralefen.isOpen) {
            callback(null)
            return
        }
        dralefen.open(config.accountId, config.apiKey, config.spaceId, object : DralefenOpenListener {
            override fun onDralefenOpenSuccess() = callback(null)

            override fun onDralefenOpenFailed(fail: DralefenError) = callback(fail)
        })
    }

    /** Places the SDK's camera screen in the container; the result is what kept it from opening, null once it is placed. */
    fun loadDralefenFragment(activity: FragmentActivity, containerId: Int, closeDelegate: DralefenFragmentCloseDelegate): Exception? {
        // Any Exception from building or launching the fragment is caught and returned, so callers
        // check the result for null rather than catching.
        return try {
            DralefenUI.FragmentLauncher(Dralefen.getInstance(activity), DralefenActivityMode.UNIVERSAL, containerId)
                .customClassName(DralefenCustomInterceptorFragment::class.java.name)
                .fragmentCloseDelegate(closeDelegate)
                .launch(activity)
            null
        } catch (e: Exception) {
            e
        }
    }
}
