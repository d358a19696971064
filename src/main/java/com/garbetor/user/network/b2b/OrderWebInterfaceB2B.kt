/*
 * Retrofit interface for business-account order services; every method takes its full URL from the
 * caller. Each result is handled by the matching callback in this package, which posts an event.
 */
package com.garbetor.user.network.b2b

import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B
import com.garbetor.user.network.b2b.request.order.AddInStoreReceiptRequest
import com.garbetor.user.network.b2b.request.order.AddOnlineReceiptRequest
import com.garbetor.user.network.b2b.request.order.AgreementDownloadRequest
import com.garbetor.user.network.b2b.request.order.EditPOJobNameRequest
import com.garbetor.user.network.b2b.request.order.OrderDetailsRequestB2B
import com.garbetor.user.network.b2b.request.order.OrderHistoryRequestB2B
import com.garbetor.user.network.b2b.response.order.OrderHistoryResponseB2B
import com.google.gson.JsonObject
import com.garbetor.user.network.b2b.response.order.POJobNamesListResponseB2B
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The business account's order services: history, details, PO/job names, the agreement file, adding a receipt. */
interface OrderWebInterfaceB2B {

    /**
     * Unlike the other POST methods, the body comes before the URL here;
     * OrderHistoryWebCallbackB2B handles the answer.
     */
    @POST
    fun getOrderHistory(@Body request: OrderHistoryRequestB2B, @Url url: String): Call<OrderHistoryResponseB2B>

    /**
     * The answer is parsed into OrderDetailsVOB2B and handled by OrderDetailsWebCallbackB2B.
     */
    @POST
    fun getOrderDetails(@Url url: String, @Body request: OrderDetailsRequestB2B): Call<OrderDetailsVOB2B>

    /**
     * POJobNamesListWebCallbackB2B posts the poJobs of this answer.
     */
    @GET
    fun getPOJobNamesList(@Url url: String): Call<POJobNamesListResponseB2B>

    /**
     * Returned as a raw JsonObject; POJobNamesAdminPreferencesCallbackB2B reads the
     * isJobNameRequired and useOnlyAdminCreatedPoJobs keys from it.
     */
    @GET
    fun getPOJobNamesAdminPreferences(@Url url: String): Call<JsonObject>

    /**
     * EditPOJobNameCallBack judges this by status only and ignores the body.
     */
    @POST
    fun editPOJobName(@Url url: String, @Body request: EditPOJobNameRequest): Call<ResponseBody>

    /**
     * AddInStoreReceiptCallbackB2B posts success and the HTTP code.
     */
    @POST
    fun addInStoreReceipt(@Url url: String, @Body request: AddInStoreReceiptRequest): Call<ResponseBody>

    /**
     * Handled by AddOnlineReceiptCallbackB2B, which behaves the same as the in-store callback.
     */
    @POST
    fun addOnlineReceipt(@Url url: String, @Body request: AddOnlineReceiptRequest): Call<ResponseBody>

    /**
     * The body is the file itself, which AgreementDownloadCallBack writes to the cache.
     */
    @POST
    fun downloadAgreement(@Url url: String, @Body request: AgreementDownloadRequest): Call<ResponseBody>

    companion object {
        const val USER_ID = "userId"
        const val ORDER_ORIGIN = "orderOrigin"
    }
}
