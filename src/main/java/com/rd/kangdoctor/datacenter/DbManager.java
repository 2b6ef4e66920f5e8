/*
 * Process-wide singleton that owns the one SQLiteDatabase for login users, contacts and chat
 * messages. init must come first to supply a context. getDatabase then opens the database on
 * demand through DbHelper, creating or upgrading tables, and reopens it after close. generation
 * counts context changes so that DataCenter can replace a DbThread built for an earlier context.
 */
package com.rd.kangdoctor.datacenter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rd.kangdoctor.datacenter.db.ContactDao;
import com.rd.kangdoctor.datacenter.db.LoginUserDao;
import com.rd.kangdoctor.datacenter.db.MessageDao;
import com.rd.kangdoctor.util.Logger;

/**
 * 本地数据库（登录用户、联系人、聊天消息），表结构来自各 DAO 的 DDL。
 */
public class DbManager {

	private static final String DB_NAME = "kangdoctor.db";

	/**
	 * 版本 2：消息表不再有 (myid, otherid) 唯一索引——一个会话保存多条消息
	 * （MessageDao.saveMessage 按 seqid 去重），旧库升级时删除该索引。
	 */
	private static final int DB_VERSION = 2;

	private static DbManager instance;

	private Context context;

	private DbHelper helper;

	private SQLiteDatabase database;

	/** 每次换用新的 Context（应用对象重建）加一；数据库线程据此重新建立 DAO */
	private int generation = 0;

	private DbManager() {
	}

	public static synchronized DbManager getInstance() {
		if (instance == null) {
			instance = new DbManager();
		}
		return instance;
	}

	public synchronized void init(Context context) {
		// The application context is preferred; the given context is used only when it has none.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Repeated init with the same context does nothing. A different one closes the open
		// database and drops the helper, so the next getDatabase opens against the new context,
		// and generation goes, for example, from 1 to 2.
		if (app != this.context) {
			close();
			helper = null;
			this.context = app;
			generation++;
		}
	}

	public synchronized int getGeneration() {
		return generation;
	}

	/** 打开（必要时创建）数据库；未调用 init 时抛出 IllegalStateException */
	public synchronized SQLiteDatabase getDatabase() {
		if (database == null || !database.isOpen()) {
			if (context == null) {
				throw new IllegalStateException("DbManager.init(Context) has not been called");
			}
			if (helper == null) {
				helper = new DbHelper(context);
			}
			// On first open, getWritableDatabase runs onCreate or onUpgrade as needed.
			database = helper.getWritableDatabase();
		}
		return database;
	}

	public synchronized void close() {
		if (helper != null) {
			helper.close();
		}
		// The helper is kept, so the next getDatabase reopens through it.
		database = null;
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(LoginUserDao.createTable());
			db.execSQL(ContactDao.createTable());
			// SQLiteOpenHelper runs onCreate inside one transaction, so these statements run in
			// this order.
			db.execSQL(ContactDao.createIndex());
			db.execSQL(MessageDao.createTable());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (oldVersion < 2) {
				try {
					db.execSQL(MessageDao.dropIndex());
				} catch (Exception e) {
					// A failed drop is only logged, and the upgrade still goes on to the table
					// statements.
					Logger.logError("DbManager", "drop message index: " + e);
				}
			}
			db.execSQL(LoginUserDao.createTable());
			db.execSQL(ContactDao.createTable());
			db.execSQL(MessageDao.createTable());
		}
	}
}
