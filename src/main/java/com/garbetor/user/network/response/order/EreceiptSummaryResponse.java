/*
 * Read-only list of purchase summaries, and getEreceipts may return null when the answer had none.
 */
package com.garbetor.user.network.response.order;

import java.util.List;

/** The signed-in customer's in-store purchases. */
public class EreceiptSummaryResponse {

    private List<Ereceipt> ereceipts;

    public List<Ereceipt> getEreceipts() {
        return ereceipts;
    }
}
