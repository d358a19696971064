// Stand-in for the visual search SDK's servers (it.dralefen): its configuration service, its search
// workflows (a web socket server on a second port of 127.0.0.1) and its analytics collector. Each
// answer is computed from the request and the small catalogue below: accounts with their keys, and
// products matched by barcode, keyword or the colour of the searched image.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

public final class DralefenStub {

    /** Account id, api key and the one space each account has. */
    static final String[][] ACCOUNTS = {{"garbetor-app", "key-garbetor-app", "shopping"}};

    /** Item id, name, brand, price, barcode, colour (RGB) and tags of each product: the app's catalogue's (SearchServices). */
    static final Object[][] PRODUCTS = {
            {"1001", "20V Drill Kit", "Stand-in Tools", "99.00", "012345678905", 0x1E6FD9, "drill,tools,power"},
            {"1016", "Hammer", "Sample Works", "12.97", "036000291452", 0x5C6BC0, "hammer,tools,hand"},
            {"2003", "Garden Hose", "Yard Co", "29.98", "088742009116", 0x558B2F, "hose,garden,water"},
            {"4002", "Paint Roller Kit", "Color Example", "14.97", "073854003259", 0xB0BEC5, "paint,roller,walls"},
    };

    private static WorkflowSocketServer sockets;
    private static String base;

    private DralefenStub() {
    }

    static void register(HttpServer server) throws IOException {
        sockets = new WorkflowSocketServer();
        sockets.start();
        try {
            sockets.started.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/accounts/", DralefenStub::config);
        server.createContext("/dralefen/analytics", DralefenStub::analytics);
        server.createContext("/dralefen/p/", DralefenStub::product);
        server.createContext("/dralefen/catalogs/", DralefenStub::catalog);
    }

    private static String[] account(HttpExchange exchange) {
        String id = exchange.getRequestHeaders().getFirst("dralefen-account-id");
        String key = exchange.getRequestHeaders().getFirst("dralefen-api-key");
        for (String[] account : ACCOUNTS) {
            if (account[0].equals(id) && account[1].equals(key)) {
                return account;
            }
        }
        return null;
    }

    private static boolean isAccount(String id) {
        for (String[] account : ACCOUNTS) {
            if (account[0].equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** GET /accounts/{account}/spaces/{space}/sdk/config/ */
    private static void config(HttpExchange exchange) throws IOException {
        try {
            answerConfig(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void answerConfig(HttpExchange exchange) throws IOException, JSONException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String[] account = account(exchange);
        if (account == null || path.length < 6 || !account[0].equals(path[2]) || !account[2].equals(path[4])) {
            send(exchange, 401, new JSONObject().put("errors", new JSONArray().put("unknown account, key or space")));
            return;
        }
        JSONObject workflows = new JSONObject();
        JSONObject lenses = new JSONObject();
        for (String lens : new String[]{"dralefen.1D", "dralefen.2D", "dralefen.3D", "dralefen.universal", "dralefen.FS"}) {
            String id = "wf-" + lens.substring(lens.indexOf('.') + 1).toLowerCase(Locale.ROOT);
            workflows.put(id, new JSONObject().put("name", lens).put("endpoints", new JSONObject()
                    .put("ws", "ws://127.0.0.1:" + sockets.getPort() + "/" + account[0] + "/" + id)));
            JSONArray detectors = new JSONArray();
            if (lens.equals("dralefen.2D")) {
                detectors.put("2D");
            } else if (!lens.equals("dralefen.3D")) {
                detectors.put("1D");
            }
            lenses.put(lens, new JSONObject().put("workflow", id).put("local_detectors", detectors)
                    .put("local_detection_mode", lens.equals("dralefen.3D") ? "tapToSearch" : "continuous"));
        }
        JSONObject mapping = new JSONObject().put("identifier", "$.itemId").put("name", "$.name")
                .put("headline", "$.brand").put("price", "$.price").put("description", "$.description")
                .put("imageURL", "$.image").put("thumbnailURL", "$.image").put("url", "$.url");
        JSONObject privacyPolicy = new JSONObject().put("title", "Privacy policy")
                .put("description", "Photos you search with are sent to " + account[0] + "'s visual search.")
                .put("consents", new JSONArray().put(new JSONObject().put("title", "Camera search")
                        .put("body", "Your photos are used to find products.").put("call_to_action", "I agree")))
                .put("links", new JSONArray().put(new JSONObject().put("call_to_action", "Read the policy")
                        .put("url", base + "/dralefen/p/privacy")));
        send(exchange, 200, new JSONObject()
                .put("workflows", workflows)
                .put("lenses", lenses)
                .put("mappings", new JSONObject().put("products", mapping))
                .put("privacy_policy", privacyPolicy)
                .put("analytics", new JSONObject().put("endpoint", base + "/dralefen/analytics"))
                .put("services", new JSONObject())
                .put("catalogs", new JSONObject().put("pictures", new JSONObject()
                        .put("endpoint", base + "/dralefen/catalogs/" + account[0]).put("last_updated", "2026-01-01T00:00:00.000"))));
    }

    /** POST /dralefen/analytics: accepts the event messages of a known account, answering how many events each held. */
    private static void analytics(HttpExchange exchange) throws IOException {
        try {
            answerAnalytics(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void answerAnalytics(HttpExchange exchange) throws IOException, JSONException {
        if (account(exchange) == null) {
            send(exchange, 401, new JSONObject().put("errors", new JSONArray().put("unknown account or key")));
            return;
        }
        JSONObject message = new JSONObject(read(exchange.getRequestBody()));
        JSONArray events = message.optJSONArray("eventQueue");
        send(exchange, 200, new JSONObject().put("received", events == null ? 0 : events.length()));
    }

    /** The products a workflow request asks for: its barcodes, its matched pictures, its keyword, else its image's colour. */
    static List<Object[]> match(JSONObject request) throws JSONException {
        List<Object[]> found = new ArrayList<>();
        JSONObject options = request.optJSONObject("workflow_options");
        JSONArray barcodes = options != null ? options.optJSONArray("1D") : null;
        JSONArray pictures = options != null ? options.optJSONArray("2D") : null;
        String keyword = options != null ? options.optString("keyword", "").toLowerCase(Locale.ROOT) : "";
        if (barcodes != null) {
            for (Object[] product : PRODUCTS) {
                for (int i = 0; i < barcodes.length(); i++) {
                    if (product[4].equals(barcodes.optString(i))) {
                        found.add(product);
                    }
                }
            }
        } else if (pictures != null) {
            for (Object[] product : PRODUCTS) {
                for (int i = 0; i < pictures.length(); i++) {
                    if (product[0].equals(pictures.optString(i))) {
                        found.add(product);
                    }
                }
            }
        } else if (!keyword.isEmpty()) {
            for (Object[] product : PRODUCTS) {
                if (((String) product[1]).toLowerCase(Locale.ROOT).contains(keyword) || ((String) product[6]).contains(keyword)) {
                    found.add(product);
                }
            }
        } else if (request.has("image_bytes")) {
            int color = averageColor(Base64.getMimeDecoder().decode(request.getString("image_bytes")));
            Object[] nearest = null;
            for (Object[] product : PRODUCTS) {
                if (nearest == null || distance((int) product[5], color) < distance((int) nearest[5], color)) {
                    nearest = product;
                }
            }
            found.add(nearest);
        }
        return found;
    }

    private static int averageColor(byte[] jpeg) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
            long r = 0, g = 0, b = 0;
            int n = image.getWidth() * image.getHeight();
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int rgb = image.getRGB(x, y);
                    r += (rgb >> 16) & 0xFF;
                    g += (rgb >> 8) & 0xFF;
                    b += rgb & 0xFF;
                }
            }
            return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static int distance(int a, int b) {
        int dr = ((a >> 16) & 0xFF) - ((b >> 16) & 0xFF);
        int dg = ((a >> 8) & 0xFF) - ((b >> 8) & 0xFF);
        int db = (a & 0xFF) - (b & 0xFF);
        return dr * dr + dg * dg + db * db;
    }

    /** GET /dralefen/p/{id}.png: a picture in the product's colour; /dralefen/p/{id}: its page; /dralefen/p/privacy: the policy. */
    private static void product(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/dralefen/p/".length());
        for (Object[] product : PRODUCTS) {
            if (name.equals(product[0] + ".png")) {
                long pattern = pattern(product);
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 64; y++) {
                    for (int x = 0; x < 64; x++) {
                        boolean light = (pattern >>> (63 - (y / 8 * 8 + x / 8)) & 1) == 1;
                        image.setRGB(x, y, light ? 0xFFFFFF : (int) product[5]);
                    }
                }
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                reply(exchange, 200, "image/png", png.toByteArray());
                return;
            }
            if (name.equals(product[0])) {
                reply(exchange, 200, "text/html", ("<html><body><h1>" + product[1] + "</h1><p>" + product[2] + ", $" + product[3]
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        boolean policy = name.equals("privacy");
        reply(exchange, policy ? 200 : 404, "text/html", (policy ? "<html><body><p>Photos are sent to find products and are kept"
                + " with the search history on the device.</p></body></html>" : "no such product").getBytes(StandardCharsets.UTF_8));
    }

    /** Which of the 8x8 cells of a product's picture are light: a bit a cell, row by row. */
    static long pattern(Object[] product) {
        return new java.util.Random(Long.parseLong((String) product[0])).nextLong();
    }

    /**
     * GET /dralefen/catalogs/{account}: the image-match catalog of the account's products, one line
     * a picture, its pattern in hex and the workflow options that a match of it searches with.
     */
    private static void catalog(HttpExchange exchange) throws IOException {
        if (!isAccount(exchange.getRequestURI().getPath().substring("/dralefen/catalogs/".length()))) {
            reply(exchange, 404, "text/plain", "no such account".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder lines = new StringBuilder();
        for (Object[] product : PRODUCTS) {
            lines.append(String.format("%016x {\"2D\":[\"%s\"]}\n", pattern(product), product[0]));
        }
        reply(exchange, 200, "text/plain", lines.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        reply(exchange, status, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs one workflow per "execute-workflow" message: the image is acknowledged, a tag is sent for
     * each match, then the results; a workflow the account lacks, or a request without anything to
     * search by, is answered with errors.
     */
    static final class WorkflowSocketServer extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        WorkflowSocketServer() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            try {
                JSONObject request = new JSONObject(text);
                String jobId = request.optString("job_id");
                String[] path = conn.getResourceDescriptor().split("/");
                if (!"execute-workflow".equals(request.optString("msg_type")) || path.length != 3 || !isAccount(path[1])) {
                    conn.send(new JSONObject().put("msg_type", "workflow-executed").put("job_id", jobId)
                            .put("errors", new JSONArray().put("unknown workflow " + conn.getResourceDescriptor())).toString());
                    return;
                }
                if (request.has("image_bytes") || request.has("image_url")) {
                    conn.send(new JSONObject().put("msg_type", "image-uploaded").put("job_id", jobId)
                            .put("data", new JSONObject().put("image_id", "img-" + jobId)).toString());
                }
                List<Object[]> products = match(request);
                JSONArray items = new JSONArray();
                for (Object[] product : products) {
                    conn.send(new JSONObject().put("msg_type", "tag-found").put("job_id", jobId)
                            .put("data", new JSONObject().put("tag", ((String) product[6]).split(",")[0])).toString());
                    items.put(new JSONObject().put("itemId", product[0]).put("name", product[1])
                            .put("brand", product[2]).put("price", product[3])
                            .put("description", product[6]).put("image", base + "/dralefen/p/" + product[0] + ".png")
                            .put("url", base + "/dralefen/p/" + product[0])
                            // the shopping app's product fields, which its image search lists
                            .put("info", new JSONObject().put("productLabel", product[1]).put("brandName", product[2])
                                    .put("imageUrl", base + "/dralefen/p/" + product[0] + ".png"))
                            .put("storeSku", new JSONObject().put("pricing", new JSONObject().put("specialPrice", product[3]))));
                }
                JSONObject data = new JSONObject().put("dataset_id", "products").put("cursor", "");
                conn.send(new JSONObject().put("msg_type", "workflow-executed").put("job_id", jobId)
                        .put("data", new JSONObject().put("dataset_id", "products").put("results",
                                new JSONArray().put(new JSONObject().put("type", "products").put("data", data.put("items", items)))))
                        .toString());
            } catch (JSONException | RuntimeException e) {
                conn.send("{\"errors\":[" + JSONObject.quote("bad request: " + e.getMessage()) + "]}");
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }
    }
}
