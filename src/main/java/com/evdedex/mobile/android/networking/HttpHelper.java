/*
 * Sends chat events to the server as HTTP POSTs from one background thread that drains a blocking
 * queue, and offers static helpers for one-off POST and GET requests. SendEventPostRequest starts
 * the worker, addNewEvent feeds the queue while the worker runs, and shutdown stops it. Each
 * queued event is posted to the chat base URL plus the event's own path, and the result goes back
 * through the event's doOnSuccess or doOnError.
 */
package com.evdedex.mobile.android.networking;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.networking.chat.ChatEvent;
import com.evdedex.mobile.android.service.ServiceHelper;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;

public class HttpHelper {

    /**
     * Format pattern with a %s slot for the host name.
     */
    public static String CHAT_BASE_URL = "https://%s/api/v2/chat/";

    private Thread clientThread;
    BlockingQueue<ChatEvent> events = new LinkedBlockingQueue<ChatEvent>();
    private boolean running = true;
    /**
     * The worker thread sets this itself once it starts, and shutdown or the worker's exit clears
     * it. addNewEvent refuses events while it is false, so events offered before the new thread
     * has run are dropped.
     */
    private AtomicBoolean isClientThreadRunning = new AtomicBoolean(false);

    /**
     * Each call creates and starts a new worker bound to chatBaseUrl. Events are posted one at a
     * time in queue order, so a slow request delays every later event.
     */
    public void SendEventPostRequest(final String chatBaseUrl) {
        clientThread = new Thread(new Runnable() {
            @Override
            public void run() {
                isClientThreadRunning.set(true);

                while (isClientThreadRunning.get()) {

                    ChatEvent event = null;
                    try {
                        event = events.take();
                    } catch (InterruptedException e) {
                        // An interruption while the flag is false means shutdown, so the chat is
                        // marked DISCONNECTED and the loop ends. Any other interruption is logged
                        // and the worker goes back to waiting on take.
                        if (!isClientThreadRunning.get()) {
                            if (LPMobileLog.isDebug())
                                LPMobileLog.d("Exit thread - InterruptedException in SendEventPostRequest thread with running = " + running);
                            isClientThreadRunning.set(false);
                            ChatConnectionHandler.setChatConnectionState(ChatConnectionHandler.DISCONNECTED);
                            break;
                        } else
                            LPMobileLog.d(e);
                        continue;
                    }
                    try {
                        final String postBody = event.getPostBody();

                        if (LPMobileLog.isDebug())
                            LPMobileLog.d("<CHAT REQUEST> url: " + event.getUrl() + ", PostBody: " + (postBody));
                        HttpResponse httpresponse = sendPostRequest(chatBaseUrl, event.getUrl(), postBody, event.getCookieHeader(), null);
                        int statusCode = httpresponse.getStatusLine().getStatusCode();
                        // Only status 200 counts as success; any other code, such as 201 or 500,
                        // goes to doOnError and the event is not retried.
                        if ( statusCode != HttpStatus.SC_OK ) {
                            LPMobileLog.e("<CHAT RESPONSE - sendChatMessage> ERROR response to event: " + event.getPostBody() + ", with status code: " + statusCode);
                            event.doOnError();
                            continue;
                        }
                        event.doOnSuccess();

                    } catch (IOException e) {
                        LPMobileLog.e(e);
                        event.doOnError();
                    } catch (JSONException e) {
                        LPMobileLog.e(e);
                        event.doOnError();

                    }

                }

                if (LPMobileLog.isDebug())
                    LPMobileLog.d("Exit SendEventPostRequest thread with running = " + isClientThreadRunning.get());

                isClientThreadRunning.set(false);

            }
        });
        clientThread.start();
    }

    /**
     * Null events, and any event offered while the worker is not running, are logged and discarded
     * instead of queued.
     */
    public void addNewEvent(ChatEvent event) {
        if (!isClientThreadRunning.get() || event == null) {
            LPMobileLog.i("Failed to add new event - connection to server is closed");
            return;
        }
        if (LPMobileLog.isDebug())
            LPMobileLog.d("Adding packet " + event.getUrl() + "; queued=" + events.size());
        events.add(event);
    }

    /**
     * The interrupt wakes a worker blocked in take. If the worker then finds the flag false, it
     * marks the chat disconnected and exits.
     */
    public void shutdown() {
        running = false;
        if (clientThread != null) {
            clientThread.interrupt();
            isClientThreadRunning.set(false);
        }
    }

    /**
     * Creates a new client for each call and posts postBody as UTF-8 JSON to chatBaseURL +
     * uriSuffix. secretToken goes out as the Cookie header, but a non-empty visitorId replaces
     * that header with visitor_id=<id>, so when both are given only visitor_id is sent.
     */
    public static HttpResponse sendPostRequest(String chatBaseURL, String uriSuffix, String postBody, String secretToken, String visitorId) throws IOException {

        HttpClient httpclient = new DefaultHttpClient();
        String url = chatBaseURL + uriSuffix;
        HttpPost httppost = new HttpPost(url);

        httppost.addHeader(new BasicHeader("Content-type", "application/json"));
        httppost.addHeader(new BasicHeader("X-EvdedexMobile-Capabilities", "account-skills"));

        if (!ServiceHelper.isEmpty(secretToken)) {
            httppost.addHeader(new BasicHeader("Cookie", secretToken));
        }

        if (!ServiceHelper.isEmpty(visitorId)) {
            httppost.setHeader("Cookie", "visitor_id=" + visitorId);
        }
        httppost.setEntity(new StringEntity(postBody, HTTP.UTF_8));

        if (LPMobileLog.isDebug())
            LPMobileLog.d("<SEND POST REQUEST> Request URl: " + (url) + ", Post Body: " + (postBody));

        HttpResponse httpResponse = httpclient.execute(httppost);

        if (LPMobileLog.isDebug())
            LPMobileLog.d("<SEND POST REQUEST> Request URl: " + (url) + ", Response: " + httpResponse.getStatusLine().getStatusCode());

        return httpResponse;

    }

    /**
     * Runs a plain GET with a new client and returns the raw response without checking its status.
     */
    public static HttpResponse sendGetRequest(String url) throws IOException {

        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);

        if (LPMobileLog.isDebug())
            LPMobileLog.d("<SEND GET REQUEST> Request URl: " + (url));

        HttpResponse httpResponse = httpClient.execute(httpGet);

        if (LPMobileLog.isDebug())
            LPMobileLog.d("<SEND GET REQUEST> Request URl: " + (url) + ", Response: " + httpResponse.getStatusLine().getStatusCode());

        return httpResponse;


    }

}
