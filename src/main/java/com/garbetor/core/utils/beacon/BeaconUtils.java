/*
 * Gates beacon features on the app configuration and limits how often beacon messages are shown.
 * The public isInTimeFrame loads the kept messages and the current time, then hands both to a
 * package-private overload that takes them as arguments. That overload can therefore be run with
 * any map and clock.
 */
package com.garbetor.core.utils.beacon;

import android.content.Context;

import com.cyberen.sdk.core.Sonic;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.beacon.network.BeaconMessage;
import com.garbetor.startup.network.appconfig.response.SonicBeacon;

import java.util.Map;

/**
 * The in-store beacons: whether the app configuration turns them on, the app's joining of the
 * beacon SDK, and whether a beacon's message may be shown now under the configuration's limits.
 */
public final class BeaconUtils {

    private BeaconUtils() {
    }

    public static boolean isBeaconEnabledInApplication() {
        // Each step of the configuration chain is dereferenced unchecked.
        return ApplicationConfig.getInstance().getAppConfigData().getSonicBeacon().isEnabled();
    }

    /** Joins the beacon SDK when the app configuration turns beacons on. */
    public static void joinWhenEnabled(Context context) {
        if (context != null && isBeaconEnabledInApplication()) {
            // The app id comes from a string resource, and a new THDSonicClient is handed to the
            // SDK with it.
            Sonic.get().initialize(context, context.getString(R.string.sonic_app_guid), new THDSonicClient());
        }
    }

    /**
     * Whether a message of the beacon may be shown now: not within the configured minutes of the
     * same beacon's last message (minutesBetweenSameNotification after an accepted one,
     * minutesAfterNegativeResponse after a refused one), and not past the allowed number of
     * messages within minutesAlottedForNumberOfMessages (no limit when that number is 0).
     */
    public static boolean isInTimeFrame(String beaconUID) {
        return isInTimeFrame(beaconUID, BeaconMessageSerializationUtils.doDeserialize(), System.currentTimeMillis());
    }

    static boolean isInTimeFrame(String beaconUID, Map<String, BeaconMessage> shown, long now) {
        SonicBeacon limits = ApplicationConfig.getInstance().getAppConfigData().getSonicBeacon();
        BeaconMessage last = shown.get(beaconUID);
        if (last != null) {
            // Accepted and refused messages have separate waits. With 60 and 1440 minutes, a
            // refused message shown 2 hours ago still blocks, while an accepted one does not.
            int minutes = last.isAccepted() ? limits.getMinutesBetweenSameNotification() : limits.getMinutesAfterNegativeResponse();
            // Multiplying by 60_000L makes the product a long, so a large minute count doesn't
            // overflow int.
            if (now - last.getMessageShownTime() < minutes * 60_000L) {
                return false;
            }
        }
        // An allowed count of 0 or below switches the count limit off.
        if (limits.getAllowedMessagesCount() > 0) {
            int recent = 0;
            for (BeaconMessage message : shown.values()) {
                // Counts every beacon's messages within the window, not just this beacon's. With a
                // limit of 3 and 3 messages in the window, the answer is false.
                if (now - message.getMessageShownTime() < limits.getMinutesAlottedForNumberOfMessages() * 60_000L) {
                    recent++;
                }
            }
            return recent < limits.getAllowedMessagesCount();
        }
        return true;
    }
}
