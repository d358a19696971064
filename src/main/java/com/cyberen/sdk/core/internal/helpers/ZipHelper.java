package com.cyberen.sdk.core.internal.helpers;

import com.cyberen.sdk.core.internal.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipHelper {
    private static final String TAG = "ZipHelper";

    public interface UnzipProgressListener {
        void unzipFileEntryCount(int count);
        void unzipFileEntryComplete(int current, int total);
    }

    public static boolean extractZipFile(final File zipFile,
                                         final File destinationDirectory,
                                         final boolean preservePath,
                                         final boolean overWrite) {
        // Reports true only when a full extraction returned a nonzero count. An empty archive
        // therefore reports false.
        return extractZipFile(zipFile, destinationDirectory, preservePath, overWrite, null) > 0;
    }

    /**
     * Extracts the specified zip file to the specified destination directory.
     *
     * @param zipFile              Zip file to be extracted.
     * @param destinationDirectory Where to put the unpacked content.
     * @param preservePath         Whether to preserve the path when unzipping the files.
     * @param overWrite            Whether to overwrite an existing file in the destination directory.
     * @param listener             Optional listener notified about the unzip progress.
     * @return Number of entries in the zip file, or 0 if extraction failed or could not be verified.
     */
    public static int extractZipFile(final File zipFile,
                                                final File destinationDirectory,
                                                final boolean preservePath,
                                                final boolean overWrite,
                                                final UnzipProgressListener listener) {
        int unzipFileEntries = 0;
        int zipFileEntries = 0;

        // Returns 0 when the archive is missing or the destination directory cannot be created.
        if (!zipFile.exists() || !(destinationDirectory.exists() || destinationDirectory.mkdirs())) {
            return zipFileEntries;
        }

        ZipInputStream zipInputStream = null;
        FileInputStream file = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Open the file and get the number of entries
            final ZipFile originalZipFile = new ZipFile(zipFile);
            zipFileEntries = originalZipFile.size();
            originalZipFile.close();
            Log.v(TAG, "Unzipping " + zipFile.getAbsolutePath() + " with " + zipFileEntries);
            if (listener != null) {
                listener.unzipFileEntryCount(zipFileEntries);
            }

            //create a file input stream for the zip to use with a zip input stream
            file = new FileInputStream(zipFile);
            zipInputStream = new ZipInputStream(file);

            // Comparing canonical paths with a separator-terminated prefix rejects entries such as
            // "../x" and sibling directories like "dest2". Any such entry aborts the whole
            // extraction.
            final String destinationPath = destinationDirectory.getCanonicalPath();
            final String destinationPrefix = destinationPath.endsWith(File.separator)
                    ? destinationPath : destinationPath + File.separator;

            // Loop through all the entries to unzip
            ZipEntry entry;
            int count;
            final byte buffer[] = new byte[20480];
            while ((entry = zipInputStream.getNextEntry()) != null) {
                String name = entry.getName();
                // Only use the last part of the path if preservePath is false
                if (!preservePath && !entry.isDirectory() && name.indexOf("/") >= 0) {
                    name = name.substring(name.lastIndexOf("/") + 1);
                }
                final File zipFileTarget = new File(destinationDirectory.getAbsolutePath() + "/" + name);
                final String targetPath = zipFileTarget.getCanonicalPath();
                if (!targetPath.equals(destinationPath) && !targetPath.startsWith(destinationPrefix)) {
                    throw new IOException("Zip entry outside of destination directory: " + entry.getName());
                }

                // Ensure the destination directory is available to prevent IOException
                if (preservePath && !zipFileTarget.getParentFile().exists()) {
                    zipFileTarget.getParentFile().mkdirs();
                }

                // Directory entries are counted whether or not they are created, so they still
                // match the ZipFile count.
                if (entry.isDirectory() && preservePath) {
                    zipFileTarget.mkdirs();
                    unzipFileEntries += 1;
                    if (listener != null) {
                        listener.unzipFileEntryComplete(unzipFileEntries, zipFileEntries);
                    }
                    continue;
                } else if (entry.isDirectory()) {
                    unzipFileEntries += 1;
                    if (listener != null) {
                        listener.unzipFileEntryComplete(unzipFileEntries, zipFileEntries);
                    }
                    continue;
                }

                // Existing files are skipped without being counted
                if (zipFileTarget.exists() && !overWrite) {
                    continue;
                } else if (zipFileTarget.exists()) {
                    zipFileTarget.delete();
                }

                // Create the file on disk
                //noinspection ResultOfMethodCallIgnored
                zipFileTarget.createNewFile();

                // Write the content of the file
                fileOutputStream = new FileOutputStream(zipFileTarget);
                try {
                    // Reads until the current entry ends. getNextEntry then moves to the next
                    // entry.
                    while ((count = zipInputStream.read(buffer, 0, buffer.length)) > 0) {
                        fileOutputStream.write(buffer, 0, count);
                    }
                    fileOutputStream.flush();
                } finally {
                    IOHelper.close(fileOutputStream);
                }

                Log.v(TAG, "zip entry name = " + name + ", target file = "
                        + zipFileTarget.getAbsolutePath());

                unzipFileEntries += 1;
                if (listener != null) {
                    listener.unzipFileEntryComplete(unzipFileEntries, zipFileEntries);
                }
            }

        } catch (Exception ex) {
            // Any failure counts as zero extracted entries
            Log.d(TAG, "Error extracting zip file: " + zipFile.getAbsolutePath(), ex);
            // Any exception resets the count, so a partial extraction reports 0. Files already
            // written stay on disk.
            unzipFileEntries = 0;
        } finally {
            IOHelper.close(zipInputStream);
            IOHelper.close(file);
            // The inner finally has already closed this stream. It is closed again here for the
            // case where an exception is thrown before the inner try.
            IOHelper.close(fileOutputStream);
        }

        // Check that the number of unpacked file entries matches the number of entries in the zip
        if (unzipFileEntries != zipFileEntries) {
            Log.d(TAG, String.format("Corrupt file, unzip count (%d) does not equal unzipped count (%d)",
                    zipFileEntries, unzipFileEntries
            ));

            return 0;
        }

        return zipFileEntries;
    }

}
