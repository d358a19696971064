/*
 * An immutable pair of a permission name and its rationale text, both fixed in the constructor and
 * returned unchanged; neither is checked, so either may be null.
 */
package com.garbetor.core.permission;

/**
 * A dangerous permission to ask for, with the reason shown to the user.
 */
public class RuntimePermission {

    private final String permission;
    private final String rationale;

    public RuntimePermission(String permission, String rationale) {
        this.permission = permission;
        this.rationale = rationale;
    }

    public String getPermission() {
        return permission;
    }

    public String getRationale() {
        return rationale;
    }
}
