/*
 * Error code and message pair; either may be null.
 */
package com.garbetor.cart.activities

data class Error(
    val errorCode: String?,
    val errorMessage: String?
)
