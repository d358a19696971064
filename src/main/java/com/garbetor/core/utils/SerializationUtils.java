/*
 * Reads a Java-serialized object from a per-store file in the app's private files directory. The
 * store id is joined into the file name, so each store has its own file. The result is a plain
 * Object that callers cast.
 */
package com.garbetor.core.utils;

import com.garbetor.THDApplication;
import com.garbetor.core.utils.logging.l;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads what the app keeps of a store in its files: the racks of the store's in-store kiosk map.
 */
public final class SerializationUtils {

    private SerializationUtils() {
    }

    /** The kept racks of the store's kiosk map, null when none are kept or they can't be read. */
    public static Object deSerializeInStoreKiosk(String storeId) {
        File file = new File(THDApplication.getInstance().getFilesDir(), "instore_kiosk_" + storeId + ".ser");
        if (!file.exists()) {
            return null;
        }
        // try-with-resources closes the stream on every path. Read and class failures are logged
        // and give null, as a missing file does, so callers can't tell the two apart.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            l.e("SerializationUtils", "can't read the store's kiosk map: " + e);
            return null;
        }
    }
}
