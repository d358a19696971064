package com.garbetor.product.activities

/**
 * Private to this file, the id and tag for the alert dialog and the suggested-address dialog.
 */
private const val DIALOG_ALERT_IDENTIFIER: Int = 79192
private const val DIALOG_SUGGESTED_ADDRESS_NAME: String = "DialogSuggestedAddresses"
