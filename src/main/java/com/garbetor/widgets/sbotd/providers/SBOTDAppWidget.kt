package com.garbetor.widgets.sbotd.providers

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.widgets.sbotd.services.SBOTDAppWidgetService

/**
 * Every widget instance is refreshed together: the service pushes one RemoteViews to the whole
 * provider component, so the ids passed to onUpdate are not used.
 */
class SBOTDAppWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        AppLogger.d(TAG, "onUpdate called")
        startActionUpdateAppWidgets(context)
    }

    override fun onEnabled(context: Context) {
        AppLogger.d(TAG, "onEnabled called")

    }

    override fun onDisabled(context: Context) {
        AppLogger.d(TAG, "onDisabled called")
    }

    companion object {
        internal var TAG = "SBOTDAppWidget"
        /**
         * The system will call onUpdate method in AppWidgetProvider which want to update the Widget
         *
         *
         * Starts ForeGround service to update the Widget UI
         * In AppWidget service, API call will be made to SBOTD endpoint and RemoteView will be
         * updated with SBOTD details
         *
         * @param context
         * the current context
         */
        fun startActionUpdateAppWidgets(context: Context) {
            val intent = Intent(context, SBOTDAppWidgetService::class.java)
            // From API 26 a background app may not call startService, so startForegroundService is
            // used there and the service must then call startForeground itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppLogger.d(TAG, "StartForegroundService called")
                context.startForegroundService(intent)
            } else {
                AppLogger.d(TAG, "StartService called")
                context.startService(intent)
            }
        }
    }
}
