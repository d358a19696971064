/*
 * Holds a single success flag and, as declared, implements no Event type.
 */
package com.garbetor.core.events

data class FPSICloseAccountWindow(val success: Boolean)
