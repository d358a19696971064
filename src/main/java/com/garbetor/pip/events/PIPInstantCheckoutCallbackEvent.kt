package com.garbetor.pip.events

import com.garbetor.core.events.Event
import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.network.address.response.Address

/**
 * The shopper's instant checkout settings (default card and address) for the screen whose hash it
 * carries; on failure, whether the settings need an update.
 */
class PIPInstantCheckoutCallbackEvent(val isInstantCheckoutEnabled: Boolean, val isSuccess: Boolean, val updateInstantCheckout: Boolean,
                                      val paymentCard: PaymentCard?, val address: Address?, val hashcode: Int) : Event
