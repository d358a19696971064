/*
 * Shared request values for the store list: a base URL read once from Environment, and query key
 * names.
 */
@file:JvmName("PIPPickupStoreListWebInterfaceKt")

package com.garbetor.product.network.pickup

import com.garbetor.Environment

val BASE_URL: String = Environment.getInstance().getBaseURL("ProductStoresFulfillmentV3")

const val KEY_ITEM_ID = "itemId"
const val KEY_LOCAL_STOREID = "localStoreId"
const val KEY_TYPE = "type"
const val KEYWORD = "keyword"
