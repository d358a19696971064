/*
 * Calls the address book service through Retrofit, building a fresh service and resolving the URL
 * on every call and sending the session's auth token. Reads are suspend functions on the IO
 * dispatcher and either throw or return null on failure. Deletes launch in the caller's scope and
 * report through a callback. Both delete entry points share one private delete and differ only in
 * the new default identifier they send.
 */
package com.garbetor.user.utils

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.address.AddressBookApi
import com.garbetor.user.network.address.response.Address
import com.garbetor.user.network.address.response.AddressesResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * The signed-in user's address book at the address book service, off the main thread. A page that can't be had
 * throws (IOException), as the instant checkout screens handle it.
 */
class AddressBookNetworkUtils {
    companion object {

        /**
         * A new service instance per call; nothing is cached between calls.
         */
        private fun api() = RetrofitFactory.defaultBuilder(AddressBookApi::class.java)

        private fun url() = Environment.getInstance().getCompleteUrl("AddressBook", null)

        /** A page of the address book (pages from 1). */
        suspend fun getAccountAddresses(pageNumber: Int, pageSize: Int): AddressesResponse = withContext(Dispatchers.IO) {
            val response = api().getAddresses(url(), pageNumber, pageSize, null, UserSession.getInstance().authToken).execute()
            // A failed status or a null body both throw, so a 401 gives "address book answered
            // 401". An IOException from execute itself passes straight through.
            response.body()?.takeIf { response.isSuccessful } ?: throw IOException("address book answered " + response.code())
        }

        /** The address of that identifier, null for none. */
        suspend fun getAccountAddressById(addrIdentifier: Int?): Address? {
            // A null identifier returns at once without a request.
            addrIdentifier ?: return null
            return withContext(Dispatchers.IO) {
                try {
                    // Asks for page 1 of size 1 filtered by the identifier, so only the first
                    // match is read.
                    val response = api().getAddresses(url(), 1, 1, addrIdentifier, UserSession.getInstance().authToken).execute()
                    if (response.isSuccessful) response.body()?.addresses?.address?.firstOrNull() else null
                } catch (e: IOException) {
                    // Only IOException becomes null; any other exception reaches the caller.
                    null
                }
            }
        }

        /** Removes an address that isn't the default; onResult hears whether it went, with the address's identifier. */
        fun callDeleteAccountAddress(address: Address, scope: CoroutineScope, onResult: (Boolean, Int?) -> Unit) =
            delete(address, null, scope, onResult)

        /** Removes the default address, newDefault becoming the default. */
        fun callDeleteDefaultAccountAddress(address: Address, newDefault: Address, scope: CoroutineScope, onResult: (Boolean, Int?) -> Unit) =
            delete(address, newDefault.addrIdentifier, scope, onResult)

        private fun delete(address: Address, newDefault: Int?, scope: CoroutineScope, onResult: (Boolean, Int?) -> Unit) {
            scope.launch {
                val removed = withContext(Dispatchers.IO) {
                    try {
                        val response = api().deleteAddress(url(), address.addrIdentifier, newDefault, UserSession.getInstance().authToken).execute()
                        // The removal counts only if the status succeeds and the body reads as
                        // true.
                        response.isSuccessful && response.body().toBoolean()
                    } catch (e: IOException) {
                        false
                    }
                }
                // Runs after the IO work, back in the scope's context, and always passes the
                // identifier of the address that was asked for.
                onResult(removed, address.addrIdentifier)
            }
        }
    }
}
