/*
 * Keeps one process-wide Dralefen in a static field and forwards every instance call to the
 * DralefenInternal it wraps. Callers get the instance through getInstance, call open with the
 * credentials and a listener, and only then use createSession; the compliance manager decides
 * whether a session may be made. Both getInstance overloads lock on the class, so concurrent first
 * calls still build a single instance.
 */
package it.dralefen.sdk;

import android.content.Context;

import it.dralefen.sdk.exception.initialization.DralefenMissingGDPRComplianceException;
import it.dralefen.sdk.exception.initialization.DralefenNotOpenedException;
import it.dralefen.sdk.helpers.DralefenEnvironmentHelper;
import it.dralefen.sdk.internal.DralefenInternal;
import it.dralefen.sdk.internal.DralefenInternalFactory;
import it.dralefen.sdk.internal.DralefenOpenListener;

/**
 * Entry point of the SDK: one shared instance per process, opened with the account's credentials,
 * that creates search sessions once the user's privacy-policy consent is in order.
 */
public final class Dralefen {

    private static Dralefen shared;

    private final DralefenInternal internal;

    private Dralefen(DralefenInternal internal) {
        this.internal = internal;
    }

    /**
     * The shared instance, built on first use for the environment DralefenEnvironmentHelper holds.
     */
    public static synchronized Dralefen getInstance(Context context) {
        // The instance is built on the first call only; later calls return the same object and
        // ignore the context they pass.
        if (shared == null) {
            shared = new Dralefen(new DralefenInternalFactory()
                    .createDralefenInternal(context, DralefenEnvironmentHelper.getEnvironment()));
        }
        return shared;
    }

    /**
     * Replaces the shared instance with one that talks to the given server.
     */
    public static synchronized Dralefen getInstance(Context context, DralefenServerConfig serverConfig) {
        // Closes any current instance before replacing it, so references kept from earlier calls
        // point to a closed object.
        if (shared != null) {
            shared.close();
        }
        shared = new Dralefen(new DralefenInternalFactory().createDralefenInternal(context, serverConfig));
        return shared;
    }

    public void open(String accountId, String apiKey, String spaceId, DralefenOpenListener openListener) {
        internal.open(accountId, apiKey, spaceId, openListener);
    }

    public void close() {
        internal.close();
    }

    public boolean isOpen() {
        return internal.isOpen();
    }

    /**
     * Exceptions from the internal object pass through unchanged.
     */
    public DralefenSession createSession() throws DralefenMissingGDPRComplianceException, DralefenNotOpenedException {
        return internal.createSession();
    }

    public DralefenGDPRComplianceManager getGDPRComplianceManager() {
        return internal.getGDPRComplianceManager();
    }
}
