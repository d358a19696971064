/*
 * Implements the explicit customer input card's model. The customer's answer lives in shared
 * preferences under one key. The product list comes from two chained recommendation requests:
 * platform scores for the customer's uuid, then the products of the best platform. The test check
 * wraps TargetManager's callback as a suspend result. getProductList reduces every failure to an
 * empty list, so callers need not catch.
 */
package com.garbetor.core.views.cards.explicitCustomerInput.model

import com.garbetor.Environment
import com.garbetor.core.testandtarget.TargetManager
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.core.views.cards.explicitCustomerInput.ECICardContractor
import com.garbetor.pip.data.Product
import com.garbetor.user.model.UserSession
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The explicit customer input card's data: the customer's answer to its question (kept in the
 * app's preferences), the products of the battery platform that the recommendation service ranks
 * first for the customer, and whether the card's test location runs for the customer (it has
 * content for them at the test service).
 */
class ExplicitCustomerInputRepository : ECICardContractor.Model {

    /**
     * A getter, so each read builds a fresh API instance; the two requests in getProductList use
     * separate instances.
     */
    private val api: ExplicitCustomerInputAPI
        get() = RetrofitFactory.defaultBuilder(ExplicitCustomerInputAPI::class.java)

    /**
     * Falls back to NO_CHOICE_MADE's value while nothing is stored, that is, before the first
     * updateUserPreference.
     */
    override fun getUserPreference(): ECIUserPreference =
        ECIUserPreference.getEnum(SharedPrefUtils.getIntPreference(USER_PREFERENCE, ECIUserPreference.NO_CHOICE_MADE.value))

    override fun updateUserPreference(isYes: Boolean) {
        SharedPrefUtils.addPreference(USER_PREFERENCE, if (isYes) ECIUserPreference.YES.value else ECIUserPreference.NO.value)
    }

    /** The products of the customer's best scored battery platform; none when a service fails. */
    override suspend fun getProductList(): ArrayList<Product> {
        val environment = Environment.getInstance()
        return try {
            val platforms = api.getBatteryPlatformRecomendations(
                environment.getCompleteUrl("ECIBatteryPlatforms", mapOf("uuid" to UserSession.getInstance().uuid))
            ).body()?.data
            // Scores arrive as strings, and unparseable ones count as 0.0. Example: scores "0.4",
            // "x" and "0.7" pick the 0.7 platform. No platforms, or a null platform on the winner,
            // returns an empty list without making the second request.
            val platform = platforms?.maxByOrNull { it.score.toDoubleOrNull() ?: 0.0 }?.battery_platform
                ?: return ArrayList()
            api.getProductBasedRecomendations(
                environment.getCompleteUrl("ECIProducts", mapOf("batteryPlatform" to platform))
            ).body()?.products ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /** 1 when the test location has content for the customer, else 0. */
    override suspend fun checkIfTestActive(): Int = suspendCoroutine { continuation ->
        TargetManager.fetchContent(TEST_LOCATION, "homepage", UserSession.getInstance().uuid) { _, content ->
            continuation.resume(if (content != null) 1 else 0)
        }
    }

    companion object {
        private const val USER_PREFERENCE = "ECI_USER_PREFERENCE"
        private const val TEST_LOCATION = "Explicit_Customer_Input_Test"
    }
}
