/*
 * Keeps a map of BeaconMessage by beacon id as one Java-serialized file in the app's files
 * directory. doSerialize writes the whole map over the file and doDeserialize reads it back. Any
 * absence or read failure becomes an empty map, so callers such as BeaconUtils.isInTimeFrame
 * always get a map to check.
 */
package com.garbetor.core.utils.beacon;

import com.garbetor.THDApplication;
import com.garbetor.core.utils.beacon.network.BeaconMessage;
import com.garbetor.core.utils.logging.l;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Keeps the beacon messages that were shown, by beacon, in a file of the app.
 */
public final class BeaconMessageSerializationUtils {

    private static final String FILE_NAME = "beacon_messages.ser";

    private BeaconMessageSerializationUtils() {
    }

    /**
     * Resolved on each call from the application instance rather than kept in a field.
     */
    private static File file() {
        return new File(THDApplication.getInstance().getFilesDir(), FILE_NAME);
    }

    /** Replaces the kept messages; false when they could not be written. */
    public static boolean doSerialize(HashMap<String, BeaconMessage> messages) {
        // FileOutputStream truncates the file, so the map written replaces everything kept. A
        // write that fails midway can leave a partial file, which a later read turns into an empty
        // map.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(messages);
            return true;
        } catch (IOException e) {
            l.e("BeaconMessageSerializationUtils", "can't keep beacon messages: " + e);
            return false;
        }
    }

    /** The kept messages, none when there are none or they can't be read. */
    @SuppressWarnings("unchecked")
    public static HashMap<String, BeaconMessage> doDeserialize() {
        File file = file();
        if (!file.exists()) {
            return new HashMap<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Only the HashMap type is checked at run time, not its key and value types; a file
            // holding some other object ends in the ClassCastException branch.
            return (HashMap<String, BeaconMessage>) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            l.e("BeaconMessageSerializationUtils", "can't read beacon messages: " + e);
            return new HashMap<>();
        }
    }
}
