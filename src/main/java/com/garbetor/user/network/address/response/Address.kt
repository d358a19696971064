/*
 * Serializable holder for one address; every field is nullable, so a field missing from the JSON
 * stays null. isInstantCheckoutDefault reads and writes the same instantCheckoutDefault field.
 */
package com.garbetor.user.network.address.response

import java.io.Serializable

/** An address of the signed-in user's address book, as the paged address book service gives it. */
data class Address(
    var addrIdentifier: Int? = null,
    var name: Name? = null,
    var postalDetails: PostalDetails? = null,
    var isDefault: Boolean? = null,
    /** Whether instant checkout delivers to this address. */
    var instantCheckoutDefault: Boolean? = null
) : Serializable {
    /** The same flag under the name the instant checkout settings set it by. */
    var isInstantCheckoutDefault: Boolean?
        get() = instantCheckoutDefault
        /**
         * Without this name, the setter would be setInstantCheckoutDefault, which clashes on the
         * JVM with the constructor property's setter; Java callers set the flag as
         * markInstantCheckoutDefault.
         */
        @JvmName("markInstantCheckoutDefault")
        set(value) {
            instantCheckoutDefault = value
        }
}
