/*
 * Gives each DAO subclass the SQLite database taken from the DbManager singleton when it is
 * constructed.
 */
package com.rd.kangdoctor.datacenter.db;

import android.database.sqlite.SQLiteDatabase;

import com.rd.kangdoctor.datacenter.DbManager;

public class BaseDao {

	protected SQLiteDatabase db = null;

	public BaseDao() {
		this.db = DbManager.getInstance().getDatabase();
	}

}
