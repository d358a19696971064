/*
 * Wraps a ListRequest inside a CreateListRequest and reads the member id from the UserSession
 * singleton each time it is called.
 */
package com.garbetor.product.list.network.utils;

import com.garbetor.product.list.network.request.CreateListRequest;
import com.garbetor.product.list.network.request.ListRequest;
import com.garbetor.user.model.UserSession;

/** Builds the bodies of the lists requests. */
public final class AddToListNetworkUtils {

    /**
     * Private, so the class is used only through its static method.
     */
    private AddToListNetworkUtils() {
    }

    /** A new, empty list of that name for the signed-in member. */
    public static CreateListRequest getCreateListRequest(String listName) {
        ListRequest listRequest = new ListRequest();
        listRequest.setListName(listName);
        // Taken at call time, so the request carries whatever account the session holds right
        // then.
        listRequest.memberId = UserSession.getInstance().getCustomerAccountId();
        CreateListRequest request = new CreateListRequest();
        request.listRequest = listRequest;
        return request;
    }
}
