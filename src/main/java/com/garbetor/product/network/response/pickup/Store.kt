/*
 * Describes one store in a fulfillment answer. It turns the raw id into a number and the address
 * parts into a single line.
 */
package com.garbetor.product.network.response.pickup

/** A store with the product's fulfillment there. */
data class Store(
    val storeId: String?,
    val name: String?,
    val phone: String?,
    val distance: Float,
    val address: Address?,
    val fulfillmentOptions: FulfillmentOptions?
) {
    data class Address(val street: String?, val city: String?, val state: String?, val zipCode: String?)

    /** The distance from the place asked for, in miles. */
    val storeDistance: Float
        get() = distance

    /** The store's number, none when its id is not a number. */
    fun convertStoreIdToNumber(): Int? = storeId?.trim()?.toIntOrNull()

    /** The address on one line ("street, city, state zip"), empty when the answer has none. */
    fun convertAddressToString(): String {
        val address = address ?: return ""
        // State and zip join with a space, and a null one is dropped. If both are null, the empty
        // result becomes null below, so no trailing separator appears.
        val stateZip = listOfNotNull(address.state, address.zipCode).joinToString(" ")
        // Only null parts are dropped, so an empty street still takes a slot. For example, street
        // "S", city null, state "ST" and zip "Z" give "S, ST Z".
        return listOfNotNull(address.street, address.city, stateZip.ifEmpty { null }).joinToString(", ")
    }
}
