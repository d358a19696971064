/*
 * Wraps one ListResponse, which is read only through getters.
 */
package com.garbetor.product.list.network.response;

/** The answer to a create or delete list request. */
public class CreateListResponse {

    private ListResponse listResponse;

    public ListResponse getListResponse() {
        return listResponse;
    }

    /** Its status ("SUCCESS", "FAILED" or the server's reason) and the list it made. */
    public static class ListResponse {
        private String status;
        private String listId;
        private String listName;
        private String lastModifiedDate;

        /**
         * Leaves every field null.
         */
        public ListResponse() {
        }

        /**
         * Sets only the status. AddItemWebCallbackAurora uses it to report "FAILED" with no list.
         */
        public ListResponse(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public String getListId() {
            return listId;
        }

        public String getListName() {
            return listName;
        }

        public String getLastModifiedDate() {
            return lastModifiedDate;
        }
    }
}
