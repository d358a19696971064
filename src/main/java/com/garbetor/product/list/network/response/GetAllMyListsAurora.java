/*
 * Nests the lists two levels deep. Either level can be null, and GetMyListsWebCallbackAurora
 * checks both before reading the list.
 */
package com.garbetor.product.list.network.response;

import java.util.List;

/** The signed-in member's lists. */
public class GetAllMyListsAurora {

    private ListResponse listResponse;

    public ListResponse getListResponse() {
        return listResponse;
    }

    public static class ListResponse {
        private List<ListAurora> list;

        public List<ListAurora> getList() {
            return list;
        }
    }
}
