/*
 * Simple XML binding that gathers every inline "list" element into MyList entries.
 */
package com.garbetor.product.list.network.response;

import com.meldelio.Meldelio;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class MyLists {

    @ElementList(inline = true, name = "list", required = false)
    protected java.util.List<MyList> myList;

    public java.util.List<MyList> getMyList() {
        Meldelio.evaluateEvent(this, "getMyList", null);
        // Created on first access, so callers never get null, and items added to the returned list
        // stay in the field.
        if (myList == null) {
            myList = new ArrayList<MyList>();
        }
        return this.myList;
    }

}
