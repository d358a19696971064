/*
 * Sets the JVM facade class name and holds a file-private string constant.
 */
@file:JvmName("OrderCancellationViewModelKt")

package com.garbetor.user.activities.ordercancellation

private const val STORE_ID_DEFAULT = "8119"
