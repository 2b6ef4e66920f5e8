package com.rd.kangdoctor.util;

import com.rd.kangdoctor.AppContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** What every request rests on: the proxy setting, HTTP errors and the response cache. */
@RunWith(RobolectricTestRunner.class)
public class NetClientTest {

	private HttpServer proxy;
	private volatile int status = 200;
	private volatile String requestLine;
	private volatile String proxyAuth;

	@Before
	public void startProxy() throws IOException {
		proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", exchange -> {
			requestLine = exchange.getRequestMethod() + " " + exchange.getRequestURI();
			proxyAuth = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
			byte[] body = "answer".getBytes("UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		proxy.start();
		AppContext.setProperty("proxy_switch", true);
		AppContext.setProperty("proxy_host", "127.0.0.1");
		AppContext.setProperty("proxy_port", proxy.getAddress().getPort());
	}

	@After
	public void stopProxy() {
		proxy.stop(0);
	}

	@Test
	public void proxyGetsTheWholeUrlAndItsCredentials() throws IOException {
		AppContext.setProperty("proxy_userid", "doc");
		AppContext.setProperty("proxy_password", "pw");
		NetClient client = new NetClient(RuntimeEnvironment.getApplication());
		assertEquals("answer", client.get("http://203.0.113.10:8888/gandoctor/base/getdict?a=1", false));
		assertEquals("GET http://203.0.113.10:8888/gandoctor/base/getdict?a=1", requestLine);
		assertEquals("Basic ZG9jOnB3", proxyAuth);
	}

	@Test
	public void httpErrorFailsUnlessACachedAnswerExists() throws IOException {
		NetClient client = new NetClient(RuntimeEnvironment.getApplication());
		String url = "http://203.0.113.10:8888/gandoctor/door/getnews";
		assertEquals("answer", client.get(url, true));
		status = 500;
		assertEquals("answer", client.get(url, true));
		try {
			client.get(url + "?nstype=01", true);
			fail("an HTTP error with nothing cached must fail");
		} catch (IOException expected) {
		}
	}
}
