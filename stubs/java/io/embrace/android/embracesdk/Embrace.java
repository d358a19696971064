/*
 * Stand-in for the Embrace SDK's entry (its core is not in this build nor served by a registry
 * reached here): session reporting is off; it keeps the script bundle's address that it is told.
 */
package io.embrace.android.embracesdk;

public final class Embrace {
    private static final Embrace INSTANCE = new Embrace();
    private String javaScriptBundleURL;

    public static Embrace getInstance() {
        return INSTANCE;
    }

    public void setJavaScriptBundleURL(String url) {
        javaScriptBundleURL = url;
    }

    public String getJavaScriptBundleURL() {
        return javaScriptBundleURL;
    }
}
