/*
 * Has setters and no getters, and goes out inside EreceiptDetailRequestWrapper; any field left
 * unset stays null.
 */
package com.garbetor.user.network.response.order;

/** Which in-store purchase's details to get: its receipt number, sale date and status as the summary gave them. */
public class EreceiptDetailRequest {

    private String receiptNumber;
    private String date;
    private String status;

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
