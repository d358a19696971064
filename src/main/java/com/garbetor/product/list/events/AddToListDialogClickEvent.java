/*
 * Carries one dialog choice as a public final type string.
 */
package com.garbetor.product.list.events;

/** A choice in the add-to-list dialog: its kind ("addToList", ...). */
public class AddToListDialogClickEvent {

    public final String type;

    public AddToListDialogClickEvent(String type) {
        this.type = type;
    }
}
