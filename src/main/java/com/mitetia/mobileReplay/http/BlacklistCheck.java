/*
 * Fetches the controller's answer for a client id and reports whether this app's installed version
 * name appears in its blacklistedVersions array. Any failure ends in blacklistUnavailable rather
 * than a verdict. That includes a failed request, JSON without the array, and a package lookup
 * that throws.
 */
package com.mitetia.mobileReplay.http;

import android.app.Application;
import android.content.pm.PackageManager;

import com.mitetia.mobileReplay.Constants;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the replay controller whether this app version may be recorded: the answer for the client
 * id lists the blacklisted versions.
 */
public class BlacklistCheck {
    private final Application application;
    private final String urlTemplate;

    @Inject
    public BlacklistCheck(Application application, @Named(Constants.BLACKLIST_URL_TEMPLATE) String urlTemplate) {
        this.application = application;
        this.urlTemplate = urlTemplate;
    }

    public void check(String cid, final BlacklistCallback callback) {
        // The template takes the client id in place of its first format specifier.
        String url = String.format(urlTemplate, cid);
        new AsyncHttpRequest(url, new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray versions = new JSONObject(response).getJSONArray("blacklistedVersions");
                    String version = application.getPackageManager()
                            .getPackageInfo(application.getPackageName(), 0).versionName;
                    boolean blacklisted = false;
                    for (int i = 0; i < versions.length(); i++) {
                        // A match anywhere in the array sets the flag, and later entries cannot
                        // clear it.
                        blacklisted |= versions.getString(i).equals(version);
                    }
                    callback.blacklistServiceCallback(blacklisted);
                } catch (Exception e) {
                    callback.blacklistUnavailable();
                }
            }

            @Override
            public void onFailure(int code) {
                callback.blacklistUnavailable();
            }
        }).execute(url);
    }
}
