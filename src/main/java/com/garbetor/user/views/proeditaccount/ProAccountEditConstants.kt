/*
 * Holds the string keys, tags, role and type names, and error codes that the edit-account code
 * uses. Because each value is an internal const val, it is fixed at compile time, inlined where it
 * is used, and visible only inside this module.
 */
package com.garbetor.user.views.proeditaccount

internal const val UPDATE_IDENTITY = "B2BChangeUsername"
internal const val ERROR_PASSWORD_ALREADY_USED = "AUTH_ERR_116"
internal const val ALLOWED_USER_ROLE = "ADMIN"
internal const val DEFAULT_COUNTRY_US = "US"
internal const val PHONE_PREFERENCE_TYPE = "PHN"
internal const val EMAIL_PREFERENCE_TYPE = "EMAIL"
internal const val PROFILE_PREFERENCES_LEVEL = "user"
internal const val EMAIL_PREFERENCE_MARKETING_TAG = "MARKETING_UPDATES"
internal const val EMAIL_PREFERENCE_ERECEIPTS_TAG = "ERECEIPTS"
internal const val PROFILE_CUSTOMER_ADDRESS_ID = "COMPANY"
internal const val PHONE_COMPANY_TYPE = "WORK"
internal const val PROFILE_STORE_PRIMARY = "PRIMARY"
internal const val ADDITIONAL_COMPANY_PHONE_TAG = "AdditionalCompanyPhone"
internal const val ADDITIONAL_COMPANY_PHONE_TYPE_TAG = "AdditionalCompanyPhoneType"
internal const val REMOVE_COMPANY_TAG = "RmCompany"
/**
 * KEY_USER_ID and KEY_CUSTOMER_ID are plain key names, so the code that writes a key and the code
 * that reads it must both use the constant to stay in step.
 */
internal const val KEY_USER_ID = "userId"
internal const val KEY_CUSTOMER_ID = "customerId"
internal const val GET_TRADE_TYPES = "GetTradeTypes"
internal const val VALIDATE_AGREEMENT_CODE = "B2BAgreementCodeValidation"
internal const val GET_AGREEMENT_CODE = "B2BAgreementCode"
internal const val ERROR_LOADING_PROFILE = "ErrorLoadingProfile"
internal const val UNKNOWN_LABEL = "UNKNOWN"
internal const val ERROR_NUMBER_IN_OTHER_ACCOUNT = "UREG_ERR_146"
internal const val ERROR_EMAIL_REGISTERED = "UREG_ERR_149"
internal const val BOTTOM_SHEET_FRAGMENT_TAG = "BottomSheetFragment"
