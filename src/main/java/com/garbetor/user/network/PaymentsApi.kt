package com.garbetor.user.network

import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.model.payments.Payments
import com.garbetor.core.utils.networking.retrofit2.converters.annotations.ScalarConverter
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/** The payment cards service of the signed-in user: a page of the saved cards, a change of one, a removal. */
interface PaymentsApi {

    @GET
    fun getPaymentCards(@Url url: String, @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
                        @Header("Authorization") authToken: String?): Call<Payments>

    @PUT
    fun updatePaymentCard(@Url url: String, @Body paymentCard: PaymentCard,
                          @Header("Authorization") authToken: String?): Call<Payments>

    @ScalarConverter
    @DELETE
    fun deletePaymentCard(@Url url: String, @Query("paymentId") paymentId: String,
                          @Header("Authorization") authToken: String?): Call<String>
}
