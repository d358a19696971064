/*
 * Wraps one ListRequest. The field is public and also has a setter.
 */
package com.garbetor.product.list.network.request;

/** The body of a list request: create or delete a list, or add items to one. */
public class CreateListRequest {

    public ListRequest listRequest;

    public void setListRequest(ListRequest listRequest) {
        this.listRequest = listRequest;
    }
}
