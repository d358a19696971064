/*
 * Opens and keeps up a server-sent-events chat connection. createChatConnection first posts an
 * intro request, adding an SSO key when a delegate supplies a key URL, and caches the reply's SSE
 * URL, engagement id and cookie. It then POSTs to that SSE URL and hands the stream to
 * ChatEventHandler. Each successful connect starts a watchdog that reconnects when keep-alives
 * stop. Connection state and the last event id are static, so every instance shares them. close
 * stops reconnecting, and endChatRequest also drops the cached intro reply, so the next create
 * sends a new intro.
 */
package com.evdedex.mobile.android.networking.chat;

import android.os.Build;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.json.JsonGenerator;
import com.evdedex.mobile.android.json.JsonParser;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.networking.ConnectionHandler;
import com.evdedex.mobile.android.networking.HttpHelper;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.BasicManagedEntity;
import org.json.JSONException;

public class ChatConnectionHandler implements ConnectionHandler {

    /**
     * State codes held in chatConnectionState; isChatDisconnected counts every code except OPEN as
     * disconnected.
     */
    public static final int CONNECTING = 0;
    public static final int OPEN = 1;
    public static final int CLOSED = 2;
    public static final int DISCONNECTED = 3;
    public static final int FAILED = 4;
    public static final long DEFAULT_RECONNECTION_TIME_MILLIS = 2*1000;
    public static final String COOKIE_HEADER_NAME = "Cookie";
    /**
     * These three are static, so every instance shares them. The retry count is reset when a new
     * chat connection succeeds, so after five watchdog reconnects within one chat, that chat gets
     * no further watchdog retries.
     */
    private static int retry = 0;
    /**
     * Starts at the int default 0, which equals CONNECTING, until something assigns it.
     */
    private static int chatConnectionState;
    /**
     * Sent as the Last-Event-Id header each time the SSE connection opens; starts at "0".
     */
    private static String lastEventId = "0";
    private final ChatEventHandler chatEventHandler;
    private ChatManager chatManager;
    private HttpsURLConnection sseClient;
    /**
     * Set while reconnect runs, so reconnect calls made during that time return without doing
     * anything.
     */
    private AtomicBoolean reconnecting = new AtomicBoolean(false);
    /**
     * Cleared by close so that clientClosed stops reconnecting; set back to true at the start of
     * each real createChatConnection.
     */
    private boolean reconnectOnClose = true;
    /**
     * getAndSet lets only one createChatConnection call at a time go past the guard; the finally
     * block releases it.
     */
    private AtomicBoolean initConnection = new AtomicBoolean(false);
    /**
     * -1 means no keep-alive has been seen, and the watchdog skips its timeout check while it is
     * -1; close resets it to -1.
     */
    private long keepAliveTimeStamp = -1;
    private ScheduledExecutorService scheduleTaskExecutor;
    private long reconnectionTimeMillis = DEFAULT_RECONNECTION_TIME_MILLIS;
    /**
     * Cached across reconnects and later create calls; cleared only by endChatRequest.
     */
    private IntroChatResponse introChatResponse;
    /**
     * Time of the last successful connect in epoch millis, or -1 after a failure.
     */
    long connectedAt;

    public ChatConnectionHandler(ChatManager chatManager) {
        this.chatManager = chatManager;
        this.chatEventHandler = new ChatEventHandler(this.chatManager, this);
        // Registers this handler with the manager as soon as the event handler exists.
        this.chatManager.registerConnectionHandler(this);
    }

    public void createChatConnection(LPMobileEnvironment env, Map<String, Object> extras, String visitId, String visitorId) {
        boolean success = false;
        // A successful open leaves sseClient non-null, and only close's background thread clears
        // it, so later create calls are skipped until then.
        if (sseClient == null && !initConnection.getAndSet(true)) {
            LPMobileLog.i("<ChatConnectionHandler.createChatConnection> Start opening chat connection to the server");
            reconnectOnClose = true;
            try {
                if (NetworkConnectionHandler.getInstance().isOnline()) {
                    // The intro request is sent only when no reply is cached, so a second create
                    // after a failure reuses the old engagement.
                    if(introChatResponse == null){
                        String ssoKey = null;
                        //first invoke LPMobileDelegate api to generate ssokey
                        LPMobileDelegateAPI delegateAPI = ChatServiceFactory.getInstance().getDelegateAPI();
                        if (delegateAPI != null) {
                            String ssokeyGenUrl = delegateAPI.getSingleSignOnKeyGenURL();
                            if (ssokeyGenUrl != null) {
                                // getSSOKey returns null on any failure, and the intro request is
                                // then sent without a key.
                                ssoKey = getSSOKey(ssokeyGenUrl);
                            }
                        }
                        introChatResponse = sendIntroRequest(env, extras, visitId, visitorId, ssoKey);
                    }
                    success =  openSseChatConnection();

                } else {
                    LPMobileLog.i("<ChatConnectionHandler.createChatConnection> Failed to create new chat connection, network is disconnected");
                }
            } finally {
                // Released in finally so that an exception does not block every later create call.
                initConnection.set(false);
            }

            // Only a successful create resets the shared watchdog retry count; a failure ends in
            // state FAILED.
            if (success) {
                retry = 0;
                chatConnected();
            } else {
                chatConnectionFailed();
            }
        } else if (LPMobileLog.isDebug()) {
            LPMobileLog.d("<ChatConnectionHandler.createChatConnection> skip creating new chat connection, the sseClient is already initialized for visitId: " + visitId);
        }
    }

    /**
     * Returns the parsed key only on status 200 with a non-empty BasicManagedEntity body. Any
     * other status, entity type, empty body or thrown error gives null, and errors are logged, not
     * rethrown.
     */
    private String getSSOKey(String ssoKeyGenUrl){
        String ssoKeyRes = null;
        BasicManagedEntity e;
        try {
            StringBuffer body;
            HttpResponse httpResponse = HttpHelper.sendGetRequest(ssoKeyGenUrl);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                if (httpResponse.getEntity() instanceof BasicManagedEntity) {
                    e = (BasicManagedEntity) httpResponse.getEntity();
                    body = getBodyContent(e);
                    if (body.length() > 0) {
                        ssoKeyRes = JsonParser.parseSSOKeyResponse(body.toString());
                        if (LPMobileLog.isDebug()) {
                            LPMobileLog.d("<CHAT RESPONSE - getSSOKey> SSOKey Response received");
                        }
                    }
                }
            } else {
                if (LPMobileLog.isDebug()) {
                    LPMobileLog.d("<CHAT RESPONSE - getSSOKey> Failed to get the SSOKey, Response code: " + statusCode + ", from url: " + ssoKeyGenUrl);
                }
            }
        } catch (IOException e1) {
            LPMobileLog.e("<CHAT RESPONSE - getSSOKey> Failed to get the SSOKey Response from url: " + ssoKeyGenUrl);
            LPMobileLog.e(e1);
        } catch (JSONException e1) {
            LPMobileLog.e("<CHAT RESPONSE - getSSOKey> Failed to parse the SSOKey Response from url: " + ssoKeyGenUrl);
            LPMobileLog.e(e1);
        }
        catch (Throwable te)
        {
            LPMobileLog.e("<CHAT RESPONSE - getSSOKey> Failed to get the SSOKey Response from url: " + ssoKeyGenUrl);
            LPMobileLog.e(te);
        }
        return ssoKeyRes;
    }

    /**
     * Posts the visit JSON to "intro/" under the chat base URL, which is formatted with the
     * manager's chat domain. A non-200 status or an exception reports failure and returns null. A
     * 200 response with an empty body or an entity that is not a BasicManagedEntity returns null
     * without reporting failure.
     */
    private IntroChatResponse sendIntroRequest(LPMobileEnvironment env, Map<String, Object> extras, String visitId, String visitorId, String ssoKey) {
        IntroChatResponse introChatResponse = null;
        try {
            String postBody = JsonGenerator.generateVisitRequest(env, extras, visitId, visitorId, ssoKey);
            String chatBaseURL = String.format(HttpHelper.CHAT_BASE_URL, this.chatManager.getChatDomain());
            HttpResponse httpResponse = HttpHelper.sendPostRequest(chatBaseURL, "intro/", postBody, null, visitorId);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            BasicManagedEntity e = null;
            StringBuffer body = null;
            if (statusCode == 200) {

                if (httpResponse.getEntity() instanceof BasicManagedEntity) {
                    e = (BasicManagedEntity) httpResponse.getEntity();
                    body = getBodyContent(e);
                    if (body.length() > 0) {
                        introChatResponse = JsonParser.parseIntroResponse(body.toString());
                        Header[] headers = httpResponse.getHeaders("set-cookie");
                        if(headers != null && headers.length > 0){
                            // Only the first Set-Cookie value is kept, and it is sent later as the
                            // Cookie header of the SSE POST.
                            introChatResponse.setCookieHeader(headers[0].getValue());
                        }
                        if (LPMobileLog.isDebug()) {
                            LPMobileLog.d("<CHAT RESPONSE - sendIntroRequest> intro Response is: " + introChatResponse.toString());
                        }
                    }
                }
            } else {
                LPMobileLog.e("<CHAT RESPONSE - sendIntroRequest> Failed HTTP status:" + httpResponse.getStatusLine());
                chatConnectionFailed();
            }
        } catch (UnsupportedEncodingException e1) {
            chatConnectionFailed();
            LPMobileLog.e(e1);
        } catch (JSONException e1) {
            chatConnectionFailed();
            LPMobileLog.e(e1);
        } catch (ClientProtocolException e1) {
            chatConnectionFailed();
            LPMobileLog.e(e1);
        } catch (IOException e1) {
            chatConnectionFailed();
            LPMobileLog.e(e1);
        }
        return introChatResponse;
    }


    /**
     * Returns false when there is no intro reply, when opening fails, or when any exception is
     * caught, which is logged at debug level only.
     */
    private boolean openSseChatConnection(){
        URL url;
        String sseUrl;
        try {
            if (introChatResponse == null) {
                return false;
            }
            // The engagement id is appended to the SSE URL with no separator, e.g. sseURL "a/" and
            // id "7" give "a/7".
            sseUrl = introChatResponse.getSseURL() + introChatResponse.getEngagementId();
            if(LPMobileLog.isDebug()){
                LPMobileLog.d( "<CHAT REQUEST - sendIntroRequest> SSE connect request - URI: " + sseUrl);
            }
            try {
                url = new URL(sseUrl);
                // A URL that does not yield an HttpsURLConnection throws ClassCastException, which
                // the outer catch logs before returning false.
                sseClient = (HttpsURLConnection) url.openConnection();
                sseClient.setRequestProperty("Last-Event-Id", getLastEventId());
                if (Build.VERSION.SDK_INT > 13) {
                    sseClient.setRequestProperty("Connection",
                            "close");
                }

            } catch (IOException e) {
                chatConnectionFailed();
                LPMobileLog.e(e);
            }

            if (sseClient != null) {
                // The result comes from sseConnectToServer, which sends the POST and starts
                // reading the stream.
                return sseConnectToServer();
            }
        } catch (Exception e) {
            LPMobileLog.d(e);
        }
        return false;
    }

    /**
     * Runs after each successful create or reconnect, so every reconnect also replaces the
     * watchdog pool.
     */
    private void chatConnected() {
        ServiceHelper.reportOnEvent("invitationAccept");
        connectedAt = System.currentTimeMillis();
        runKeepAliveThread();
        chatEventHandler.onConnect();
    }

    /**
     * DISCONNECTED is written straight to the field, and only FAILED goes through the setter, so
     * listeners see FAILED alone.
     */
    public void chatConnectionFailed() {
        LPMobileLog.i("Failed to open chat connection to server");
        connectedAt = -1;
        chatConnectionState = DISCONNECTED;
        setChatConnectionState(FAILED);
    }

    public static boolean isChatDisconnected() {
        return chatConnectionState != OPEN;
    }

    /**
     * Reads until end of stream one byte at a time, appending each byte as a single char.
     */
    private static StringBuffer getBodyContent(BasicManagedEntity e) throws IOException {
        InputStream stream = e.getContent();
        int ch;
        StringBuffer body = new StringBuffer();
        do {
            ch = stream.read();
            if (ch != -1)
                body.append((char) ch);
        } while (ch != -1);
        return body;
    }

    /**
     * Sets CONNECTING directly, so the chat window is not told about it. Reading from the stream
     * starts only if the POST was sent.
     */
    private boolean sseConnectToServer() {
        boolean postSent = false;
        chatConnectionState = CONNECTING;
        if(LPMobileLog.isDebug()){
            LPMobileLog.d("EventSource connect - SSE Connecting to URL: " + sseClient.getURL());
        }
        if(sendSSEPostRequest()){
            postSent=true;
            chatEventHandler.readDataFromStream();
        }else{
            LPMobileLog.e("Failed to initiate chat, Failed to open connection to the server");
            chatConnectionFailed();
        }
        return postSent;
    }

    /**
     * Configures the POST with the intro cookie, then writes an empty body and flushes it.
     * getOutputStream opens the connection to do this. Returns true only if no exception was
     * thrown. A null client goes to clientClosed instead, which may reconnect.
     */
    private boolean sendSSEPostRequest() {
        boolean success = false;

        DataOutputStream outStream = null;
        try {
            if (sseClient == null) {
                clientClosed();
                return false;
            }
            sseClient.setRequestMethod("POST");
            String cookieHeader = introChatResponse.getCookieHeader();

            if(cookieHeader != null && !cookieHeader.isEmpty()){
                sseClient.setRequestProperty(COOKIE_HEADER_NAME, cookieHeader);
            }

            sseClient.setUseCaches(false);

            sseClient.setDoInput(true);
            sseClient.setDoOutput(true);
            outStream = new DataOutputStream(
                    sseClient.getOutputStream());

            // The body is empty; opening and flushing the output stream is what sends the request.
            outStream.writeBytes("");
            outStream.flush();
            success = true;
        } catch (ProtocolException e) {
            LPMobileLog.e(e);
        } catch (IOException e) {
            LPMobileLog.e(e);
        }
        finally {
            if (outStream != null){
                try {
                    if (LPMobileLog.isDebug()) {
                        LPMobileLog.d("End open SSE stream to the server - success = " + success);
                    }
                    outStream.close();
                } catch (IOException e) {
                    // ignored, the stream is being discarded
                }
            }
        }
        return success;
    }

    /**
     * Every 25 s, after an initial 25 s delay, checks the whole seconds since the last keep-alive.
     * For example, 40,000 ms gives 40, which is above 30 and triggers a reconnect, while 30,999 ms
     * gives 30 and does not. Only one task is scheduled, on a pool of five threads.
     */
    private void runKeepAliveThread() {
        // A new pool is created on every connect, and the old one is shut down first.
        if (scheduleTaskExecutor != null) {
            scheduleTaskExecutor.shutdown();
        }
        scheduleTaskExecutor = Executors.newScheduledThreadPool(5);

        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
            public void run() {
                long now = System.currentTimeMillis();
                long diff = (now - keepAliveTimeStamp) / 1000;
                if(keepAliveTimeStamp != -1 && diff > 30){
                    if (retry < 5) {
                        LPMobileLog.d("<ChatConnectionHandler.checkKeepAliveTimestamp> Reconnect to the chat server - did not get keepAlive for the last " + diff + " sec, current time is: " + now + ", Last keepAlive event: " + keepAliveTimeStamp);
                        retry++;
                        // clientClosed reconnects on this watchdog thread. A successful reconnect
                        // calls runKeepAliveThread, which shuts down this pool and schedules a new
                        // one, while shutdown lets this run finish.
                        clientClosed();
                    }else{
                        // After five reconnects the watchdog stops until a new chat connection
                        // succeeds and resets the retry count.
                        scheduleTaskExecutor.shutdown();
                    }
                }
            }
        }, 25, 25, TimeUnit.SECONDS);
    }

    /**
     * The watchdog measures elapsed time from this value.
     */
    public void setKeepAliveTimeStamp(long keepAliveTimeStamp) {
        this.keepAliveTimeStamp = keepAliveTimeStamp;
    }

    /**
     * Reconnects only if close has not run since the last create.
     */
    public void clientClosed() {
        LPMobileLog.i("<ChatConnectionHandler.clientClosed>SSE client to the server was not initialized or close  - try to reconnect the server");
        if(this.reconnectOnClose){
            reconnect();
        }
    }

    public void close() {
        // Reconnect is disabled first, so a watchdog tick or stream closure during shutdown does
        // not reopen the connection.
        reconnectOnClose = false;
        keepAliveTimeStamp = -1;
        if(scheduleTaskExecutor != null){
            // shutdownNow also interrupts a watchdog run that is in progress.
            scheduleTaskExecutor.shutdownNow();
        }
        chatEventHandler.close();

        if (sseClient != null) {
            // disconnect runs on a new thread, so close returns without waiting for it, and
            // sseClient stays non-null until that thread runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (sseClient != null) {
                        sseClient.disconnect();
                        sseClient = null;
                    }
                }
            }).start();

        }
    }

    /**
     * Does nothing while offline or while another reconnect is running. It reuses the cached intro
     * reply; if that reply is null, the open fails and failure is reported. It never resets the
     * watchdog retry count.
     */
    public void reconnect() {
        if (!reconnecting.get() && NetworkConnectionHandler.getInstance().isOnline() ) {
            LPMobileLog.i("<ChatConnectionHandler.reconnect> try to reconnect to chat" + (introChatResponse != null ? ", EngagementId: " + introChatResponse.getEngagementId() : ""));
            try {
                reconnecting.set(true);
                boolean success = openSseChatConnection();

                if (success) {
                    chatConnected();
                } else {
                    chatConnectionFailed();
                }
            } finally {
                reconnecting.set(false);
            }
        }
    }

    /**
     * Clearing the intro reply makes the next create send a new intro. CLOSED is written to the
     * field directly, so the chat window is not notified.
     */
    public void endChatRequest() {
        introChatResponse = null;
        close();
        chatConnectionState = CLOSED;
    }

    @Override
    public void setReconnectionTimeMillis(long reconnectionTimeMillis) {
        this.reconnectionTimeMillis = reconnectionTimeMillis;
    }

    @Override
    public void setLastEventId(String eventId) {
        // Writes the static field, so the change affects every instance.
        lastEventId = eventId;
    }

    public String getLastEventId() {
        return lastEventId;
    }

    public ChatEventHandler getChatEventHandler() {
        return chatEventHandler;
    }

    public HttpsURLConnection getSseClient() {
        return sseClient;
    }

    public static int getChatConnectionState() {
        return chatConnectionState;
    }

    /**
     * Stores the state and pushes it to the chat window manager when one exists. If there is no
     * manager, only FAILED has an effect: it sets the lifecycle to show the failure alert and
     * refreshes the view.
     */
    public static void setChatConnectionState(int chatConnectionState) {
        ChatConnectionHandler.chatConnectionState = chatConnectionState;

        final ChatService chatService = ChatServiceFactory.getInstance().getChatService(null);
        if (chatService != null && chatService.getChatWindowManage() != null) {
            chatService.getChatWindowManage().setSocketState(ChatConnectionHandler.chatConnectionState);
        } else {
            if (ChatConnectionHandler.chatConnectionState == ChatConnectionHandler.FAILED) {
                StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
                ChatViewManager.showViewForState();
            }
        }
    }

    public IntroChatResponse getIntroChatResponse() {
        return introChatResponse;
    }
}
