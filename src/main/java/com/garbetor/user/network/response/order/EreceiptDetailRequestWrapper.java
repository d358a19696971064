/*
 * Write-only holder that places the request one level down, under its ereceiptDetailRequest field,
 * which stays null until set.
 */
package com.garbetor.user.network.response.order;

/** The body of a receipt details request. */
public class EreceiptDetailRequestWrapper {

    private EreceiptDetailRequest ereceiptDetailRequest;

    public void setEreceiptDetailRequest(EreceiptDetailRequest ereceiptDetailRequest) {
        this.ereceiptDetailRequest = ereceiptDetailRequest;
    }
}
