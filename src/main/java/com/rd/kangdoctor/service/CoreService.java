package com.rd.kangdoctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.datacenter.DataCenter;
import com.rd.kangdoctor.datacenter.DataCenterCallback;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.loader.DoctorListLoader;
import com.rd.kangdoctor.loader.DoctorsListener;
import com.rd.kangdoctor.loader.SeqResultRequester;
import com.rd.kangdoctor.model.EmailBean;
import com.rd.kangdoctor.model.UserSummary;
import com.rd.kangdoctor.util.ChatNotifier;
import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.StringUtil;

import java.util.List;

/**
 * 聊天核心服务（隐式 action AppUrls.emailChatService 启动/停止）：定时为登录医生拉取新消息
 * （DoctorListLoader → chart/get），逐条存入本地库（DataCenter，flag 1 = 患者发来）并累加联系人未读数，
 * 存库后回执已读（SeqResultRequester → chart/read），再汇总未读数交给 ChatNotifier 广播给主界面角标。
 */
public class CoreService extends Service implements Handler.Callback,
		DoctorsListener, DataCenterCallback {

	/** 拉取间隔 */
	static final long POLL_INTERVAL = 10000L;

	private static final int MSG_POLL = 1;
	private static final int MSG_ACK = 2;
	private static final int MSG_UNREAD = 3;

	private Handler handler;
	private DoctorListLoader loader;
	private String userId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler(Looper.getMainLooper(), this);
		loader = new DoctorListLoader(this);
		loader.setListener(this);
		DataCenter.getInstance().attachListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 启动时先汇总一次未读数，再立即拉取
		userId = AppContext.getProperty("USER_ID");
		if (!StringUtil.isEmpty(userId)) {
			DataCenter.getInstance().queryContacts(userId);
		}
		handler.removeMessages(MSG_POLL);
		handler.sendEmptyMessage(MSG_POLL);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		DataCenter.getInstance().detachListener(this);
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_POLL:
			// 未登录时（USER_ID 为空）loader 不发请求，到时再试
			userId = AppContext.getProperty("USER_ID");
			loader.loadMessages(false);
			handler.sendEmptyMessageDelayed(MSG_POLL, POLL_INTERVAL);
			return true;
		case MSG_ACK:
			new SeqResultRequester(this).sendSeqRequest(msg.arg1, false);
			return true;
		case MSG_UNREAD:
			ChatNotifier.getInstance(this).setUnreadCount(msg.arg1);
			return true;
		default:
			return false;
		}
	}

	/**
	 * 新消息（UserSummary：otherId = sickid，otherName = 患者姓名，content = 内容，ctype，
	 * seqId = seqid，time = 发送时间）
	 */
	@Override
	public void onMessagesLoaded(List messages) {
		if (messages == null || messages.isEmpty() || StringUtil.isEmpty(userId)) {
			return;
		}
		DataCenter dataCenter = DataCenter.getInstance();
		Bundle notice = new Bundle();
		for (int i = 0; i < messages.size(); i++) {
			UserSummary message = (UserSummary) messages.get(i);
			long time = message.getTime();
			if (time <= 0) {
				time = DateUtils.getNowMillis();
				message.setTime(time);
			}
			String content = message.getContent() == null ? "" : message.getContent();
			String name = StringUtil.isEmpty(message.getOtherName()) ? message.getOtherId() : message.getOtherName();
			dataCenter.saveMessage(userId, message.getOtherId(), content, time, 1,
					message.getSeqId(), message.getCtype(), "");
			dataCenter.insertContact(message.getOtherId(), name, userId, 1, time, content,
					message.getCtype(), "");
			notice.putSerializable("message" + i, message);
		}
		// 会话列表（若已打开）按新消息更新，随后由库中数据汇总未读数
		Bundle args = new Bundle();
		args.putBundle("message_notice", notice);
		args.putBoolean("isMySelf", false);
		EventBus.getInstance().post(3, 0, args);
		dataCenter.queryContacts(userId);
	}

	/**
	 * 数据库线程上的回调：患者消息存库（9，flag 1，含重复）后回执已读；联系人列表（7）汇总未读数
	 */
	@Override
	public void onResult(int event, boolean result, Bundle data) {
		if (data == null) {
			return;
		}
		switch (event) {
		case 9:
			if (data.getInt("flag") == 1 && !StringUtil.isEmpty(userId)
					&& userId.equals(data.getString("myid"))) {
				handler.obtainMessage(MSG_ACK, data.getInt("seqid"), 0).sendToTarget();
			}
			break;
		case 7:
			if (result && !StringUtil.isEmpty(userId) && userId.equals(data.getString("myid"))) {
				List beans = (List) data.getSerializable("list");
				int unread = 0;
				if (beans != null) {
					for (int i = 0; i < beans.size(); i++) {
						unread += ((EmailBean) beans.get(i)).getUnreadNum();
					}
				}
				handler.obtainMessage(MSG_UNREAD, unread, 0).sendToTarget();
			}
			break;
		default:
			break;
		}
	}
}
