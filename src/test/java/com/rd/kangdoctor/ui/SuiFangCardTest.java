/*
 * Exercises the follow-up form screen. cardIntent builds a record's extras, openForm launches the
 * screen and waits until the photo item shows, and row finds the list child that shows a given
 * text. The main test fills a text item, a number item and a choice item, uploads a picked photo
 * and saves. It then reopens the same record and checks that each answer comes back from the
 * server. The other tests cover a record id the server cannot find and a short screen where list
 * rows are reused. The class's tall-screen qualifier keeps every item laid out as a child, which
 * row depends on.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17: one follow-up form with its items; answers and a photo are uploaded and read back (a tall screen shows the whole form). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class SuiFangCardTest {

	/** The extras CustSuiFD_Act.onItemClick gives for a record row. */
	static Intent cardIntent(int seqid, int status, int doflag, int mine) {
		Intent intent = new Intent();
		intent.putExtra("sf_caname", "慢性乙肝随访表");
		// seqid selects the record the server returns: 502 loads a form in these tests, while 9999
		// loads none and ends in the error layout.
		intent.putExtra("sf_seqid", seqid);
		intent.putExtra("sf_status", status);
		intent.putExtra("sf_ideal", "");
		intent.putExtra("sf_doflag", doflag);
		intent.putExtra("name", "张伟");
		intent.putExtra("birthday", "1980-05-12");
		intent.putExtra("sex", "1");
		intent.putExtra("sick_ismysick", mine);
		return intent;
	}

	/** The list row of the form showing text. */
	static View row(Activity act, String text) {
		ListView list = (ListView) act.findViewById(R.id.lv_sf_card_act_content);
		// Only children that are laid out are searched, so an item scrolled off screen is not
		// found. The class uses an 1800dp-tall screen for this reason.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (CustPlanTest.find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		// Failing here, instead of returning null, names the missing row in the failure message.
		throw new AssertionError("no row " + text);
	}

	static SuiFangCard_Act openForm(Intent intent) {
		final SuiFangCard_Act card = Host.launch(SuiFangCard_Act.class, intent);
		// The photo item's text showing means the list has been filled from the server's reply.
		assertTrue(Host.idleUntil(() -> Host.visibleTexts(card).contains("上传最近的化验单"), 10000));
		return card;
	}

	@Test
	public void fillsFormWithPhotoAndReadsItBack() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			final SuiFangCard_Act card = openForm(cardIntent(502, 0, 0, 1));
			((EditText) row(card, "近一个月主要不适症状").findViewById(R.id.et_suifang_card_item_str)).setText("乏力减轻");
			((EditText) row(card, "最近一次ALT结果").findViewById(R.id.tv_suifang_card_item_num)).setText("40");
			// The choice label and its radio button share a parent, so the button is reached
			// through the label's parent.
			View choice = CustPlanTest.find(row(card, "乏力程度"), "轻度");
			((View) choice.getParent()).findViewById(R.id.rb_sf_card_item_select).performClick();

			row(card, "上传最近的化验单").findViewById(R.id.btn_suifang_card_item_sendpic).performClick();
			// The upload button opens a chooser dialog, and getLatestDialog returns it.
			Dialog picker = ShadowDialog.getLatestDialog();
			CustPlanTest.find(picker.getWindow().getDecorView(), "从相册选择").performClick();
			// Robolectric only records the gallery intent and does not run it, so the test answers
			// it itself below.
			Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lab.png");
			try (FileOutputStream out = new FileOutputStream(photo)) {
				// A blank 64x48 PNG in the app's files gives the screen a real file to upload.
				Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// The file's URI goes back as the result data, in the form a gallery pick returns.
			shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
			assertTrue(Host.idleUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

			card.findViewById(R.id.iv_title_bar_right).performClick();
			assertTrue(Host.idleUntil(() -> card.isFinishing(), 10000));
			// Four answered items matches the three answers and the photo given above, which
			// leaves two of the six.
			assertEquals("上传成功！已完成4题，还有2题未完成，请继续完成！", ShadowToast.getTextOfLatestToast());

			// Reopening with the same seqid loads the form from the server again, so these checks
			// see saved data and not the old screen's views.
			SuiFangCard_Act again = openForm(cardIntent(502, 0, 0, 1));
			assertEquals("乏力减轻", ((EditText) row(again, "近一个月主要不适症状").findViewById(R.id.et_suifang_card_item_str)).getText().toString());
			assertEquals("40", ((EditText) row(again, "最近一次ALT结果").findViewById(R.id.tv_suifang_card_item_num)).getText().toString());
			View saved = CustPlanTest.find(row(again, "乏力程度"), "轻度");
			assertTrue(((android.widget.RadioButton) ((View) saved.getParent()).findViewById(R.id.rb_sf_card_item_select)).isChecked());
		} finally {
			server.stop();
		}
	}

	@Test
	public void formTheServerCannotFindShowsError() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			final SuiFangCard_Act card = Host.launch(SuiFangCard_Act.class, cardIntent(9999, 0, 0, 1));
			// The error layout appears and the loading layout is hidden, so the screen does not
			// stay in its loading state.
			assertTrue(Host.idleUntil(() -> card.findViewById(R.id.layout_loaderror).getVisibility() == View.VISIBLE, 10000));
			assertEquals(View.INVISIBLE, card.findViewById(R.id.layout_loading).getVisibility());
		} finally {
			server.stop();
		}
	}

	/**
	 * The method's qualifier replaces the class's tall screen for this test only, so not every
	 * item fits and the list has to scroll.
	 */
	@Test
	@Config(qualifiers = "w360dp-h400dp")
	public void pictureRowScrolledIntoViewShowsItsPicture() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			final SuiFangCard_Act card = Host.launch(SuiFangCard_Act.class, cardIntent(502, 0, 0, 1));
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(card).contains("近一个月主要不适症状"), 10000));
			// on a short screen the picture row is drawn in a row view that showed another kind of item
			CustPlanTest.scroll((ListView) card.findViewById(R.id.lv_sf_card_act_content), 1);
			// This fails if the reused row keeps the hidden picture area of the item it showed
			// before.
			assertEquals(View.VISIBLE, row(card, "上传最近的化验单").findViewById(R.id.rl_suifang_card_item_pic).getVisibility());
		} finally {
			server.stop();
		}
	}
}
