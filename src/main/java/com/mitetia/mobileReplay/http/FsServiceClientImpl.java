package com.mitetia.mobileReplay.http;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mitetia.mobileReplay.data.BandwidthMonitor;
import com.mitetia.util.FsProperties;
import com.google.inject.Inject;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.FileEntity;
import org.apache.http.HttpHost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;

/**
 * Sends a session's events and captures to the replay server under FsProperties' URL base. With
 * no network, or past the mobile data cap, nothing is sent and the caller is told to retry.
 */
public class FsServiceClientImpl extends HttpPostClient implements FsServiceClient {
    private BandwidthMonitor bandwidthMonitor;
    private ConnectivityManager connectivityManager;

    @Inject
    public FsServiceClientImpl() {
    }

    /**
     * A client that, as the platform's does, reports a refused connection as
     * HttpHostConnectException, which HttpPostClient tells its caller to retry.
     */
    @Override
    protected HttpClient getHttpClient() {
        return new DefaultHttpClient() {
            @Override
            protected ClientConnectionManager createClientConnectionManager() {
                return new BasicClientConnectionManager(SchemeRegistryFactory.createDefault()) {
                    @Override
                    protected ClientConnectionOperator createConnectionOperator(SchemeRegistry schemes) {
                        return new DefaultClientConnectionOperator(schemes) {
                            @Override
                            public void openConnection(OperatedClientConnection connection, HttpHost target,
                                                       InetAddress local, HttpContext context, HttpParams params)
                                    throws IOException {
                                try {
                                    super.openConnection(connection, target, local, context, params);
                                } catch (ConnectException e) {
                                    throw new HttpHostConnectException(target, e);
                                }
                            }
                        };
                    }
                };
            }
        };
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
        HttpPost post = new HttpPost(String.format("%s/captures/%s/%s?cid=%s",
                FsProperties.instance().getUrlBase(), groupId, sessionId, cid));
        post.setEntity(new FileEntity(data, "application/zip"));
        try {
            HttpResponse response = getHttpClient().execute(post);
            int status = response.getStatusLine().getStatusCode();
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
