/*
 * Reads settings once into a lazily created shared instance. Every URL getter is built from
 * server() plus a path property with a default value. The numeric getters parse their property or
 * a default from Values.
 */
package com.mitetia.util;

import com.mitetia.sdk.constants.Values;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's endpoint and limit settings, read from fs.properties on the class path. The system
 * property mitetia.server, when set, is the base address of the SDK's servers instead.
 */
public class FsProperties {
    private static FsProperties instance;
    private final Properties properties = new Properties();

    /**
     * synchronized makes sure two threads asking at the same time get the same single instance.
     */
    public static synchronized FsProperties instance() {
        if (instance == null) {
            instance = new FsProperties();
        }
        return instance;
    }

    private FsProperties() {
        // If the file is missing or fails to load, properties stays empty and every getter falls
        // back to its default.
        InputStream in = FsProperties.class.getClassLoader().getResourceAsStream("fs.properties");
        if (in != null) {
            try {
                properties.load(in);
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private String server() {
        // The system property wins over the file's "server" entry. If neither is set, the base is
        // "", and URLs become bare paths such as "/rec".
        return System.getProperty("mitetia.server", properties.getProperty("server", ""));
    }

    public String getUrlBase() {
        return server() + properties.getProperty("recPath", "/rec");
    }

    public String getUrlDomain() {
        return getUrlBase().replaceFirst("^[a-z]+://", "").replaceFirst("[:/].*$", "");
    }

    /** The replay controller's address for a client id; without a server setting, the SDK's own. */
    public String getBlacklistUrlTemplate() {
        // The %s is a placeholder for the client id.
        return server().isEmpty() ? "https://replaycontroller.example/inapp/%s"
                : server() + properties.getProperty("blacklistPath", "/inapp/%s");
    }

    public String getSurveyUrlBase() {
        return server() + properties.getProperty("surveyPath", "/survey");
    }

    public int getLoggingLevel() {
        // A value that is not an integer makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(properties.getProperty("loggingLevel", "0"));
    }

    public float getStorageLimit() {
        return Float.parseFloat(properties.getProperty("storageLimit",
                String.valueOf(Values.DEFAULT_STORAGE_LIMIT_ABSOLUTE)));
    }

    public float getFreeSpaceLimit() {
        return Float.parseFloat(properties.getProperty("freeSpaceLimit",
                String.valueOf(Values.DEFAULT_MIN_FREE_SPACE_PERCENTAGE)));
    }
}
