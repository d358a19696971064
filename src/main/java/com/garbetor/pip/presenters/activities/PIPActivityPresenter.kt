/*
 * Loads data for the PIP activity on coroutines and reports results through EventBus rather than
 * through the view: the cart items for the MSB tracker, and the instant checkout payment card and
 * address. The presenter is its own CoroutineScope, built on one Job with the main dispatcher, so
 * viewDestroyed cancels every coroutine it has launched. Each request carries the caller's hash
 * code, which is copied unchanged into the posted event.
 */
package com.garbetor.pip.presenters.activities

import com.garbetor.Environment
import com.garbetor.THDApplication
import com.garbetor.core.events.PIPMSBTrackerCartItemsEvent
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.pip.contracts.activities.PIPActivityContract
import com.garbetor.pip.events.PIPInstantCheckoutCallbackEvent
import com.garbetor.pip.utils.PIPActivityNetwrokUtils
import com.garbetor.pip.utils.PIPNewUtils
import com.garbetor.user.instantcheckout.data.repository.InstantCheckoutSettingsDataRepository
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.network.address.response.Address

import de.greenrobot.event.EventBus

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PIPActivityPresenter(view: PIPActivityContract.View ,val repository : InstantCheckoutSettingsDataRepository) : PIPActivityContract.Presenter, CoroutineScope {
    var instantCheckoutAddress: Address? = null
    var instantCheckoutPaymentCard: PaymentCard? = null
    private var isInstantCheckoutEnabled = false

    private val job = Job()

    /**
     * Coroutines start on the main thread unless a launch names another dispatcher, as
     * fetchCartItems does.
     */
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    override fun fetchCartItems(hashCode: Int) {
        // Runs on the IO dispatcher, and posts nothing when the EnableMSBPromotions feature is off
        // or the device has no network connection.
        launch (Dispatchers.IO){
            if (Environment.isFeatureActive("EnableMSBPromotions") && DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
                val jsonObject = PIPActivityNetwrokUtils.makeCartItemsRequest()
                val cartModelData = PIPNewUtils.getCartModelData(jsonObject)
                EventBus.getDefault().post(PIPMSBTrackerCartItemsEvent(cartModelData,hashCode))

            }
        }
    }

    override fun viewDestroyed() {
        job.cancel()
    }

    override fun fetchInstantCheckoutDetailsB2C(hashCode: Int ,isApiCallMade : Boolean) {


        launch {
            try {
                // When the caller reports that the API calls were already made, the three fetches
                // are skipped and only the data already in the repository is used.
                if (!isApiCallMade){
                    repository.fetchAndSaveProfileDetails(UserSession.getInstance().customerAccountId)
                    repository.fetchAndSaveAddressDetails(false)
                    repository.fetchAndSavePaymentDetails(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Without valid repository data, no event is posted at all.
            if (repository.isRepositoryHavingValidData()) {
                repository.clear()
                instantCheckoutPaymentCard = null
                instantCheckoutAddress = null
                isInstantCheckoutEnabled = false


                // A new default payment card is preferred over the original one, and the address
                // below follows the same order.
                val paymentCardToActivate = repository.newInstantCheckoutDefaultPayment
                        ?: repository.originalInstantCheckoutDefaultPayment
                if (paymentCardToActivate != null) {
                    instantCheckoutPaymentCard = paymentCardToActivate
                }
                val addressToActivate = repository.newInstantCheckoutDefaultAddress
                        ?: repository.originalInstantCheckoutDefaultAddress
                if (addressToActivate != null) {
                    instantCheckoutAddress = addressToActivate
                }

                if (repository.isInstantCheckoutEnabled) {
                    isInstantCheckoutEnabled = true
                }

                // Only when both a card and an address are found does the event carry them, with
                // the second flag true and the third false; otherwise both are null and the two
                // flags are reversed.
                if (null != instantCheckoutPaymentCard && null != instantCheckoutAddress) {
                    EventBus.getDefault().post(PIPInstantCheckoutCallbackEvent(isInstantCheckoutEnabled, true, false, instantCheckoutPaymentCard, instantCheckoutAddress,hashCode))
                } else {
                    EventBus.getDefault().post(PIPInstantCheckoutCallbackEvent(isInstantCheckoutEnabled, false, true, null, null,hashCode))
                }
            }
        }

    }
}
