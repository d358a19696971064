/*
 * Wraps a mutable list of categories in one Serializable object.
 */
package com.garbetor.search.plp.views.sbotd

import java.io.Serializable

data class SpecialBuyCategoryList(var specialBuyCategoryList: ArrayList<SpecialBuyCategory>) : Serializable
