/*
 * Stand-in for the sign-in and account services (a sign-in service can't be had): accounts kept in
 * memory, a few to start with and the ones that registration creates; sign-in checks the password
 * and opens a session (token) that the other services take; the user-status check, the mails that
 * set or reset a password, the signed-in account's profile and its updates (name and postal code, email, password, Pro
 * Xtra enrollment: a changed email or password then holds for sign-in), the address book (listed, added to, changed and
 * deleted from), and the gift card balance of a small data set. Every answer is computed from the request and that state.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountServices {

    /**
     * Accounts to start with: email, password ("" when none is set yet), first and last name,
     * postal code, customer type, default address (line, city, state), whether a sign-in asks for
     * a one-time code.
     */
    static final String[][] ACCOUNTS = {
            {"jane.doe@example.com", "Garden#2024", "Jane", "Doe", "30339", "B2C", "2455 Paces Ferry Rd|Atlanta|GA", "false"},
            {"store.pro@example.com", "", "Sam", "Builder", "30080", "B2B", "1 Contractor Way|Smyrna|GA", "false"},
            {"secure.shopper@example.com", "Secure#2024", "Rita", "Stone", "30144", "B2C", "88 Barrett Pkwy|Kennesaw|GA", "true"},
            {"multi.pro@example.com", "Builder#2024", "Morgan", "Reyes", "30062", "MULTIPLE", "410 Roswell St|Marietta|GA", "false"},
            {"new.pro@example.com", "Perks#2024", "Dana", "Cole", "30305", "B2B", "75 Peachtree Pl|Atlanta|GA", "false"},
    };

    /** The business accounts' perks program enrolment: email, days since the account joined it. */
    static final String[][] PERKS_ENROLMENTS = {
            {"store.pro@example.com", "400"},
            {"new.pro@example.com", "6"},
    };

    /** How many days after joining the perks program a customer counts as newly enrolled. */
    static final int RECENT_PERKS_DAYS = 30;

    /**
     * The customer accounts of the users with several (customer type MULTIPLE): email, business
     * model, business name ("" for the personal account), the user's role, account number.
     */
    static final String[][] CUSTOMER_ACCOUNTS = {
            {"multi.pro@example.com", "B2C", "", "", ""},
            {"multi.pro@example.com", "B2B", "Reyes Renovations", "Admin", "PX-40021"},
            {"multi.pro@example.com", "B2X", "Peachtree Property Group", "Purchaser", "PX-40377"},
    };

    /** Gift cards: number, PIN, balance. */
    static final String[][] GIFT_CARDS = {
            {"7777000011112222", "1234", "50.00"},
            {"7777000033334444", "9876", "12.35"},
    };

    static final String SIGN_IN_REFUSED = "The email address or password you entered is incorrect.";

    static final class Account {
        String email;
        /** What the password hash is salted with: the email the account was opened with. */
        final String salt;
        String passwordHash;
        String firstName;
        String lastName;
        String zipCode;
        final String customerType;
        /** Pro Xtra enrollment of a consumer account, with its business phone. */
        boolean proXtra;
        String phone;
        final String userId;
        final String customerAccountId;
        /** The address book: id, first and last name, line, city, state, postal code, phone, whether default. */
        final List<String[]> addresses = new CopyOnWriteArrayList<>();
        boolean twoFactor;
        /** When the account joined the perks program (epoch milliseconds), 0 when it hasn't. */
        long perksEnrolledAt;

        Account(String email, String password, String firstName, String lastName, String zipCode, String customerType) {
            this.email = email;
            this.salt = email;
            this.passwordHash = password.isEmpty() ? null : hash(email, password);
            this.firstName = firstName;
            this.lastName = lastName;
            this.zipCode = zipCode;
            this.customerType = customerType;
            this.userId = "u-" + hash(email, "id").substring(0, 12);
            this.customerAccountId = "c-" + hash(email, "account").substring(0, 12);
        }
    }

    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicInteger nextAddressId = new java.util.concurrent.atomic.AtomicInteger();
    /** Open sessions: token to account email. */
    static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The account that signed in last (the app's visitor, for the services that know the visitor only). */
    static volatile String latestSignIn;

    /** The business customer account that a session picked last (the web pages of its cards act for it). */
    static final Map<String, String> sessionCustomerAccounts = new ConcurrentHashMap<>();
    /** Sign-ins waiting for their one-time code: request id to {email, code, session token}. */
    private static final Map<String, String[]> pendingCodes = new ConcurrentHashMap<>();
    private static final java.security.SecureRandom random = new java.security.SecureRandom();
    /** The mails sent: kind ("reset", "setpassword", "otp"), address and the code it carries ("" for none). */
    static final List<String[]> mails = new CopyOnWriteArrayList<>();

    static {
        for (String[] a : ACCOUNTS) {
            Account account = new Account(a[0], a[1], a[2], a[3], a[4], a[5]);
            String[] line = a[6].split("\\|");
            account.addresses.add(new String[]{String.valueOf(nextAddressId.incrementAndGet()), a[2], a[3], line[0], line[1], line[2], a[4], "4045550100", "true"});
            account.twoFactor = Boolean.parseBoolean(a[7]);
            accounts.put(a[0].toLowerCase(Locale.US), account);
        }
        for (String[] p : PERKS_ENROLMENTS) {
            account(p[0]).perksEnrolledAt = System.currentTimeMillis() - java.util.concurrent.TimeUnit.DAYS.toMillis(Long.parseLong(p[1]));
        }
    }

    private AccountServices() {
    }

    public static void register(HttpServer server) {
        server.createContext("/account/v1/signin", AccountServices::signIn);
        server.createContext("/account/v1/register", AccountServices::registerAccount);
        server.createContext("/account/v1/otp/verify", AccountServices::verifyCode);
        server.createContext("/account/v1/otp/send", AccountServices::sendCodeAgain);
        server.createContext("/account/v1/signout", AccountServices::signOut);
        server.createContext("/account/v1/userstatus", AccountServices::userStatus);
        server.createContext("/account/v1/setpassword", AccountServices::setPasswordMail);
        server.createContext("/account/v3/forgotpassword", AccountServices::forgotPassword);
        server.createContext("/account/v1/profile", AccountServices::profile);
        server.createContext("/account/v1/update/", AccountServices::update);
        server.createContext("/account/v1/switcher/", AccountServices::switcher);
        server.createContext("/account/v1/addresses", AccountServices::addresses);
        server.createContext("/account/v2/giftcardbalance", AccountServices::giftCardBalance);
    }

    static Account account(String email) {
        return email == null ? null : accounts.get(email.trim().toLowerCase(Locale.US));
    }

    /** The account of the user of that id, null for none. */
    static Account accountOfUser(String userId) {
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    /** The account of the session that the request's Authorization header names, null for none. */
    static Account signedIn(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        String email = token == null ? null : sessions.get(token);
        return account(email);
    }

    private static void signIn(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(body(exchange));
        Account account = account(form.get("logonId"));
        String password = form.getOrDefault("password", "");
        if (!"POST".equals(exchange.getRequestMethod()) || account == null || account.passwordHash == null
                || !account.passwordHash.equals(hash(account.salt, password))) {
            reply(exchange, 401, error("SIGNIN_ERR_001", SIGN_IN_REFUSED));
            return;
        }
        if (account.twoFactor) {
            reply(exchange, 200, askForCode(account));
            return;
        }
        reply(exchange, 200, openSession(account));
    }

    /** Mails a new one-time code for the sign-in: its request answers to it. */
    static String mailCode(String requestId, String email, String token) {
        // the setting stubserver.otp.code fixes the code, so that a scripted start can type it
        String code = System.getProperty("stubserver.otp.code", String.format(Locale.US, "%06d", random.nextInt(1_000_000)));
        pendingCodes.put(requestId, new String[]{email, code, token});
        mails.add(new String[]{"otp", email, code});
        return code;
    }

    /** The sign-in answer of an account that verifies a one-time code first: no session yet. */
    private static String askForCode(Account account) {
        String requestId = UUID.randomUUID().toString();
        JsonObject answer = new Gson().fromJson(openSession(account), JsonObject.class);
        String token = answer.get("authToken").getAsString();
        sessions.remove(token);
        mailCode(requestId, account.email, token);
        answer.addProperty("twoFactorAuthRequired", true);
        answer.addProperty("requestId", requestId);
        answer.addProperty("authId", "auth-" + requestId.substring(0, 8));
        answer.addProperty("backendHostName", "127.0.0.1");
        return answer.toString();
    }

    /** Verifies the one-time code of a waiting sign-in; a match opens its session. */
    private static void verifyCode(HttpExchange exchange) throws IOException {
        JsonObject request = new Gson().fromJson(body(exchange), JsonObject.class);
        JsonObject otp = request == null || !request.has("otpRequest") ? new JsonObject() : request.getAsJsonObject("otpRequest");
        String requestId = otp.has("requestId") && !otp.get("requestId").isJsonNull() ? otp.get("requestId").getAsString() : "";
        String[] pending = pendingCodes.get(requestId);
        if (pending == null || !otp.has("otp") || !pending[1].equals(otp.get("otp").getAsString())) {
            reply(exchange, 400, error("OTP_ERR_001", "The code you entered is incorrect. Check it and try again."));
            return;
        }
        pendingCodes.remove(requestId);
        sessions.put(pending[2], pending[0]);
        latestSignIn = pending[0];
        Account account = account(pending[0]);
        JsonObject answer = new JsonObject();
        answer.addProperty("tokenId", pending[2]);
        answer.addProperty("customerType", account.customerType);
        answer.addProperty("svocCustomerAccountId", account.customerAccountId);
        answer.addProperty("userId", account.userId);
        answer.addProperty("accountCount", "1");
        answer.add("userCustomerProfiles", new JsonArray());
        reply(exchange, 200, answer.toString());
    }

    /** Mails a new code for the waiting sign-in of the email; the old one no longer answers. */
    private static void sendCodeAgain(HttpExchange exchange) throws IOException {
        String email = parse(exchange.getRequestURI().getRawQuery()).getOrDefault("email", "");
        for (Map.Entry<String, String[]> pending : pendingCodes.entrySet()) {
            if (pending.getValue()[0].equalsIgnoreCase(email)) {
                mailCode(pending.getKey(), pending.getValue()[0], pending.getValue()[2]);
                JsonObject answer = new JsonObject();
                answer.addProperty("authId", "auth-" + pending.getKey().substring(0, 8));
                answer.addProperty("backendHostName", "127.0.0.1");
                answer.addProperty("custId", account(email).customerAccountId);
                reply(exchange, 200, answer.toString());
                return;
            }
        }
        reply(exchange, 404, error("OTP_ERR_002", "No sign-in is waiting for a code."));
    }

    /** The last one-time code mailed to the email, null when none was. */
    public static String lastCode(String email) {
        for (int i = mails.size() - 1; i >= 0; i--) {
            if ("otp".equals(mails.get(i)[0]) && mails.get(i)[1].equalsIgnoreCase(email)) {
                return mails.get(i)[2];
            }
        }
        return null;
    }

    /** Opens a session for the account: the sign-in answer with its token. */
    static String openSession(Account account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account.email);
        latestSignIn = account.email;
        JsonObject answer = new JsonObject();
        answer.addProperty("logonId", account.email);
        answer.addProperty("userId", account.userId);
        answer.addProperty("firstName", account.firstName);
        answer.addProperty("lastName", account.lastName);
        answer.addProperty("zipCode", account.zipCode);
        answer.addProperty("customerType", account.customerType);
        answer.addProperty("svocCustomerAccountId", account.customerAccountId);
        answer.addProperty("authToken", token);
        answer.add("userCustomerProfiles", customerAccounts(account));
        if ("B2B".equals(account.customerType) || "B2X".equals(account.customerType)) {
            JsonObject customerInfo = new JsonObject();
            customerInfo.addProperty("isRecentlyEnrolledInPerksProgram", account.perksEnrolledAt > 0
                    && System.currentTimeMillis() - account.perksEnrolledAt < java.util.concurrent.TimeUnit.DAYS.toMillis(RECENT_PERKS_DAYS));
            answer.add("customerInfo", customerInfo);
        }
        return answer.toString();
    }

    /** The user's customer accounts (the personal one's id is the account's own), none for a user with one. */
    static JsonArray customerAccounts(Account account) {
        JsonArray list = new JsonArray();
        for (String[] c : CUSTOMER_ACCOUNTS) {
            if (c[0].equals(account.salt)) {
                JsonObject profile = new JsonObject();
                profile.addProperty("customerAccountId", "B2C".equals(c[1]) ? account.customerAccountId : "c-" + hash(c[2], "account").substring(0, 12));
                profile.addProperty("userStatus", "ACTIVE");
                profile.addProperty("businessModel", c[1]);
                profile.addProperty("businessName", c[2]);
                profile.addProperty("accountOwner", "Admin".equals(c[3]) ? "Y" : "N");
                profile.addProperty("userRole", c[3]);
                profile.addProperty("businessType", "B2C".equals(c[1]) ? "" : "Contractor");
                profile.addProperty("accountNumber", c[4]);
                list.add(profile);
            }
        }
        return list;
    }

    /** The session account's customer account of that id (its own for a user with one), null when it has none such. */
    static JsonObject customerAccount(Account account, String customerAccountId) {
        for (com.google.gson.JsonElement c : customerAccounts(account)) {
            if (c.getAsJsonObject().get("customerAccountId").getAsString().equals(customerAccountId)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The account switcher (/account/v1/switcher/...): "profiles" lists the session user's customer
     * accounts (for its own userId only); "b2b" and "b2c" pick one of them, of that business
     * model, for the session: the business one answers with its profile.
     */
    private static void switcher(HttpExchange exchange) throws IOException {
        Account account = signedIn(exchange);
        String what = exchange.getRequestURI().getPath().substring("/account/v1/switcher/".length());
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = "POST".equals(exchange.getRequestMethod()) ? parse(body(exchange)) : parse(query == null ? "" : query);
        if (account == null) {
            reply(exchange, 401, error("SESSION_ERR_001", "Sign in to choose an account."));
            return;
        }
        if (!account.userId.equals(form.get("userId"))) {
            reply(exchange, 403, error("SWITCH_ERR_001", "These accounts belong to another user."));
            return;
        }
        if ("profiles".equals(what)) {
            JsonObject user = new JsonObject();
            user.addProperty("firstName", account.firstName);
            user.addProperty("lastName", account.lastName);
            user.addProperty("userId", account.userId);
            user.add("userCustomerProfiles", customerAccounts(account));
            JsonObject answer = new JsonObject();
            answer.add("userProfile", user);
            reply(exchange, 200, answer.toString());
            return;
        }
        JsonObject chosen = customerAccount(account, form.getOrDefault("customerAccountId", ""));
        String model = chosen == null ? "" : chosen.get("businessModel").getAsString();
        if (chosen == null || !("b2c".equals(what) ? model.equals("B2C") : model.equals("B2B") || model.equals("B2X"))) {
            reply(exchange, 404, error("SWITCH_ERR_002", "You can't use this account."));
            return;
        }
        if ("b2c".equals(what)) {
            reply(exchange, 200, "{}");
            return;
        }
        sessionCustomerAccounts.put(exchange.getRequestHeaders().getFirst("Authorization"), chosen.get("customerAccountId").getAsString());
        JsonObject name = new JsonObject();
        name.addProperty("firstName", account.firstName);
        name.addProperty("lastName", account.lastName);
        JsonObject user = new JsonObject();
        user.add("name", name);
        user.addProperty("userId", account.userId);
        JsonObject customer = new JsonObject();
        customer.addProperty("accountNumber", chosen.get("accountNumber").getAsString());
        customer.addProperty("businessName", chosen.get("businessName").getAsString());
        customer.addProperty("customerAccountId", chosen.get("customerAccountId").getAsString());
        JsonObject profile = new JsonObject();
        profile.add("userProfile", user);
        profile.add("customerProfile", customer);
        JsonObject answer = new JsonObject();
        answer.add("accountProfile", profile);
        reply(exchange, 200, answer.toString());
    }

    /**
     * Creates the account that the form describes and signs it in: a new, well-formed email, a
     * password of 8 to 70 characters with a letter and a digit, typed twice alike. A contractor
     * who joins Pro Xtra (business name and phone) gets a business (B2B) account.
     */
    private static void registerAccount(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(body(exchange));
        String refusal = refusal(form);
        if (!"POST".equals(exchange.getRequestMethod()) || refusal != null) {
            reply(exchange, 400, refusal != null ? refusal : error("REG_ERR_000", "Use POST."));
            return;
        }
        reply(exchange, 200, openSession(create(form)));
    }

    /** Why the registration form is refused (the error answer), null when it is not. */
    static String refusal(Map<String, String> form) {
        String email = form.getOrDefault("logonId", "").trim();
        String password = form.getOrDefault("password", "");
        String refusal = null;
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}")) {
            refusal = error("REG_ERR_001", "Please enter a valid email address.");
        } else if (account(email) != null) {
            refusal = error("REG_ERR_002", "An account already uses this email address. Sign in or reset your password.");
        } else if (password.length() < 8 || password.length() > 70 || !password.matches(".*[A-Za-z].*") || !password.matches(".*\\d.*")) {
            refusal = error("REG_ERR_003", "Your password needs 8 to 70 characters, with at least one letter and one number.");
        } else if (!password.equals(form.get("confirmPassword"))) {
            refusal = error("REG_ERR_004", "The passwords don't match.");
        }
        return refusal;
    }

    /** Opens the account of a registration form that is not refused. */
    static Account create(Map<String, String> form) {
        String email = form.getOrDefault("logonId", "").trim();
        String password = form.getOrDefault("password", "");
        boolean pro = "true".equals(form.get("contractor")) && !form.getOrDefault("businessName", "").isEmpty();
        Account account = new Account(email, password, form.getOrDefault("firstName", ""), form.getOrDefault("lastName", ""),
                form.getOrDefault("zipCode", ""), pro ? "B2B" : "B2C");
        // a contractor's business account joins the perks program with its registration
        account.perksEnrolledAt = pro ? System.currentTimeMillis() : 0;
        accounts.put(email.toLowerCase(Locale.US), account);
        return account;
    }

    private static void signOut(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        boolean open = token != null && sessions.remove(token) != null;
        reply(exchange, open ? 200 : 401, open ? "{}" : error("SESSION_ERR_001", "No session is open."));
    }

    /** Whether the email has an account ("code" is null when not) and whether its password is set. */
    private static void userStatus(HttpExchange exchange) throws IOException {
        Account account = account(parse(exchange.getRequestURI().getRawQuery()).get("email"));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", account == null ? null : "ACTIVE");
        answer.addProperty("passwordSet", account == null || account.passwordHash != null);
        reply(exchange, 200, answer.toString());
    }

    private static void setPasswordMail(HttpExchange exchange) throws IOException {
        Account account = account(parse(exchange.getRequestURI().getRawQuery()).get("email"));
        if (account == null || account.passwordHash != null) {
            reply(exchange, 400, error("PASS_ERR_010", "This account already has a password."));
            return;
        }
        mails.add(new String[]{"setpassword", account.email, ""});
        reply(exchange, 200, "{}");
    }

    private static void forgotPassword(HttpExchange exchange) throws IOException {
        Account account = account(parse(exchange.getRequestURI().getRawQuery()).get("email"));
        if (!"POST".equals(exchange.getRequestMethod()) || account == null) {
            reply(exchange, 404, error("PASS_ERR_004", "No account uses this email address."));
            return;
        }
        mails.add(new String[]{"reset", account.email, ""});
        reply(exchange, 200, "{}");
    }

    /** The profile of the session's account, asked for by its customer account id (Pro Xtra: its pro customers). */
    private static void profile(HttpExchange exchange) throws IOException {
        Account account = signedIn(exchange);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = parse(query == null ? "" : query);
        if (account == null) {
            reply(exchange, 401, error("SESSION_ERR_001", "Sign in to see your profile."));
            return;
        }
        if (!account.customerAccountId.equals(params.get("customerAccountId")) && customerAccount(account, params.get("customerAccountId")) == null) {
            reply(exchange, 403, error("PROFILE_ERR_001", "This profile belongs to another account."));
            return;
        }
        JsonObject name = new JsonObject();
        name.addProperty("firstName", account.firstName);
        name.addProperty("lastName", account.lastName);
        JsonObject profile = new JsonObject();
        profile.addProperty("emailId", account.email);
        profile.add("name", name);
        profile.addProperty("zipCode", account.zipCode);
        profile.addProperty("existingPhoneNumber", account.phone);
        profile.addProperty("loyaltyEnrollmentIndicator", "B2B".equals(account.customerType) || account.proXtra ? "Y" : "N");
        profile.addProperty("enableInstantCheckout", InstantCheckoutServices.enabled(account));
        JsonObject body = new JsonObject();
        body.add("profile", profile);
        JsonObject answer = new JsonObject();
        answer.add("account", body);
        reply(exchange, 200, answer.toString());
    }

    /**
     * Updates the session's account (POST /account/v1/update/{profile, email, password, proxtra}):
     * a name of letters and a 5-digit postal code; an email address that is well formed and not
     * another account's; the current password, and a new one of 8 to 70 characters with a letter and
     * a digit that isn't the current one; Pro Xtra with a business name and a 10-digit phone.
     */
    private static void update(HttpExchange exchange) throws IOException {
        Account account = signedIn(exchange);
        Map<String, String> form = parse(body(exchange));
        String what = exchange.getRequestURI().getPath().substring("/account/v1/update/".length());
        if (account == null) {
            reply(exchange, 401, error("SESSION_ERR_001", "Sign in to change your account."));
            return;
        }
        String refusal = null;
        synchronized (accounts) {
            switch (what) {
                case "profile": {
                    String first = form.getOrDefault("firstName", "").trim();
                    String last = form.getOrDefault("lastName", "").trim();
                    String zip = form.getOrDefault("zipCode", "").trim();
                    if (!first.matches("[A-Za-z][A-Za-z .'-]*") || !last.matches("[A-Za-z][A-Za-z .'-]*")) {
                        refusal = error("UPD_ERR_001", "Please enter your first and last name.");
                    } else if (!zip.matches("\\d{5}(-?\\d{4})?")) {
                        refusal = error("UPD_ERR_002", "Please enter a valid ZIP code.");
                    } else {
                        account.firstName = first;
                        account.lastName = last;
                        account.zipCode = zip;
                    }
                    break;
                }
                case "email": {
                    String email = form.getOrDefault("email", "").trim();
                    Account other = account(email);
                    if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}")) {
                        refusal = error("UPD_ERR_003", "Please enter a valid email address.");
                    } else if (other != null) {
                        refusal = error("UPD_ERR_004", other == account
                                ? "This is already your email address." : "An account already uses this email address.");
                    } else {
                        String old = account.email;
                        accounts.remove(old.toLowerCase(Locale.US));
                        account.email = email;
                        accounts.put(email.toLowerCase(Locale.US), account);
                        sessions.replaceAll((token, owner) -> owner.equals(old) ? email : owner);
                    }
                    break;
                }
                case "password": {
                    String current = form.getOrDefault("currentPassword", "");
                    String password = form.getOrDefault("newPassword", "");
                    if (account.passwordHash == null || !account.passwordHash.equals(hash(account.salt, current))) {
                        refusal = error("UPD_ERR_005", "The current password you entered is incorrect.");
                    } else if (password.length() < 8 || password.length() > 70 || !password.matches(".*[A-Za-z].*") || !password.matches(".*\\d.*")) {
                        refusal = error("REG_ERR_003", "Your password needs 8 to 70 characters, with at least one letter and one number.");
                    } else if (password.equals(current)) {
                        refusal = error("UPD_ERR_006", "Your new password must be different from your current one.");
                    } else {
                        account.passwordHash = hash(account.salt, password);
                    }
                    break;
                }
                case "proxtra": {
                    String business = form.getOrDefault("businessName", "").trim();
                    String phone = form.getOrDefault("phone", "").replaceAll("\\D", "");
                    if (business.isEmpty() || phone.length() != 10) {
                        refusal = error("UPD_ERR_007", "Please enter your business name and a 10-digit phone number.");
                    } else if (account.proXtra || "B2B".equals(account.customerType)) {
                        refusal = error("UPD_ERR_008", "This account is already a Pro Xtra member.");
                    } else {
                        account.proXtra = true;
                        account.phone = phone;
                    }
                    break;
                }
                default:
                    reply(exchange, 404, error("UPD_ERR_000", "No such account update."));
                    return;
            }
        }
        reply(exchange, refusal == null ? 200 : 400, refusal == null ? "{}" : refusal);
    }

    /**
     * The session's address book: GET lists it; POST adds an address, or changes the one that
     * addrIdentifier names (names of letters, a line, a city, a 2-letter state, a 5-digit postal
     * code and a 10-digit phone; a default one makes the others not default, and the first one is
     * the default); DELETE removes the one that addrIdentifier names (the next one then becomes the
     * default). Each answers with the book.
     */
    private static void addresses(HttpExchange exchange) throws IOException {
        Account account = signedIn(exchange);
        if (account == null) {
            reply(exchange, 401, error("SESSION_ERR_001", "Sign in to see your addresses."));
            return;
        }
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = "POST".equals(exchange.getRequestMethod()) ? parse(body(exchange)) : parse(query == null ? "" : query);
        String id = form.getOrDefault("addrIdentifier", "0");
        synchronized (account.addresses) {
            String[] existing = null;
            for (String[] a : account.addresses) {
                existing = a[0].equals(id) ? a : existing;
            }
            String method = exchange.getRequestMethod();
            if (!"GET".equals(method) && existing == null && ("DELETE".equals(method) || !"0".equals(id))) {
                reply(exchange, 404, error("ADDR_ERR_000", "This address is no longer in your address book."));
                return;
            }
            if ("DELETE".equals(exchange.getRequestMethod())) {
                account.addresses.remove(existing);
                if ("true".equals(existing[8]) && !account.addresses.isEmpty()) {
                    account.addresses.get(0)[8] = "true";
                }
            } else if ("POST".equals(exchange.getRequestMethod())) {
                String[] address = {existing == null ? String.valueOf(nextAddressId.incrementAndGet()) : id,
                        form.getOrDefault("firstName", "").trim(), form.getOrDefault("lastName", "").trim(),
                        form.getOrDefault("addressLine1", "").trim(), form.getOrDefault("city", "").trim(),
                        form.getOrDefault("state", "").trim().toUpperCase(Locale.US), form.getOrDefault("zipCode", "").trim(),
                        form.getOrDefault("phone", "").replaceAll("\\D", ""),
                        String.valueOf(Boolean.parseBoolean(form.get("isDefault")) || account.addresses.isEmpty()
                                || existing != null && "true".equals(existing[8]))};
                String refusal = null;
                if (!address[1].matches("[A-Za-z][A-Za-z .'-]*") || !address[2].matches("[A-Za-z][A-Za-z .'-]*")) {
                    refusal = "Please enter a first and last name.";
                } else if (address[3].isEmpty() || address[4].isEmpty()) {
                    refusal = "Please enter a street address and city.";
                } else if (!address[5].matches("[A-Z]{2}")) {
                    refusal = "Please enter a 2-letter state.";
                } else if (!address[6].matches("\\d{5}(-?\\d{4})?")) {
                    refusal = "Please enter a valid ZIP code.";
                } else if (address[7].length() != 10) {
                    refusal = "Please enter a 10-digit phone number.";
                }
                if (refusal != null) {
                    reply(exchange, 400, error("ADDR_ERR_001", refusal));
                    return;
                }
                if ("true".equals(address[8])) {
                    for (String[] a : account.addresses) {
                        a[8] = "false";
                    }
                }
                if (existing == null) {
                    account.addresses.add(address);
                } else {
                    account.addresses.set(account.addresses.indexOf(existing), address);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String[] a : account.addresses) {
            JsonObject name = new JsonObject();
            name.addProperty("firstName", a[1]);
            name.addProperty("lastName", a[2]);
            JsonObject postal = new JsonObject();
            postal.addProperty("addressLine1", a[3]);
            postal.addProperty("city", a[4]);
            postal.addProperty("state", a[5]);
            postal.addProperty("zipCode", a[6]);
            postal.addProperty("country", "US");
            JsonObject phone = new JsonObject();
            phone.addProperty("number", Long.parseLong(a[7]));
            JsonObject address = new JsonObject();
            address.addProperty("addrIdentifier", Integer.parseInt(a[0]));
            address.add("name", name);
            address.add("postalDetails", postal);
            address.add("primaryPhone", phone);
            address.addProperty("isDefault", Boolean.parseBoolean(a[8]));
            list.add(address);
        }
        JsonObject addresses = new JsonObject();
        addresses.add("address", list);
        JsonObject answer = new JsonObject();
        answer.add("addresses", addresses);
        reply(exchange, 200, answer.toString());
    }

    /** The balance page: a form, or the balance of the card and PIN that it sent. */
    private static void giftCardBalance(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String number = query.getOrDefault("cardNumber", "").replaceAll("\\s", "");
        String result = "";
        if (!number.isEmpty()) {
            result = "<p>We couldn't find a gift card with that number and PIN.</p>";
            for (String[] card : GIFT_CARDS) {
                if (card[0].equals(number) && card[1].equals(query.get("pin"))) {
                    result = "<p>Balance of the card ending in " + number.substring(number.length() - 4) + ": $" + card[2] + "</p>";
                }
            }
        }
        String page = "<html><body><h1>Gift Card Balance</h1>" + result
                + "<form method=\"get\"><input name=\"cardNumber\" placeholder=\"Card number\"/>"
                + "<input name=\"pin\" placeholder=\"PIN\"/><button type=\"submit\">Check Balance</button></form></body></html>";
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("errorMessage", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject answer = new JsonObject();
        answer.add("errors", errors);
        return answer.toString();
    }

    static String hash(String email, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((email.toLowerCase(Locale.US) + "|" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parse(String encoded) throws UnsupportedEncodingException {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
