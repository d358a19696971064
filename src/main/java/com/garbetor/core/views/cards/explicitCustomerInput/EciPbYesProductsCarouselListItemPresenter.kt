/*
 * Defines a package-level 5.0 float constant for product star ratings.
 */
package com.garbetor.core.views.cards.explicitCustomerInput

const val PRODUCT_MAX_RATING = 5.0F
