/*
 * Each call builds a new ApolloClient with its own OkHttp client, pointed at the environment's
 * base URL followed by /graphql.
 */
package com.garbetor.apollo

import com.apollographql.apollo.ApolloClient
import com.garbetor.Environment
import okhttp3.OkHttpClient

/**
 * The Apollo client of the graph services (product page, product list, comparison), at
 * "/graphql" under the services' base address (the setting Environment.BASE_URL_SETTING).
 */
object THDApolloCient {

    const val GRAPH_PATH = "/graphql"

    /** The header that carries the device's sensor data, when the caller has it. */
    const val SENSOR_DATA_HEADER = "X-Sensor-Data"

    @JvmStatic
    @JvmOverloads
    fun getApolloClient(sensorData: String = ""): ApolloClient {
        // OkHttp runs application interceptors in the order they were added, so the header is set
        // before ExperienceNameInterceptor sees the request.
        val okHttpClient = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // With the default empty value no header is sent; JvmOverloads also gives Java callers
            // a version without arguments.
            if (sensorData.isNotEmpty()) {
                request.header(SENSOR_DATA_HEADER, sensorData)
            }
            chain.proceed(request.build())
        }.addInterceptor(ExperienceNameInterceptor()).build()
        return ApolloClient.builder()
            .serverUrl(Environment.getInstance().baseURL + GRAPH_PATH)
            .okHttpClient(okHttpClient)
            .build()
    }
}
