/*
 * Plain constants with no fields: the screen's rows are typed by these values alone.
 */
package com.garbetor.user.utils

/** The rows of the business payments screen: its header, an empty category, one per payment method, the next page. */
enum class PaymentsListType {
    HEADER, NO_PAYMENTS, PAYMENT_CC, PAYMENT_GC, PAYMENT_PGC, PAYMENT_CA, PAYMENT_KT, PAYMENT_PBA, FETCH_PAYMENTS
}
