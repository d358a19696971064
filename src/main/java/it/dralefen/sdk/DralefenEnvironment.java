/*
 * The two server environments; the getInstance overload without a config uses the one
 * DralefenEnvironmentHelper returns.
 */
package it.dralefen.sdk;

/**
 * The server environment that the SDK's server configuration is built for.
 */
public enum DralefenEnvironment {
    PRODUCTION,
    STAGING
}
