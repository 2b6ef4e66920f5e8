/*
 * Launches the AppStart splash and asserts which activity it opens next. With the stub server
 * answering, it opens the login screen and fills HealthOptionManager. With the proxy pointed at a
 * refused port, or at a server returning HTML, it opens the proxy settings screen and shows the
 * connection-error toast. startAndWaitForNext is shared by all three tests and also checks that
 * the splash image is set.
 */
package com.rd.kangdoctor;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;
import com.rd.kangdoctor.ui.Proxy_setting_Act;
import com.rd.kangdoctor.ui.UserLoginExt_Act;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J1: the splash loads the dictionary through the proxy setting and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private Activity startAndWaitForNext() {
		AppStart splash = Host.launch(AppStart.class, new Intent());
		ImageView image = (ImageView) splash.findViewById(R.id.imageview);
		assertNotNull("splash shows the theme's image", image.getDrawable());
		// A one-element array lets the lambda store the activity it finds, since lambdas may only
		// capture effectively final locals.
		final Activity[] next = new Activity[1];
		// Polls Host.launchNext until it yields an activity, with 20000 passed as the bound.
		assertTrue(Host.idleUntil(() -> (next[0] = Host.launchNext()) != null, 20000));
		return next[0];
	}

	@Test
	public void loadsDictionaryThenOpensLogin() {
		StubServer server = Host.startServer();
		try {
			Activity next = startAndWaitForNext();
			assertTrue(next instanceof UserLoginExt_Act);
			// At least two gender options and one value-map entry show that the dictionary reached
			// HealthOptionManager.
			assertTrue(HealthOptionManager.getInstance().getGenderOptions().size() >= 2);
			assertTrue(HealthOptionManager.getInstance().getValueMap().size() >= 1);
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreachableServerOpensNetworkSetting() throws Exception {
		int closedPort;
		// Binding port 0 yields a free port, and closing the socket at once leaves nothing
		// listening there.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		AppContext.setProperty("proxy_switch", true);
		AppContext.setProperty("proxy_host", "127.0.0.1");
		AppContext.setProperty("proxy_port", closedPort);
		Activity next = startAndWaitForNext();
		assertTrue(next instanceof Proxy_setting_Act);
		assertEquals("连接服务器出错，请进行服务器线路设置！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answerThatIsNoDictionaryOpensNetworkSetting() throws Exception {
		// A local HTTP server on a free port answers every path with 200 and an HTML body, so the
		// reply arrives but is not a dictionary.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", exchange -> {
			byte[] body = "<html>maintenance</html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		other.start();
		try {
			AppContext.setProperty("proxy_switch", true);
			AppContext.setProperty("proxy_host", "127.0.0.1");
			AppContext.setProperty("proxy_port", other.getAddress().getPort());
			Activity next = startAndWaitForNext();
			assertTrue(next instanceof Proxy_setting_Act);
			// The settings screen must be started with isFromAppstart set to true.
			assertTrue(next.getIntent().getBooleanExtra("isFromAppstart", false));
			assertEquals("连接服务器出错，请进行服务器线路设置！", ShadowToast.getTextOfLatestToast());
		} finally {
			other.stop(0);
		}
	}
}
