/*
 * Stand-in for the voice search's speech service (it can't be had): a TLS socket server on
 * 127.0.0.1 (the chat stand-in's key, which the JVM is made to trust) that speaks the app's line
 * protocol: the app sends JSON lines of base64 audio (the first with its "config"), then
 * {"isFinal":true}; this answers JSON lines. There is no real recognition: the audio's bytes are
 * taken as the text that it carries, zero bytes as silence. While words come in it answers their
 * "transcript"; once silence follows them, their "recognition", then a payload with the keyword
 * to search, its product list link and a spoken response, marked final; when the config asks for
 * spoken answers ("deepLinksAndTtsEnabled"), the response's sound comes first ("outputAudio": the
 * response's text as the bytes of its sound, as heard audio carries its words). Silence alone for a
 * while ends with an error.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class VoiceServices {

    /** How many packets of silence with no words before the service gives up. */
    static final int SILENT_PACKETS_BEFORE_ERROR = 200;

    private static ServerSocket server;

    private VoiceServices() {
    }

    /** Starts the speech server once (after the chat stand-in, whose key it uses). */
    static synchronized void register() throws IOException {
        if (server != null) {
            return;
        }
        PlatformHostnameVerifier.install();
        server = ChatStub.httpsServer().getHttpsConfigurator().getSSLContext().getServerSocketFactory()
                .createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread session = new Thread(() -> serve(socket), "voice-session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "voice-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** The speech server's port, which the app configuration gives. */
    static int port() {
        return server == null ? 0 : server.getLocalPort();
    }

    private static void serve(Socket socket) {
        Gson gson = new Gson();
        try (Socket s = socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true)) {
            StringBuilder heard = new StringBuilder();
            int silent = 0;
            boolean spokenAnswers = false;
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject packet;
                try {
                    packet = gson.fromJson(line, JsonObject.class);
                } catch (JsonParseException e) {
                    // a line cut short: the app closed the connection while sending
                    return;
                }
                if (packet == null || packet.has("isFinal")) {
                    return;
                }
                if (packet.has("config") && packet.getAsJsonObject("config").has("deepLinksAndTtsEnabled")) {
                    spokenAnswers = packet.getAsJsonObject("config").get("deepLinksAndTtsEnabled").getAsBoolean();
                }
                if (!packet.has("audio")) {
                    continue;
                }
                String words = text(Base64.getDecoder().decode(packet.get("audio").getAsString()));
                if (!words.isEmpty()) {
                    heard.append(words);
                    silent = 0;
                    out.println(answer("transcript", heard.toString().trim()));
                } else if (heard.length() > 0) {
                    String keyword = heard.toString().trim();
                    out.println(answer("recognition", keyword));
                    if (spokenAnswers) {
                        out.println(answer("outputAudio", Base64.getEncoder().encodeToString(
                                response(keyword).getBytes(StandardCharsets.UTF_8))));
                    }
                    out.println(result(keyword));
                    heard.setLength(0);
                } else if (++silent == SILENT_PACKETS_BEFORE_ERROR) {
                    Map<String, Object> error = new LinkedHashMap<>();
                    error.put("error", "NO_SPEECH");
                    error.put("isFinal", true);
                    out.println(gson.toJson(error));
                }
            }
        } catch (IOException e) {
            // the app closed the connection
        }
    }

    /** The text that audio carries: its bytes as UTF-8, zero bytes being silence. */
    static String text(byte[] audio) {
        StringBuilder text = new StringBuilder();
        int start = -1;
        for (int i = 0; i <= audio.length; i++) {
            boolean sound = i < audio.length && audio[i] != 0;
            if (sound && start < 0) {
                start = i;
            } else if (!sound && start >= 0) {
                text.append(new String(audio, start, i - start, StandardCharsets.UTF_8));
                start = -1;
            }
        }
        return text.toString();
    }

    private static String answer(String field, String value) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put(field, value);
        answer.put("isFinal", false);
        return new Gson().toJson(answer);
    }

    /** What the service answers to the words heard. */
    private static String response(String keyword) {
        return "Here is what we found for " + keyword + ".";
    }

    /** The final answer: search the keyword, as the product list's link, with a spoken response. */
    private static String result(String keyword) throws IOException {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("keyword", keyword);
        data.put("url", "thdapp://plp/search?keyword=" + URLEncoder.encode(keyword, "UTF-8"));
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("response", response(keyword));
        payload.put("error", false);
        payload.put("data", data);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("recognition", keyword);
        result.put("payload", payload);
        result.put("isFinal", true);
        return new Gson().toJson(result);
    }
}
