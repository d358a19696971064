package com.garbetor.user.presenters.payment

/**
 * Page size for payment requests, matching the 25 used by the consumer presenter.
 */
private const val PAYMENTS_PAGE_SIZE = 25
