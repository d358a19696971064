/*
 * Contract for uploading event batches and captured files, with outcomes reported through a
 * Callback rather than the Void return value; the bandwidth monitor and connectivity manager are
 * supplied by setters.
 */
package com.mitetia.mobileReplay.http;

import android.net.ConnectivityManager;

import com.mitetia.mobileReplay.data.BandwidthMonitor;

import java.io.File;

/**
 * An interface for submitting events and video
 */
public interface FsServiceClient {
	@SuppressWarnings("UnusedReturnValue")
    Void submitEvents(String path, String contentType, String events, Callback callback);
	@SuppressWarnings("UnusedReturnValue")
    Void submitCapture(String path, String metadata, File data, Callback callback, String contentType);
	void setBandwidthMonitor(BandwidthMonitor bandwidthMonitor);
	void setConnectivityManager(ConnectivityManager connectivityManager);
}
