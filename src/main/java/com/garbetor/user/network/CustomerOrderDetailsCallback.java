/*
 * Retrofit callback bound to one order id and one subscriber code when it is built. A usable
 * answer is wrapped in OrderDetailsVO, saved through OrderUtils and then posted. Every other
 * outcome goes through failed, which records an error code against the constructor's order id and
 * posts a null result. Both paths post exactly one event per call.
 */
package com.garbetor.user.network;

import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.user.Order.OrderUtils;
import com.garbetor.user.network.response.order.OrderDetailsResponse;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps an order's details in Realm when the order details service answers and posts a
 * CustomerOrderDetailsEvent; a failure marks the kept order with the error code (the HTTP status,
 * "network" when none came) so that what is kept still shows.
 */
public class CustomerOrderDetailsCallback implements Callback<OrderDetailsResponse> {

    private final String customerOrderId;
    /**
     * This code is copied into every event so that subscribers can skip answers meant for others.
     * It may be null.
     */
    private final Integer subscriberCode;

    public CustomerOrderDetailsCallback(String customerOrderId, Integer subscriberCode) {
        this.customerOrderId = customerOrderId;
        this.subscriberCode = subscriberCode;
    }

    @Override
    public void onResponse(Call<OrderDetailsResponse> call, Response<OrderDetailsResponse> response) {
        // All three checks are needed, because a 2xx answer may still lack a body or its order
        // details. Those cases fail with the status code. For example, a 200 answer without
        // details records "200".
        if (response.isSuccessful() && response.body() != null && response.body().getOrderDetails() != null) {
            OrderDetailsVO orderDetailsVO = new OrderDetailsVO(response.body().getOrderDetails());
            OrderUtils.addOrderDetailsToDB(orderDetailsVO);
            EventBus.getDefault().post(new CustomerOrderDetailsEvent(subscriberCode, orderDetailsVO));
        } else {
            failed(String.valueOf(response.code()));
        }
    }

    @Override
    public void onFailure(Call<OrderDetailsResponse> call, Throwable t) {
        // A transport failure has no HTTP status, so the code recorded is "network".
        failed("network");
    }

    private void failed(String errorCode) {
        // The error code is written before the failure event is posted.
        OrderUtils.updateOrderDetailErrorCode(customerOrderId, errorCode);
        EventBus.getDefault().post(new CustomerOrderDetailsEvent(subscriberCode, null));
    }
}
