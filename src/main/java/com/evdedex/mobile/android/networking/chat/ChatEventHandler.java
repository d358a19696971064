/*
 * Runs the client side of a chat session: a server-sent event stream coming in and a queue of HTTP
 * posts going out. readDataFromStream starts one background thread that reads lines from the SSE
 * client's input stream and passes each one to a ChatEventStreamParser, which is built with a
 * reference to this handler. onMessage decodes each event's JSON by its "type" and "action" fields
 * and forwards it to ChatManager, VisitService, StateHandler or ChatViewManager. The connection
 * state is static on ChatConnectionHandler: the reader stops when it reads CLOSED and sets
 * DISCONNECTED when it exits, and a successful reintro sets OPEN. Each send method queues an
 * anonymous ChatEvent on the shared HttpHelper, and most of them build their URL path from the
 * engagement id in the intro response.
 */
package com.evdedex.mobile.android.networking.chat;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.json.JsonGenerator;
import com.evdedex.mobile.android.json.JsonParser;
import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.model.LPMobileVisit;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.networking.HttpHelper;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the EventSourceHandler callbacks; one instance owns at most one running reader thread
 * and one HttpHelper queue.
 */
public class ChatEventHandler implements EventSourceHandler {

    /**
     * Receives raw stream lines one at a time from the reader thread.
     */
    private final ChatEventStreamParser messageDispatcher;
    /**
     * Shared by onConnect and every send method; close shuts it down.
     */
    private HttpHelper httpHelper = new HttpHelper();
    private ChatManager chatManager;
    private Thread readServerMessage;
    /**
     * True from the moment a reader is claimed until that reader's finally block or close clears
     * it.
     */
    private AtomicBoolean isReadServerMessageRunning = new AtomicBoolean(false);
    ChatConnectionHandler chatConnectionHandler;

    /**
     * The connection handler is assigned before the parser is built because the parser takes it
     * too.
     */
    public ChatEventHandler(ChatManager chatManager, ChatConnectionHandler chatConnectionHandler) {
        this.chatManager = chatManager;
        this.chatConnectionHandler = chatConnectionHandler;
        messageDispatcher = new ChatEventStreamParser(this, this.chatConnectionHandler);
    }

    /**
     * Starts at most one reader thread. The running flag is taken here before the thread starts,
     * so two calls made close together cannot both start a reader.
     */
    public void readDataFromStream() {
        if (isReadServerMessageRunning.compareAndSet(false, true)) {
            readServerMessage = new Thread(new Runnable() {
                @Override
                public void run() {
                    BufferedReader reader = null;
                    try {
                        // The stream is fetched when the thread runs, not when readDataFromStream
                        // is called.
                        InputStream inputStream =
                                chatConnectionHandler.getSseClient().getInputStream();
                        reader = new BufferedReader(new InputStreamReader(inputStream));
                        String line;
                        // read until the connection state becomes 2 or the stream ends
                        while (ChatConnectionHandler.getChatConnectionState() != ChatConnectionHandler.CLOSED
                                && (line = reader.readLine()) != null) {
                            if (LPMobileLog.isDebug()) {
                                LPMobileLog.d(
                                        "<CHAT EVENT HANDLER> Receive new event from the server: "
                                                + line);
                            }
                            // Each line goes to the parser as read, blank lines included; readLine
                            // has already removed the line terminator.
                            messageDispatcher.line(line);
                        }
                    } catch (IOException e) {
                        LPMobileLog.e(e);
                    } catch (Exception e) {
                        // Any other failure, such as a runtime exception from getSseClient or the
                        // parser, also ends the loop and runs the cleanup below.
                        LPMobileLog.e(e);
                    } finally {
                        LPMobileLog.i(
                                "<CHAT EVENT HANDLER> Closing connection of read data from stream thread - chatConnectionHandler.getChatConnectionState() is: " +
                                        ChatConnectionHandler.getChatConnectionState());
                        try {
                            if (reader != null) {
                                // State 3 is set only when a reader was created. If opening the
                                // stream failed, the connection state is left unchanged and the
                                // cleared flag lets a later call retry.
                                ChatConnectionHandler.setChatConnectionState(ChatConnectionHandler.DISCONNECTED);

                                // The flag is cleared before close, so a new reader can still be
                                // started if close throws.
                                isReadServerMessageRunning.set(false);
                                reader.close();
                            } else {
                                isReadServerMessageRunning.set(false);
                            }
                        } catch (IOException e) {
                            // this catch is only for resources release.
                            // nothing need to do in case of an error on explicit closing of the resource.
                        }
                    }
                }
            });
            readServerMessage.start();
        }
    }

    @Override
    public void onConnect() {
        // CHAT_BASE_URL is a format string whose placeholder takes the chat domain.
        String url = String.format(HttpHelper.CHAT_BASE_URL, chatManager.getChatDomain());
        httpHelper.SendEventPostRequest(url);
    }

    @Override
    public void onMessage(SSEInputEvent message) throws Exception {
        if (LPMobileLog.isDebug()) {
            LPMobileLog.d("<ChatEventHandler.onMessage> Handle " + message);
        }

        // Stored before parsing, so the id advances even when the data is not valid JSON and the
        // JSONObject constructor below throws.
        chatConnectionHandler.setLastEventId(message.lastEventId);

        JSONObject chatObject = new JSONObject(message.data);
        // optString gives an empty string when type is missing, so such messages fall through to
        // the final unhandled branch.
        String type = chatObject.optString("type");

        if ("reintroed".equals(type)) {
            boolean success = chatObject.optBoolean("success");
            // On success the state is set to OPEN before the client capabilities are sent, with
            // the intro response's cookie header as the token.
            if (success) {
                LPMobileLog.i("<<ChatEventHandler.onMessage>> Chat connection establish - Set chat connection to OPEN");

                ChatConnectionHandler.setChatConnectionState(ChatConnectionHandler.OPEN);
                sendCapabilities(chatConnectionHandler.getIntroChatResponse().getCookieHeader());
            } else {
                // optInt gives 0 when retry_after is missing, so an absent value still calls
                // chatReconnect(0). Only a negative value ends the chat: 5 calls chatReconnect(5),
                // and -1 calls agentEndChat.
                int retryAfter = chatObject.optInt("retry_after");
                if (retryAfter > -1) {
                    chatManager.chatReconnect(retryAfter);
                } else {
                    chatManager.agentEndChat();
                }
            }
        } else if ("keep_alive".equals(type)) {
            // Only the arrival time in milliseconds is kept; the payload is not read.
            chatConnectionHandler.setKeepAliveTimeStamp(System.currentTimeMillis());
        } else if (type.equals("pci_form")) {
            String url = chatObject.optString("form_url");
            String formSessionId = chatObject.optString("form_session_id");
            chatManager.receivePciFormMessage(url, formSessionId);
        } else if ("advisory".equals(type)) {
            String action = chatObject.optString("action");

            if ("queued".equals(action)) {
                // nothing to do while queued
            } else if ("connected".equals(action)) {
                chatManager.chatConnected();
            } else if ("cursor_start".equals(action)) {
                // we are not currently handle co browsing start event
            } else if ("typing_start".equals(action)) {
                chatManager.showAgentTypingStarted();
            } else if ("cursor_stop".equals(action)) {
                // we are not currently handle co browsing end event
            } else if ("engagement_started".equals(action)) {
                if (LPMobileLog.isDebug())
                    LPMobileLog.d("<ChatEventHandler.onMessage> Got event of chat started from the server");
                ChatViewManager.showViewForState();
                // The view is refreshed first, then the funnel is marked as chat started.
                VisitService.setFunnelState(StateHandler.Funnels.CHAT_STARTED);
            } else if ("notification".equals(action)) {
                if (chatObject.has("data")) {
                    // The cast throws if data is not a JSON object; the error leaves onMessage,
                    // which declares throws Exception.
                    JSONObject jsonObject = (JSONObject) chatObject.get("data");
                    if (jsonObject.has("message")) {
                        String advisoryMessage = jsonObject.getString("message");
                        chatManager.showAdvisory(advisoryMessage);
                    }
                }
            } else if ("send_udes".equals(action)) {
                VisitService.sendContinueWithUdeHistory();
            } else {
                if (LPMobileLog.isDebug())
                    LPMobileLog.d("<ChatEventHandler.onMessage> Unhandled network traffic: " + type + ", json: " + chatObject);
            }
        } else if ("permission".equals(type)) {
            String asset = chatObject.optString("asset");
            // Screenshot permission requests are skipped without logging; any other asset is
            // logged as unhandled.
            if (!"screenshot".equals(asset)) {
                LPMobileLog.i("Unhandled network traffic: " + type);
            }
        } else if ("line".equals(type)) {
            String source = chatObject.optString("source");
            // Only lines whose source is agent are passed on; lines from any other source are
            // ignored.
            if ("agent".equals(source)) {
                chatManager.receiveChatMessage(chatObject.optString("text"),
                        chatObject.optString("sender_name"), chatObject.optString("line_id"));
            }
        } else if ("screen_cursor".equals(type)) {
            // we are not currently handle coBrowsing cursor event
        } else if ("screen_click".equals(type)) {
            // we are not currently handle coBrowsing click event
        } else if ("engagement_info".equals(type)) {
            // getString throws when engagement_id is missing, unlike the opt calls used elsewhere.
            chatManager.setSessionID(chatObject.getString("engagement_id"));
        } else if ("outro".equals(type)) {
            chatManager.agentEndChat();
        } else if ("dispatch_error".equals(type)) {
            chatManager.chatConnectionFailed();
        } else if ("survey".equals(type)) {
            // optString returns "" for a missing key and the value's text otherwise. The keys are
            // tried in the order prechat, offline, postchat, so only the first one present is
            // handled.
            if (!ServiceHelper.isEmpty(chatObject.optString("prechat"))) {

                JSONObject jsonObject = chatObject.getJSONObject("prechat");

                if (LPMobileLog.isDebug()) LPMobileLog.d("<ChatEventHandler.onMessage> Got pre-chat survey from server: " + jsonObject);
                Survey preChatSurvey = JsonParser.parseSurveyResponse(jsonObject, Survey.SurveyTypes.PRECHAT);
                // A null parse result or disabled surveys go straight to the chat view instead of
                // the form.
                boolean skipPrechatSurvey = preChatSurvey == null || StateHandler.isSurveyDisable();
                if (skipPrechatSurvey) {
                    chatManager.showChatView();
                } else {
                    chatManager.showSurveyView(preChatSurvey);
                }

            } else if (!ServiceHelper.isEmpty(chatObject.optString("offline"))) {
                JSONObject jsonObject = chatObject.getJSONObject("offline");
                if (LPMobileLog.isDebug()) LPMobileLog.d("<ChatEventHandler.onMessage> Got offline survey from server: " + jsonObject);

                // When a visit exists, its skills are cleared and the tab state is refreshed
                // before the offline survey is shown.
                LPMobileVisit visit = VisitService.getCurrentVisit();
                if (visit != null) {
                    visit.forgetSkills();
                    VisitService.updateTabState();
                }

                Survey offlineSurvey = JsonParser.parseSurveyResponse(jsonObject, Survey.SurveyTypes.OFFLINE);
                if (offlineSurvey != null) {
                    chatManager.showSurveyView(offlineSurvey);
                } else {
                    LPMobileLog.e("<ChatEventHandler.onMessage> Failed to read the offline survey from the server");
                }

            } else if (!ServiceHelper.isEmpty(chatObject.optString("postchat"))) {
                JSONObject jsonObject = chatObject.getJSONObject("postchat");
                if (LPMobileLog.isDebug()) LPMobileLog.d("<ChatEventHandler.onMessage> Got postchat survey from server: " + jsonObject);
                Survey postChatSurvey = JsonParser.parseSurveyResponse(jsonObject, Survey.SurveyTypes.POSTCHAT);
                // The postchat survey is stored through setShowPostChat rather than shown now;
                // when surveys are disabled the else branch runs.
                if (postChatSurvey != null && !StateHandler.isSurveyDisable()) {
                    chatManager.setShowPostChat(true, postChatSurvey);
                } else {
                    LPMobileLog.e("<ChatEventHandler.onMessage> Failed to read the postChat survey from the server");
                }

            }
        } else {
            if (LPMobileLog.isDebug())
                LPMobileLog.d("<ChatEventHandler.onMessage> Unhandled network traffic: " + type + ", json: " + chatObject);
        }
    }

    @Override
    public void onError(Throwable t) {
        LPMobileLog.e(t);
    }


    /**
     * On either outcome the callback, when one is given, receives true or false, and then the chat
     * service is ended, so the service ends even if the request fails.
     */
    public void sendLogout(String secretToken, final String engagementId, final LPMobileEndChatCallback callback) {
        httpHelper.addNewEvent(new ChatEvent(secretToken) {
            @Override
            public String getUrl() {
                return "outro/" + engagementId;
            }

            @Override
            public void doOnSuccess() {
                super.doOnSuccess();
                if (callback != null) callback.handle(true);
                if (LPMobileLog.isDebug())
                    LPMobileLog.d("<ChatEventHandler.sendLogout> finish successfully and closing the chat connection");
                chatManager.endChatService();
            }

            @Override
            public void doOnError() {
                super.doOnError();
                if (callback != null) callback.handle(false);
                LPMobileLog.i("<ChatEventHandler.sendLogout> finish with error - closing the chat connection");
                chatManager.endChatService();
            }
        });
    }

    public void sendLine(ChatEntry chatEntry, String secretToken) {
        try {
            // The body is built once from the entry's text before queuing; if building it fails,
            // the error is logged and nothing is queued.
            final String postBody = JsonGenerator.generateChatLineRequest(chatEntry.getText());
            httpHelper.addNewEvent(new ChatEvent(postBody, secretToken) {
                @Override
                public String getUrl() {
                    // The engagement id is read inside getUrl, so it reflects the intro response
                    // held at that call.
                    return "line/" + chatConnectionHandler.getIntroChatResponse().getEngagementId();
                }

                @Override
                public void doOnError() {
                    super.doOnError();
                    LPMobileLog.i("<ChatEventHandler.sendLine> finish with error - closing the chat connection");
                    // A failed line sets the lifecycle to the failed-chat alert, and
                    // showViewForState then shows the view for that state.
                    StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
                    ChatViewManager.showViewForState();
                }
            });
        } catch (JSONException e) {
            LPMobileLog.e(e);
        }
    }

    /**
     * Typing start and stop post fixed bodies to the same advisory path; only the action value
     * differs.
     */
    public void sendTypeStart(String secretToken) {
        httpHelper.addNewEvent(new ChatEvent(secretToken) {
            @Override
            public String getUrl() {
                return "advisory/" + chatConnectionHandler.getIntroChatResponse().getEngagementId();
            }

            @Override
            public String getPostBody() throws JSONException {
                return "{\"action\":\"typing_start\"}";
            }
        });
    }

    public void sendTypeStop(String secretToken) {
        httpHelper.addNewEvent(new ChatEvent(secretToken) {
            @Override
            public String getUrl() {
                return "advisory/" + chatConnectionHandler.getIntroChatResponse().getEngagementId();
            }

            @Override
            public String getPostBody() throws JSONException {
                return "{\"action\":\"typing_stop\"}";
            }
        });
    }

    public void sendChatHistory(final String email, String secretToken) {
        httpHelper.addNewEvent(new ChatEvent(secretToken) {
            @Override
            public String getUrl() {
                return "chat_history/" + chatConnectionHandler.getIntroChatResponse().getEngagementId();
            }

            @Override
            public String getPostBody() throws JSONException {
                if (email == null || email.isEmpty()) return null;
                return "{\"email_addresses\":[" + JSONObject.quote(email) + "]}";
            }

            @Override
            public void doOnError() {
                super.doOnError();
                LPMobileLog.i("<ChatEventHandler.sendChatHistory> finish with error - closing the chat connection");
                StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
                ChatViewManager.showViewForState();
            }
        });
    }

    public void sendSurvey(String secretToken, final Survey survey, final boolean showConfermationAlert) {
        httpHelper.addNewEvent(new ChatEvent(secretToken) {
            @Override
            public String getUrl() {
                return "survey/" + chatConnectionHandler.getIntroChatResponse().getEngagementId();
            }

            @Override
            public String getPostBody() throws JSONException {
                // If generation fails, a failed submission is reported at once and null is
                // returned as the body.
                String postBody = null;
                try {
                    postBody = JsonGenerator.generateSurveyResponse(survey);
                } catch (JSONException e) {
                    LPMobileLog.e(e);
                    chatManager.SurveySubmitted(false, showConfermationAlert);
                }
                return postBody;
            }

            // This override and doOnError below do not call the superclass handlers. Results are
            // passed to SurveySubmitted for every survey type except PRECHAT.
            @Override
            public void doOnSuccess() {
                if (LPMobileLog.isDebug())
                    LPMobileLog.d("<SURVEY> sendSurvey end successfully for survey type: " + survey.getType());
                if (survey.getType() != Survey.SurveyTypes.PRECHAT) {
                    chatManager.SurveySubmitted(true, showConfermationAlert);
                }
            }

            @Override
            public void doOnError() {
                LPMobileLog.i("<SURVEY> Failed to submit survey type: " + survey.getType());
                if (survey.getType() != Survey.SurveyTypes.PRECHAT) {
                    chatManager.SurveySubmitted(false, showConfermationAlert);
                }
            }
        });
    }

    /**
     * Sent after a successful reintro; both outcomes are only logged.
     */
    public void sendCapabilities(String secretToken) {
        httpHelper.addNewEvent(new ChatEvent(secretToken) {
            @Override
            public String getUrl() {
                return "capabilities/" + chatConnectionHandler.getIntroChatResponse().getEngagementId();
            }

            @Override
            public String getPostBody() throws JSONException {
                return JsonGenerator.generateCapabilitiesRequest();
            }

            @Override
            public void doOnSuccess() {
                super.doOnSuccess();
                if (LPMobileLog.isDebug()) LPMobileLog.d("doOnSuccess sendCapabilities");
            }

            @Override
            public void doOnError() {
                super.doOnError();
                LPMobileLog.i("doOnError sendCapabilities");
            }
        });
    }

    /**
     * The flag is cleared here as well as in the reader's finally block, but only when a reader
     * was ever created, so readDataFromStream can start a new reader right after close.
     */
    public void close() {
        httpHelper.shutdown();
        if (readServerMessage != null) {
            readServerMessage.interrupt();
            isReadServerMessageRunning.set(false);
        }
    }
}
