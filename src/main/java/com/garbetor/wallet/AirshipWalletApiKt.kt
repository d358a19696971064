/*
 * Holds the shared string constants for the wallet pass calls, which are compiled into a JVM class
 * named AirshipWalletApiKt.
 */
@file:JvmName("AirshipWalletApiKt")

package com.garbetor.wallet

// Config keys
internal const val CONFIG_NAME_AIRSHIP_ADD_TAG_TO_PASS = "AirshipAddTagsToPass"
internal const val CONFIG_NAME_AIRSHIP_CREATE_PASS = "AirshipCreatePass"
internal const val CONFIG_NAME_AIRSHIP_DYNAMIC_LINK = "AirshipDynamicLink"
internal const val CONFIG_NAME_AIRSHIP_GET_PASS = "AirshipGetPass"
internal const val CONFIG_NAME_AIRSHIP_UPDATE_PASS = "AirshipUpdatePass"

// Field labels
internal const val FIELD_BARCODE = "barcode_value"
/**
 * These are display labels, unlike FIELD_BARCODE, which matches the barcode_value JSON name.
 */
internal const val FIELD_COMPANY_NAME = "Company"
internal const val FIELD_MEMBER_SINCE = "Member Since"
internal const val FIELD_NAME = "Name"

/**
 * The Api-Revision header in AirshipWalletApi is a separate literal, so changing this value does
 * not change that header.
 */
internal const val API_VERSION = "1.2"
/**
 * Retrofit requires a base URL that ends with a slash.
 */
internal const val AIRSHIP_BASE_URL = "https://wallet-api.urbanairship.com/v1/"
internal const val KEY_TEMPLATE_ID = "templateId"
internal const val KEY_EXTERNAL_ID = "passExternalId"
