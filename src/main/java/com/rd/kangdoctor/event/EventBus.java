package com.rd.kangdoctor.event;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process event bus: post calls onResult on every registered listener synchronously, on the
 * poster's thread, iterating over a copy so listeners may (un)register while being called.
 */
public class EventBus {

	private static EventBus instance;

	private final List<ActivityResultListener> listeners = new ArrayList<ActivityResultListener>();

	protected EventBus() {
	}

	public static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	/** A listener is registered at most once. */
	public void register(ActivityResultListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void addListener(ActivityResultListener listener) {
		register(listener);
	}

	public void unregister(ActivityResultListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void post(int what, int result, Bundle bundle) {
		List<ActivityResultListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<ActivityResultListener>(listeners);
		}
		for (ActivityResultListener listener : copy) {
			listener.onResult(what, result, bundle);
		}
	}

	public void dispatch(int what, int result, Bundle bundle) {
		post(what, result, bundle);
	}

	public void sendMessage(int what, int result, Bundle bundle) {
		post(what, result, bundle);
	}

	public void notifyListeners(int what, int result, Bundle bundle) {
		post(what, result, bundle);
	}
}
