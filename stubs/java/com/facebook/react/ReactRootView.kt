// Stand-in for React Native (not usable from a registry): see ReactInstanceManager.kt.
package com.facebook.react

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * The view a script's component draws in. With no script engine, it shows the component's initial
 * properties as plain texts, and each web address property (a name ending in Url) as a button named
 * by its words (curbsideCheckInUrl: "Check In") that posts the properties as JSON to it, as the
 * script's request would, and shows the answer's message.
 */
open class ReactRootView(context: Context) : FrameLayout(context) {
    var reactInstanceManager: ReactInstanceManager? = null
        private set
    var jsModuleName: String? = null
        private set
    var appProperties: Bundle? = null
        private set
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun startReactApplication(manager: ReactInstanceManager, moduleName: String, initialProperties: Bundle?) {
        reactInstanceManager = manager
        jsModuleName = moduleName
        appProperties = initialProperties
        column.removeAllViews()
        initialProperties?.let { show(it) }
    }

    private fun show(properties: Bundle) {
        properties.keySet().sorted().forEach { key ->
            val value = properties.get(key)
            when {
                value is Bundle -> show(value)
                key.endsWith("Url") && value is String -> column.addView(Button(context).apply {
                    text = key.removeSuffix("Url").split(Regex("(?=[A-Z])")).drop(1).joinToString(" ")
                    setOnClickListener { post(value) }
                })
                value is String && value.isNotEmpty() && !value.startsWith("[") -> column.addView(TextView(context).apply { text = value })
            }
        }
    }

    private fun toJson(bundle: Bundle): JSONObject = JSONObject().apply {
        bundle.keySet().forEach { key ->
            val value = bundle.get(key)
            put(key, if (value is Bundle) toJson(value) else value)
        }
    }

    private fun post(address: String) {
        val body = toJson(appProperties ?: Bundle()).toString()
        val main = Handler(Looper.getMainLooper())
        Thread {
            val answer = try {
                val connection = URL(address).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
                val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
                JSONObject(stream.bufferedReader().readText()).optString("message")
            } catch (e: Exception) {
                e.toString()
            }
            main.post { column.addView(TextView(context).apply { text = answer }) }
        }.start()
    }
}
