/*
 * Process-wide singleton that turns each local-data request into a numbered message with a Bundle
 * of named arguments, posted to a DataCenterHandler running on a DbThread. handler() creates that
 * thread lazily and replaces it when it has died or when DbManager's generation changed after the
 * thread was made. Results come back through onResult, which this class also implements, and go to
 * every attached listener. If no handler can be obtained, send reports failure at once on the
 * caller's thread.
 */
package com.rd.kangdoctor.datacenter;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据的异步入口：每个请求作为一条消息（what + Bundle）交给数据库线程的
 * DataCenterHandler，结果经 onResult 转给所有已挂接的监听器（在数据库线程上调用）。
 */
public class DataCenter implements DataCenterCallback {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static DataCenter instance;

	/**
	 * Guarded by its own lock, separate from the object lock that protects dbThread.
	 */
	private final List<DataCenterCallback> listeners = new ArrayList<DataCenterCallback>();

	private DbThread dbThread;

	private DataCenter() {
	}

	public static synchronized DataCenter getInstance() {
		if (instance == null) {
			instance = new DataCenter();
		}
		return instance;
	}

	/**
	 * Null and already attached listeners are ignored, so each listener receives a given result at
	 * most once.
	 */
	public void attachListener(DataCenterCallback listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * Removing a listener that is not attached has no effect.
	 */
	public void detachListener(DataCenterCallback listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	@Override
	public void onResult(int msgType, boolean success, Bundle bundle) {
		List<DataCenterCallback> copy;
		synchronized (listeners) {
			copy = new ArrayList<DataCenterCallback>(listeners);
		}
		for (DataCenterCallback listener : copy) {
			listener.onResult(msgType, success, bundle);
		}
	}

	/**
	 * Blocks until the current thread has either built its handler or failed to open the database.
	 * A thread whose run ended, for example after such a failure, is no longer alive, so the next
	 * request starts a fresh thread and retries.
	 */
	private synchronized DataCenterHandler handler() {
		if (dbThread != null && dbThread.generation != DbManager.getInstance().getGeneration()) {
			// 数据库已随新的应用对象重新打开，旧线程的 DAO 不能再用
			dbThread.quitLooper();
			dbThread = null;
		}
		if (dbThread == null || !dbThread.isAlive()) {
			dbThread = new DbThread(this);
			dbThread.start();
		}
		return dbThread.getHandler();
	}

	private void send(int what, Bundle bundle) {
		DataCenterHandler handler = handler();
		// Failure is reported synchronously on the calling thread with the request's own bundle.
		// In this case listeners run on that thread, not the database thread.
		if (handler == null) {
			Logger.logError("DataCenter", "database thread not available, request " + what + " dropped");
			onResult(what, false, bundle);
			return;
		}
		// The Bundle becomes the message data, and the what value selects the operation in
		// DataCenterHandler.
		Message msg = handler.obtainMessage(what);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/** 1：读取保存的登录用户 */
	public void queryLoginUsers() {
		send(1, new Bundle());
	}

	/** 2：保存登录用户后重新读取列表 */
	public void saveLoginUser(String userId, String password, int keepPassword) {
		Bundle bundle = new Bundle();
		bundle.putString("userid", userId);
		bundle.putString("userpw", password);
		bundle.putInt("pwdflag", keepPassword);
		send(2, bundle);
	}

	/** 3：删除保存的登录用户 */
	public void deleteLoginUser(String userId) {
		Bundle bundle = new Bundle();
		bundle.putString("userid", userId);
		send(3, bundle);
	}

	/** 5：保存联系人（已存在时累加未读数，unread 为负时清零） */
	public void insertContact(String sendid, String sendname, String myid, int unread,
			long lasttime, String remark, int ctype, String headurl) {
		Bundle bundle = new Bundle();
		bundle.putString("sendid", sendid);
		bundle.putString("sendname", sendname);
		bundle.putString("myid", myid);
		bundle.putInt("unread_num", unread);
		bundle.putLong("lasttime", lasttime);
		bundle.putString("remark", remark);
		bundle.putInt("ctype", ctype);
		bundle.putString("headurl", headurl);
		send(5, bundle);
	}

	/** 7：读取联系人列表 */
	public void queryContacts(String myid) {
		Bundle bundle = new Bundle();
		bundle.putString("myid", myid);
		send(7, bundle);
	}

	/** 9：保存一条消息（flag 1 = 对方发来，0 = 自己发出） */
	public void saveMessage(String myid, String otherid, String message, long time, int flag,
			int seqid, int ctype, String localimg) {
		Bundle bundle = new Bundle();
		bundle.putString("myid", myid);
		bundle.putString("otherid", otherid);
		bundle.putString("message", message);
		bundle.putLong("time", time);
		bundle.putInt("flag", flag);
		bundle.putInt("seqid", seqid);
		bundle.putInt("ctype", ctype);
		bundle.putString("localimg", localimg);
		send(9, bundle);
	}

	/** 15：更新一条消息的本地文件 */
	public void updateLocalImg(String myid, String localimg, long time, int ctype) {
		Bundle bundle = new Bundle();
		bundle.putString("myid", myid);
		bundle.putString("localmsg", localimg);
		bundle.putLong("time", time);
		bundle.putInt("ctype", ctype);
		send(15, bundle);
	}

	/** 10：读取与对方的会话 */
	public void queryConversation(String myId, String otherId) {
		Bundle bundle = new Bundle();
		bundle.putString("myid", myId);
		bundle.putString("otherid", otherId);
		send(10, bundle);
	}

	/** 13：批量更新联系人头像 */
	public void updateHeadUrls(String myid, List headUrlList) {
		Bundle bundle = new Bundle();
		bundle.putString("myid", myid);
		// Bundle.putSerializable needs a Serializable, so a list that is not one is first copied
		// into an ArrayList.
		bundle.putSerializable("nearestlist",
				headUrlList instanceof Serializable ? (Serializable) headUrlList : new ArrayList(headUrlList));
		send(13, bundle);
	}

	/** 16：删除联系人 */
	public void deleteContact(String myid, String sendid) {
		Bundle bundle = new Bundle();
		bundle.putString("myid", myid);
		bundle.putString("sendid", sendid);
		send(16, bundle);
	}

	/** 17：删除会话消息 */
	public void deleteMessage(String myid, String otherid) {
		Bundle bundle = new Bundle();
		bundle.putString("myid", myid);
		bundle.putString("otherid", otherid);
		send(17, bundle);
	}
}
