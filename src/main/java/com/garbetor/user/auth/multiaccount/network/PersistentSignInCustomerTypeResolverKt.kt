@file:JvmName("PersistentSignInCustomerTypeResolverKt")

package com.garbetor.user.auth.multiaccount.network

/**
 * Only 1 means the caller still has to prompt; 2, 3 and 4 all end the account selection flow.
 */
const val RESOLUTION_PROMPT_USER_FOR_ACCOUNT_SELECTION = 1 /* Prompt user to select a account */
const val RESOLUTION_SUCCESS = 2 /* Customer type resolution is complete */
const val RESOLUTION_ACCOUNT_SELECTION_FAILED = 3 /* Account selection failed */
const val RESOLUTION_FAILED = 4 /* Resolution failed */
