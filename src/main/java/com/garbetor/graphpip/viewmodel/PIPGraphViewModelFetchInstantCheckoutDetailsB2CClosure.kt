/*
 * Loads instant-checkout details for the current customer account through the view model's
 * repository, copies the chosen payment card, address and enabled flag onto the view model, and
 * posts one PIPInstantCheckoutCallbackEvent on the default EventBus. When isApiCallMade is true
 * the fetch is skipped and only what the repository already holds is read. Nothing is posted
 * unless the repository reports valid data.
 */
package com.garbetor.graphpip.viewmodel

import com.garbetor.pip.events.PIPInstantCheckoutCallbackEvent
import com.garbetor.user.model.UserSession

import de.greenrobot.event.EventBus

import kotlinx.coroutines.CoroutineScope

internal class PIPGraphViewModelFetchInstantCheckoutDetailsB2CClosure(
    private val isApiCallMade: Boolean,
    private val model: PIPGraphViewModel,
    private val hashCode: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (!isApiCallMade) {
                // Recorded on the view model before fetching; an exception from the fetch is only
                // printed, and processing continues with whatever the repository holds.
                model.passedHashCode = hashCode
                model.instantCheckoutRepository.fetchAndSaveInstantCheckoutDetails(UserSession.getInstance().customerAccountId)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (model.instantCheckoutRepository.isRepositoryHavingValidData()) {
            // The view-model fields are reset first so an earlier run's card, address or enabled
            // flag never survives when the repository supplies none.
            model.instantCheckoutRepository.clear()
            model.instantCheckoutPaymentCard = null
            model.instantCheckoutAddress = null
            model.isInstantCheckoutEnabled = false

            // Prefer the newly chosen defaults, fall back to the original ones
            val newInstantCheckoutDefaultPayment = model.instantCheckoutRepository.newInstantCheckoutDefaultPayment ?: model.instantCheckoutRepository.originalInstantCheckoutDefaultPayment
            newInstantCheckoutDefaultPayment?.let {
                model.instantCheckoutPaymentCard = newInstantCheckoutDefaultPayment
            }

            val newInstantCheckoutDefaultAddress = model.instantCheckoutRepository.newInstantCheckoutDefaultAddress ?: model.instantCheckoutRepository.originalInstantCheckoutDefaultAddress
            newInstantCheckoutDefaultAddress?.let {
                model.instantCheckoutAddress = newInstantCheckoutDefaultAddress
            }

            if (model.instantCheckoutRepository.isInstantCheckoutEnabled) {
                model.isInstantCheckoutEnabled = true
            }

            // With both card and address present, the event carries them and has its second flag
            // true; if either is missing, it has its third flag true and null card and address.
            model.instantCheckoutPaymentCard?.let {
                if (model.instantCheckoutAddress != null) {
                    val event: PIPInstantCheckoutCallbackEvent? = model.instantCheckoutPaymentCard?.let { card ->
                        model.instantCheckoutAddress?.let { address ->
                            PIPInstantCheckoutCallbackEvent(model.isInstantCheckoutEnabled, true, false, card, address, hashCode)
                        }
                    }

                    EventBus.getDefault().post(event)

                } else {
                    val responseEvent = PIPInstantCheckoutCallbackEvent(model.isInstantCheckoutEnabled, false, true, null, null, hashCode)
                    EventBus.getDefault().post(responseEvent)
                }

            } ?: run {
                val responseEvent = PIPInstantCheckoutCallbackEvent(model.isInstantCheckoutEnabled, false, true, null, null, hashCode)
                EventBus.getDefault().post(responseEvent)
            }
        }
    }
}
