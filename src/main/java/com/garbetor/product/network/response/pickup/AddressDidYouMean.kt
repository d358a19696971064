package com.garbetor.product.network.response.pickup

import java.io.Serializable

/** A place that a searched text may mean. */
data class AddressDidYouMean(val city: String?, val county: String?, val state: String?) : Serializable {
    /** The place as a store search takes it: "city,county,state" of the parts it has. */
    fun getAddressString(): String = listOfNotNull(city, county, state).joinToString(",")
}
