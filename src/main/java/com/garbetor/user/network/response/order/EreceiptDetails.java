package com.garbetor.user.network.response.order;

import java.util.Date;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** An in-store purchase kept in Realm: its summary, then its store and lines once its details came. */
public class EreceiptDetails extends RealmObject {

    @PrimaryKey
    private String receiptNumber;
    private String saleDate;
    private Date saleDateDB;
    private Double orderTotal;
    private String status;
    private boolean isDetailsFetched;
    private Store store;
    private RealmList<LineItem> lineItems = new RealmList<>();
    private String receiptImage;
    private String jobName;
    private String orderNumber;
    private String transactionId;
    private String registerNumber;
    private String purchaserId;

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getSaleDate() {
        return saleDate;
    }

    public void setSaleDate(String saleDate) {
        this.saleDate = saleDate;
    }

    public Date getSaleDateDB() {
        return saleDateDB;
    }

    public void setSaleDateDB(Date saleDateDB) {
        this.saleDateDB = saleDateDB;
    }

    public Double getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(Double orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isDetailsFetched() {
        return isDetailsFetched;
    }

    public void setDetailsFetched(boolean detailsFetched) {
        isDetailsFetched = detailsFetched;
    }

    public Store getStore() {
        return store;
    }

    public RealmList<LineItem> getLineItems() {
        return lineItems;
    }

    public void setReceiptImage(String receiptImage) {
        this.receiptImage = receiptImage;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public void setPurchaserId(String purchaserId) {
        this.purchaserId = purchaserId;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public String getReceiptImage() {
        return receiptImage;
    }

    public String getJobName() {
        return jobName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public String getPurchaserId() {
        return purchaserId;
    }
}
