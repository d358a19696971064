/*
 * Reads localStoreId nested under the profile element of the account XML; strict = false skips
 * other elements, and a missing id leaves the field null.
 */
package com.garbetor.store.network.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/** The account service's answer to a local store update: the profile's local store as it now stands. */
@Root(name = "account", strict = false)
public class Account {

    @Path("profile")
    @Element(name = "localStoreId", required = false)
    private String localStoreId;
}
