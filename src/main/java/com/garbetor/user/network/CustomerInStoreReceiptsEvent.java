/*
 * Immutable event posted on the bus. Success is derived only from whether the response is present,
 * so null is the sole failure signal and no error detail travels with it.
 */
package com.garbetor.user.network;

import com.garbetor.user.network.response.order.EreceiptSummaryResponse;

/** The receipts summary service's answer (null when it failed). */
public class CustomerInStoreReceiptsEvent {

    private final EreceiptSummaryResponse ereceiptSummaryResponse;

    public CustomerInStoreReceiptsEvent(EreceiptSummaryResponse ereceiptSummaryResponse) {
        this.ereceiptSummaryResponse = ereceiptSummaryResponse;
    }

    public boolean isSuccess() {
        return ereceiptSummaryResponse != null;
    }

    public EreceiptSummaryResponse getEreceiptSummaryResponse() {
        return ereceiptSummaryResponse;
    }
}
