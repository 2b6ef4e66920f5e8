// Host stand-in: what the device and launcher do for the app under Robolectric (start the server
// replacement, point the app's proxy setting at it, launch screens, run the main looper, read screens).
package com.rd.kangdoctor.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

	private Host() {
	}

	private static Application served;

	/** Starts the server replacement on a free port and sets the app's own proxy setting to it. */
	public static StubServer startServer() {
		StubServer server = StubServer.start(0);
		AppContext.setProperty("proxy_switch", true);
		AppContext.setProperty("proxy_host", "127.0.0.1");
		AppContext.setProperty("proxy_port", server.port());
		if (served != RuntimeEnvironment.getApplication()) {
			served = RuntimeEnvironment.getApplication();
			dropEarlierTestsWork();
		}
		return server;
	}

	/**
	 * AsyncTask's serial executor outlives a test: requests an earlier test left on it run now,
	 * against this server, and their results are dropped, so they reach none of this test's screens.
	 */
	private static void dropEarlierTestsWork() {
		awaitRequests();
		((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).reset();
	}

	/** Lets the requests already started finish and hands their results to the app. */
	public static void finishRequests() {
		awaitRequests();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void awaitRequests() {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		try {
			done.await(40, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Sets the device's active network (null: none) and returns the one it had. */
	public static NetworkInfo setNetwork(NetworkInfo network) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo had = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(network);
		return had;
	}

	/** Runs the main looper until the condition holds; AsyncTask work runs on real threads meanwhile. */
	public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Launches an Activity as the system does for the intent, up to resumed and visible. */
	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}

	/** The next Activity the app asked the system to start, launched; null when there is none. */
	public static Activity launchNext() {
		Application app = RuntimeEnvironment.getApplication();
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next == null || next.getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return launch(cls, next);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The next Service the app asked the system to start, resolved by its action and package as the
	 * system does, created and given the start command; null when there is none.
	 */
	public static android.app.Service startNextService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent next = shadowOf(app).getNextStartedService();
		if (next == null) {
			return null;
		}
		android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(next, 0);
		if (info == null || info.serviceInfo == null) {
			throw new IllegalStateException("no service for " + next);
		}
		try {
			Class<? extends android.app.Service> cls = Class.forName(info.serviceInfo.name)
					.asSubclass(android.app.Service.class);
			return Robolectric.buildService(cls, next).create().startCommand(0, 1).get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts a person sees on the screen, in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			} else if (hint != null && hint.length() > 0) {
				texts.add("[" + hint + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Taps the visible view under root whose text is exactly text; false when there is none. */
	public static boolean clickText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (clickText(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	public static String describe(Activity activity) {
		return activity.getClass().getSimpleName() + ": " + visibleTexts(activity);
	}
}
