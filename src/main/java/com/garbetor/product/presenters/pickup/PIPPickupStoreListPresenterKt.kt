/*
 * Shared limits and add-to-cart result codes for the pickup store-list presenters.
 */
@file:JvmName("PIPPickupStoreListPresenterKt")

package com.garbetor.product.presenters.pickup

const val STORE_MAX_DISTANCE = 50f
const val STORE_MAX_QUANTITY = 99

const val ADD_TO_CART_SUCCESS = "SUCCESS"
const val ADD_TO_CART_AUTH_ERROR = "AUTH_ERR_103"
const val BOPIS_VIEW_LESS_COUNT = 3
