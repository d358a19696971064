/*
 * Carries receipt request strings and nullable flags for showing the receipt image or big receipt.
 */
package com.garbetor.core.views.cards.orderstatus.model

data class ReceiptInfo (val encryptedReceiptRequest: String?,
                        val encryptedBigReceiptRequest: String?,
                        val showReceiptImage: Boolean?,
                        val showBigReceipt: Boolean?)
