package com.garbetor.core.events

/**
 * The related SKUs of a multi-SKU bulk promotion, for the screen whose hash it carries.
 */
class PIPMSBTrackerSkusEvent(val msbSkusData: ArrayList<Int>, val hashcode: Int) : Event
