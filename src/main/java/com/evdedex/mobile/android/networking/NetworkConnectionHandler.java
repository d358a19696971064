/*
 * Holds the process-wide online flag and the set of network listeners. init probes the active
 * network once to seed the flag; after that NetworkChangeReceiver updates it through setIsOnline
 * and passes each change to the listeners through notifierListener.
 */
package com.evdedex.mobile.android.networking;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdedex.mobile.android.LPMobileLog;

import java.util.HashSet;

public class NetworkConnectionHandler {

    private static NetworkConnectionHandler instance = new NetworkConnectionHandler();
    /**
     * A set, so registering the same callback twice stores it once, and one unregister removes it.
     */
    private HashSet<NetworkCallback> listeners;
    /**
     * Null until init or the receiver sets it; isOnline reports false while it is null.
     */
    private Boolean isOnline = null;

    private NetworkConnectionHandler() {
        listeners = new HashSet<NetworkCallback>();
    }

    public static NetworkConnectionHandler getInstance() {
        return instance;
    }

    /**
     * Calls every registered listener in turn on the calling thread.
     */
    protected void notifierListener(boolean state) {
        for (NetworkCallback listener : listeners) {
            listener.onNetworkStateChange(state);
        }
    }

    public void register(NetworkCallback networkCallback) {
        if (LPMobileLog.isDebug())
            LPMobileLog.d("NetworkConnectionHandler register callback = " + networkCallback.getClass());

        this.listeners.add(networkCallback);
    }

    public boolean unregister(NetworkCallback networkCallback) {
        if (LPMobileLog.isDebug())
            LPMobileLog.d("NetworkConnectionHandler unregister callback = " + networkCallback.getClass());

        return this.listeners.remove(networkCallback);
    }

    public boolean isOnline() {
        return (isOnline == null) ? false : isOnline.booleanValue();
    }

    protected void setIsOnline(boolean isOnline) {
        LPMobileLog.i("setIsOnline to " + isOnline);
        this.isOnline = isOnline;
    }

    public void init(ContextWrapper contextWrapper) {
        if (LPMobileLog.isDebug())
            LPMobileLog.d("Start NetworkConnectionHandler init isOnline = " + isOnline);
        // Probes only while the flag is still null, so a later init call keeps whatever value the
        // receiver has set.
        if (isOnline == null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) contextWrapper.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                setIsOnline(true);
            } else {
                setIsOnline(false);
            }
            if (LPMobileLog.isDebug())
                LPMobileLog.d("In NetworkConnectionHandler init set isOnline to " + isOnline);
        }
    }
}
