/*
 * Holds one group of AttributeGroups. Its attributes sit one level down in Entries, so reaching
 * them takes getEntries().getAttribute(), and either step can return null.
 */
package com.garbetor.home.network.certona.response;

import java.util.List;

/** A group of a SKU's attributes: its type and its attributes. */
public class Group {
    private String groupType;
    private Entries entries;

    public String getGroupType() {
        return groupType;
    }

    public Entries getEntries() {
        return entries;
    }

    /** The attributes of a group. */
    public static class Entries {
        private List<Attribute> attribute;

        public List<Attribute> getAttribute() {
            return attribute;
        }
    }
}
