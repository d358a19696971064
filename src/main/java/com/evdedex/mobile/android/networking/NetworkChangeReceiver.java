/*
 * Turns connectivity broadcasts into online and offline changes on the NetworkConnectionHandler
 * singleton, updating its flag and notifying its listeners only when the state flips.
 */
package com.evdedex.mobile.android.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdedex.mobile.android.LPMobileLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * The last state this receiver reported. It starts true, so the first broadcast showing a
     * connection does nothing and the first showing none reports offline.
     */
    private static AtomicBoolean state = new AtomicBoolean(true);

    @Override
    public void onReceive(final Context context, final Intent intent) {

        final NetworkConnectionHandler networkConnectionHandler = NetworkConnectionHandler.getInstance();

        if (LPMobileLog.isDebug())
            LPMobileLog.d("Network connectivity change");
        // Broadcasts without extras are ignored entirely.
        if (intent.getExtras() != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                // compareAndSet lets only a false-to-true change notify, so repeated connected
                // broadcasts stay silent.
                if (state.compareAndSet(false, true)) {
                    LPMobileLog.i("<NetworkChangeReceiver> Network " + ni.getTypeName() + " connected");
                    networkConnectionHandler.setIsOnline(true);
                    networkConnectionHandler.notifierListener(true);
                }
            } else {
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Offline is reported only when neither Wi-Fi nor mobile is connected or
                // connecting; if either is still connecting, the state stays as it was.
                if ((wifi == null || !wifi.isConnectedOrConnecting()) && (mobile == null || !mobile.isConnectedOrConnecting())) {
                    //No Connection
                    if (state.compareAndSet(true, false)) {
                        LPMobileLog.i("<NetworkChangeReceiver> There's no network connectivity");
                        networkConnectionHandler.setIsOnline(false);
                        networkConnectionHandler.notifierListener(false);
                    }
                }
            }
        }
    }
}
