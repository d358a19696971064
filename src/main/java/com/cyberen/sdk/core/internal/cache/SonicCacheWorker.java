/*
 * Downloads one URL for the cache on a pool thread, streaming it into a uniquely named temp file
 * so that no partial download ever sits under the final name. A .zip URL is also extracted into
 * the folder that getCacheArchivePath derives from the target file, with a success.json marker
 * written last. Every URL is then copied to its target file. Success or any exception is reported
 * through onWorkerResult, and the temp file is deleted either way.
 */
package com.cyberen.sdk.core.internal.cache;

import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.internal.helpers.ZipHelper;
import com.cyberen.sdk.core.internal.util.FileUtility;
import com.cyberen.sdk.core.internal.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

public class SonicCacheWorker implements Runnable {

	private static final String TAG = SonicCacheWorker.class.getSimpleName();

    private SonicCacheInternal mCache;
    private String mURL;
    private File mFile;
    private String mCacheDir;
    private boolean mArchive;

    protected SonicCacheWorker(SonicCacheInternal cache, String url, File file, String cacheDir) {
        mURL = url;
        mCache = cache;
        mFile = file;
        mCacheDir = cacheDir;
        // Set from the URL's ending, which also decides whether doesCacheExist looks for the
        // marker.
        mArchive = url.endsWith(".zip");
    }

	@Override
	public void run() {
		File tempFile = null;
		// The output stream for the temp file, created lazily on the first read.
		FileOutputStream outputStream = null;

		try {
            // A random name keeps concurrent workers in the same directory from sharing a temp
            // file.
            tempFile = new File(mCacheDir + File.separator + ".temp_" + UUID.randomUUID());

            InputStream is = null;
            URL imageUrl = new URL(mURL);
            URLConnection urlConn = imageUrl.openConnection();
            is = urlConn.getInputStream();

            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) > -1) {
                if(outputStream == null) {
                    outputStream = new FileOutputStream(tempFile);
                }

                outputStream.write(buffer, 0, read);
            }

            is.close();
            outputStream.close();

            if(mArchive) {
                final String unpackDir = mCache.getCacheArchivePath(mFile);
                Log.v(TAG, "Unpacking " + mURL + " to " + unpackDir);

                if(ZipHelper.extractZipFile(tempFile, new File(unpackDir), true, true)) {
                    // The marker is written only after extraction succeeded; doesCacheExist treats
                    // the unpacked folder as cached only when the marker is present.
                    File file = new File(unpackDir, SonicCacheInternal.SUCCESS_FILE_NAME);
                    file.createNewFile();
                    FileWriter fileWriter = null;
                    try {
                        fileWriter = new FileWriter(file);
                        fileWriter.write("{timestamp: " + System.currentTimeMillis() + "}");
                    }
                    finally {
                        if (fileWriter != null) {
                            try {
                                fileWriter.close();
                            } catch (Exception e2) {
                                // ignored
                            }
                        }
                    }

                    SonicInternal.getInternal().debugPost("CACHE", "Retrieved Content", mURL);
                }
                else {
                    // Thrown so that the catch reports failure. The marker is then absent, and the
                    // next request downloads again.
                    throw new IOException("Failed to unpack: " + mURL);
                }
            }

            // Copied for archives too, so cacheFileExists also sees the downloaded .zip.
            FileUtility.copyFile(tempFile, mFile);

            mCache.onWorkerResult(mURL, mFile, true, null);
        }
        catch (Exception e) {
            Log.i(TAG, "Failed to download file for cache url=" + mURL, e);
            mCache.onWorkerResult(mURL, mFile, false, e);
        }
        finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    // ignored
                }
            }

            // Removed on success and failure alike, so only the target file and the unpack folder
            // remain.
            if(tempFile != null) {
                tempFile.delete();
            }
        }
	}
}
