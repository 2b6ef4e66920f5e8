// Host stand-in: the README's start command. Starts the server replacement, points the app's proxy
// setting at it, launches AppStart as the launcher intent does and prints each screen that opens
// until the login screen shows.
package com.rd.kangdoctor.host;

import android.app.Activity;
import android.content.Intent;

import com.rd.kangdoctor.AppStart;
import com.rd.kangdoctor.stubserver.StubServer;
import com.rd.kangdoctor.ui.UserLoginExt_Act;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() {
		StubServer server = Host.startServer();
		try {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(RuntimeEnvironment.getApplication(), AppStart.class);
			Activity screen = Host.launch(AppStart.class, launcher);
			System.out.println("screen " + Host.describe(screen));
			while (!(screen instanceof UserLoginExt_Act)) {
				final Activity[] next = new Activity[1];
				if (!Host.idleUntil(() -> (next[0] = Host.launchNext()) != null, 15000)) {
					System.out.println("no further screen opened; last: " + Host.describe(screen));
					break;
				}
				screen = next[0];
				Host.idleUntil(() -> false, 300);
				System.out.println("screen " + Host.describe(screen));
			}
		} finally {
			server.stop();
		}
	}
}
