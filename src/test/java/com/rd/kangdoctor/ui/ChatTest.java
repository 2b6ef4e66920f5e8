/*
 * Robolectric tests of Chat_Act after a Session login against the stub server. They cover received
 * text, image and voice rows with voice playback, sending typed text, blank and server-refused
 * messages, templates from the popup and the template screen, recorded voice, and a gallery image.
 * openChat builds the activity through an ActivityController kept in a field, and closeChat
 * pauses, stops and destroys it after each test. row inflates a fresh row view from the adapter,
 * so assertions read a row's widgets without scrolling.
 */
package com.rd.kangdoctor.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J8: chat with a patient — received text, image and voice shown, voice played; sending text, and an empty message is not sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * JUnit creates a new instance for each test, so this field holds only that test's chat. It
	 * stays null if the test throws before openChat.
	 */
	private ActivityController<Chat_Act> controller;

	@After
	public void closeChat() {
		if (controller != null) {
			// Runs the rest of the lifecycle so each test ends with its chat activity destroyed.
			controller.pause().stop().destroy();
		}
	}

	/** Opens the chat as IntentUtils.startChatActivity does from the mailbox. */
	Chat_Act openChat(String sickId, String sickName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chat_Act.class);
		intent.putExtra("sickid", sickId);
		intent.putExtra("sickname", sickName);
		intent.putExtra("sickhead", "");
		// setup() creates, starts, resumes and shows the activity, so its views can be found and
		// clicked at once.
		controller = Robolectric.buildActivity(Chat_Act.class, intent).setup();
		return controller.get();
	}

	/** Starts the chat service by its action, as the login screen does. */
	static void startChatService() {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage restricts the action intent to this app's own package before the service is
		// started.
		app.startService(new Intent(AppUrls.getInstance().emailChatService).setPackage(app.getPackageName()));
		Host.startNextService();
	}

	static ListView list(Chat_Act chat) {
		return (ListView) chat.findViewById(R.id.lv_chat);
	}

	static android.widget.PopupWindow latestPopup() {
		return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static View row(Chat_Act chat, int position) {
		ListView list = list(chat);
		// A null convertView makes the adapter build a new view for the position, independent of
		// what the ListView currently draws.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void showsReceivedMessagesPlaysVoiceAndSendsText() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		// the device plays any voice file
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
		final List<android.media.MediaPlayer> players = new java.util.ArrayList<android.media.MediaPlayer>();
		// Records each MediaPlayer the app creates, so the first one can be checked after the
		// voice row is clicked.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		try {
			startChatService();
			final Chat_Act chat = openChat("100001", "张建国");
			// text, image and voice from the patient; the voice is downloaded before it can play
			assertTrue(Host.idleUntil(() -> list(chat).getCount() == 3
					&& !com.rd.kangdoctor.util.StringUtil.isEmpty(
							((com.rd.kangdoctor.model.CaseRecord) list(chat).getAdapter().getItem(2)).getLocalPath()), 30000));
			View text = row(chat, 0);
			assertEquals("陈医生您好，我最近总觉得乏力，需要提前复查吗？",
					((TextView) text.findViewById(R.id.chat_item_left_msg)).getText().toString());
			assertEquals("张建国", ((TextView) text.findViewById(R.id.chat_item_left_name)).getText().toString());
			assertEquals(View.VISIBLE, row(chat, 1).findViewById(R.id.ll_chat_item_left_pic).getVisibility());
			View voice = row(chat, 2);
			assertEquals("6\"", ((TextView) voice.findViewById(R.id.recorder_time_left)).getText().toString());
			voice.findViewById(R.id.recorder_left).performClick();
			AnimationDrawable anim = (AnimationDrawable) voice.findViewById(R.id.id_recorder_anim_left).getBackground();
			// Clicking the voice bubble must start its frame animation and the first created
			// player.
			assertTrue(anim.isRunning());
			assertTrue(players.get(0).isPlaying());

			EditText input = (EditText) chat.findViewById(R.id.et_chat_input);
			input.setText("下周一上午来复查。");
			chat.findViewById(R.id.btn_chat_send).performClick();
			// The sent text must appear as a fourth, right-side row, and the input box must be
			// cleared afterwards.
			assertTrue(Host.idleUntil(() -> list(chat).getCount() == 4, 20000));
			View sent = row(chat, 3);
			assertEquals(View.VISIBLE, sent.findViewById(R.id.chat_item_right).getVisibility());
			assertEquals("下周一上午来复查。", ((TextView) sent.findViewById(R.id.chat_item_right_msg)).getText().toString());
			assertEquals("", input.getText().toString());
		} finally {
			server.stop();
		}
	}

	/** The templates the login screen loads (chart/getxxmb) for the chat popup and the template screen. */
	static void loadTemplates() throws Exception {
		// doctid is appended as a query parameter, and the parsed reply becomes
		// HealthOptionManager's selected items.
		String reply = new com.rd.kangdoctor.util.NetClient(RuntimeEnvironment.getApplication())
				.get(AppUrls.getXxmbUrl() + "?doctid=" + Session.DOCTOR, false);
		com.rd.kangdoctor.HealthOptionManager.getInstance().setSelectedItems(
				com.rd.kangdoctor.api.ResponseParser.parseOrgMessages(reply));
	}

	@Test
	public void emptyOrRefusedMessageStaysOutOfTheChat() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			final Chat_Act chat = openChat("999999", "");
			EditText input = (EditText) chat.findViewById(R.id.et_chat_input);
			// Whitespace-only input counts as empty and produces the prompt toast.
			input.setText("   ");
			chat.findViewById(R.id.btn_chat_send).performClick();
			assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
			input.setText("您好");
			chat.findViewById(R.id.btn_chat_send).performClick();
			// the server does not know the patient: its message is shown, nothing is stored
			assertTrue(Host.idleUntil(() -> "未找到该患者".equals(ShadowToast.getTextOfLatestToast()), 10000));
			// An always-false condition lets 3500 pass, giving any late reply time to add a row
			// before the count is checked.
			Host.idleUntil(() -> false, 3500);
			assertEquals(0, list(chat).getCount());
			// Unlike a successful send, the refused text stays in the input box.
			assertEquals("您好", input.getText().toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void templatePickedFromPopupIsSentAndTitleButtonOpensTemplates() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			loadTemplates();
			final Chat_Act chat = openChat("100003", "王志强");
			chat.findViewById(R.id.cb_chat_model).performClick();
			android.widget.PopupWindow popup = latestPopup();
			assertTrue(popup instanceof MailModelPopup && popup.isShowing());
			ListView templates = (ListView) popup.getContentView().findViewById(R.id.lv_mail_model_popuwindow);
			// Picking the template at position 1 closes the popup and only fills the input;
			// sending needs the separate button click.
			templates.performItemClick(null, 1, 1);
			assertFalse(popup.isShowing());
			EditText input = (EditText) chat.findViewById(R.id.et_chat_input);
			assertEquals("如有不适请及时就诊。", input.getText().toString());
			chat.findViewById(R.id.btn_chat_send).performClick();
			assertTrue(Host.idleUntil(() -> list(chat).getCount() == 1, 20000));
			assertEquals("如有不适请及时就诊。", ((TextView) row(chat, 0).findViewById(R.id.chat_item_right_msg)).getText().toString());

			// the title button opens the template screen; a template added there is offered back in the chat
			chat.findViewById(R.id.iv_title_bar_right).performClick();
			final MailModel_Act manager = (MailModel_Act) Host.launchNext();
			manager.findViewById(R.id.iv_title_bar_right).performClick();
			MessageTemplatesTest.edit(manager, "请空腹复查肝功能。");
			// After the add, the template screen's list must reach 4 rows.
			assertTrue(Host.idleUntil(() -> MessageTemplatesTest.rows(manager).getCount() == 4, 10000));
			chat.findViewById(R.id.cb_chat_model).performClick();
			Host.idleUntil(() -> false, 300);
			// The test queries the ListView taken from the first popup, so it expects that list to
			// hold the new template at position 0.
			assertEquals("请空腹复查肝功能。", ((com.rd.kangdoctor.model.ShopInfo) templates.getItemAtPosition(0)).getContent());
			assertTrue(latestPopup().isShowing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void heldTalkButtonRecordsAndSendsVoice() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// the device has its storage card mounted
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			final Chat_Act chat = openChat("100002", "李秀英");
			chat.findViewById(R.id.cb_chat_talk).performClick();
			android.widget.PopupWindow popup = latestPopup();
			final com.rd.kangdoctor.ui.custom.AudioRecordButton talk = (com.rd.kangdoctor.ui.custom.AudioRecordButton)
					popup.getContentView().findViewById(R.id.btn_chat_act_talk_img);
			// Touch events are dispatched only after the button is attached to the popup's window.
			assertTrue(Host.idleUntil(() -> talk.isAttachedToWindow(), 5000));
			// ACTION_DOWN at time 0 starts the press. The matching ACTION_UP at 2200 follows after
			// idleUntil lets about 2200 pass.
			talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
			// the long press starts the recorder; the device's microphone fills its file
			final com.rd.kangdoctor.ui.custom.AudioRecorder recorder = com.rd.kangdoctor.ui.custom.AudioRecorder.getInstance(null);
			// The recorder's path and its parent directory must exist before 3000 zero bytes are
			// written into the file.
			assertTrue(Host.idleUntil(() -> recorder.getFilePath() != null && new java.io.File(recorder.getFilePath()).getParentFile().isDirectory(), 5000));
			java.nio.file.Files.write(new java.io.File(recorder.getFilePath()).toPath(), new byte[3000]);
			Host.idleUntil(() -> false, 2200);
			talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 2200, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
			// Passing the latest toast as the message reports the app's error text if no voice row
			// appears.
			assertTrue(ShadowToast.getTextOfLatestToast(), Host.idleUntil(() -> list(chat).getCount() == 1, 20000));
			View voice = row(chat, 0);
			assertEquals(View.VISIBLE, voice.findViewById(R.id.rl_record_right).getVisibility());
			// about two seconds held: the duration the server kept in the file name
			assertTrue(((TextView) voice.findViewById(R.id.recorder_time_right)).getText().toString().matches("[23]\""));
		} finally {
			server.stop();
		}
	}

	@Test
	public void imageFromGalleryIsUploadedAndSent() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			final Chat_Act chat = openChat("100002", "李秀英");
			chat.findViewById(R.id.tv_chat_image).performClick();
			android.app.Dialog source = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			Host.clickText(source.getWindow().getDecorView(), "从相册选择");
			// The 从相册选择 option must start an ACTION_PICK activity.
			Intent pick = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			// the gallery hands back a picture of the device
			java.io.File picture = new java.io.File(chat.getExternalFilesDir(null), "report.png");
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
				android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
						.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			}
			// receiveResult delivers RESULT_OK and the Uri to the activity that started the pick
			// intent.
			org.robolectric.Shadows.shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK,
					new Intent().setData(android.net.Uri.fromFile(picture)));
			assertTrue(Host.idleUntil(() -> list(chat).getCount() == 1, 20000));
			assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.ll_chat_item_right_pic).getVisibility());
		} finally {
			server.stop();
		}
	}
}
