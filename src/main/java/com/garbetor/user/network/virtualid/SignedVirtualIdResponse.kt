/*
 * Carries a possibly null SignedProXtraVirtualId together with its response code and a timestamp.
 */
package com.garbetor.user.network.virtualid

import com.garbetor.user.network.response.account.SignedProXtraVirtualId

data class SignedVirtualIdResponse(
    val signedProXtraVirtualId: SignedProXtraVirtualId?,
    val responseCode: Int,
    val timestamp: Long
)
