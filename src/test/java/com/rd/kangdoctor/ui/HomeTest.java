/*
 * Robolectric tests for the home tab, each run against a StubServer logged in as Session.DOCTOR.
 * They check the expert slots, the rotating banner, the paged health-education list, and the page
 * each tile or row opens. Helpers read a row by rendering its adapter view and gathering its
 * TextView texts, and count data rows without headers and footers. The page an activity shows is
 * read from the URL last loaded into its WebView. Error cases point the app's "proxy_port"
 * property at a port with nothing listening, or at a second HttpServer that returns HTML. Each
 * test stops its servers in finally.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6: the home tab's banner, experts, health education, lectures and articles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** The texts of one list row as the list draws it. */
	static List<String> row(ListView list, int position) {
		// The row is built with getAdapter().getView(position, null, list) rather than taken from
		// on-screen children, so rows not laid out can still be read. The position is in the
		// adapter's numbering, which counts any header rows.
		List<String> texts = new ArrayList<String>();
		collect(list.getAdapter().getView(position, null, list), texts);
		return texts;
	}

	/**
	 * Depth-first, in child order. The TextView test comes first because buttons and edit fields
	 * are TextViews and are treated as leaves. Views that are neither, such as images, add
	 * nothing.
	 */
	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Rows that hold data (header and footer views excluded). */
	static int dataRows(ListView list) {
		// For example, an adapter count of 12 with one header and one footer gives 12 - 1 - 1 = 10
		// data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Another server, now on the app's proxy setting, that answers every request with this body after the delay. */
	static HttpServer answering(String body, long delayMillis) throws IOException {
		// Port 0 binds any free port on the loopback address, and a backlog of 0 uses the system
		// default.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The "/" context matches every path, so any request the app sends gets the same body.
		other.createContext("/", exchange -> {
			try {
				// An interrupt is swallowed, so the reply is still sent, only earlier.
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
			}
			byte[] bytes = body.getBytes("UTF-8");
			// The length is the UTF-8 byte count, not the character count, because Chinese text
			// takes several bytes per character.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		other.start();
		// From here on the app's requests go to this server. The old port is not restored, so the
		// caller must stop the returned server.
		AppContext.setProperty("proxy_port", other.getAddress().getPort());
		return other;
	}

	static String pageUrl(Activity content) {
		// The shadow WebView records the URL handed to it; nothing is fetched.
		return shadowOf((WebView) content.findViewById(R.id.home_content_webview)).getLastLoadedUrl();
	}

	@Test
	public void homeShowsBannerExpertsImagesAndPagedHealthEducation() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = MainActTest.launchMain();
			assertEquals("擅长肝癌早期筛查与综合治疗。", ((TextView) main.findViewById(R.id.tv_home_hosp_doctdesc_1)).getText().toString());
			assertEquals("陈明 副主任医师", ((TextView) main.findViewById(R.id.tv_home_hosp_doctname_2)).getText().toString());
			ImageView avatar = (ImageView) main.findViewById(R.id.iv_home_hosp_doct_1);
			// Passes once the drawable is no longer the one created from the user_no_head
			// placeholder.
			assertTrue("expert photo from the server", Host.idleUntil(
					() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.user_no_head, 15000));

			TextView banner = (TextView) main.findViewById(R.id.tv_banner_text);
			// The first wait ensures a banner text exists. The second proves it changes, and the
			// assertion then finds both entries in the two texts seen, in either order.
			assertTrue(Host.idleUntil(() -> banner.getText().length() > 0, 5000));
			String first = banner.getText().toString();
			assertTrue(Host.idleUntil(() -> !banner.getText().toString().equals(first), 5000));
			assertTrue(first + " / " + banner.getText(), (first + banner.getText()).contains("肝病科开展慢性肝病")
					&& (first + banner.getText()).contains("市第一人民医院是一所"));

			ListView list = (ListView) main.findViewById(R.id.lv_fragment_home_jkjy);
			// The first page holds 10 rows. Clicking the adapter's last view (the load-more item)
			// must append 2 more, for 12.
			assertTrue(Host.idleUntil(() -> dataRows(list) == 10, 10000));
			assertTrue(row(list, 2).contains("乙肝患者日常饮食注意事项"));
			ListAdapter adapter = list.getAdapter();
			adapter.getView(adapter.getCount() - 1, null, list).performClick();
			assertTrue("second page appended", Host.idleUntil(() -> dataRows(list) == 12, 10000));
			assertTrue(row(list, 13).contains("如何看懂肝功能化验单"));

			// Item position 3 opens the article with id 11, whose title bar reads "健康教育".
			list.performItemClick(null, 3, 0);
			Activity article = Host.launchNext();
			assertEquals("健康教育", Host.visibleTexts(article).get(0));
			assertEquals(AppUrls.getAppNewsByIdUrl() + 11, pageUrl(article));
		} finally {
			server.stop();
		}
	}

	@Test
	public void bannerAndExpertsOpenTheirPagesAndAllExpertsListsBoth() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = MainActTest.launchMain();
			main.findViewById(R.id.iv_home_images).performClick();
			Activity news = Host.launchNext();
			String shown = Host.visibleTexts(news).get(0);
			// The banner image opens whichever slide is current, so the expected id follows the
			// shown title: 1 for "医院简介", 2 otherwise. The next assertion rules out any third
			// title.
			assertEquals(AppUrls.getAppNewsByIdUrl() + ("医院简介".equals(shown) ? 1 : 2), pageUrl(news));
			assertTrue(shown, "医院简介".equals(shown) || "肝病科介绍".equals(shown));

			main.findViewById(R.id.rl_home_doct_desc_1).performClick();
			Activity page = Host.launchNext();
			assertTrue(page instanceof HomeContent_Act);
			assertTrue(Host.visibleTexts(page).contains("专家介绍"));
			assertEquals(AppUrls.getAppNewsByIdUrl() + 4, pageUrl(page));

			main.findViewById(R.id.rl_home_docts).performClick();
			Activity experts = Host.launchNext();
			ListView list = (ListView) experts.findViewById(R.id.lv_home_docts);
			// The experts list has two data rows, and row 1 holds the second expert, whose page id
			// is 3.
			assertEquals(2, dataRows(list));
			assertTrue(row(list, 1).contains("陈明 副主任医师"));
			list.performItemClick(null, 1, 0);
			assertEquals(AppUrls.getAppNewsByIdUrl() + 3, pageUrl(Host.launchNext()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void withoutNetworkHomeShowsErrorAndReloadFetchesContent() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// The returned NetworkInfo is kept so that the same network can be restored before the
			// reload.
			NetworkInfo wifi = Host.setNetwork(null);
			MainAct main = Host.launch(MainAct.class, new Intent());
			assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
			View error = main.findViewById(R.id.layout_loaderror);
			assertEquals(View.VISIBLE, error.getVisibility());

			Host.setNetwork(wifi);
			error.findViewById(R.id.loaderror_btn_data_reload).performClick();
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(main).contains("王海 主任医师"), 15000));
			// The error layout is set INVISIBLE, not GONE, after a successful reload.
			assertEquals(View.INVISIBLE, error.getVisibility());
		} finally {
			server.stop();
		}
	}

	@Test
	public void failedContentRequestShowsErrorAndReloadFetchesContent() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// Binding a free port and then closing it leaves a port with nothing listening, so
			// content requests fail quickly.
			try (ServerSocket closed = new ServerSocket(0)) {
				AppContext.setProperty("proxy_port", closed.getLocalPort());
			}
			MainAct main = Host.launch(MainAct.class, new Intent());
			View error = main.findViewById(R.id.layout_loaderror);
			assertTrue(Host.idleUntil(() -> error.getVisibility() == View.VISIBLE, 15000));
			// The proxy is pointed back at the StubServer before the reload, or the reload would
			// fail the same way.
			AppContext.setProperty("proxy_port", server.port());
			error.findViewById(R.id.loaderror_btn_data_reload).performClick();
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(main).contains("王海 主任医师"), 15000));
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreadableContentLeavesBannerAndExpertSlotsOpeningNothing() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		// The second server answers HTML with no delay, which is not data the home content can
		// use.
		HttpServer other = answering("<html>maintenance</html>", 0);
		try {
			MainAct main = Host.launch(MainAct.class, new Intent());
			View list = main.findViewById(R.id.lv_fragment_home_jkjy);
			// A visible list marks the end of loading. None of the three clicks may start an
			// activity.
			assertTrue(Host.idleUntil(() -> list.getVisibility() == View.VISIBLE, 15000));
			main.findViewById(R.id.iv_home_images).performClick();
			main.findViewById(R.id.rl_home_doct_desc_1).performClick();
			main.findViewById(R.id.rl_home_doct_desc_2).performClick();
			assertNull(Host.launchNext());
		} finally {
			// stop(0) closes the extra server without waiting for open exchanges.
			other.stop(0);
			server.stop();
		}
	}

	@Test
	public void lectureAndPlanTilesListTheirNews() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = MainActTest.launchMain();
			main.findViewById(R.id.rl_home_spjy).performClick();
			Activity lectures = Host.launchNext();
			assertTrue(Host.visibleTexts(lectures).contains("视频讲义"));
			ListView list = (ListView) lectures.findViewById(R.id.lv_home_videoletures);
			assertTrue(Host.idleUntil(() -> dataRows(list) == 2, 10000));
			assertTrue(row(list, 1).contains("肝硬化并发症的识别与处理"));
			list.performItemClick(null, 1, 0);
			// Lectures and treatment plans use the same list id, lv_home_videoletures. The second
			// lecture row opens page id 51.
			assertEquals(AppUrls.getAppNewsByIdUrl() + 51, pageUrl(Host.launchNext()));

			main.findViewById(R.id.rl_home_zyzlfa).performClick();
			Activity plans = Host.launchNext();
			ListView planList = (ListView) plans.findViewById(R.id.lv_home_videoletures);
			assertTrue(Host.idleUntil(() -> dataRows(planList) == 2, 10000));
			assertTrue(Host.visibleTexts(plans).contains("中医诊疗方案"));
		} finally {
			server.stop();
		}
	}
}
