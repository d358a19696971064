/*
 * Abstract front of the file cache, so apps reach it through get() and never name the internal
 * class. File results arrive through CacheCallback, with a URL, a message and an exception when a
 * download fails.
 */
package com.cyberen.sdk.core;

import com.cyberen.sdk.core.internal.cache.SonicCacheInternal;
import com.cyberen.sdk.core.objects.SonicContent;

import java.io.File;

/**
 * Files that content refers to, downloaded once and kept on the device.
 */
public abstract class SonicCache {

	public static SonicCache get() {
		return SonicCacheInternal.getInternal();
	}

	public abstract boolean cacheFileExists(String url);

	public abstract String getCacheArchivePath(String archiveFileAbsolutePath);

	public abstract File getCacheFile(String url, CacheCallback callback);

	public abstract boolean isContentNotLoaded(SonicContent content, CacheCallback callback);

	public abstract void reset();

	/**
	 * Reports one file by its URL, either with the file or with a message and exception when it
	 * failed.
	 */
	public interface CacheCallback {

		void onFileAvailable(String url, File file);

		void onFileFailed(String url, String message, Exception e);
	}
}
