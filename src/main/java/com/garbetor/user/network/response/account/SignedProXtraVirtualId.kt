package com.garbetor.user.network.response.account

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * This is signed virtual Id data object
 * This wil contain token, creation date and TTL for Virtual Id
 *
 * @property token virtual id token
 * @property creationDate virtual id token creation date
 * @property ttlExpiration Expiration date for TTL
 * (time-to-live), a mechanism that limits the lifespan or lifecycle of data in computer
 * networks and other forms of information media. TTL can also refer to the time span during
 * which an item is valid (i.e. can be used or stored) before it automatically expires. Upon
 * expiration, that item is discarded, deleted, marked for deletion,
 * or revalidated, depending on its nature and configuration.
 */
data class SignedProXtraVirtualId(@field:SerializedName("token") val token: String? = null,
                                  @field:SerializedName("creationDate") val creationDate: String? = null,
                                  @field:SerializedName("ttl") val ttlExpiration: Long? = null) : Serializable
