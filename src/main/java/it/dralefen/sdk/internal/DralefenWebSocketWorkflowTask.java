/*
 * Runs one workflow request over a WebSocket and relays the server's replies to a
 * DralefenWorkflowTaskListener. start stores the listener; a request with a bitmap is encoded
 * first and onEncodingComplete then connects, while a request without one connects at once.
 * onConnected sends the request as one text frame and starts the inactivity timer. Each text
 * message restarts the timer and goes through handleMessage, which posts its outcome to the
 * listener through handler. A workflow-executed message ends the task with onSuccess; payload
 * errors, socket errors, encoding errors or 30 seconds of silence end it with onFailure.
 */
package it.dralefen.sdk.internal;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.internal.analytics.EventReporter;
import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.util.Logging;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DralefenWebSocketWorkflowTask extends WebSocketAdapter implements OnEncodingCompleteListener, DralefenWorkflowTask {

    /**** attributes ****/

    private static final int CONNECTION_TIMEOUT = 5000;
    private static final String TAG = "Dralefen.Workflow";

    /**
     * Inactivity timer: it runs 30000 ms and ticks every 10000 ms, but onTick is empty, so only
     * expiry matters. restartTimeout begins the window again, so it is measured from the request
     * being sent or the latest message. For example, if the only message arrives 20 s after
     * sending, expiry moves to 50 s.
     */
    final CountDownTimer timeoutTimer = new CountDownTimer(30000, 10000) {
        @Override public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {
            // cancel runs first, closing the socket and stopping the timer, before the
            // WORKFLOW_TIMEOUT failure is reported.
            DralefenWebSocketWorkflowTask.this.cancel();

            if (listener != null) {
                listener.onFailure(DralefenWebSocketWorkflowTask.this, createErrors(DralefenErrorType.WORKFLOW_TIMEOUT));
            }
        }
    };

    /**** constructors and super's ****/

    DralefenWebSocketWorkflowTask(final ConfigManager configManager, final FingerprintManager fingerprintManager, final EventReporter eventReporter, final DralefenSearchRequestDecorator requestDecorator, final String socketUrl) {
        super();

        // Java assert statements run only when assertions are enabled, so these state
        // preconditions rather than enforce them.
        assert(configManager != null);
        assert(fingerprintManager != null);
        assert(eventReporter != null);
        assert(requestDecorator != null);
        assert(socketUrl != null);

        this.fingerprintManager = fingerprintManager;
        this.eventReporter = eventReporter;
        this.requestDecorator = requestDecorator;
        this.socketUrl = socketUrl;
        // Listener calls from handleMessage are posted through this wrapper around a Handler on
        // the main looper.
        this.handler = new DralefenHandler(new Handler(Looper.getMainLooper()));
    }

    /**** private methods ****/

    private boolean encodeBitmap() {

        // Returns true when encoding was started; connecting is then left to onEncodingComplete,
        // and failure to onEncodingError. Returns false when there is no bitmap, and the caller
        // must connect itself.
        if (requestDecorator.getRequest().getBitmap() != null) {
            BitmapEncodingTask bitmapEncodingTask = new BitmapEncodingTask(requestDecorator.getRequest().getBitmap(), new BitmapUtils(), this);
            bitmapEncodingTask.startEncoding();
            return true;
        }

        return false;
    }

    private void connect() {

        try {
            // connectAsynchronously returns without waiting, so the outcome arrives later in
            // onConnected or onConnectError. The 5000 ms connection timeout covers that phase,
            // before the inactivity timer runs. createSocket can throw, for example when the URL
            // cannot be parsed, which is reported below as WORKFLOW_OPERATION_FAILED.
            this.socket = new WebSocketFactory().setConnectionTimeout(CONNECTION_TIMEOUT)
                    .createSocket(this.socketUrl)
                    .addListener(this)
                    .connectAsynchronously();
            this.eventReporter.track(WorkflowRequestDescriptor.forQueued());
        }
        catch (Exception e) {
            if (this.listener != null) {
                this.listener.onFailure(this, this.createErrors(DralefenErrorType.WORKFLOW_OPERATION_FAILED));
            }
        }
    }

    void disconnect() {

        // Stopping the timer here keeps it from reporting a WORKFLOW_TIMEOUT failure after the
        // task has already ended or been cancelled.
        this.stopTimeout();

        if (this.socket != null) {
            this.socket.disconnect();
            // The reference is cleared for any socket, including one that is still connecting.
            this.socket = null;
        }
    }

    /**
     * Called from onTextMessage for each text frame. The same text is parsed twice, once as an
     * error list and once as a message, and a non-empty error list takes precedence over the
     * message. Only a message with a non-empty msg_type is dispatched; any other text just
     * restarts the timer.
     */
    void handleMessage(String text) {

        DralefenWorkflowTaskMessage message;
        List<DralefenError> errors;

        this.restartTimeout();

        ErrorsDeserializer errorsDeserializer = new ErrorsDeserializer();
        errors = errorsDeserializer.deserialize(text);

        DralefenWorkflowTaskMessageDeserializer deserializer = new DralefenWorkflowTaskMessageDeserializer();
        message = deserializer.deserialize(text);

        if (!TextUtils.isEmpty(message.getMsgType())) {

            Logging.getInstance().d(TAG, "handleWorkflowMessage: " + message.getMsgType());

            final DralefenWebSocketWorkflowTask self = this;
            final List<DralefenError> finalErrors1 = errors;
            final DralefenWorkflowTaskMessage finalMessage1 = message;
            // These values are captured as finals because the Runnable runs later, when the
            // handler dispatches it.
            final boolean hasErrors = (finalErrors1 != null && finalErrors1.size() > 0);

            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (hasErrors) {
                        if (listener != null) {
                            // With errors, the listener is told first, then the socket is closed
                            // and a query-error event is tracked.
                            listener.onFailure(self, finalErrors1);
                        }
                        disconnect();
                        eventReporter.track(WorkflowRequestDescriptor.forQueryError());
                    }
                    else {
                        DralefenWorkflowTaskListener listener = DralefenWebSocketWorkflowTask.this.listener;

                        if (listener != null) {
                            listener.onMessageReceived(self, finalMessage1);
                        }

                        // the final message of a workflow ends the task
                        if (finalMessage1.getMsgType().equals("workflow-executed")) {
                            // disconnect comes before onSuccess, so the stopped timer cannot
                            // report a timeout after success. onMessageReceived has already been
                            // given this final message.
                            disconnect();
                            if (DralefenWebSocketWorkflowTask.this.listener != null) {
                                DralefenWebSocketWorkflowTask.this.listener.onSuccess(self);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Wraps one error of the given type in a new list; a null type gives an empty list.
     */
    private List<DralefenError> createErrors(DralefenErrorType type) {
        List<DralefenError> errors = new ArrayList<>();
        if (type != null) {
            errors.add(new DralefenError(type));
        }

        return errors;
    }

    /**** timeout ****/

    void restartTimeout() {
        // Cancelling before starting leaves one countdown pending, restarted from the full 30
        // seconds.
        this.timeoutTimer.cancel();
        this.timeoutTimer.start();
    }

    void stopTimeout() {
        this.timeoutTimer.cancel();
    }

    /**** interface DralefenWorkflowTask implementations ****/

    @Override
    public void cancel() {

        Logging.getInstance().d(TAG, "cancel");
        // Cancelling only disconnects; the listener is not called for a cancellation.
        this.disconnect();
    }

    @Override
    public void start(DralefenWorkflowTaskListener listener) {

        Logging.getInstance().d(TAG, "start");
        // The listener must be set before encoding or connecting, because their failures are
        // reported through it.
        this.listener = listener;

        if (!this.encodeBitmap()) {
            this.connect();
        }
    }

    /**** interface WebSocketListener implementations ****/

    @Override
    public void handleCallbackError(WebSocket websocket, Throwable throwable) {

        // The library calls this when one of this adapter's own callbacks throws.
        Logging.getInstance().d(TAG, "onHandleCallbackError: " + throwable.getMessage());

        if (this.listener != null) {
            this.listener.onFailure(this, this.createErrors(DralefenErrorType.WORKFLOW_OPERATION_FAILED));
        }

        this.eventReporter.track(WorkflowRequestDescriptor.forQueryError());
    }

    @Override
    public void onConnectError(WebSocket websocket, WebSocketException exception) {

        Logging.getInstance().e(TAG, "onConnectError", exception);

        if (this.listener != null) {
            // A failed connect is reported as WEB_SOCKET_CONNECTION; the other socket error
            // callbacks use WORKFLOW_OPERATION_FAILED.
            this.listener.onFailure(this, this.createErrors(DralefenErrorType.WEB_SOCKET_CONNECTION));
        }

        this.eventReporter.track(WorkflowRequestDescriptor.forQueryError());
    }

    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {

        Logging.getInstance().d(TAG, "onConnected");

        // The library can't disconnect a socket that is still connecting, so a task disconnected
        // meanwhile closes it here and sends nothing.
        if (this.socket == null) {
            websocket.disconnect();
            return;
        }

        // encodedImage is null here when the request had no bitmap, because only
        // onEncodingComplete sets it. The job id comes from the decorator's request id.
        this.socket.sendText(new WorkflowRequest.Builder()
                .setAnchor(this.requestDecorator.getRequest().getAnchor())
                .setCountryCode(this.requestDecorator.getRequest().getCountryCode())
                .setFingerprint(this.fingerprintManager.getFingerprint())
                .setDemoMode(this.requestDecorator.getRequest().isDemoMode())
                .setImageBytes(this.encodedImage)
                .setImageUrl(this.requestDecorator.getRequest().getImageUrl())
                .setLanguageCode(this.requestDecorator.getRequest().getLanguageCode())
                .setWorkflowOptions(this.requestDecorator.getRequest().getWorkflowOptions())
                .setJobId(this.requestDecorator.getRequestId())
                .build().toString());

        // The inactivity window starts once the request has been sent.
        this.restartTimeout();
    }

    @Override
    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {

        Logging.getInstance().d(TAG, "onDisconnected");
    }

    @Override
    public void onEncodingComplete(String encodedImage) {

        Logging.getInstance().d(TAG, "onEncodingComplete");
        // The image is stored before connect, so onConnected can put it into the request.
        this.encodedImage = encodedImage;
        this.connect();
    }

    @Override
    public void onEncodingError() {

        Logging.getInstance().d(TAG, "onEncodingError");

        if (this.listener != null) {
            // No connection follows an encoding error, so the task ends here.
            this.listener.onFailure(this, this.createErrors(DralefenErrorType.IMAGE_PROCESSING));
        }

        this.eventReporter.track(WorkflowRequestDescriptor.forQueryError());
    }

    @Override
    public void onError(WebSocket websocket, WebSocketException exception) {

        Logging.getInstance().e(TAG, "onError", exception);

        // The specific error callback reports the failure; this one only ends the task.
        this.disconnect();
    }

    @Override
    public void onFrameError(WebSocket websocket, WebSocketException exception, WebSocketFrame frame) {

        Logging.getInstance().e(TAG, "onFrameError", exception);

        if (this.listener != null) {
            this.listener.onFailure(this, this.createErrors(DralefenErrorType.WORKFLOW_OPERATION_FAILED));
        }

        this.eventReporter.track(WorkflowRequestDescriptor.forQueryError());
    }

    @Override
    public void onMessageDecompressionError(WebSocket websocket, WebSocketException exception, byte[] compressed) {

        Logging.getInstance().e(TAG, "onMessageDecompressionError", exception);

        if (this.listener != null) {
            this.listener.onFailure(this, this.createErrors(DralefenErrorType.WORKFLOW_OPERATION_FAILED));
        }

        this.eventReporter.track(WorkflowRequestDescriptor.forQueryError());
    }

    @Override
    public void onMessageError(WebSocket websocket, WebSocketException exception, List<WebSocketFrame> frames) {

        Logging.getInstance().e(TAG, "onMessageError", exception);

        if (this.listener != null) {
            this.listener.onFailure(this, this.createErrors(DralefenErrorType.WORKFLOW_OPERATION_FAILED));
        }

        this.eventReporter.track(WorkflowRequestDescriptor.forQueryError());
    }

    @Override
    public void onSendError(WebSocket websocket, WebSocketException exception, WebSocketFrame frame) {

        Logging.getInstance().e(TAG, "onSendError", exception);

        if (this.listener != null) {
            this.listener.onFailure(this, this.createErrors(DralefenErrorType.WORKFLOW_OPERATION_FAILED));
        }

        this.eventReporter.track(WorkflowRequestDescriptor.forQueryError());
    }

    @Override
    public void onTextMessage(WebSocket websocket, String text) {

        try {
            // The text is re-indented by 4 spaces for the log only; text that is not valid JSON
            // skips the log line but is still handled below.
            Logging.getInstance().d(TAG, "onTextMessage: " + ((text != null ? new JSONObject(text).toString(4) : "null")));
        } catch (JSONException ignored) {}

        this.handleMessage(text);
    }

    @Override
    public void onTextMessageError(WebSocket websocket, WebSocketException exception, byte[] data) {

        Logging.getInstance().e(TAG, "onTextMessageError", exception);

        if (this.listener != null) {
            this.listener.onFailure(this, this.createErrors(DralefenErrorType.WORKFLOW_OPERATION_FAILED));
        }

        this.eventReporter.track(WorkflowRequestDescriptor.forQueryError());
    }

    @Override
    public void onUnexpectedError(WebSocket websocket, WebSocketException cause) {

        Logging.getInstance().e(TAG, "onUnexpectedError", cause);

        if (this.listener != null) {
            this.listener.onFailure(this, this.createErrors(DralefenErrorType.WORKFLOW_OPERATION_FAILED));
        }

        this.eventReporter.track(WorkflowRequestDescriptor.forQueryError());
    }

    final FingerprintManager fingerprintManager;
    final EventReporter eventReporter;
    final DralefenSearchRequestDecorator requestDecorator;
    final String socketUrl;

    DralefenHandler handler;
    /**
     * Null before connect and after disconnect; onConnected treats null as a task that has already
     * stopped.
     */
    WebSocket socket;
    DralefenWorkflowTaskListener listener;
    /**
     * Result of bitmap encoding; stays null when the request has no bitmap.
     */
    String encodedImage;
}
