/*
 * Holds eight boolean switches, passed around together as one immutable value.
 */
package com.garbetor.store.searh.network

class Flags(val bopisFlag: Boolean, val assemblyFlag: Boolean, val bossFlag: Boolean, val bossMsgFlag: Boolean, val bodfsFlag: Boolean,
            val bodfsSameDayFlag: Boolean,val applianceBopisFlag: Boolean, val curbsidePickupFlag: Boolean)
