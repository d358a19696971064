/*
 * Has no setters, so status starts at 0 and item at null unless filled externally; item therefore
 * needs a null check before getId.
 */
package com.garbetor.pip.network;

/** The answer to creating the user that back-in-stock mails go to: its HTTP status (201 created, 200 known) and the user. */
public class CreateUserResponse {

    private int status;
    private Item item;

    public int getStatus() {
        return status;
    }

    public Item getItem() {
        return item;
    }

    /** The user, by its id. */
    public static class Item {

        private String id;

        public String getId() {
            return id;
        }
    }
}
