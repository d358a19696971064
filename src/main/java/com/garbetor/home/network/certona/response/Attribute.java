/*
 * Holds one attribute of a Group's entries. Both name and value are text, so the caller must parse
 * a numeric value.
 */
package com.garbetor.home.network.certona.response;

/** An attribute of a SKU: its id (guid), name and value. */
public class Attribute {
    private String guid;
    private String name;
    private String value;

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
