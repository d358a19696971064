/*
 * Pairs an RNModule with whether it needs an emitter, false by default.
 */
package com.garbetor.rn.utils

data class RNData(val rnModule: RNModule, val requiresEmitter: Boolean = false)
