/*
 * Runs the account flows (sign-in with its one-time code step, sign-out, registration, profile,
 * address and account-switcher calls) against services whose URLs Environment builds from a
 * service name. Flows that start work in the background queue it on one single-thread executor and
 * report through EventBus events instead of return values; the address, sign-in, sign-out and
 * account-switcher calls block their caller instead. The signed-in state lives in the UserSession
 * singleton: persistCredentialsAndToken fills it after a sign-in or registration, and
 * clearUserData empties it. pendingSignIn carries a sign-in from startLoginService to
 * completeTwoFactorSignIn when the server asks for a one-time code. Refused requests are turned
 * into the server's first error message by firstErrorMessage.
 */
package com.garbetor.user.auth;

import com.garbetor.Environment;
import com.garbetor.THDApplication;
import com.garbetor.core.events.GetProfileEvent;
import com.garbetor.core.events.LogonLogoffEvent;
import com.garbetor.core.events.UserAccountUpdateEvent;
import com.garbetor.core.events.UserRegistrationFailEvent;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.EncryptionUtil;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.user.auth.multiaccount.UserAccountUtils;
import com.garbetor.user.instantcheckout.data.repository.InstantCheckoutSettingsDataRepository;
import com.garbetor.user.auth.multiaccount.network.AccountSwitcherApi;
import com.garbetor.user.auth.multiaccount.network.response.AccountSwitcherUserProfileResponse;
import com.garbetor.user.model.UserDetailsVO;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.model.B2BUserDetails;
import com.garbetor.user.network.request.newmaml.NewAccount;
import com.garbetor.user.network.response.MamlErrorResponse;
import com.garbetor.user.network.response.account.SigninResponse;
import com.garbetor.user.network.response.address.UserAddress;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit.RetrofitError;

/**
 * Signs the user in and out against the account services and keeps the session that results:
 * each ends with a {@link LogonLogoffEvent} that the screens act on.
 */
public final class THDAuthUtils {

    private static final String TAG = "THDAuthUtils";
    /**
     * One client is shared by every call here, so all requests reuse its connection pool and
     * settings.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * A single thread runs queued work one task at a time in submission order, so a sign-out
     * queued after a sign-in starts only once the sign-in has finished, and one slow call delays
     * every later one.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * All members are static; the class is never instantiated.
     */
    private THDAuthUtils() {
    }

    /**
     * Starts signing in with the email and password; false when it can't start (no network). The
     * outcome comes as a {@link LogonLogoffEvent}, with the server's reason when it failed.
     */
    public static boolean startLoginService(String email, String password) {
        // The network check is made only once, on the caller's thread. A false return posts no
        // event, so the caller must report the failure itself.
        if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
            return false;
        }
        worker.execute(() -> {
            LogonLogoffEvent event;
            try {
                SigninResponse response = callLoginService(email, password);
                // The server asks for a one-time code. The credentials wait in pendingSignIn and
                // the session is left untouched. The event carries the response so the screen can
                // start the code step, and completeTwoFactorSignIn later opens the session.
                if (response.isTwoFactorAuthRequired()) {
                    pendingSignIn = new String[]{email, password};
                    event = new LogonLogoffEvent(true, false, null, response);
                } else {
                    persistCredentialsAndToken(response, email, password);
                    event = new LogonLogoffEvent(true, true, null);
                }
            } catch (SignInRefusedException e) {
                // This catch must come before the IOException catch, because
                // SignInRefusedException is a subclass of it. The message is null when the refusal
                // body has no readable error.
                event = new LogonLogoffEvent(true, false, e.getMessage());
            } catch (IOException e) {
                l.e(TAG, "sign-in failed: " + e.getMessage());
                // A transport failure gives a failed event with no reason, which is how screens
                // tell it apart from a refusal.
                event = new LogonLogoffEvent(true, false, null);
            }
            // The event is posted from the worker thread, so subscribers in EventBus's default
            // thread mode run there.
            EventBus.getDefault().post(event);
        });
        return true;
    }

    /** The email and password of a sign-in that waits for its one-time code. */
    private static String[] pendingSignIn;

    /**
     * The one-time code of a sign-in was verified: its session opens, and the screens hear of it
     * as of any sign-in.
     */
    public static void completeTwoFactorSignIn(SigninResponse response) {
        // It is read and cleared before use, so a second call for the same sign-in finds null and
        // does nothing.
        String[] credentials = pendingSignIn;
        pendingSignIn = null;
        if (credentials == null) {
            // With no waiting sign-in, no session opens and no event is posted.
            return;
        }
        // The session comes from the verification's response, while the email and password come
        // from the original sign-in.
        persistCredentialsAndToken(response, credentials[0], credentials[1]);
        EventBus.getDefault().post(new LogonLogoffEvent(true, true, null));
    }

    /** Keeps the customer type that a verified one-time code confirmed. */
    public static void persistCustomerType(String customerType) {
        UserSession.getInstance().setCustomerType(customerType);
    }

    /** The headers that sign a request to the one-time code services: the app's key and a time-bound signature. */
    public static Map<String, String> getHMACToken(boolean signedIn) {
        // The time is in whole seconds, and the same value is both sent and signed.
        long time = System.currentTimeMillis() / 1000;
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Api-Time", String.valueOf(time));
        // The signed text is the app prefix and the time, plus the auth token when signedIn. For
        // example, at time 1000 with token abc it is garbetor-app|1000|abc, and signed out it is
        // garbetor-app|1000.
        headers.put("X-Api-Signature", EncryptionUtil.md5("garbetor-app|" + time + (signedIn ? "|" + UserSession.getInstance().getAuthToken() : "")));
        return headers;
    }

    /** Where a sign-in request comes from: the app and the flow ("OTP", "PERSISTED_SIGNIN"). */
    public static String getOriginStringForSignIn(String flow) {
        // For example, "OTP" gives "android-app:OTP".
        return "android-app:" + flow;
    }

    /** Signs in at the sign-in service; a refusal throws {@link SignInRefusedException} with the server's reason. */
    static SigninResponse callLoginService(String email, String password) throws IOException {
        Request request = new Request.Builder()
                .url(Environment.getInstance().getCompleteUrl("Signin", null))
                .post(new FormBody.Builder().add("logonId", email).add("password", password).build())
                .build();
        // The call blocks, and try-with-resources closes the response on every path.
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            // Any status outside 2xx counts as a refusal, server errors included, so
            // startLoginService reports those with whatever message the body holds.
            if (!response.isSuccessful()) {
                throw new SignInRefusedException(firstErrorMessage(body));
            }
            return new Gson().fromJson(body, SigninResponse.class);
        }
    }

    /**
     * Takes the first error message of an error body, or null. Any runtime failure gives null:
     * malformed JSON, a missing list or an empty one. For example, an empty body makes Gson return
     * null, the call on it throws, and the method answers null.
     */
    private static String firstErrorMessage(String body) {
        try {
            MamlErrorResponse errors = new Gson().fromJson(body, MamlErrorResponse.class);
            return errors.getErrors().get(0).getErrorMessage();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Keeps the session that a sign-in opened, and the credentials for a later fingerprint sign-in. */
    public static void persistCredentialsAndToken(SigninResponse response, String userName, String password) {
        UserSession session = UserSession.getInstance();
        // A new details object replaces the session's old one. The email kept is the one the user
        // typed, not one from the response.
        UserDetailsVO details = new UserDetailsVO();
        details.emailId = userName;
        details.userName = response.getFirstName();
        details.lastName = response.getLastName();
        details.zipCode = response.getZipCode();
        session.setUserDetailsVO(details);
        session.setUserId(response.getUserId());
        session.setAuthToken(response.getAuthToken());
        session.setCustomerType(response.getCustomerType());
        session.setCustomerAccountId(response.getSvocCustomerAccountId());
        // The business details are set only when the response has customer info; otherwise the
        // session's earlier value stays.
        if (response.getCustomerInfo() != null) {
            session.setB2BUserDetails(new B2BUserDetails(response.getCustomerInfo()));
        }
        if (response.getUserCustomerProfiles() != null) {
            UserAccountUtils.Companion.saveLastKnownUserCustomerProfileCount(response.getUserCustomerProfiles().size());
        }
        // The email preference is kept past sign-out, since clearUserData leaves it alone.
        SharedPrefUtils.addPreference("my_account_email", userName);
        EncryptionUtil.savePassword(password);
        // The signed-in flag is set last, after every session field is in place.
        session.setUserSignedInStatus(true);
    }

    /**
     * What follows a web sign-in: the app's session is the one that the sign-in page opened (its
     * session cookie), and the session learns the customer account the user acts for, by
     * customer type, as after any sign-in (see {@link PostSignInOperations}).
     */
    public static void performPostSignInOperations(SigninResponse response, Map<String, Object> embraceProperties) throws IOException {
        // The token comes from the cookie the sign-in page left. Without the cookie it throws
        // before anything in the session changes.
        String token = UserSession.getInstance().getCookieValue(SESSION_COOKIE);
        if (token == null) {
            throw new IOException("the sign-in page opened no session");
        }
        UserSession.getInstance().setAuthToken(token);
        // A null response is allowed. Then customerType is null, no branch below matches, and only
        // the token is set.
        String customerType = response == null ? null : response.getCustomerType();
        if (embraceProperties != null && customerType != null) {
            embraceProperties.put("customerType", customerType);
        }
        // B2B and B2X take the same path. Any other type, or none, makes no further call.
        if ("B2B".equals(customerType) || "B2X".equals(customerType)) {
            PostSignInOperations.INSTANCE.makeB2BSubsequentApiCallsAfterSignIn(response.getUserId(), response.getUserCustomerProfiles());
        } else if ("MULTIPLE".equals(customerType)) {
            PostSignInOperations.INSTANCE.makeMultipleUserSubsequentOperationsAfterSignIn(response.getUserId());
        } else if ("B2C".equals(customerType)) {
            PostSignInOperations.INSTANCE.makeB2CSubsequentApiCallsAfterSignIn(response.getSvocCustomerAccountId(), response.getLogonId());
        }
    }

    /** The cookie of the web site's session, which the web sign-in opens. */
    static final String SESSION_COOKIE = "THDSESSION";

    /** Keeps the signed-in user's id. */
    public static void persistUserID(String userId) {
        UserSession.getInstance().setUserId(userId);
    }

    /**
     * Starts signing out: the sign-out service, then the local session; false when it can't start
     * (no one is signed in). The end comes as a {@link LogonLogoffEvent}.
     */
    public static boolean startLogoutService() {
        // A false return posts no event.
        if (!UserSession.getInstance().hasUserSignedIn()) {
            return false;
        }
        worker.execute(() -> {
            try {
                // A failed server sign-out is only recorded. The local sign-out and the event
                // still follow, so the device always ends signed out.
                callLogoffService();
            } catch (IOException e) {
                l.e(TAG, "sign-out service failed: " + e.getMessage());
            }
            doLocalLogoffOperations();
            // The arguments (false, true, null) mean a sign-out that succeeded.
            EventBus.getDefault().post(new LogonLogoffEvent(false, true, null));
        });
        return true;
    }

    /** Ends the session at the sign-out service. */
    public static void callLogoffService() throws IOException {
        // The token is read before any local clearing, since startLogoutService calls this first.
        // An absent token is sent as an empty header.
        String token = UserSession.getInstance().getAuthToken();
        Request request = new Request.Builder()
                .url(Environment.getInstance().getCompleteUrl("Signout", null))
                .header("Authorization", token == null ? "" : token)
                .post(new FormBody.Builder().build())
                .build();
        // The response is closed unread, so any HTTP status counts as done; only a transport
        // failure throws.
        client.newCall(request).execute().close();
    }

    /** Forgets the signed-in user on this device; the stored email stays to fill in the next sign-in. */
    public static void doLocalLogoffOperations() {
        // Nothing here touches the server or posts an event.
        clearUserData();
    }

    /**
     * The server refused the session: the user is signed out on this device and, when asked, the
     * activity opens the sign-in.
     */
    public static void handleLogonFailure(android.app.Activity activity, boolean startSignIn) {
        // When startSignIn is true, the whole handling is left to PIPHelperUtils and this method
        // clears nothing itself.
        if (startSignIn) {
            com.garbetor.pip.utils.PIPHelperUtils.handleLogonFailure(activity);
        } else {
            doLocalLogoffOperations();
        }
    }

    /**
     * Local only: the signed-in flag goes false first, then the session, the stored account data
     * and the instant checkout settings are cleared. It needs no network and posts no event.
     */
    public static void clearUserData() {
        UserSession.getInstance().setUserSignedInStatus(false);
        UserSession.getInstance().clearSession();
        UserAccountUtils.Companion.clearAccountData();
        // what the instant checkout settings keep of the account (its profile, addresses and billing address)
        InstantCheckoutSettingsDataRepository.Companion.getInstantCheckoutRepo().clearInstantCheckoutSettings();
    }

    /** The signed-in user's address book, from the address service. */
    public static UserAddress callUserAddressService() throws IOException {
        // This is a blocking GET with the session's token.
        return callAddressService(new Request.Builder().url(Environment.getInstance().getCompleteUrl("UserAddresses", null)));
    }

    /**
     * Adds the address that the fields describe to the signed-in user's address book, or changes
     * the one of that addrIdentifier (not 0); answers with the book. A refusal throws
     * {@link RequestRefusedException} with the server's reason.
     */
    public static UserAddress callSaveUserAddressService(int addrIdentifier, Map<String, String> fields) throws IOException {
        // An addrIdentifier of 0 asks for a new address; any other value names the one to change.
        FormBody.Builder form = new FormBody.Builder().add("addrIdentifier", String.valueOf(addrIdentifier));
        // Null values are sent as empty fields. For example, {"line2": null} becomes line2= with
        // nothing after it.
        fields.forEach((name, value) -> form.add(name, value == null ? "" : value));
        return callAddressService(new Request.Builder().url(Environment.getInstance().getCompleteUrl("UserAddresses", null)).post(form.build()));
    }

    /** Deletes the address from the signed-in user's address book; answers with the book. */
    public static UserAddress callDeleteUserAddressService(int addrIdentifier) throws IOException {
        // For example, an addrIdentifier of 12 sends a DELETE to the service URL with
        // ?addrIdentifier=12.
        return callAddressService(new Request.Builder().url(HttpUrl.get(Environment.getInstance().getCompleteUrl("UserAddresses", null)).newBuilder()
                .addQueryParameter("addrIdentifier", String.valueOf(addrIdentifier)).build()).delete());
    }

    /**
     * Shared by the three address calls: it adds the token, blocks on the call and parses the
     * returned book. Any status outside 2xx throws RequestRefusedException with the parsed reason,
     * or null when there is none.
     */
    private static UserAddress callAddressService(Request.Builder request) throws IOException {
        request.header("Authorization", String.valueOf(UserSession.getInstance().getAuthToken()));
        try (Response response = client.newCall(request.build()).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new RequestRefusedException(firstErrorMessage(body));
            }
            return new Gson().fromJson(body, UserAddress.class);
        }
    }

    /**
     * Asks the profile service for the profile of the signed-in customer account; the answer comes
     * as a {@link GetProfileEvent}, without an account when it could not be had. Throws when there
     * is no customer account to ask for.
     */
    public static void callUserDetailsService(String customerAccountId) throws IOException {
        // A missing id throws at once on the caller's thread, and then no GetProfileEvent follows.
        if (customerAccountId == null || customerAccountId.isEmpty()) {
            throw new IOException("no customer account to ask the profile of");
        }
        // The request is built on the caller's thread, so it carries the token the session held at
        // call time.
        Request request = new Request.Builder()
                .url(HttpUrl.get(Environment.getInstance().getCompleteUrl("UserProfile", null)).newBuilder()
                        .addQueryParameter("customerAccountId", customerAccountId).build())
                .header("Authorization", String.valueOf(UserSession.getInstance().getAuthToken()))
                .build();
        worker.execute(() -> {
            NewAccount account = null;
            try (Response response = client.newCall(request).execute()) {
                // A status outside 2xx, or no body, leaves the account null.
                if (response.isSuccessful() && response.body() != null) {
                    account = new Gson().fromJson(response.body().string(), NewAccount.class);
                } else {
                    l.e(TAG, "profile service answered " + response.code());
                }
            } catch (IOException e) {
                l.e(TAG, "profile failed: " + e.getMessage());
            }
            // Exactly one event is posted per queued call; its account is null on any failure.
            EventBus.getDefault().post(new GetProfileEvent(account));
        });
    }

    /**
     * Turns instant checkout on or off (the profile's flag, at the instant checkout service), then asks for the
     * profile again: it comes on the main thread as a {@link GetProfileEvent} with the flag that the service kept
     * (the account as it was when the service can't be reached or refuses).
     */
    public static void changeInstantCheckoutEnableStatus(boolean enable, NewAccount account) {
        // The body nests as
        // {"update":{"account":{"customerAccountId":…,"profile":{"enableInstantCheckout":"Y"}}}},
        // and "N" is sent when turning it off.
        JsonObject profile = new JsonObject();
        profile.addProperty("enableInstantCheckout", enable ? "Y" : "N");
        JsonObject customer = new JsonObject();
        customer.addProperty("customerAccountId", UserSession.getInstance().getCustomerAccountId());
        customer.add("profile", profile);
        JsonObject update = new JsonObject();
        update.add("account", customer);
        JsonObject body = new JsonObject();
        body.add("update", update);
        // Both requests are built with the token and customer account id read now, on the caller's
        // thread.
        String token = String.valueOf(UserSession.getInstance().getAuthToken());
        Request change = new Request.Builder().url(Environment.getInstance().getCompleteUrl("InstantCheckout", null))
                .header("Authorization", token).header("channelId", "5")
                .put(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        Request ask = new Request.Builder()
                .url(HttpUrl.get(Environment.getInstance().getCompleteUrl("UserProfile", null)).newBuilder()
                        .addQueryParameter("customerAccountId", UserSession.getInstance().getCustomerAccountId()).build())
                .header("Authorization", token).build();
        worker.execute(() -> {
            // The event falls back to the account the caller passed.
            NewAccount kept = account;
            // A failed change is only recorded. The profile is fetched anyway, so the event shows
            // whatever flag the service kept.
            try (Response response = client.newCall(change).execute()) {
                if (!response.isSuccessful()) {
                    l.e(TAG, "instant checkout service answered " + response.code());
                }
            } catch (IOException e) {
                l.e(TAG, "instant checkout change failed: " + e.getMessage());
            }
            try (Response response = client.newCall(ask).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only a successful fetch replaces the fallback account.
                    kept = new Gson().fromJson(response.body().string(), NewAccount.class);
                }
            } catch (IOException e) {
                l.e(TAG, "profile failed: " + e.getMessage());
            }
            // A final copy is needed because a Java lambda can only capture effectively final
            // locals.
            NewAccount answer = kept;
            // Unlike the other events here, this one is posted from the main thread.
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new GetProfileEvent(answer)));
        });
    }

    /** The registration service's query: the app's channel. */
    public static Map<String, String> getRegistrationQueryParams() {
        Map<String, String> params = new HashMap<>();
        params.put("channel", "MOBILE_APP");
        return params;
    }

    /** The registration form's fields as the registration service takes them. */
    public static Map<String, String> getRegistrationFieldParams(String firstName, String lastName, String email, String password,
            String confirmPassword, String zipCode, boolean isContractor, boolean isTradesman, boolean hasGardenClub, boolean hasNewsLetters) {
        // The booleans become "true" or "false". startUserRegistrationService reads the logonId
        // and password keys back, so a map built elsewhere needs those keys.
        Map<String, String> fields = new HashMap<>();
        fields.put("firstName", firstName);
        fields.put("lastName", lastName);
        fields.put("logonId", email);
        fields.put("password", password);
        fields.put("confirmPassword", confirmPassword);
        fields.put("zipCode", zipCode);
        fields.put("contractor", String.valueOf(isContractor));
        fields.put("tradesman", String.valueOf(isTradesman));
        fields.put("gardenClub", String.valueOf(hasGardenClub));
        fields.put("newsletters", String.valueOf(hasNewsLetters));
        return fields;
    }

    /**
     * Starts registering the account, which then is signed in; false when it can't start (no
     * network). A refusal comes as a {@link UserRegistrationFailEvent} with the server's reason,
     * the sign-in as a {@link LogonLogoffEvent}.
     */
    public static boolean startUserRegistrationService(Map<String, String> queryParams, Map<String, String> fields) {
        // A false return posts no event.
        if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
            return false;
        }
        worker.execute(() -> {
            HttpUrl.Builder url = HttpUrl.get(Environment.getInstance().getCompleteUrl("Register", null)).newBuilder();
            // Each query parameter is appended to the Register URL. For example,
            // getRegistrationQueryParams adds ?channel=MOBILE_APP.
            queryParams.forEach(url::addQueryParameter);
            FormBody.Builder form = new FormBody.Builder();
            fields.forEach((name, value) -> form.add(name, value == null ? "" : value));
            try (Response response = client.newCall(new Request.Builder().url(url.build()).post(form.build()).build()).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                // A refusal posts only the failure event; no session opens.
                if (!response.isSuccessful()) {
                    EventBus.getDefault().post(new UserRegistrationFailEvent(firstErrorMessage(body)));
                    return;
                }
                // A successful registration answers like a sign-in, so the session opens with the
                // credentials taken from the submitted fields.
                persistCredentialsAndToken(new Gson().fromJson(body, SigninResponse.class), fields.get("logonId"), fields.get("password"));
                EventBus.getDefault().post(new LogonLogoffEvent(true, true, null));
            } catch (IOException e) {
                l.e(TAG, "registration failed: " + e.getMessage());
                // A transport failure gives a failure event with no reason.
                EventBus.getDefault().post(new UserRegistrationFailEvent(null));
            }
        });
        return true;
    }

    /**
     * The registration's store choice was saved to the new account, or not: as the registration
     * screen does once a store is set, the session is localized on success; on failure it is not,
     * and the next start asks for the store again.
     */
    public static void handleStoreFinderResult(boolean storeSet) {
        // Passing false also clears a localized flag set earlier.
        UserSession.getInstance().setUserLocalized(storeSet);
    }

    /**
     * Starts changing the signed-in user's name and postal code; false when it can't start (no
     * network). The outcome comes as a {@link UserAccountUpdateEvent}.
     */
    public static boolean updateProfile(String firstName, String lastName, String zipCode) {
        return startAccountUpdate("UpdateProfile", new FormBody.Builder()
                .add("firstName", firstName).add("lastName", lastName).add("zipCode", zipCode).build());
    }

    /** Starts changing the signed-in user's email address (the sign-in name); the outcome comes as a {@link UserAccountUpdateEvent}. */
    public static boolean updateEmail(String email) {
        return startAccountUpdate("UpdateEmail", new FormBody.Builder().add("email", email).build());
    }

    /** Starts changing the signed-in user's password; the outcome comes as a {@link UserAccountUpdateEvent}. */
    public static boolean updatePassword(String currentPassword, String newPassword) {
        return startAccountUpdate("UpdatePassword", new FormBody.Builder()
                .add("currentPassword", currentPassword).add("newPassword", newPassword).build());
    }

    /** Starts the Pro Xtra enrollment of the signed-in user's account; the outcome comes as a {@link UserAccountUpdateEvent}. */
    public static boolean enrollProXtra(String businessName, String phone) {
        return startAccountUpdate("ProXtraEnroll", new FormBody.Builder()
                .add("businessName", businessName).add("phone", phone).build());
    }

    /**
     * Shared by the four account updates: the service name picks the URL, and the request carries
     * the token held at call time. A false return (no network) posts no event.
     */
    private static boolean startAccountUpdate(String service, FormBody form) {
        if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
            return false;
        }
        Request request = new Request.Builder()
                .url(Environment.getInstance().getCompleteUrl(service, null))
                .header("Authorization", String.valueOf(UserSession.getInstance().getAuthToken()))
                .post(form)
                .build();
        worker.execute(() -> {
            UserAccountUpdateEvent event;
            try (Response response = client.newCall(request).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                // For example, a 200 gives (true, null), and a 400 with an error body gives
                // (false, the first error message).
                event = new UserAccountUpdateEvent(response.isSuccessful(), response.isSuccessful() ? null : firstErrorMessage(body));
            } catch (IOException e) {
                l.e(TAG, service + " failed: " + e.getMessage());
                event = new UserAccountUpdateEvent(false, null);
            }
            EventBus.getDefault().post(event);
        });
        return true;
    }

    /** The signed-in user's customer accounts, from the account switcher service. */
    public static retrofit2.Response<AccountSwitcherUserProfileResponse> callRetrieveUserProfileService(String userId) throws IOException {
        // The call blocks and returns the raw response, so the caller checks the status itself.
        return RetrofitFactory.defaultBuilder(AccountSwitcherApi.class).getUserProfile(
                Environment.getInstance().getCompleteUrl("AccountSwitcherProfiles", null), userId,
                UserSession.getInstance().getAuthToken()).execute();
    }

    /** Keeps the customer account that the session now acts for. */
    public static void persistCustomerAccountId(String customerAccountId) {
        UserSession.getInstance().setCustomerAccountId(customerAccountId);
    }

    /** A web service refused a signed-in request: a 401 means the session is over, and the user is signed out here. */
    public static void handleServerErrors(retrofit2.Response<?> response, String origin) {
        l.e(TAG, "server error " + response.code() + (origin == null ? "" : " from " + origin));
        // Only a 401 ends the session; any other code is just recorded.
        if (response.code() == 401) {
            // This is the local part of startLogoutService, and it posts the same sign-out event,
            // without calling the sign-out service.
            doLocalLogoffOperations();
            EventBus.getDefault().post(new LogonLogoffEvent(false, true, null));
        }
    }

    /** A web service answered with an error: logged. */
    public static void handleServerErrors(RetrofitError error) {
        // A null error is tolerated.
        l.e(TAG, "server error: " + (error == null ? null : error.getMessage()));
    }

    /** An account service refused the request; the message is the server's reason, null when it gave none. */
    public static final class RequestRefusedException extends IOException {
        /**
         * Because it extends IOException, callers that catch IOException catch this as well.
         */
        RequestRefusedException(String message) {
            super(message);
        }
    }

    /** The sign-in service refused the credentials; the message is the server's reason. */
    static final class SignInRefusedException extends IOException {
        SignInRefusedException(String message) {
            super(message);
        }
    }
}
