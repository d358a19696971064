/*
 * Builds a ReactRootView that runs the named JavaScript module on the loader's
 * ReactInstanceManager and gives it a shadowed tray background and a top padding. It returns null
 * when the loader has no instance manager, and RNGenericView and RNBottomSheet both call it from
 * their init blocks.
 */
package com.garbetor.rn.views

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.facebook.react.ReactRootView
import com.garbetor.R
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.rn.loader.RIMLoader

class RNViewHelper {

    companion object {
        private val TAG = "RNViewHelperReact"

        fun createView(
            context: Context,
            rimLoader: RIMLoader,
            jsModuleName: String,
            bundle: Bundle? = Bundle()
        ): ReactRootView? {

            AppLogger.e(TAG, "createView: ")
            // When reactInstanceManager is null, nothing is created and the method falls through
            // to return null, so callers must handle a missing view.
            rimLoader.reactInstanceManager?.also { rim ->
                AppLogger.e(TAG, "createView: rimLoader.getReactInstanceManager() not null")

                val reactRootView = ReactRootView(context)
                AppLogger.e(TAG, "createView: reactrootview created")
                reactRootView.startReactApplication(rim, jsModuleName, bundle)
                reactRootView.background =
                    ContextCompat.getDrawable(context, R.drawable.rounded_bottom_tray_shadow)
                // setPadding takes raw pixels, so the 21 top offset is not scaled by screen
                // density.
                reactRootView.setPadding(0,21,0,0)
                AppLogger.e(TAG, "createView: reactrootview started react app")
                return reactRootView
            }
            return null
        }
    }
}
