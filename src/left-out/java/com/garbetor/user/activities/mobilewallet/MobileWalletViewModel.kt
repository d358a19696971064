/*
 * Loads the user's default payment card for a mobile wallet screen and turns the outcome into
 * boolean LiveData signals that the view observes. setupInitialFlow is the entry point: it reads
 * stored preferences through isMobileWalletEnabled, then either starts getDefaultCard or signals
 * that setup is needed. getDefaultCard checks connectivity and shows progress. It then calls the
 * repository and maps a success to defaultCardLiveData and known error codes to specific flags.
 * The other helpers read preference flags and check whether a card has the fields needed to
 * display it.
 */
package com.garbetor.user.activities.mobilewallet

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garbetor.THDApplication
import com.garbetor.core.network.Result
import com.garbetor.core.network.isSuccess
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.user.model.payments.PaymentCard

import kotlinx.coroutines.launch

class MobileWalletViewModel(private val mobileWalletRepository: MobileWalletRepository) : ViewModel(), LifecycleObserver {

    private val _defaultCardLiveData = MutableLiveData<PaymentCard>()
    var defaultCardLiveData: LiveData<PaymentCard> = _defaultCardLiveData
    /**
     * Each public stream is typed as LiveData but created as MutableLiveData, and the posting code
     * casts it back, so assigning a different LiveData to these vars would make those casts throw.
     */
    var showNetworkErrorLiveData: LiveData<Boolean> = MutableLiveData()
    var noSavedCardsFoundLiveData: LiveData<Boolean> = MutableLiveData()
    var noDefaultCardFoundLiveData: LiveData<Boolean> = MutableLiveData()
    var expiredCardFoundLiveData: LiveData<Boolean> = MutableLiveData()
    var doMobileWalletSetupWithAddToTopOption: LiveData<Boolean> = MutableLiveData()
    var showProgressLiveData: LiveData<Boolean> = MutableLiveData()

    fun getDefaultCard() {
        viewModelScope.launch {
            // When offline at the start, this posts a network error and returns before progress is
            // shown, so the progress flag is never turned on in that case.
            if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance().applicationContext)) {
                (showNetworkErrorLiveData as MutableLiveData).postValue(true)
                return@launch
            }

            (showProgressLiveData as MutableLiveData).postValue(true)
            val result = mobileWalletRepository.getDefaultCard(viewModelScope)

            if (result.isSuccess()) {
                // This cast relies on isSuccess meaning a Result.Success, and the else branch
                // likewise treats every other result as a Result.Error.
                _defaultCardLiveData.postValue((result as Result.Success).data)
            } else {
                (result as Result.Error).let {
                    // Connectivity is checked again because it may have dropped during the
                    // request, and when offline now, any error code is reported as a network
                    // error. Codes other than the four listed post nothing, but progress is still
                    // hidden afterward.
                    if (DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance().applicationContext)) {
                        when (result.errorCode) {
                            "2" -> { // No saved Card found
                                (noSavedCardsFoundLiveData as MutableLiveData).postValue(true)
                            }

                            "3" -> { // No default card found
                                (noDefaultCardFoundLiveData as MutableLiveData).postValue(true)
                            }

                            "4" -> { // no card found or network error
                                (showNetworkErrorLiveData as MutableLiveData).postValue(true)
                            }

                            "5" -> { // any saved or default card is expired
                                (expiredCardFoundLiveData as MutableLiveData).postValue(true)
                            }
                        }
                    } else {
                        (showNetworkErrorLiveData as MutableLiveData).postValue(true)
                    }
                }
            }
            (showProgressLiveData as MutableLiveData).postValue(false)
        }

    }

    fun setupInitialFlow() {
        if (isMobileWalletEnabled()) {
            getDefaultCard()
        } else {
            (doMobileWalletSetupWithAddToTopOption as MutableLiveData).postValue(true)
        }
    }

    /**
     * Both the stored flag, which defaults to false, and a stored PIN are required; with the flag
     * true but no PIN this returns false, so setupInitialFlow asks for setup.
     */
    fun isMobileWalletEnabled(): Boolean = SharedPrefUtils.getBooleanPreference(
        "IS_MOBILE_WALLET_ENABLED", false
    ) && isUsePinEnabled()


    fun isBiometricEnabled(): Boolean = SharedPrefUtils.getBooleanPreference(
        "IS_MOBILE_WALLET_BIOMETRIC_ENABLED", false
    )


    /**
     * The callback runs synchronously, and only when the wallet is enabled; otherwise nothing
     * happens.
     */
    fun ifIsMobileWalletEnabledPerformFunction(function: () -> Unit) {
        if (isMobileWalletEnabled()) {
            function()
        }
    }

    /**
     * Only an absent preference counts as no PIN, so any stored string value makes this true.
     */
    fun isUsePinEnabled(): Boolean = SharedPrefUtils.getStringPreference(
        "TOUCHLESS_PAY_USER_PIN", null
    ) != null

    /**
     * Returns true when a field needed to show the card is null or empty. The two listed brands
     * need only the last four digits and a display name, while any other brand also needs an
     * expiry month and year, so such a card without an expiry year is invalid.
     */
    fun isCardInValid(cardData: PaymentCard): Boolean {
        return when (cardData.cardBrand) {
            "HDCON" -> cardData.cardNumberLast4.isNullOrEmpty()
                    || cardData.cardBrandDisplayName.isNullOrEmpty()

            "HDCOM" -> cardData.cardNumberLast4.isNullOrEmpty()
                    || cardData.cardBrandDisplayName.isNullOrEmpty()

            else -> {
                cardData.cardNumberLast4.isNullOrEmpty()
                        || cardData.cardBrandDisplayName.isNullOrEmpty()
                        || cardData.cardExpiryMonth.isNullOrEmpty()
                        || cardData.cardExpiryYear.isNullOrEmpty()
            }
        }
    }
}
