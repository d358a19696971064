/*
 * Retrofit interface for saved payment methods. The personal calls page by query and use
 * PaymentCard and Payments. The business calls add customerAccountId as a query on every request
 * and use PaymentCardB2B and PaymentsB2B. Every call takes its full address and a nullable token
 * for the Authorization header, and Retrofit leaves that header out when the token is null.
 */
package com.garbetor.user.network

import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.model.payments.Payments
import com.garbetor.user.model.payments.PaymentCardB2B
import com.garbetor.user.model.payments.PaymentsB2B
import com.garbetor.core.utils.networking.retrofit2.converters.annotations.ScalarConverter
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The payment cards service of the signed-in user: a page of the saved cards, a change of one, a removal; for a
 * business account, those of one payment category of the customer account in use, and stopping all authorizations.
 */
interface PaymentsApi {

    /**
     * pageNumber and pageSize travel as query parameters. The answer's PaginationInfo reports the
     * totals for the caller's next request.
     */
    @GET
    fun getPaymentCards(@Url url: String, @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
                        @Header("Authorization") authToken: String?): Call<Payments>

    /**
     * The whole card is sent as the JSON body, and the answer is parsed as a Payments page.
     */
    @PUT
    fun updatePaymentCard(@Url url: String, @Body paymentCard: PaymentCard,
                          @Header("Authorization") authToken: String?): Call<Payments>

    /**
     * A removal answers with a String rather than a Payments page, so no updated list comes back.
     */
    @ScalarConverter
    @DELETE
    fun deletePaymentCard(@Url url: String, @Query("paymentId") paymentId: String,
                          @Header("Authorization") authToken: String?): Call<String>

    /**
     * paymentMethod selects the category, one of the codes listed on PaymentCardB2B.
     */
    @GET
    fun getPaymentsB2B(@Url url: String, @Query("customerAccountId") customerAccountId: String, @Query("paymentMethod") paymentMethod: String,
                       @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int,
                       @Header("Authorization") authToken: String?): Call<PaymentsB2B>

    /**
     * The account goes as a query, while the edited method travels as the JSON body.
     */
    @PUT
    fun updatePaymentB2B(@Url url: String, @Query("customerAccountId") customerAccountId: String, @Body payment: PaymentCardB2B,
                         @Header("Authorization") authToken: String?): Call<PaymentsB2B>

    @ScalarConverter
    @DELETE
    fun deletePaymentB2B(@Url url: String, @Query("customerAccountId") customerAccountId: String, @Query("paymentId") paymentId: String,
                         @Header("Authorization") authToken: String?): Call<String>

    /**
     * This call covers the whole customer account, so it takes no paymentId.
     */
    @ScalarConverter
    @POST
    fun stopAllAuthorizationsB2B(@Url url: String, @Query("customerAccountId") customerAccountId: String,
                                 @Header("Authorization") authToken: String?): Call<String>
}
