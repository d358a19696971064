package com.garbetor.product.list.network.request;

/** The body of a list request: create or delete a list. */
public class CreateListRequest {

    public ListRequest listRequest;
}
