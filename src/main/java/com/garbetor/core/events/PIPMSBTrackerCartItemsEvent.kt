/*
 * An Event holding a String-keyed HashMap of MSBItemModel lists by reference, plus a hashcode Int.
 */
package com.garbetor.core.events

import com.garbetor.pip.data.MSBItemModel

import java.util.ArrayList
import java.util.HashMap

data class PIPMSBTrackerCartItemsEvent(val cartItemData: HashMap<String, ArrayList<MSBItemModel>>,
                                       val hashcode: Int) : Event
