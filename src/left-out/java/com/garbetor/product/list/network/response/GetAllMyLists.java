package com.garbetor.product.list.network.response;

import com.meldelio.Meldelio;

/**
 * Holds the lists and errors returned for the user's lists.
 *
 */
public class GetAllMyLists {

    private Lists lists;
    private Errors errors;

    /**
     * Returns the Lists
     *
     * @return Lists
     */
    public Lists getLists() {
        Meldelio.evaluateEvent(this, "getLists", null);
        return lists;
    }

    /**
     * Set the Lists value
     *
     * @param lists
     */
    public void setLists(Lists lists) {
        Meldelio.evaluateEvent(this, "setLists", new Object[]{lists});
        this.lists = lists;
    }

    /**
     * Returns the Errors
     *
     * @return Errors
     */

    public Errors getErrors() {
        Meldelio.evaluateEvent(this, "getErrors", null);
        return errors;
    }

    /**
     * Set the Errors value
     *
     * @param errors
     */
    public void setErrors(Errors errors) {
        Meldelio.evaluateEvent(this, "setErrors", new Object[]{errors});
        this.errors = errors;
    }

}
