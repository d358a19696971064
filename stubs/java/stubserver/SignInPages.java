/*
 * Stand-in for the web site's sign-in pages that the app's web sign-in (SignInActivity) shows
 * (/account/v1/fpsi/...): sign in, create an account, sign out and forgot password, on
 * AccountServices' accounts and sessions. A page that ends a sign-in opens the session as the web
 * site does (the cookies THDSESSION, the session's token, and THDUSER, the user id) and its script
 * hands the app's JavaScript bridge (jsNativeFpsiHandler.receiveMessageFromJS) the outcome as Base64
 * JSON: the signed-in email and password with the account's details, or why it was refused.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SignInPages {

    static final String PATH = "/account/v1/fpsi/";
    static final String EMPTY_FIELDS = "Please enter your email address and password.";
    /** Sign-ins waiting for their one-time code: request id to {email, password}. */
    private static final Map<String, String[]> waiting = new ConcurrentHashMap<>();

    private SignInPages() {
    }

    public static void register(HttpServer server) {
        server.createContext(PATH + "signin", SignInPages::signIn);
        server.createContext(PATH + "createaccount", SignInPages::createAccount);
        server.createContext(PATH + "logout", SignInPages::logout);
        server.createContext(PATH + "forgotpassword", SignInPages::forgotPassword);
    }

    private static void signIn(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            page(exchange, "Sign In", signInForm(""), null);
            return;
        }
        Map<String, String> form = AccountServices.parse(AccountServices.body(exchange));
        String requestId = form.get("requestId");
        if (requestId != null) {
            String[] pending = waiting.get(requestId);
            String sent = pending == null ? null : AccountServices.lastCode(pending[0]);
            if (sent == null || !sent.equals(form.getOrDefault("code", "").trim())) {
                page(exchange, "Verification Code", codeForm(requestId, "The code you entered is incorrect. Check it and try again."), null);
                return;
            }
            waiting.remove(requestId);
            signedIn(exchange, AccountServices.account(pending[0]), pending[1], "SIGNIN_2FA", true);
            return;
        }
        String email = form.getOrDefault("email", "").trim();
        String password = form.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty()) {
            page(exchange, "Sign In", signInForm(EMPTY_FIELDS), null);
            return;
        }
        AccountServices.Account account = AccountServices.account(email);
        if (account == null || account.passwordHash == null || !account.passwordHash.equals(AccountServices.hash(account.salt, password))) {
            page(exchange, "Sign In", signInForm(AccountServices.SIGN_IN_REFUSED), refused("SIGNIN", "SIGNIN_ERR_001", AccountServices.SIGN_IN_REFUSED));
            return;
        }
        if (account.twoFactor) {
            String id = UUID.randomUUID().toString();
            waiting.put(id, new String[]{account.email, password});
            AccountServices.mailCode(id, account.email, "");
            JsonObject message = new JsonObject();
            message.addProperty("flow", "SIGNIN_2FA_INIT");
            message.addProperty("miscellaneous", "2FA_FLOW_INITIATED");
            page(exchange, "Verification Code", codeForm(id, ""), message);
            return;
        }
        signedIn(exchange, account, password, "SIGNIN", false);
    }

    private static void createAccount(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            page(exchange, "Create an Account", createForm(""), null);
            return;
        }
        Map<String, String> form = AccountServices.parse(AccountServices.body(exchange));
        form.put("logonId", form.getOrDefault("email", ""));
        form.putIfAbsent("confirmPassword", form.getOrDefault("password", ""));
        String refusal = AccountServices.refusal(form);
        if (refusal != null) {
            String reason = com.google.gson.JsonParser.parseString(refusal).getAsJsonObject().getAsJsonArray("errors")
                    .get(0).getAsJsonObject().get("errorMessage").getAsString();
            page(exchange, "Create an Account", createForm(reason), null);
            return;
        }
        signedIn(exchange, AccountServices.create(form), form.get("password"), "CREATEACCOUNT/DIY", false);
    }

    /** Ends the session that the request's THDSESSION cookie names, and forgets the cookies. */
    private static void logout(HttpExchange exchange) throws IOException {
        String token = cookie(exchange, "THDSESSION");
        if (token != null) {
            AccountServices.sessions.remove(token);
        }
        exchange.getResponseHeaders().add("Set-Cookie", "THDSESSION=; Path=/; Max-Age=0");
        exchange.getResponseHeaders().add("Set-Cookie", "THDUSER=; Path=/; Max-Age=0");
        page(exchange, "Signed Out", "<p>You have signed out.</p>", null);
    }

    private static void forgotPassword(HttpExchange exchange) throws IOException {
        String form = "<form method=\"post\"><input name=\"email\" type=\"email\" placeholder=\"Email Address\">"
                + "<button type=\"submit\">Send Reset Link</button></form>";
        if (!"POST".equals(exchange.getRequestMethod())) {
            page(exchange, "Forgot Password", form, null);
            return;
        }
        AccountServices.Account account = AccountServices.account(AccountServices.parse(AccountServices.body(exchange)).get("email"));
        if (account == null) {
            page(exchange, "Forgot Password", "<p class=\"error\">No account uses this email address.</p>" + form, null);
            return;
        }
        AccountServices.mails.add(new String[]{"reset", account.email, ""});
        page(exchange, "Forgot Password", "<p>We sent a link to reset your password to " + escape(account.email) + ".</p>", null);
    }

    /** The page that ends a sign-in: the session opens (its cookies), and the bridge hears of the account. */
    private static void signedIn(HttpExchange exchange, AccountServices.Account account, String password, String flow, boolean twoFactor) throws IOException {
        JsonObject session = com.google.gson.JsonParser.parseString(AccountServices.openSession(account)).getAsJsonObject();
        exchange.getResponseHeaders().add("Set-Cookie", "THDSESSION=" + session.get("authToken").getAsString() + "; Path=/");
        exchange.getResponseHeaders().add("Set-Cookie", "THDUSER=" + account.userId + "; Path=/");
        JsonObject api = new JsonObject();
        api.addProperty("email", account.email);
        api.addProperty("userID", account.userId);
        api.addProperty("svocID", account.customerAccountId);
        api.addProperty("customerType", account.customerType);
        api.add("businessProfiles", AccountServices.customerAccounts(account));
        api.addProperty("isAuthenticated", true);
        api.addProperty("isCustomerExists", true);
        api.addProperty("is2FA", twoFactor);
        api.addProperty("isNativeApp", true);
        api.addProperty("faceid", false);
        JsonObject payload = new JsonObject();
        payload.addProperty("email", account.email);
        payload.addProperty("key", password);
        payload.add("apiResponse", api);
        JsonObject message = new JsonObject();
        message.addProperty("flow", flow);
        message.add("payload", payload);
        page(exchange, "Signed In", "<p>Welcome, " + escape(account.firstName) + ".</p>", message);
    }

    private static JsonObject refused(String flow, String code, String reason) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("errorMessage", reason);
        JsonObject message = new JsonObject();
        message.addProperty("flow", flow);
        message.add("error", error);
        return message;
    }

    private static String signInForm(String error) {
        return (error.isEmpty() ? "" : "<p class=\"error\">" + escape(error) + "</p>")
                + "<form method=\"post\"><input name=\"email\" type=\"email\" placeholder=\"Email Address\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"Password\">"
                + "<button type=\"submit\">Sign In</button></form>"
                + "<a href=\"" + PATH + "forgotpassword\">Forgot Password?</a> <a href=\"" + PATH + "createaccount\">Create an Account</a>";
    }

    private static String codeForm(String requestId, String error) {
        return (error.isEmpty() ? "<p>We sent a code to your email address.</p>" : "<p class=\"error\">" + escape(error) + "</p>")
                + "<form method=\"post\"><input name=\"requestId\" type=\"hidden\" value=\"" + requestId + "\">"
                + "<input name=\"code\" placeholder=\"Verification Code\"><button type=\"submit\">Verify</button></form>";
    }

    private static String createForm(String error) {
        return (error.isEmpty() ? "" : "<p class=\"error\">" + escape(error) + "</p>")
                + "<form method=\"post\"><input name=\"email\" type=\"email\" placeholder=\"Email Address\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"Password\">"
                + "<input name=\"firstName\" placeholder=\"First Name\"><input name=\"lastName\" placeholder=\"Last Name\">"
                + "<input name=\"zipCode\" placeholder=\"ZIP Code\"><button type=\"submit\">Create an Account</button></form>";
    }

    /** The page; with a message, its script hands the message to the app's bridge as it loads. */
    private static void page(HttpExchange exchange, String title, String content, JsonObject message) throws IOException {
        String script = message == null ? "" : "<script>window.jsNativeFpsiHandler.receiveMessageFromJS('"
                + Base64.getEncoder().encodeToString(message.toString().getBytes(StandardCharsets.UTF_8)) + "');</script>";
        byte[] bytes = ("<!DOCTYPE html><html><head><title>" + escape(title) + "</title></head><body><h1>" + escape(title)
                + "</h1>" + content + script + "</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
