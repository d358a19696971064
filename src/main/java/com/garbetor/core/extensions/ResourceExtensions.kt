/*
 * Reads a public static int field by reflection, so any failure, a missing name included, becomes
 * -1.
 */
package com.garbetor.core.extensions

/** The id of a resource by its name in an R class (such as R.raw), -1 when there is none. */
fun getResId(name: String, resourceClass: Class<*>): Int = try {
    resourceClass.getField(name).getInt(null)
} catch (e: Exception) {
    -1
}
