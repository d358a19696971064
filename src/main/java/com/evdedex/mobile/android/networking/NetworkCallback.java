/*
 * Listener told whether the device has gone online or offline.
 */
package com.evdedex.mobile.android.networking;

public abstract interface NetworkCallback {

    public abstract void onNetworkStateChange(boolean isOnline);
}
