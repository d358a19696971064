/*
 * Two settings read from the configuration: the port is 0 when omitted and the hints list is null.
 * There is no default instance.
 */
package com.garbetor.startup.network.appconfig.response;

import java.util.List;

/** The app configuration's voice search settings: the speech service's port and the hints that the screen shows. */
public class VoiceSearch {

    private int voiceSearchPort;
    private List<String> voiceSearchHints;

    public int getVoiceSearchPort() {
        return voiceSearchPort;
    }

    public List<String> getVoiceSearchHints() {
        return voiceSearchHints;
    }
}
