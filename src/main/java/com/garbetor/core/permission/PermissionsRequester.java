/*
 * Implemented by screens that request permissions; the request code they passed tells them which
 * request each callback answers.
 */
package com.garbetor.core.permission;

/**
 * Gets the outcome of a permission request made through AbstractActivity.requestPermissions.
 */
public interface PermissionsRequester {

    void onAllRequestedPermissionsGranted(int requestCode);

    void onAllRequestedPermissionsDenied(int requestCode);

    void onRequestPermissionsPartiallyGranted(int requestCode, String[] permissions, boolean[] grantedStatuses);
}
