/*
 * Sends curbside arrival tracking to a remote API, and does nothing unless the
 * "EnableCurbsideGeofenceApi" feature is active. callCurbsideRequiredOauthToken requests a
 * client-credentials token and hands the response to OauthTokenCallback. callCurbsideGeofenceAPI
 * takes a token and posts a body built by getCurbsideGeofenceParams, with CurbsideTrackingCallback
 * receiving the response. The "UseCurbsideGeofenceV2API" flag picks both the endpoint path variant
 * and the body shape, so the two stay matched. Both calls are enqueued, so results arrive only
 * through the callbacks and nothing is returned to the caller.
 */
package com.garbetor.rn.utils

import android.location.Location
import android.util.Pair

import com.garbetor.Environment
import com.garbetor.constants.ServerConstants
import com.garbetor.core.utils.location.LocationHelper
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.rn.network.CurbsideTrackingCallback
import com.garbetor.rn.network.CurbsideTrackingInterface
import com.garbetor.rn.network.OauthTokenCallback
import com.garbetor.user.model.UserSession

import retrofit2.converter.gson.GsonConverterFactory

class CurbsideNetworkUtils {

    companion object {
        /**
         * Returns without any network call when the feature is off or when no OAuth URL can be
         * resolved.
         */
        fun callCurbsideRequiredOauthToken() {
            if (!Environment.isFeatureActive("EnableCurbsideGeofenceApi")) {
                return
            }
            val endpoint = Environment.getInstance().getCompleteUrl("ThdApiOauth", null)
                ?: return
            val api = RetrofitFactory.defaultBuilder(CurbsideTrackingInterface::class.java)
            val clientId = ServerConstants.getThdOauthClientID()
            val clientSecret = ServerConstants.getThdOauthClientSecret()
            // Sends the client id and secret with the fixed scope "curbsidetracking" and the grant
            // type "client_credentials"; the resolved URL is passed along with the request.
            api.getCurbsideTrackingToken(clientId, clientSecret, "curbsidetracking", "client_credentials", endpoint)
                .enqueue(OauthTokenCallback())
        }

        /**
         * Drops the request silently when the feature is off, or when the order or store is null
         * or empty, or when either coordinate is null. A null accessToken is still sent, as an
         * empty bearer value.
         */
        fun callCurbsideGeofenceAPI(orderParam: String?, storeParam: String?, latitude: Double?, longitude: Double?, accessToken: String?) {
            if (!Environment.isFeatureActive("EnableCurbsideGeofenceApi")) {
                return
            }
            if (orderParam.isNullOrEmpty() || storeParam.isNullOrEmpty() || latitude == null || longitude == null) {
                return
            }
            val params = getCurbsideGeofenceParams(orderParam, storeParam, latitude, longitude)
            // Chooses path variant 2 for V2 and 1 otherwise. getCurbsideGeofenceParams reads the
            // same flag to choose the body shape, so the endpoint and the body match as long as
            // the flag does not change between the two reads.
            val pathIdentifier = if (Environment.isFeatureActive("UseCurbsideGeofenceV2API")) 2 else 1
            val endpoint = Environment.getInstance()
                .getCompleteUrl("CurbsideTracking", null, pathIdentifier)
                ?: ""
            val authToken = accessToken ?: ""
            // Retrofit requires a base URL that ends in "/", which is why the trailing slash is
            // appended to the host.
            val baseUrl = "https://" + Environment.getInstance().getTHDApiHost() + "/"
            RetrofitFactory.customBuilder(
                CurbsideTrackingInterface::class.java, baseUrl,RetrofitFactory.getCustomHttpClient(),
                GsonConverterFactory.create()
            ).callCurbsideTracking("Bearer $authToken", endpoint, params).enqueue(CurbsideTrackingCallback())
        }

        /**
         * Builds the tracking request body from the stored customer coordinates and the store location.
         */
        private fun getCurbsideGeofenceParams(order: String, store: String, lat: Double, lon: Double) : Map<String, Any> {
            val userSession = UserSession.getInstance()
            val vehicle: Pair<String, String>? = userSession.vehicleTypeAndColor
            // Puts the pair's second element before its first, so ("Truck", "Red") becomes "Red
            // Truck". A null pair produces "null null".
            val vehicleString = "${vehicle?.second} ${vehicle?.first}"
            

            val customerLat = SharedPrefUtils.getStringPreference("current_latitude")?.toDouble() ?: 0.0
            val customerLon = SharedPrefUtils.getStringPreference("current_longitude")?.toDouble() ?: 0.0

            val storeLocation = Location("gps")
            storeLocation.latitude = lat
            storeLocation.longitude = lon
            val customer = Location("gps")
            customer.latitude = customerLat
            customer.longitude = customerLon
            // Here lat and lon are the store's position and the customer position comes from
            // preferences. within_outer_geofence is always sent as the negation of this result.
            val isPositive = LocationHelper.isWithinStoreGeofence(customer, storeLocation)

            // V2 sends each coordinate pair as a list of strings, [lat, lon], and includes the
            // store's coordinates.
            if (Environment.isFeatureActive("UseCurbsideGeofenceV2API")) {
                return mutableMapOf(
                    "customer_coordinates" to listOf(customerLat.toString(), customerLon.toString()),
                    "store_coordinates" to listOf(lat.toString(), lon.toString()),
                    "vehicle_details" to vehicleString,
                    "within_outer_geofence" to !isPositive,
                    "within_store_geofence" to isPositive,
                    "order_numbers" to listOf(order),
                    "customer_type" to userSession.customerType,
                    "store_number" to store,
                    "customer_intent" to "customer_on_way",
                    "loading_assistance" to false
                )
            }

            // V1 sends the customer's latitude and longitude as separate numbers, together with a
            // fixed eta value, and omits the store coordinates.
            return mutableMapOf(
                "latitude" to customerLat,
                "longitude" to customerLon,
                "eta" to 1614718940000,
                "vehicle_details" to vehicleString,
                "within_outer_geofence" to !isPositive,
                "within_store_geofence" to isPositive,
                "order_numbers" to listOf(order),
                "customer_type" to userSession.customerType,
                "store_number" to store,
                "customer_intent" to "customer_on_way",
                "loading_assistance" to false
            )
        }
    }
}
