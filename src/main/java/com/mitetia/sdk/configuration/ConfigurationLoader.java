/*
 * A single shared loader turns JSON into a Configuration using Gson. The resource route maps a
 * file name to a raw resource id, reads the whole resource as UTF-8 text and parses it.
 */
package com.mitetia.sdk.configuration;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/** Reads configurations from the app's raw resources or from JSON text. */
public class ConfigurationLoader {
    public static final String DEFAULT_CONFIG_FILE = "foresee_configuration.json";
    private static final ConfigurationLoader instance = new ConfigurationLoader();
    private final Gson gson = new Gson();

    public static ConfigurationLoader getInstance() {
        return instance;
    }

    /** The bundled configuration, or null when it is missing or malformed. */
    public Configuration loadFromConfigFile(Application application) {
        try {
            // A missing resource or malformed JSON both return null instead of throwing.
            return loadFromConfigFile(application, DEFAULT_CONFIG_FILE);
        } catch (IOException | JsonSyntaxException e) {
            return null;
        }
    }

    /** The raw resource named like the file, less its extension. */
    public Configuration loadFromConfigFile(Application application, String filename) throws IOException {
        // Strips only the last extension, so "config.v2.json" becomes "config.v2". A name without
        // a dot is left unchanged.
        String name = filename.replaceFirst("\\.[^.]*$", "");
        int id = application.getResources().getIdentifier(name, "raw", application.getPackageName());
        // getIdentifier returns 0 when no raw resource has that name.
        if (id == 0) {
            throw new FileNotFoundException(filename);
        }
        InputStream in = application.getResources().openRawResource(id);
        try {
            // The "\\A" delimiter makes the whole stream a single token. An empty resource yields
            // "" instead.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return loadFromJSON(scanner.hasNext() ? scanner.next() : "");
        } finally {
            in.close();
        }
    }

    public Configuration loadFromJSON(String json) {
        // Gson returns null for empty input, so an empty resource also produces null.
        return gson.fromJson(json, Configuration.class);
    }

    public Configuration loadWithoutMeasures() {
        // A configuration with only its field defaults: no client id, no measures and replay off.
        return new Configuration();
    }
}
