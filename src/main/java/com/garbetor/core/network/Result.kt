/*
 * Callers branch on Success or Error with a when over the sealed type; Error is Result<Nothing>,
 * so it fits any Result<T>, and its exceptionType defaults to an empty string.
 */
package com.garbetor.core.network

/**
 * The outcome of a repository's request: its data, or the exception that ended it with the kind
 * of failure ("Network", "Generic", ...).
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception, val exceptionType: String = "") : Result<Nothing>()
}

/** Whether the request gave its data. */
fun Result<*>.isSuccess(): Boolean = this is Result.Success

/** Whether the request gave its data (as a property). */
@get:JvmName("isSuccessProperty")
val Result<*>.isSuccess: Boolean
    get() = this is Result.Success
