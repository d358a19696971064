/*
 * Wraps the list of Group objects that Sku returns; the list is null when the answer has none.
 */
package com.garbetor.home.network.certona.response;

import java.util.List;

/** A SKU's attributes by group; the group "notDisplayed" holds the ones no page shows. */
public class AttributeGroups {
    private List<Group> group;

    public List<Group> getGroup() {
        return group;
    }
}
