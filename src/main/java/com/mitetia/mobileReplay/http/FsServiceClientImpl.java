/*
 * Uploads a session's event JSON and its capture zip to the replay server, under the URL base from
 * FsProperties. Both paths first ask maySend. It reports a retryable failure, without sending,
 * when the optional connectivity manager sees no connected network or the optional bandwidth
 * monitor expects the data cap to be passed. The zip is posted synchronously on the calling
 * thread, and the response status decides the callback.
 */
package com.mitetia.mobileReplay.http;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mitetia.mobileReplay.data.BandwidthMonitor;
import com.mitetia.util.FsProperties;
import com.google.inject.Inject;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.FileEntity;

import java.io.File;

/**
 * Sends a session's events and captures to the replay server under FsProperties' URL base. With
 * no network, or past the mobile data cap, nothing is sent and the caller is told to retry.
 */
public class FsServiceClientImpl extends HttpPostClient implements FsServiceClient {
    /**
     * Both collaborators are set through setters and may stay null, which skips their check.
     */
    private BandwidthMonitor bandwidthMonitor;
    private ConnectivityManager connectivityManager;

    @Inject
    public FsServiceClientImpl() {
    }

    private boolean maySend(long bytes, Callback callback) {
        NetworkInfo network = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if ((connectivityManager != null && (network == null || !network.isConnected()))
                || (bandwidthMonitor != null && bandwidthMonitor.willExceedMobileDataLimit(bytes))) {
            callback.onFailure(true);
            return false;
        }
        return true;
    }

    @Override
    public Void submitEvents(String groupId, String sessionId, String events, Callback callback) {
        // The string's length in chars serves as the byte count.
        if (maySend(events.length(), callback)) {
            executeJson(String.format("%s/events/%s/%s", FsProperties.instance().getUrlBase(), groupId, sessionId),
                    events, callback, "application/json");
        }
        return null;
    }

    @Override
    public Void submitCapture(String groupId, String sessionId, File data, Callback callback, String cid) {
        if (!maySend(data.length(), callback)) {
            return null;
        }
        // For example, base b, group g, session s and cid c give b/captures/g/s?cid=c.
        HttpPost post = new HttpPost(String.format("%s/captures/%s/%s?cid=%s",
                FsProperties.instance().getUrlBase(), groupId, sessionId, cid));
        post.setEntity(new FileEntity(data, "application/zip"));
        try {
            HttpResponse response = getHttpClient().execute(post);
            int status = response.getStatusLine().getStatusCode();
            // Only a 2xx status counts as success. Other statuses fail without asking for a retry,
            // while a refused connection below does ask for one.
            if (status >= 200 && status < 300) {
                callback.onSuccess();
            } else {
                callback.onFailure(false);
            }
        } catch (HttpHostConnectException e) {
            callback.onFailure(true);
        } catch (Exception e) {
            callback.onFailure(false);
        }
        return null;
    }

    @Override
    public void setBandwidthMonitor(BandwidthMonitor bandwidthMonitor) {
        this.bandwidthMonitor = bandwidthMonitor;
    }

    @Override
    public void setConnectivityManager(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }
}
