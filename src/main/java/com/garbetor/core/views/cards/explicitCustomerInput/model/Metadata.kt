package com.garbetor.core.views.cards.explicitCustomerInput.model

/**
 * The recommendation answers' shared metadata (nothing of it is read).
 */
class Metadata
