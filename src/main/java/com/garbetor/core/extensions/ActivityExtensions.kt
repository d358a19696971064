package com.garbetor.core.extensions

import android.app.Activity

/** The width of the activity's display, in pixels. */
fun getDisplayWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

/** The height of the activity's display, in pixels. */
fun getDisplayHeight(activity: Activity): Int = activity.resources.displayMetrics.heightPixels
