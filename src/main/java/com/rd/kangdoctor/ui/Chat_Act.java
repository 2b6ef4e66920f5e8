/*
 * Runs one chat screen between the doctor and a patient. Text goes straight to saveChat. Images
 * and voice are uploaded first through ImageTask; the uploads map remembers each task's local
 * file, and once the upload succeeds the returned URL is sent as the content with ctype 1 or 2.
 * When chart/save succeeds, the message and contact are written to DataCenter, the conversation is
 * queried again and event 3 goes to the conversation list. Voice downloads run one at a time
 * through loadingRecord.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.adapter.ChatAdapter;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.datacenter.DataCenter;
import com.rd.kangdoctor.datacenter.DataCenterCallback;
import com.rd.kangdoctor.dialog.PhotoSourceDialog;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.http.AsyncHttpTask;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.FileLoadTask;
import com.rd.kangdoctor.http.ImageTask;
import com.rd.kangdoctor.http.Listener;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.http.TaskListener;
import com.rd.kangdoctor.model.CaseRecord;
import com.rd.kangdoctor.model.UserSummary;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.ImagePickCallback;
import com.rd.kangdoctor.util.ImagePicker;
import com.rd.kangdoctor.util.ImageUtils;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * 与一位患者的对话：文字、模板、语音、图片。
 * 消息存于本地库（DataCenter），ChatPollTask 定时读取会话（事件 10），ChatMessageHandler 重建列表并把未下载的
 * 语音交给 loadNextVoice 下载，下载后更新本地路径（事件 15）。发送：语音/图片先上传
 * （sickcall/postvoice、sickcall/postimage），再以 chart/save 发出，成功后存入本地库并重新读取会话。
 * 新消息由 CoreService 拉取（chart/get）并入库。
 */
public class Chat_Act extends BaseActivity implements View.OnClickListener,
		RequestListener, Listener, TaskListener, ImagePickCallback {

	/** 会话刷新间隔 */
	static final long POLL_INTERVAL = 3000L;

	/** 列表中的消息（CaseRecord） */
	List messages = new ArrayList();
	/** 待下载的语音消息（CaseRecord） */
	List pendingMessages = new ArrayList();
	ChatAdapter chatAdapter;
	ListView listView;
	/** 首次载入后为 true，之后刷新不再滚到底部 */
	boolean scrolledToEnd = false;
	/** 为 true 时下次载入后通知会话列表清零该患者的未读数 */
	boolean needRefresh = true;

	String custId;
	String custName;
	String custHeadUrl;
	String userId;

	Handler uiHandler = new ChatMessageHandler(this);

	/** 消息输入框（模板选中后填入） */
	EditText inputEdit;
	/** 当前发送类型：0 文字，1 图片，2 语音 */
	int messageType = 0;
	/** 语音为 "<路径去扩展名>_<秒数>.amr"，图片为本地文件路径 */
	String imagePath;

	private CheckBox talkCheckBox;
	private CheckBox templateCheckBox;
	private DataCenterCallback dataListener = new ChatMessageSender(this);
	/** 拍照或相册选图 */
	private ImagePicker imagePicker;
	/**
	 * A daemon timer, so it does not keep the process alive; onDestroy cancels it.
	 */
	private Timer pollTimer;

	/** 正在下载的语音的时间戳 */
	private final Set<Long> loadingVoices = new HashSet<Long>();
	/**
	 * Non-null while a download runs; loadNextVoice does nothing until it is cleared.
	 */
	private CaseRecord loadingRecord;
	/** 上传任务 → 本地文件 */
	private final Map<AsyncHttpTask, String> uploads = new HashMap<AsyncHttpTask, String>();

	private void readExtras() {
		custId = getIntent().getStringExtra("sickid");
		custName = getIntent().getStringExtra("sickname");
		custHeadUrl = getIntent().getStringExtra("sickhead");
		// Null extras become "" so the title and saved contact records never get null.
		if (custName == null) {
			custName = "";
		}
		if (custHeadUrl == null) {
			custHeadUrl = "";
		}
		// An empty USER_ID makes canSend refuse every send.
		userId = AppContext.getProperty("USER_ID");
	}

	private void initTitle() {
		initTitleBar();
		setTitle(custName);
		setTitleColor(getResources().getColor(R.color.white));
		setTitleSize(20);
		setLeftButtonIcon(R.drawable.title_left_back);
		setLeftClickListener(new ChatBackClickListener(this));
		// 右上角进入模板管理
		setRightButtonIcon(R.drawable.editor);
		// This activity handles the right button itself; onClick matches it by its
		// iv_title_bar_right id.
		setRightClickListener(this);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_chat);
		chatAdapter = new ChatAdapter(this, messages, custName);
		listView.setAdapter(chatAdapter);

		inputEdit = (EditText) findViewById(R.id.et_chat_input);
		findViewById(R.id.btn_chat_send).setOnClickListener(this);
		findViewById(R.id.tv_chat_image).setOnClickListener(this);
		imagePicker = new ImagePicker(this);
		imagePicker.setListener(this);

		talkCheckBox = (CheckBox) findViewById(R.id.cb_chat_talk);
		talkCheckBox.setButtonDrawable(R.drawable.btn_talk_on);
		new MailTalkPopup(this, talkCheckBox).setTalkListener(new ChatVoiceRecordListener(this));

		templateCheckBox = (CheckBox) findViewById(R.id.cb_chat_model);
		templateCheckBox.setButtonDrawable(R.drawable.btn_mb_on);
		new MailModelPopup(this, templateCheckBox, HealthOptionManager.getInstance()
				.getSelectedItems()).setSelectListener(new ChatTemplateSetter(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chat);
		readExtras();
		initTitle();
		initViews();
		DataCenter.getInstance().attachListener(dataListener);
		pollTimer = new Timer("chat-poll", true);
		// A delay of 0 runs the first poll at once, then every POLL_INTERVAL, that is every 3
		// seconds.
		pollTimer.schedule(new ChatPollTask(this), 0, POLL_INTERVAL);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到对话时，下次载入后再清零会话列表中该患者的未读数
		needRefresh = true;
	}

	@Override
	protected void onDestroy() {
		pollTimer.cancel();
		DataCenter.getInstance().detachListener(dataListener);
		// 离开对话（含系统返回键）：会话列表清零该患者的未读数并重算角标
		Bundle args = new Bundle();
		args.putString("custid", custId);
		EventBus.getInstance().post(5, 0, args);
		super.onDestroy();
	}

	/**
	 * 发送前检查：需有对方、已登录且有网络
	 */
	boolean canSend() {
		// For example, a missing sickid or an empty user id shows the send-failed toast, and no
		// request is made.
		if (StringUtil.isEmpty(custId) || StringUtil.isEmpty(userId)) {
			ToastUtil.showToast(this, getResources().getString(R.string.chat_send_fail));
			return false;
		}
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, getResources().getString(R.string.network_error));
			return false;
		}
		return true;
	}

	/**
	 * 发送文字
	 */
	private void sendText() {
		// The text is trimmed before the empty check, so input of only spaces counts as empty, and
		// the trimmed text is what gets sent.
		String text = inputEdit.getText().toString().trim();
		if (StringUtil.isEmpty(text)) {
			ToastUtil.showToast(this, getResources().getString(R.string.chat_input_empty));
			return;
		}
		if (!canSend()) {
			return;
		}
		messageType = 0;
		saveChat(text, 0, null);
	}

	/**
	 * 上传录音（文件名含时长由服务器保留），成功后以语音消息发出
	 */
	void sendVoice(String path, int secs) {
		File file = new File(path);
		// A missing recording file shows a toast and nothing is uploaded.
		if (!file.isFile()) {
			ToastUtil.showToast(this, getResources().getString(R.string.chat_send_fail));
			return;
		}
		Map params = new HashMap();
		params.put("doctid", userId);
		params.put("sickid", custId);
		params.put("time", secs);
		// Uploaded with ctype 2; the local path kept for this message is the imagePath field.
		upload(AppUrls.postVoiceUrl(), params, file, 2, imagePath);
	}

	/**
	 * 上传图片，成功后以图片消息发出
	 */
	private void sendImage(String path) {
		if (!canSend()) {
			return;
		}
		messageType = 1;
		imagePath = path;
		Map params = new HashMap();
		params.put("simgurl", "");
		// Uploaded with ctype 1; the compressed local path is kept both in imagePath and in the
		// uploads map.
		upload(AppUrls.postImageUrl(), params, new File(path), 1, path);
	}

	private void upload(String url, Map params, File file, int ctype, String localPath) {
		Map files = new HashMap();
		files.put("image", file);
		ImageTask task = new ImageTask(url, params, files);
		// The result code carries the message type through the upload, so onSuccess(AsyncHttpTask)
		// sends the URL as an image (1) or a voice (2) message.
		task.setResultCode(ctype);
		task.setListener(this);
		// The entry is stored before execute, so it already exists when the callback looks it up.
		uploads.put(task, localPath);
		task.execute();
	}

	/**
	 * chart/save 发出一条消息；extra 带上内容、类型与本地文件，成功后入库
	 */
	private void saveChat(String content, int ctype, String localPath) {
		Bundle extra = new Bundle();
		extra.putString("content", content);
		extra.putInt("ctype", ctype);
		// localPath is null for text; onSuccess stores "" in that case.
		extra.putString("localimg", localPath);
		Map body = new HashMap();
		body.put("doctid", userId);
		body.put("sickid", custId);
		body.put("content", content);
		body.put("ctype", ctype);
		// 每条消息一个请求，连续发送不会被丢弃
		RequestBuilder.create(this).setMode(1).setCallback(this).setCacheable(false)
				.setShowProgress(false).setExtra(extra).setBody(body)
				.setUrl(AppUrls.saveChartUrl()).execute();
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		// Uploads report through the AsyncHttpTask overload; this overload only handles chart/save
		// replies.
		if (!(task instanceof ResultTask)) {
			return;
		}
		ResultTask result = (ResultTask) task;
		String response = result.getResponse();
		Log.e("Chat_save", response + "");
		Bundle extra = (Bundle) result.getExtra();
		JSONObject root = null;
		try {
			root = new JSONObject(response);
		} catch (Exception e) {
		}
		// Only a result of exactly 1 counts as sent. For example, {"result":0,"errmsg":"x"} shows
		// "x", and an unparsable reply shows the generic failure text.
		if (root == null || root.optInt("result") != 1) {
			String message = root == null ? null : root.optString("errmsg");
			ToastUtil.showToast(this, StringUtil.isEmpty(message)
					? getResources().getString(R.string.chat_send_fail) : message);
			return;
		}
		JSONObject content = root.optJSONObject("content");
		// Without a content object, seqid falls back to 0 and sendtime to 0.
		int seqId = content == null ? 0 : content.optInt("seqid");
		long sendTime = content == null ? 0L : content.optLong("sendtime");
		// A missing or non-positive sendtime is replaced by the device clock, so the stored
		// message always has a time.
		if (sendTime <= 0) {
			sendTime = DateUtils.getNowMillis();
		}
		String text = extra.getString("content");
		int ctype = extra.getInt("ctype");
		String localImg = extra.getString("localimg");
		// The input is cleared only after a text send; image and voice sends leave any typed text
		// in place.
		if (ctype == 0) {
			inputEdit.setText("");
		}
		// 自己发出的消息 flag 为 0
		DataCenter.getInstance().saveMessage(userId, custId, text, sendTime, 0, seqId, ctype,
				localImg == null ? "" : localImg);
		DataCenter.getInstance().insertContact(custId, custName, userId, -1, sendTime, text, ctype, custHeadUrl);
		// The conversation is queried again so the list reloads from the store, including the
		// message just saved.
		DataCenter.getInstance().queryConversation(userId, custId);
		notifyConversation(text, ctype, sendTime);
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception error) {
		ToastUtil.showToast(this, getResources().getString(R.string.chat_send_fail));
	}

	/**
	 * 事件 3：会话列表更新该患者的最后一条消息（自己发出，未读清零）
	 */
	private void notifyConversation(String text, int ctype, long time) {
		UserSummary summary = new UserSummary();
		summary.setMyId(userId);
		summary.setOtherId(custId);
		summary.setOtherName(custName);
		summary.setContent(text);
		summary.setTime(time);
		summary.setCtype(ctype);
		Bundle notice = new Bundle();
		notice.putSerializable("message0", summary);
		Bundle args = new Bundle();
		args.putBundle("message_notice", notice);
		args.putBoolean("isMySelf", true);
		EventBus.getInstance().post(3, 0, args);
	}

	/** 上传完成（语音或图片） */
	@Override
	public void onSuccess(AsyncHttpTask task) {
		// remove returns the local file and drops the entry together; a task that is not in the
		// map gives null.
		String localPath = uploads.remove(task);
		ImageTask upload = (ImageTask) task;
		String url = null;
		try {
			url = ResponseParser.parseFileUrl(upload.getResponse());
		} catch (Exception e) {
		}
		// An empty URL or an unparsable reply counts as a failure, and no chat message is sent.
		if (StringUtil.isEmpty(url)) {
			ToastUtil.showToast(this, getResources().getString(R.string.chat_send_fail));
			return;
		}
		// The type comes back from the upload's result code, so 1 sends an image and 2 sends a
		// voice message.
		saveChat(url, upload.getResultCode(), localPath);
	}

	@Override
	public void onError(AsyncHttpTask task, Exception e) {
		uploads.remove(task);
		ToastUtil.showToast(this, getResources().getString(R.string.chat_send_fail));
	}

	/**
	 * 逐条下载未下载的语音；下载完成后更新本地路径（事件 15 回来后继续下一条）
	 */
	void loadNextVoice() {
		if (loadingRecord != null) {
			return;
		}
		while (!pendingMessages.isEmpty()) {
			CaseRecord record = (CaseRecord) pendingMessages.remove(0);
			// Skips records already downloaded or downloading and moves on to the next queued one.
			if (loadingVoices.contains(record.getTime())) {
				continue;
			}
			loadingVoices.add(record.getTime());
			loadingRecord = record;
			FileLoadTask task = new FileLoadTask(this, record.getContent());
			task.setListener(this);
			task.execute(new Void[0]);
			// Starts at most one download per call; an empty queue does nothing.
			return;
		}
	}

	@Override
	public void onSuccess(FileLoadTask task) {
		CaseRecord record = loadingRecord;
		// Cleared first so loadNextVoice can start the next download.
		loadingRecord = null;
		String path = task.getResult();
		if (record == null) {
			return;
		}
		// An empty path is treated as a failure: the key is dropped so a later pass can retry, and
		// the next queued voice is tried.
		if (StringUtil.isEmpty(path)) {
			loadingVoices.remove(record.getTime());
			loadNextVoice();
			return;
		}
		// The last argument 2 matches the voice message type. The next download is not started
		// here.
		DataCenter.getInstance().updateLocalImg(userId, path, record.getTime(), 2);
	}

	@Override
	public void onFailure(FileLoadTask task, Exception e) {
		CaseRecord record = loadingRecord;
		loadingRecord = null;
		if (record != null) {
			loadingVoices.remove(record.getTime());
		}
		loadNextVoice();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		imagePicker.onActivityResult(requestCode, resultCode, data, true);
	}

	/** 拍到或选中的图片（应用自己的副本）压缩后发出 */
	@Override
	public void onImagesSelected(String... paths) {
		// Only the first path is used, even if several are passed.
		String path = paths[0];
		String compressed = ImageUtils.compressAndSaveImage(path);
		// If compression gives no file, the original image is sent instead.
		sendImage(StringUtil.isEmpty(compressed) ? path : compressed);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_chat_send:
			sendText();
			break;
		case R.id.tv_chat_image: {
			PhotoSourceDialog dialog = PhotoSourceDialog.create(this, imagePicker);
			dialog.setTitle(getResources().getString(R.string.chat_image));
			dialog.show();
			break;
		}
		// This is the title bar's right button, registered with this listener in initTitle.
		case R.id.iv_title_bar_right: // 标题栏右按钮：模板管理
			startActivity(new Intent(this, MailModel_Act.class));
			break;
		default:
			break;
		}
	}
}
