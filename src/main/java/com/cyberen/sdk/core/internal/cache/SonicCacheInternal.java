/*
 * Process-wide download cache that stores remote files under the bundle directory, each named by
 * the Base64 form of its URL, and unpacks .zip URLs into a sibling folder. getCacheFile returns
 * the file when it is already cached. Otherwise it queues the caller's callback, starts one
 * SonicCacheWorker per URL on a five-thread pool, and returns null. onWorkerResult then moves to
 * the main thread, notifies the queued callbacks, and clears the URL's entries. Both maps are
 * guarded by the instance monitor and then lockObject, taken in that order.
 */
package com.cyberen.sdk.core.internal.cache;

import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import com.cyberen.sdk.core.SonicCache;
import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.internal.helpers.Base64;
import com.cyberen.sdk.core.internal.util.FileUtility;
import com.cyberen.sdk.core.internal.util.Log;
import com.cyberen.sdk.core.internal.util.StorageUtil;
import com.cyberen.sdk.core.objects.SonicContent;

import java.io.File;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SonicCacheInternal extends SonicCache {

	private static final int MAX_CACHE_WORKERS = 5;
	private static final String TAG = "SonicCache";
	public static final String SUCCESS_FILE_NAME = "success.json";

	private static SonicCacheInternal gInstance;
	private static final Object lockObject = new Object();

	/**
	 * Left null when the bundle directory cannot be obtained.
	 */
	private String mCacheDir;
	private Handler mMainHandler;
	private ExecutorService mExecutor;
	/**
	 * Callbacks waiting per URL. The list is created before a worker is started, so onWorkerResult
	 * finds one to iterate.
	 */
	private Map<String, List<CacheCallback>> mCallbackMap = new Hashtable<String, List<CacheCallback>>();
	/**
	 * Workers in flight per URL. An entry stops a second download of the same URL until its result
	 * is delivered.
	 */
	private Map<String, SonicCacheWorker> mWorkerMap = new Hashtable<String, SonicCacheWorker>();

	private SonicCacheInternal() {
		Log.d(TAG, "SonicCache() ");
		this.mMainHandler = new Handler(Looper.getMainLooper());
		mExecutor = Executors.newFixedThreadPool(MAX_CACHE_WORKERS);
		try {
			mCacheDir = StorageUtil.getBundleDirectory(SonicInternal
					.getInternal().getContext());
		} catch (StorageUtil.StorageException e) {
			Log.d(TAG, "Error occured while getting bundle directory");
		}
	}

	/**
	 * A plain URL counts as cached when its file exists. A .zip URL counts only when its unpack
	 * folder holds the success.json marker that the worker writes after a complete extraction, so
	 * a half-unpacked archive is fetched again.
	 */
	private boolean doesCacheExist(String url) {
		String fileName = Base64.encodeString(url);
		String cacheFileName = fileName;
		if (url.endsWith("zip")) {
			cacheFileName = getCacheArchivePath(fileName);
		}
		File file = new File(mCacheDir, cacheFileName);
		return (file.exists() && !url.endsWith("zip"))
				|| (url.endsWith(".zip") &&
						(new File(file, SUCCESS_FILE_NAME)).exists());
	}

	public static SonicCacheInternal getInternal() {
		if (gInstance == null) {
			synchronized (SonicCacheInternal.class) {
				if (gInstance == null) {
					gInstance = new SonicCacheInternal();
				}
			}
		}
		return gInstance;
	}

	public static boolean isSupportedFileForCaching(String url) {
		return url.endsWith(".jpeg") || url.endsWith(".jpg")
				|| url.endsWith(".gif") || url.endsWith(".png");
	}

	/**
	 * Checks only the plain file named by the URL's Base64, creating the cache directory first.
	 * For a .zip URL this is the downloaded archive that the worker copies in, not the unpacked
	 * folder.
	 */
	@Override
	public synchronized boolean cacheFileExists(String url) {
		Log.v(TAG, "synchronized cacheFileExists " + Thread.currentThread());
		File cacheDir = new File(mCacheDir);

		if (!cacheDir.exists()) {
			if (!cacheDir.mkdirs()) {
				throw new RuntimeException("Failed to create cache directory");
			}
		}

		String filename = Base64.encodeString(url);
		File cacheFile = new File(cacheDir.getAbsolutePath() + File.separator
				+ filename);
		Log.d(TAG, "Checking for cache file " + cacheFile.toString());
		return cacheFile.exists();

	}

	/**
	 * Prefetches each cacheable URL of every content with no callback, so results are not observed
	 * here. A URL that is already cached or downloading starts no second worker.
	 */
	public void downloadMultiple(List<SonicContent> list) {
		for (SonicContent content : list) {
			String url = null;

			// These types are cached only when their URL ends in .zip, while video URLs are cached
			// whatever their form; AD_SERVER is matched ignoring case.
			if ("URL_CONTENT".equals(content.getTypeAlias())
					|| "CARD_CONTENT".equals(content.getTypeAlias())
					|| "MRAID".equals(content.getTypeAlias())
					|| "AD_SERVER".equalsIgnoreCase(content.getTypeAlias())) {
				url = content.getField("URL");
				if (url != null && url.endsWith(".zip")) {
				} else {
					url = null;
				}
			} else if ("VIDEO_CONTENT".equals(content.getTypeAlias())) {
				url = content.getField("URL");
			}

			if (url != null) {
				getCacheFile(url, null);
			}

			url = content.getField("BG_IMAGE");
			if (url != null && url.startsWith("http")) {
				getCacheFile(url, null);
			}

			url = content.getField("PICTURE");
			if (url != null && Patterns.WEB_URL.matcher(url).matches()
					&& isSupportedFileForCaching(url)) {
				getCacheFile(url, null);
			}

		}
	}

    public String getCacheArchivePath(File archiveFile) {
        return getCacheArchivePath(archiveFile.getAbsolutePath());
    }

    @Override
    public String getCacheArchivePath(final String archiveFileAbsolutePath) {
    	return archiveFileAbsolutePath + ".unpack/";
    }

    /**
     * A null return means the file is not ready yet. A non-null callback is then told on the main
     * thread when the download ends.
     */
    @Override
    public synchronized File getCacheFile(final String inputURL, CacheCallback callback) {
    	Log.v(TAG, "synchronized getCacheFile " + Thread.currentThread());
        Log.v(TAG, "getCacheFile()  url=" + inputURL);
		final String url = inputURL;
        File file = null;
        try {
            File cacheDir = new File(mCacheDir);

            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    throw new RuntimeException("Failed to create cache directory");
                }
            }
            
            final String filename = Base64.encodeString(url);
            file = new File(cacheDir.getAbsolutePath() + File.separator + filename);
        } catch (Exception e) {
            Log.d(TAG, "error downloading file ");
            return file;
        }
		
		try {
			Log.d(TAG, "Loading file from cache " + file.toString());
			if (!doesCacheExist(url)) {

				Log.d(TAG, "File doesn't exist yet");

				// Taken after the method's own monitor, the same order that onWorkerResult's
				// delivery uses.
				synchronized (lockObject) {
					Log.v(TAG,"synchronized lockObject " + lockObject + " within getCacheFile " + Thread.currentThread());
					List<CacheCallback> listOfCallbacks = mCallbackMap.get(url);
					if (listOfCallbacks == null) {
						listOfCallbacks = new LinkedList<CacheCallback>();
						mCallbackMap.put(url, listOfCallbacks);
					}

					if (callback != null) {
						listOfCallbacks.add(callback);
					}
					
					SonicCacheWorker worker = mWorkerMap.get(url);

					if (worker == null) {
						worker = new SonicCacheWorker(this, url, file, mCacheDir);
						mWorkerMap.put(url, worker);
						mExecutor.execute(worker);
					}
					return null;
				}
			} else {
				Log.d(TAG, "File already in system, delivering exists at "
						+ file.toString());
				return file;
			}

		} catch (Exception e) {
			Log.d(TAG, "error downloading file ");
		}
        return file;
	}

	/**
	 * Calling getCacheFile has a side effect: for an uncached archive it queues the callback and
	 * starts the download. Returns true for a .zip URL of MRAID, URL_CONTENT or AD_SERVER content
	 * that is still pending or whose archive file is absent; cacheFileExists runs only if
	 * getCacheFile returned a file.
	 */
	@Override
	public boolean isContentNotLoaded(SonicContent content,
			CacheCallback callback) {
		if (content.getField("URL") != null
				&& ("MRAID".equalsIgnoreCase(content.getTypeAlias())
						|| "URL_CONTENT".equalsIgnoreCase(content
								.getTypeAlias()) || "AD_SERVER"
						.equalsIgnoreCase(content.getTypeAlias()))
				&& content.getField("URL").endsWith(".zip")
				&& (SonicCache.get().getCacheFile(content.getField("URL"),
						callback) == null || !SonicCache.get().cacheFileExists(
						content.getField("URL")))) {
			return true;
		} else {
			return false;
		}
	}

	public void onWorkerResult(final String url, final File file, final boolean success, final Exception e) {
		Log.d(TAG, "onWorkerResult() : " + url +" - " +file.getAbsolutePath());
		// Posting delivers every callback on the main thread rather than on the worker's thread.
		mMainHandler.post(new Runnable(){
			@Override
			public void run() {
				synchronized (gInstance) {
					synchronized(lockObject) {
						for(CacheCallback callback : mCallbackMap.get(url)) {
							if(success) {
								callback.onFileAvailable(url, file);
							}
							else {
								callback.onFileFailed(url, e.getMessage(), e);
							}
						}

						// Removing both entries after delivery lets the next request for this URL
						// start a new worker, which is also how a failed download gets retried.
						mCallbackMap.remove(url);
						mWorkerMap.remove(url);
					}
				}
			}
		});
	}

	/**
	 * Deletes the whole cache directory and recreates it empty; the callback and worker maps are
	 * not touched.
	 */
	@Override
	public synchronized void reset() {
		Log.v(TAG, "synchronized reset " + Thread.currentThread());
		File baseDir = new File(mCacheDir);
		FileUtility.deleteRecursive(baseDir);
		baseDir.mkdirs();
	}

	public void shutdown() {
		Log.d(TAG, "shutdown() ");

		try {
			if(mExecutor != null) {
                // Stops the pool from taking new downloads and waits for running ones.
                mExecutor.shutdown();
                // Blocks the caller for up to 60 seconds; a timeout returns quietly, and an
                // interruption is caught and logged.
                mExecutor.awaitTermination(60, TimeUnit.SECONDS);
            }
		} catch (Exception e) {
			Log.d(TAG, "Failed to stop cache worker pool", e);
		}
	}
}
