/*
 * Carries only the viewMoreSet flag, and no Event supertype is declared.
 */
package com.garbetor.core.events

data class PIPPickupStorelistViewChangedEvent(val viewMoreSet: Boolean)
