package com.garbetor.store.network

/**
 * [Address] contains address related attributes
 */
data class Address(var state: String, var country: String, var city: String,
                   var street: String, var postalCode: String) {
}
