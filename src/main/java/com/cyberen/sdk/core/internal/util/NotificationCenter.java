/*
 * Delivers named notifications to registered listeners, each on the thread that registered it.
 * Registering creates or reuses a per-thread Handler and stores the listener behind a weak
 * reference, so registration alone does not keep the listener alive. Posting looks up the live
 * references for a name and queues a Runnable on each one's Handler. The listener and handler
 * tables are shared state, guarded by the instance lock.
 */
package com.cyberen.sdk.core.internal.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;

public class NotificationCenter {

	private static NotificationCenter instance;

	public static NotificationCenter getInstance() {
		if (instance == null) {
			synchronized(NotificationCenter.class) {
				if (instance == null) {
					instance = new NotificationCenter();
				}
			}
		}
		return instance;
	}

	private Hashtable<String, ArrayList<WeakReference<NotificationListener>>> listenerMap = new Hashtable<String, ArrayList<WeakReference<NotificationListener>>>();
	/**
	 * Keyed by the WeakReference objects themselves, which compare by identity, so lookups only
	 * work with the exact reference stored in listenerMap.
	 */
	private Hashtable<WeakReference<NotificationListener>, Handler> handlerMap = new Hashtable<WeakReference<NotificationListener>, Handler>();

	private ThreadLocal<NotificationHandler> handlerLocal = new ThreadLocal<NotificationHandler>();

	private NotificationCenter() {}

	public synchronized void addNotificationListener(String name, NotificationListener listener) {
		NotificationHandler handler = handlerLocal.get();
		if (handler == null) {
			// Handler's no-argument constructor binds to the current thread's Looper, so the
			// registering thread must have one.
			handler = new NotificationHandler();
			handlerLocal.set(handler);
		}
		ArrayList<WeakReference<NotificationListener>> list = listenerMap.get(name);
		if (list == null) {
			list = new ArrayList<WeakReference<NotificationListener>>();
			listenerMap.put(name, list);
		}
		boolean found = false;
		// Duplicates are detected with equals, so registering the same listener twice under one
		// name keeps one entry and the first thread's Handler.
		for (WeakReference<NotificationListener> ref : list) {
			if (ref.get() != null && ref.get().equals(listener)) {
				found = true;
				break;
			}
		}
		if (! found) {
			WeakReference<NotificationListener> ref = new WeakReference<NotificationListener>(listener);
			handlerMap.put(ref, handler);
			list.add(ref);
		}
	}

	public synchronized void postNotification(String name, Object userInfo) {
		ArrayList<WeakReference<NotificationListener>> list = listenerMap.get(name);
		if (list != null) {
			for (WeakReference<NotificationListener> ref : list) {
				NotificationListener listener = ref.get();
				if (listener != null) {
					Handler handler = handlerMap.get(ref);
					if (handler != null) {
						// Every live listener receives the same userInfo object; references whose
						// listener was collected stay in the list and are simply skipped.
						handler.sendMessage(Message.obtain(handler, new NotificationRunnable(listener, name, userInfo)));
					}
				}
			}
		}
	}

	public synchronized void removeNotificationListener(String name, NotificationListener listener) {
		ArrayList<WeakReference<NotificationListener>> remove = new ArrayList<WeakReference<NotificationListener>>();
		// Drops the handlers of entries whose listener was already collected; this listener's
		// handler under this name goes with its entry below.
		for (WeakReference<NotificationListener> ref : handlerMap.keySet()) {
			if (ref.get() == null) {
				remove.add(ref);
			}
		}
		for (WeakReference<NotificationListener> ref : remove) {
			handlerMap.remove(ref);
		}
		ArrayList<WeakReference<NotificationListener>> list = listenerMap.get(name);
		if (list != null) {
			// Walks backwards so that removing index i does not shift entries not yet visited.
			for (int i = list.size() - 1; i >= 0; i--) {
				NotificationListener registered = list.get(i).get();
				if (registered != null && registered.equals(listener)) {
					handlerMap.remove(list.remove(i));
				}
			}
		}
	}

	private static class NotificationHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Log.v("MMNotificationHandler", "Executing Callback");
			msg.getCallback().run();
		}

	}

	private static class NotificationRunnable implements Runnable {

		private NotificationListener listener;
		private String name;
		private Object userInfo;

		private NotificationRunnable(NotificationListener listener,
				String name, Object userInfo) {
			this.listener = listener;
			this.name = name;
			this.userInfo = userInfo;
		}

		@Override
		public void run() {
			listener.handlerNotification(name, userInfo);
		}

	}

}
