/*
 * Thread that prepares its own Looper, builds the three DAOs and a DataCenterHandler, then loops
 * so that every DAO call runs on it. A latch released in every case lets getHandler wait for that
 * setup from other threads. The handler stays null when setup threw.
 */
package com.rd.kangdoctor.datacenter;

import android.os.Looper;

import com.rd.kangdoctor.datacenter.db.ContactDao;
import com.rd.kangdoctor.datacenter.db.LoginUserDao;
import com.rd.kangdoctor.datacenter.db.MessageDao;
import com.rd.kangdoctor.util.Logger;

import java.util.concurrent.CountDownLatch;

/**
 * 数据库线程：在自己的 Looper 上运行 DataCenterHandler，所有 DAO 调用都在这里执行。
 */
class DbThread extends Thread {

	/** 登录用户表 */
	LoginUserDao loginUserDao;

	/** 联系人表 */
	ContactDao contactDao;

	/** 消息表 */
	MessageDao messageDao;

	final DataCenter dataCenter;

	private DataCenterHandler handler;

	/** 创建时 DbManager 的代数 */
	final int generation;

	private Looper looper;

	private final CountDownLatch ready = new CountDownLatch(1);

	DbThread(DataCenter dataCenter) {
		super("DataCenter-DB");
		this.dataCenter = dataCenter;
		this.generation = DbManager.getInstance().getGeneration();
		// As a daemon thread it does not keep the JVM alive.
		setDaemon(true);
	}

	@Override
	public void run() {
		Looper.prepare();
		looper = Looper.myLooper();
		try {
			loginUserDao = new LoginUserDao();
			contactDao = new ContactDao();
			messageDao = new MessageDao();
			handler = new DataCenterHandler(this);
		} catch (RuntimeException e) {
			Logger.logError("DbThread", "cannot open database: " + e);
		} finally {
			// Counted down even when setup throws, so getHandler never waits forever.
			ready.countDown();
		}
		// Without a handler the thread ends at once and isAlive turns false, so DataCenter starts
		// a new one on the next request.
		if (handler != null) {
			Looper.loop();
		}
	}

	/** 结束消息循环（已排队的消息不再处理） */
	void quitLooper() {
		// Waiting for setup first ensures looper is assigned before it is quit.
		getHandler();
		if (looper != null) {
			looper.quit();
		}
	}

	/** 等线程就绪后返回其 Handler；打开数据库失败时为 null */
	DataCenterHandler getHandler() {
		try {
			ready.await();
		} catch (InterruptedException e) {
			// The interrupt status is restored, and the handler may then still be null.
			Thread.currentThread().interrupt();
		}
		return handler;
	}
}
