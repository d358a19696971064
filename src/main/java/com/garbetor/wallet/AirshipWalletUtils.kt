package com.garbetor.wallet

import com.garbetor.Environment
import com.garbetor.core.models.AirshipWalletTemplateData
import com.garbetor.core.network.Result
import com.garbetor.core.utils.LocalizationUtils
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.product.network.response.plp.Store
import com.garbetor.user.model.UserSession
import com.garbetor.wallet.request.LocationsItem
import com.garbetor.wallet.request.WalletAddTagToPassRequest
import com.garbetor.wallet.request.WalletPassRequest
import com.garbetor.wallet.response.PassUpdateResponse
import com.garbetor.wallet.response.WalletAddTagToPassResponse
import com.garbetor.wallet.response.WalletPassResponse
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.converter.gson.GsonConverterFactory

object AirshipWalletUtils {


    /**
     * A new Retrofit API instance is built on every call. Callers pass full URLs from
     * getCompleteUrl, so the base URL here is only the builder's default.
     */
    private fun getAirshipWalletApiInstance(): AirshipWalletApi {
        return RetrofitFactory.customBuilder(
            AirshipWalletApi::class.java,
            "https://wallet-api.urbanairship.com/v1/",
            RetrofitFactory.getCustomHttpClient(),
            GsonConverterFactory.create())
    }


    fun getVirtualIdTemplateData() : AirshipWalletTemplateData? {
        val airshipData =
            Environment.getAirshipWalletDataFromFireBaseConfig()
        val item = airshipData?.proXtraVirtualIdWalletAuthDataItem
        // Production mode uses the prod template; every other web service mode falls back to the
        // qa template. Returns null when the remote config or the item is missing.
        return if (Environment.getWebServiceMode() == Environment.WebServiceUrlMode.production)
            item?.prod else item?.qa
    }
    /**
     * Retrieves a wallet pass from the Airship Wallet service.
     *
     * If the returned pass has an empty tag list, the tags from [createPassTagList] are added to it.
     *
     * @param passExternalId the external ID of the pass (userId + customerAccountId)
     * @return a [Result] containing the [WalletPassResponse] if successful, otherwise an error
     */
    suspend fun getPass(passExternalId: String?, walletAuthDataItem: AirshipWalletTemplateData): Result<WalletPassResponse> {
        val api = getAirshipWalletApiInstance()
        return try {
            val pathParams = HashMap<String, String>().apply {
                // A null templateId or passExternalId throws IllegalArgumentException from
                // requireNotNull, which ends up as a "Generic" error.
                put("templateId", requireNotNull(walletAuthDataItem.templateId))
                put("passExternalId", requireNotNull(passExternalId))
            }

            val response = api.getPass(
                requireNotNull(Environment.getInstance().getCompleteUrl("AirshipGetPass", pathParams, 1)),
                walletAuthDataItem.authToken
            )

            // A non-2xx status is thrown as an Exception, so it is reported as a "Generic" error,
            // never as "Network".
            if (response.isSuccessful) {
                val wrapper = response.body() ?:
                    throw Exception("Null response")

                // A null tag list does not trigger tagging; only a present but empty list does.
                // The result of addTagToPass is ignored, so a tagging failure still returns
                // Success with the pass.
                if (wrapper.tags?.isEmpty() == true) {
                    addTagToPass(passExternalId, createPassTagList(), walletAuthDataItem)
                }

                Result.Success(wrapper)
            } else {
                throw Exception("Null response")
            }
        } catch (io: IOException) {
            Result.Error(io, "Network")
        } catch (e: Exception) {
            Result.Error(e, "Generic")
        }
    }

    /**
     * Creates a pass via an Airship Wallet dynamic link.
     *
     * @param request the [WalletPassRequest] containing user details and pass fields
     * @return a [Result] containing the [WalletPassResponse] if successful, otherwise an error
     */
    suspend fun addToGooglePay(request: WalletPassRequest, walletAuthDataItem: AirshipWalletTemplateData): Result<WalletPassResponse> {
        val api = getAirshipWalletApiInstance()
        return try {
            val urlParams = hashMapOf<String, String>().apply {
                put("templateId", requireNotNull(walletAuthDataItem.templateId))
            }
            val response = api.createPassViaDynamicLink(
                requireNotNull(Environment.getInstance().getCompleteUrl("AirshipDynamicLink", urlParams, 1)),
                request,
                walletAuthDataItem.authToken
            )
            if (response.isSuccessful) {
                val wrapper = response.body()
                if (wrapper != null) {
                    Result.Success(wrapper)
                } else {
                    throw Exception("Null response")
                }
            } else {
                throw Exception("Null response")
            }
        } catch (io: IOException) {
            Result.Error(io, "Network")
        } catch (e: Exception) {
            Result.Error(e, "Generic")
        }
    }

    /**
     * Updates the nearby store locations associated with an existing wallet pass.
     *
     * @param passExternalId the external ID of the pass being updated
     * @param request the WalletPassRequest containing updated location information
     * @return a [Result] containing either a [PassUpdateResponse] if successful, or an error
     */
    private suspend fun updateStores(passExternalId: String?, request: WalletPassRequest, walletAuthDataItem: AirshipWalletTemplateData): Result<PassUpdateResponse> {
        val api = getAirshipWalletApiInstance()
        return try {
            val pathParams = HashMap<String, String>().apply {
                put("templateId", requireNotNull(walletAuthDataItem.templateId))
                put("passExternalId", requireNotNull(passExternalId))
            }

            val response = api.updatePass(
                requireNotNull(Environment.getInstance()
                    .getCompleteUrl("AirshipUpdatePass", pathParams, 1)),
                request,
                walletAuthDataItem.authToken
            )
            if (response.isSuccessful) {
                val wrapper = response.body()
                if (wrapper != null) {
                    Result.Success(wrapper)
                } else {
                    throw Exception("Null response")
                }
            } else {
                throw Exception("Null response")
            }
        } catch (io: IOException) {
            Result.Error(io, "Network")
        } catch (e: Exception) {
            Result.Error(e, "Generic")
        }
    }

    suspend fun checkAndUpdateStore() {
        // Without template data for the current environment, nothing is fetched or updated.
        val walletAuthDataItem = getVirtualIdTemplateData() ?: return

        when (val result = getPass(getPassExternalId(), walletAuthDataItem)) {
            is Result.Success -> {
                val backOfCardResponse = result.data
                // The store update runs only when the fetched pass has a serial number; an error
                // or a missing serial number ends quietly with no update.
                if (backOfCardResponse?.serialNumber == null) {
                    return
                }
                // Collecting nearby stores loops over the whole store map, so it runs on the
                // Default dispatcher and does not block the caller's thread.
                val locations = withContext(Dispatchers.Default) {
                    getNearbyStores()
                }
                val walletPassRequest = WalletPassRequest(locations = locations)
                // The external ID is read from the session again here, so a session change between
                // the two reads would send a different ID. The update result is discarded.
                updateStores(getPassExternalId(), walletPassRequest, walletAuthDataItem)
            }

            is Result.Error -> {
                return
            }

        }
    }

    /**
     * Collects nearby store information to be included in a Wallet Pass.
     *
     * Filters stores within a 10 mile radius of the localized store,
     * then formats them as [LocationsItem].
     *
     * @return a List of [LocationsItem] representing nearby stores
     */
    fun getNearbyStores(): List<LocationsItem> {
        val storeInfoMap =
            UserSession.getInstance().storeInfoMap
        val localizedStoreVO =
            UserSession.getInstance().localizedStoreVO

        val nearbyStores = ArrayList<Store>()

        // Stores without coordinates are skipped. LocalizationUtils.checkNearbyStore adds
        // qualifying stores to nearbyStores itself, using 10 as the radius argument.
        storeInfoMap?.values?.forEach { store ->
            store.coordinates?.let {
                LocalizationUtils.checkNearbyStore(
                    store,
                    nearbyStores,
                    localizedStoreVO.latitude,
                    localizedStoreVO.longitude,
                    localizedStoreVO.recordId,
                    10
                )
            }
        }

        return nearbyStores.map { store ->
            LocationsItem(
                country = Locale.US.country,
                city = store.city,
                latitude = store.lat,
                longitude = store.lng
            )
        }
    }

    /**
     * Adds custom tags to an existing wallet pass.
     *
     * @param passExternalId the external ID of the pass
     * @param tagList the tags to add; must not be empty
     * @return a [Result] containing the server's [WalletAddTagToPassResponse] if successful, or an error
     */
    suspend fun addTagToPass(passExternalId: String?, tagList: List<String?>?, walletAuthDataItem : AirshipWalletTemplateData): Result<WalletAddTagToPassResponse> {
        return try {
            // The empty check comes before any API or URL work, so an empty or null list costs no
            // network call and comes back as a "Generic" error.
            if (tagList.isNullOrEmpty()) {
                throw Exception("Tag list cannot be empty")
            }
            val api = getAirshipWalletApiInstance()
            val pathParams = HashMap<String, String>().apply {
                put("templateId", requireNotNull(walletAuthDataItem.templateId))
                put("passExternalId", requireNotNull(passExternalId))
            }
            val response = api.addTagToPass(
                requireNotNull(Environment.getInstance()
                    .getCompleteUrl("AirshipAddTagsToPass", pathParams, 1)),
                WalletAddTagToPassRequest(tagList),
                walletAuthDataItem.authToken
            )
            if (response.isSuccessful) {
                val wrapper = response.body()
                if (wrapper != null) {
                    Result.Success(wrapper)
                } else {
                    throw Exception("Null response")
                }
            } else {
                throw Exception("Null response")
            }
        } catch (io: IOException) {
            Result.Error(io, "Network")
        } catch (e: Exception) {
            Result.Error(e, "Generic")
        }
    }

    /**
     * Builds the pass external ID from the current user session.
     *
     * @return the user ID followed by the customer account ID, or null if either is missing
     */
    fun getPassExternalId(): String?{
        return try {
            // Both parts are joined with no separator; for example, userId "abc" and account "123"
            // give "abc123". If either part is null, checkNotNull throws and the method returns
            // null.
            checkNotNull(UserSession.getInstance().userId) + checkNotNull(UserSession.getInstance().customerAccountId)
        }catch (e: Exception){
            return null
        }
    }


    /**
     * Returns a one-element list holding the customer account ID, or null when there is none.
     * getPass then skips tagging, because addTagToPass rejects a null list.
     */
    fun createPassTagList(): List<String?>?{
        return try {
            return listOf(checkNotNull(UserSession.getInstance().customerAccountId))
        }catch (e: Exception){
            return null
        }
    }

    fun isWalletFeatureAvailable() : Boolean {
        // The feature needs both a B2B or B2X user and the "EnableProXtraVirtualIdWallet" flag to
        // be active.
        return (UserSession.getInstance().isB2BUser || UserSession.getInstance().isB2XUser) && Environment.isFeatureActive("EnableProXtraVirtualIdWallet")
    }

}
