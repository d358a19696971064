/*
 * Reacts to connectivity broadcasts by turning mobile-data logging on or off and telling the
 * session manager that a network is up. Dependencies come from the constructor or setDependencies
 * when given. Otherwise the first broadcast pulls them from the RoboGuice injector and keeps them
 * in the fields for later broadcasts. A connected mobile network starts bandwidth logging and a
 * connected Wi-Fi network stops it; in both cases onNetworkConnected is called afterwards. Any
 * exception during handling is caught and logged as a warning, so it never leaves the receiver.
 */
package com.mitetia.mobileReplay.receivers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.mitetia.mobileReplay.data.BandwidthMonitor;
import com.mitetia.mobileReplay.session.SessionManager;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;
import roboguice.receiver.RoboBroadcastReceiver;

public class ConnectivityChangeEventReceiver  extends RoboBroadcastReceiver{

    private SessionManager sessionManager;
    private ConnectivityManager connectivityManager;
    BandwidthMonitor bandwidthMonitor;

    public ConnectivityChangeEventReceiver(){
    }

    /**
     * Presets the bandwidth monitor so that handleReceive does not inject one.
     */
    public ConnectivityChangeEventReceiver(BandwidthMonitor bandwidthMonitorMock) {
        bandwidthMonitor=bandwidthMonitorMock;
    }

    /**
     * Presets both collaborators; any field still null when a broadcast arrives is filled from the
     * injector.
     */
    public void setDependencies(SessionManager sessionManager, ConnectivityManager connectivityManager){
        this.connectivityManager = connectivityManager;
        this.sessionManager = sessionManager;
    }
    @Override
    protected void handleReceive(final Context context, Intent intent)
    {
        final Application application = (Application)context.getApplicationContext();
        RoboInjector injector = RoboGuice.getInjector(context);
        try{
            // Each dependency is injected only while still null, so a preset value wins and each
            // field is injected at most once.
            if(sessionManager == null){
                sessionManager = injector.getInstance(SessionManager.class);
            }
            Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.DEBUG, String.format("sessionManager:%s", sessionManager));
            if(bandwidthMonitor==null){
                bandwidthMonitor=injector.getInstance(BandwidthMonitor.class);
            }
            Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.DEBUG, String.format("bandwidthMonitor:%s", bandwidthMonitor));
            if(connectivityManager == null){
                connectivityManager = injector.getInstance(ConnectivityManager.class);
            }
            Logging.foreSeeLog(Logging.LogLevel.INFO, LogTags.DEBUG, String.format("connectivityManager:%s", connectivityManager));

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo info =  intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Only a connected network of the mobile type acts here; a missing extra, a
                // disconnected network or another network type is ignored.
                if(info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE){
                    Logging.log(Logging.LogLevel.INFO, LogTags.DATA_CAPS, "MOBILE network is available");
                    bandwidthMonitor.startMobileDataLogging();
                    sessionManager.onNetworkConnected();
                }
            }
            // Checked on its own rather than as an else branch; an intent runs only the branch
            // whose action it carries.
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info =  intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if(info.isConnected()){
                    Logging.log(Logging.LogLevel.INFO, LogTags.DATA_CAPS, "WIFI Network is available");
                    // On Wi-Fi, mobile-data logging is stopped before the session manager is
                    // notified.
                    bandwidthMonitor.stopMobileDataLogging();
                    sessionManager.onNetworkConnected();
                }
            }
        }catch (Exception e){
            // Only the exception's class name is logged, not its message or stack.
            Logging.log(Logging.LogLevel.WARN, LogTags.DEBUG, String.format("Could not respond to network event due to %s",e.getClass().toString()));
        }

    }
}
