/*
 * Tests of the "me" tab. They check the profile header, a new avatar from the gallery (also
 * confirmed by a fresh login reply), and a camera shot whose upload fails while the old avatar is
 * kept. They also decode the doctor's QR code, open the about screen, and open a report from the
 * list. openMeTab builds on MainActTest.launchMain, and profile joins the four header texts for
 * one equality check.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;
import com.rd.kangdoctor.util.NetClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab: J26 profile and avatar, J28 own QR code, J31 the report list and a report's page, J32 about. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	static MainAct openMeTab() {
		MainAct main = MainActTest.launchMain();
		main.findViewById(R.id.layout_me).performClick();
		// The wait's result is not checked; a missing tab view fails later, at its first use.
		Host.idleUntil(() -> main.findViewById(R.id.rl_fragment_me_info) != null, 5000);
		return main;
	}

	/** Name, account, sex and hospital as the profile header shows them. */
	static String profile(Activity main) {
		// The texts are joined with single spaces in this order, for example "陈明 doctor01 男
		// 市第一人民医院".
		int[] ids = {R.id.user_name, R.id.user_account, R.id.user_sex, R.id.user_hospitol};
		StringBuilder shown = new StringBuilder();
		for (int id : ids) {
			shown.append(shown.length() > 0 ? " " : "").append(((TextView) main.findViewById(id)).getText());
		}
		return shown.toString();
	}

	@Test
	public void profileHeaderAndNewAvatarFromGallery() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = openMeTab();
			assertEquals("陈明 doctor01 男 市第一人民医院", profile(main));
			ImageView head = (ImageView) main.findViewById(R.id.iv_user_headpic);
			assertTrue("own photo from the server", Host.idleUntil(
					() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.user_no_head, 15000));
			Drawable before = head.getDrawable();

			head.performClick();
			Dialog choose = ShadowDialog.getLatestDialog();
			assertTrue(Host.clickText(choose.getWindow().getDecorView(), "从相册选择"));
			ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			// A 64x48 PNG is written to the app's files directory and returned as the picked
			// image, as if chosen from the gallery.
			File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.png");
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
			shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

			assertTrue(Host.idleUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
			assertNotSame(before, head.getDrawable());
			// The new head URL is "upload/head/doctor01_" plus a suffix, so only the prefix is
			// checked.
			String stored = HealthOptionManager.getInstance().getDoctorProfile().getHeadUrl();
			assertTrue(stored, stored.startsWith("upload/head/doctor01_"));
			Map<String, Object> login = new HashMap<String, Object>();
			login.put("userid", Session.DOCTOR);
			login.put("password", Session.PASSWORD);
			// A fresh login reply parsed by ResponseParser must carry the same URL, showing the
			// server kept it.
			String reply = new NetClient(main).postMap(AppUrls.getLoginUrl(), null, login);
			assertEquals("the server keeps the new photo", stored, ResponseParser.parseUserProfile(reply).getHeadUrl());
		} finally {
			server.stop();
		}
	}

	@Test
	public void cameraPhotoIsHandedOnAndAFailedUploadIsReported() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = openMeTab();
			main.findViewById(R.id.iv_user_headpic).performClick();
			assertTrue(Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
			ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
			// The camera would write to the EXTRA_OUTPUT URI, so the test writes the picture there
			// itself before returning RESULT_OK with no data.
			Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
			// A closed port makes the upload fail. The profile must keep
			// "upload/head/doctor01.png".
			try (ServerSocket closed = new ServerSocket(0)) {
				AppContext.setProperty("proxy_port", closed.getLocalPort());
			}
			shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
			assertTrue(Host.idleUntil(() -> "上传头像失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast()), 15000));
			assertEquals("upload/head/doctor01.png", HealthOptionManager.getInstance().getDoctorProfile().getHeadUrl());
		} finally {
			server.stop();
		}
	}

	@Test
	public void qrCodeCarriesTheDoctorsId() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = openMeTab();
			main.findViewById(R.id.rl_fragment_me_ewm).performClick();
			Activity ewm = Host.launchNext();
			assertTrue(Host.visibleTexts(ewm).contains("我的账号：doctor01"));
			Bitmap qr = ((BitmapDrawable) ((ImageView) ewm.findViewById(R.id.iv_userewm_image)).getDrawable()).getBitmap();
			// getPixels fills ARGB ints row by row, the form RGBLuminanceSource takes.
			// HybridBinarizer turns them into the black-and-white matrix QRCodeReader decodes.
			int[] pixels = new int[qr.getWidth() * qr.getHeight()];
			qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
			BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
			assertEquals("doctor01", new QRCodeReader().decode(image).getText());
		} finally {
			server.stop();
		}
	}

	@Test
	public void aboutOpensFromTheMenu() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = openMeTab();
			main.findViewById(R.id.rl_fragment_me_about_us).performClick();
			Activity about = Host.launchNext();
			List<String> texts = Host.visibleTexts(about);
			// The text list is the failure message, so a miss shows what was on screen.
			assertTrue(texts.toString(), texts.contains("关于我们") && texts.contains("版本 1.0"));
			about.findViewById(R.id.iv_title_bar_left).performClick();
			assertTrue(about.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void reportRowsAreTheDoctorsAndOpenTheirPage() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = openMeTab();
			final ListView list = (ListView) main.findViewById(R.id.lv_fragment_me);
			// the header row and the two reports of this doctor
			assertTrue(Host.idleUntil(() -> list.getAdapter().getCount() == 3, 10000));
			View row = list.getAdapter().getView(2, null, list);
			assertEquals("患者病种构成", ((TextView) row.findViewById(R.id.tv_fragment_me_item)).getText().toString());
			list.performItemClick(row, 2, 2);
			Activity page = Host.launchNext();
			assertTrue(Host.visibleTexts(page).contains("患者病种构成"));
			WebView web = (WebView) page.findViewById(R.id.home_content_webview);
			String url = shadowOf(web).getLastLoadedUrl();
			assertEquals(AppUrls.baseUrl + "report/page?reportid=2", url);
			// The report URL is fetched directly, because the shadow WebView does not load the
			// page content.
			assertTrue(new NetClient(page).get(url, false).contains("慢性乙型肝炎2人"));
			page.findViewById(R.id.iv_title_bar_left).performClick();
			assertTrue(page.isFinishing());
		} finally {
			server.stop();
		}
	}
}
