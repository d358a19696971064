/*
 * Stand-in for the account service's local store update (it can't be had): the signed-in account
 * (the session of the Authorization header, AccountServices) takes the store that the XML body's
 * profile names as its local store, if AppServices knows that store; the answer is the account's
 * profile with its local store as it now stands. No session: 401; an unknown store: 400.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StoreProfileServices {

    private static final Pattern LOCAL_STORE = Pattern.compile("<localStoreId>\\s*([^<\\s]*)\\s*</localStoreId>");

    /** Each account's local store: email, store record id. */
    static final Map<String, String> localStores = new ConcurrentHashMap<>();

    private StoreProfileServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/wcs/resources/api/v1/user/my/account", StoreProfileServices::account);
    }

    private static void account(HttpExchange exchange) throws IOException {
        AccountServices.Account account = AccountServices.signedIn(exchange);
        if (account == null) {
            reply(exchange, 401, "<errors><error><errorCode>401</errorCode></error></errors>");
            return;
        }
        if ("PUT".equals(exchange.getRequestMethod())) {
            Matcher matcher = LOCAL_STORE.matcher(AccountServices.body(exchange));
            String storeId = matcher.find() ? matcher.group(1) : null;
            if (!isStore(storeId)) {
                reply(exchange, 400, "<errors><error><errorCode>INVALID_STORE</errorCode></error></errors>");
                return;
            }
            localStores.put(account.email, storeId);
        }
        String storeId = localStores.getOrDefault(account.email, "");
        reply(exchange, 200, "<account><profile><localStoreId>" + storeId
                + "</localStoreId></profile></account>");
    }

    private static boolean isStore(String storeId) {
        for (String[] store : AppServices.STORES) {
            if (store[0].equals(storeId)) {
                return true;
            }
        }
        return false;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
