/*
 * Retrofit interface for the address book. The caller passes the full URL through @Url, the page
 * and filter go in as query parameters, and the token goes in as the Authorization header.
 */
package com.garbetor.user.network.address

import com.garbetor.core.utils.networking.retrofit2.converters.annotations.ScalarConverter
import com.garbetor.user.network.address.response.AddressesResponse
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

/** The signed-in user's address book, a page at a time (pages from 1), and the removal of an address. */
interface AddressBookApi {

    /**
     * Retrofit leaves out a null query or header value, so a null addrIdentifier or authToken
     * simply drops that part of the request.
     */
    @GET
    fun getAddresses(@Url url: String, @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
                     @Query("addrIdentifier") addrIdentifier: Int?, @Header("Authorization") authToken: String?): Call<AddressesResponse>

    /** Answers "true" once the address is removed; a default address hands its default on to newDefaultAddrIdentifier. */
    @ScalarConverter
    @DELETE
    fun deleteAddress(@Url url: String, @Query("addrIdentifier") addrIdentifier: Int?,
                      @Query("newDefaultAddrIdentifier") newDefaultAddrIdentifier: Int?,
                      @Header("Authorization") authToken: String?): Call<String>
}
