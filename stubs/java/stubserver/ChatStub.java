/*
 * Stand-in for the chat SDK's servers (com.evdedex): the visit server (launch, continue, funnel)
 * and the chat server (intro, event stream, lines, typing, outro, transcript, surveys, photo
 * upload, secure forms). Written for this project from the SDK's calls. The SDK only speaks
 * HTTPS, so this runs its own HTTPS server on 127.0.0.1 with a key made by the JDK's keytool for
 * this run, makes this JVM trust that key, and points the SDK at itself through the system
 * property evdedex.domain. Answers are computed from the requests, the conversation so far and
 * the small data set in ChatData and the SDK's default branding.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatStub {

	private static final String PASSWORD = "stubpass";
	private static final String END = "end";
	private static final AtomicInteger ids = new AtomicInteger();
	private static final Map<String, Visit> visits = new ConcurrentHashMap<String, Visit>();
	private static final Map<String, Engagement> engagements = new ConcurrentHashMap<String, Engagement>();
	private static HttpsServer server;

	static class Visit {
		final String visitorId;
		final Map<String, Object> extras = new ConcurrentHashMap<String, Object>();
		final List<String> funnel = new ArrayList<String>();

		Visit(String visitorId) {
			this.visitorId = visitorId;
		}
	}

	static class Engagement {
		final String id;
		final String agent;
		final List<JSONObject> events = new ArrayList<JSONObject>();
		/** The queue of the open stream; a resumed stream gets a new one, so the old one ends empty. */
		BlockingQueue<Object> outbox = new LinkedBlockingQueue<Object>();
		final List<String> transcript = new ArrayList<String>();
		final List<String> topics = new ArrayList<String>();
		boolean started;
		boolean ended;

		Engagement(String id, String agent) {
			this.id = id;
			this.agent = agent;
		}

		/** Numbers the event, keeps it for a resumed stream and hands it to the open stream. */
		synchronized void send(JSONObject event) {
			events.add(event);
			outbox.add(event);
		}
	}

	/**
	 * Starts the HTTPS server beside the given one (whose plain HTTP the SDK can't use).
	 */
	public static synchronized void register(HttpServer plain) throws IOException {
		if (server != null) {
			return;
		}
		try {
			File keyStore = File.createTempFile("chatstub", ".p12");
			keyStore.delete();
			keyStore.deleteOnExit();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
					"-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
					.redirectErrorStream(true).start();
			readAll(keytool.getInputStream());
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore ks = KeyStore.getInstance("PKCS12");
			FileInputStream in = new FileInputStream(keyStore);
			ks.load(in, PASSWORD.toCharArray());
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, PASSWORD.toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(ks);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			// Both HTTP stacks of the SDK then trust this server.
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

			server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(context));
			server.setExecutor(Executors.newCachedThreadPool());
			server.createContext("/api/v1/app/", ChatStub::visit);
			server.createContext("/api/v2/chat/", ChatStub::chat);
			server.start();
			System.setProperty("evdedex.domain", "127.0.0.1:" + server.getAddress().getPort());
		} catch (Exception e) {
			throw new IOException("chat stand-in failed to start", e);
		}
	}

	/** The HTTPS server, for other stand-ins whose clients speak only HTTPS (started by register). */
	static HttpsServer httpsServer() {
		return server;
	}

	/** The custom variables that the app has reported for a visit. */
	public static Map<String, Object> extrasOf(String visitId) {
		Visit visit = visits.get(visitId);
		return visit == null ? null : visit.extras;
	}

	// ---- visit server ----

	private static void visit(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/api/v1/app/".length());
			JSONObject body = new JSONObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			if (path.equals("funnel")) {
				Visit visit = visits.get(body.optString("visit_id"));
				if (visit == null) {
					reply(ex, 404, "{}");
					return;
				}
				visit.funnel.add(body.getString("event"));
				reply(ex, 200, "{}");
				return;
			}
			String visitId;
			Visit visit;
			if (path.equals("launch")) {
				visitId = "v" + ids.incrementAndGet();
				String visitorId = body.optString("visitor_id", "");
				visit = new Visit(visitorId.isEmpty() ? "visitor" + ids.incrementAndGet() : visitorId);
				visits.put(visitId, visit);
			} else if (path.startsWith("continue/") && visits.containsKey(path.substring(9))) {
				visitId = path.substring(9);
				visit = visits.get(visitId);
			} else {
				reply(ex, 404, "{}");
				return;
			}
			JSONObject extras = body.optJSONObject("extras");
			for (Iterator<String> keys = extras == null ? new ArrayList<String>().iterator() : extras.keys(); keys.hasNext();) {
				String key = keys.next();
				visit.extras.put(key, extras.get(key));
			}
			JSONObject answer = new JSONObject().put("visit_id", visitId).put("visitor_id", visit.visitorId).put("next_interval", 30)
					.put("continue_url", "https://" + host(ex) + "/api/v1/app/continue/" + visitId);
			JSONObject skills = new JSONObject();
			for (String[] skill : ChatData.SKILLS) {
				if (!skills.has(skill[0])) {
					skills.put(skill[0], new JSONObject());
				}
				skills.getJSONObject(skill[0]).put(skill[1], Boolean.parseBoolean(skill[3]));
			}
			answer.put("skills", skills).put("account", ChatData.SKILLS.get(0)[0]).put("skill", ChatData.SKILLS.get(0)[1]);
			// Strings and branding go only to an app whose copy differs.
			if (!stringsHash().equals(body.optString("localization_hash"))) {
				JSONObject strings = new JSONObject();
				for (String[] s : ChatData.STRINGS) {
					strings.put(s[0], s[1]);
				}
				answer.put("localization", new JSONObject().put("lang", "en").put("strings", strings));
			}
			if (!brandingHash().equals(body.optString("branding_hash"))) {
				answer.put("branding", branding()).put("branding_hash", brandingHash());
			}
			reply(ex, 200, answer.toString());
		} catch (JSONException e) {
			reply(ex, 400, "{}");
		}
	}

	/** The same hash the SDK computes: MD5 of the values in key order. */
	private static String stringsHash() {
		java.util.TreeMap<String, String> sorted = new java.util.TreeMap<String, String>();
		for (String[] s : ChatData.STRINGS) {
			sorted.put(s[0], s[1]);
		}
		StringBuilder all = new StringBuilder();
		for (String value : sorted.values()) {
			all.append(value);
		}
		return md5(all.toString());
	}

	private static String brandingHash() {
		return md5(branding().toString());
	}

	/** The branding the server hands out is the one the SDK ships as its default. */
	private static JSONObject branding() {
		try {
			return new JSONObject(new String(readAll(ChatStub.class.getResourceAsStream(
					"/com/evdedex/mobile/android/resources/Branding.settings")), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- chat server ----

	private static void chat(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/api/v2/chat/".length());
		byte[] bytes = readAll(ex.getRequestBody());
		String requestBody = new String(bytes, path.equals("upload") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
		try {
			if (path.equals("intro/")) {
				intro(ex, new JSONObject(requestBody));
				return;
			}
			if (path.equals("upload")) {
				upload(ex, requestBody);
				return;
			}
			int slash = path.lastIndexOf('/');
			String action = slash < 0 ? path : path.substring(0, slash);
			Engagement engagement = slash < 0 ? null : engagements.get(path.substring(slash + 1));
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (engagement == null || cookie == null || !cookie.contains("engagement=" + engagement.id)) {
				reply(ex, 404, "{}");
				return;
			}
			JSONObject body = requestBody.trim().isEmpty() ? new JSONObject() : new JSONObject(requestBody);
			if (action.equals("sse")) {
				stream(ex, engagement);
				return;
			}
			if (engagement.ended) {
				reply(ex, 410, "{}");
				return;
			}
			if (action.equals("line")) {
				line(engagement, body.getString("text"));
			} else if (action.equals("advisory") || action.equals("capabilities")) {
				engagement.transcript.add("(" + body.optString("action", "capabilities") + ")");
			} else if (action.equals("outro")) {
				engagement.ended = true;
				synchronized (engagement) {
					engagement.outbox.add(END);
				}
			} else if (action.equals("chat_history")) {
				JSONArray to = body.getJSONArray("email_addresses");
				for (int i = 0; i < to.length(); i++) {
					if (!to.getString(i).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
						reply(ex, 400, "{}");
						return;
					}
				}
				engagement.send(advisory("notification").put("data",
						new JSONObject().put("message", "Transcript of " + lines(engagement) + " lines sent to " + to.getString(0))));
			} else if (action.equals("survey")) {
				engagement.transcript.add("survey: " + body.getJSONArray("answers").length() + " answers");
			} else if (action.equals("submit")) {
				engagement.transcript.add("secure form " + body.optString("form_session_id"));
			} else {
				reply(ex, 404, "{}");
				return;
			}
			reply(ex, 200, "{}");
		} catch (JSONException e) {
			reply(ex, 400, "{}");
		}
	}

	private static void intro(HttpExchange ex, JSONObject body) throws IOException, JSONException {
		String account = body.optString("account", ChatData.SKILLS.get(0)[0]);
		String skill = body.optString("skill", ChatData.SKILLS.get(0)[1]);
		String agent = null;
		for (String[] s : ChatData.SKILLS) {
			if (s[0].equals(account) && s[1].equals(skill) && Boolean.parseBoolean(s[3])) {
				agent = s[2];
			}
		}
		if (agent == null) {
			reply(ex, 409, "{}");
			return;
		}
		Engagement engagement = new Engagement("e" + ids.incrementAndGet(), agent);
		engagements.put(engagement.id, engagement);
		String base = "https://" + host(ex) + "/api/v2/chat/";
		ex.getResponseHeaders().add("Set-Cookie", "engagement=" + engagement.id);
		reply(ex, 200, new JSONObject().put("engagement_id", engagement.id).put("sse_url", base + "sse/").put("media_url", base)
				.put("pci_form_url", base).toString());
	}

	/**
	 * The event stream: a new stream starts the engagement, a resumed one replays what came after
	 * the client's last event. A keep-alive goes out every 10 s of silence.
	 */
	private static void stream(HttpExchange ex, Engagement engagement) throws IOException, JSONException {
		ex.getResponseHeaders().add("Content-Type", "text/event-stream");
		ex.sendResponseHeaders(200, 0);
		OutputStream out = ex.getResponseBody();
		String lastId = ex.getRequestHeaders().getFirst("Last-Event-Id");
		int from = lastId == null || !lastId.matches("\\d+") ? 0 : Integer.parseInt(lastId);
		List<JSONObject> replay = new ArrayList<JSONObject>();
		BlockingQueue<Object> outbox = new LinkedBlockingQueue<Object>();
		synchronized (engagement) {
			engagement.outbox.add(END);
			engagement.outbox = outbox;
			if (engagement.started) {
				replay.add(new JSONObject().put("type", "reintroed").put("success", !engagement.ended));
				replay.addAll(engagement.events.subList(Math.min(from, engagement.events.size()), engagement.events.size()));
			}
		}
		if (!engagement.started) {
			engagement.started = true;
			engagement.send(new JSONObject().put("type", "engagement_info").put("engagement_id", engagement.id));
			engagement.send(advisory("connected"));
			engagement.send(advisory("engagement_started"));
		}
		try {
			for (JSONObject event : replay) {
				write(out, event, event.optString("type").equals("reintroed") ? null : engagement.events.indexOf(event) + 1);
			}
			while (true) {
				Object next = outbox.poll(10, TimeUnit.SECONDS);
				if (next == END) {
					break;
				}
				JSONObject event = next == null ? new JSONObject().put("type", "keep_alive") : (JSONObject) next;
				write(out, event, next == null ? null : engagement.events.indexOf(event) + 1);
			}
		} catch (IOException e) {
			// the app closed the stream
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			ex.close();
		}
	}

	private static void write(OutputStream out, JSONObject event, Integer id) throws IOException {
		out.write(((id != null ? "id: " + id + "\n" : "") + "data: " + event + "\n\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/**
	 * The agent answers each line from the topics it knows, remembering what was already asked,
	 * and otherwise asks for more, quoting the line.
	 */
	private static void line(Engagement engagement, String text) throws JSONException {
		engagement.transcript.add("visitor: " + text);
		String lower = text.toLowerCase(Locale.ROOT);
		StringBuilder answer = new StringBuilder();
		if (lines(engagement) == 1) {
			answer.append("Hi, this is ").append(engagement.agent).append(". ");
		}
		boolean known = false;
		for (String[] topic : ChatData.TOPICS) {
			if (lower.contains(topic[0])) {
				known = true;
				answer.append(engagement.topics.contains(topic[0]) ? "As I said: " : "").append(topic[1]).append(' ');
				engagement.topics.add(topic[0]);
			}
		}
		Matcher number = Pattern.compile("\\d{4,}").matcher(text);
		if (number.find()) {
			answer.append("I noted the number ").append(number.group()).append(". ");
		}
		if (!known) {
			int words = text.trim().split("\\s+").length;
			answer.append("You wrote \"").append(text.trim()).append("\" (").append(words).append(words == 1 ? " word" : " words")
					.append("). Could you tell me more?");
		}
		String reply = answer.toString().trim();
		engagement.transcript.add(engagement.agent + ": " + reply);
		engagement.send(new JSONObject().put("type", "line").put("source", "agent").put("text", reply)
				.put("sender_name", engagement.agent).put("line_id", "L" + engagement.transcript.size()));
	}

	private static int lines(Engagement engagement) {
		int count = 0;
		for (String line : engagement.transcript) {
			if (line.startsWith("visitor: ")) {
				count++;
			}
		}
		return count;
	}

	/** A photo for an engagement: the agent acknowledges its size. */
	private static void upload(HttpExchange ex, String body) throws IOException, JSONException {
		Matcher key = Pattern.compile("name=\"engagement_key\"\r\n\r\n([^\r\n]*)").matcher(body);
		Engagement engagement = key.find() ? engagements.get(key.group(1)) : null;
		if (engagement == null || engagement.ended) {
			reply(ex, 404, "{}");
			return;
		}
		int size = body.length();
		engagement.transcript.add("visitor: (photo)");
		engagement.send(new JSONObject().put("type", "line").put("source", "agent")
				.put("text", "Thanks, I received your photo (" + size / 1024 + " KB).").put("sender_name", engagement.agent)
				.put("line_id", "L" + engagement.transcript.size()));
		reply(ex, 200, "{}");
	}

	private static JSONObject advisory(String action) throws JSONException {
		return new JSONObject().put("type", "advisory").put("action", action);
	}

	private static String host(HttpExchange ex) {
		return "127.0.0.1:" + ex.getLocalAddress().getPort();
	}

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "application/json");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
