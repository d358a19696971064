/*
 * Top-level sign-in response: flow name, payload, error and untyped extra data.
 */
package com.garbetor.cart.activities

data class FPSISigninResponse(
    val flow: String?,
    val payload: Payload?,
    val error: Error?,
    val miscellaneous: Any?
)
