/*
 * Read-only summary entry. Its receipt number, date and status are the values an
 * EreceiptDetailRequest carries to ask for this receipt's details.
 */
package com.garbetor.user.network.response.order;

/** One in-store purchase as the receipts summary lists it. */
public class Ereceipt {

    private String receiptNumber;
    private String date;
    /**
     * Boxed, so it may be null.
     */
    private Double total;
    private String status;

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public String getDate() {
        return date;
    }

    public Double getTotal() {
        return total;
    }

    public String getStatus() {
        return status;
    }
}
