package com.garbetor.localads.network.request

import com.garbetor.localads.network.response.promotions.Pages
import com.garbetor.localads.network.response.promotions.Product
import com.garbetor.localads.network.response.promotions.Publication
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface LocalAdApi {
    companion object {
        const val KEY_ACCESS_TOKEN = "accessToken"
        const val KEY_STORE_ID = "storeId"
        const val KEY_MERCHANT_IDENTIFIER = "merchantIdentifier"
        const val KEY_VERSION = "version"
        const val KEY_PUBLICATION_ID = "publicationId"
        const val KEY_PAGE_NUMBER = "pageNumber"
        /**
         * This key is snake_case while the others are camelCase, so each must be used exactly as
         * written.
         */
        const val KEY_DISPLAY_TYPE = "display_type"
    }

    /**
     * This method calls Get Publications web end point and returns list
     *
     * @param getPublicationsURL The string url of the web service
     *
     * @return The call object that contains list of Publication objects or errors
     */
    @GET
    fun getPublications(@Url getPublicationsURL: String): Call<ArrayList<Publication>>

    /**
     * This method calls Get Publication Pages web end point and returns list
     *
     * @param getPublicationsPagesURL The string url of the web service
     *
     * @return The call object that contains list of Pages or errors
     */
    @GET
    fun getPublicationPages(@Url getPublicationsPagesURL: String): Call<ArrayList<Pages>>

    /**
     * This method calls getProducts web end point and returns list
     *
     * @param getProductsURL The string url of the web service
     *
     * @return The call object that contains list of Product objects or errors
     */
    @GET
    fun getProducts(@Url getProductsURL: String): Call<ArrayList<Product>>

}
