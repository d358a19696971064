/*
 * Immutable result of a receipt details call. isSuccess only checks that the details are non-null,
 * so a failed call and an answer without details both read as failure.
 */
package com.garbetor.user.network.response;

import com.garbetor.user.network.response.order.EreceiptDetails;

/** The receipt details service's answer (null when it failed). */
public class EreceiptDetailsEvent {

    private final EreceiptDetails ereceiptDetails;

    public EreceiptDetailsEvent(EreceiptDetails ereceiptDetails) {
        this.ereceiptDetails = ereceiptDetails;
    }

    public boolean isSuccess() {
        return ereceiptDetails != null;
    }

    public EreceiptDetails getEreceiptDetails() {
        return ereceiptDetails;
    }
}
