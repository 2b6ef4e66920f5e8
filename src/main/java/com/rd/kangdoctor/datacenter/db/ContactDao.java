/*
 * Keeps one contact row per pair of sender id and owner id in tbcontact. The index SQL returned by
 * createIndex makes that pair unique, and createTable and createIndex only build SQL for the
 * caller to run. Readers take cursor columns by position in createTable order: 1 sendid, 2
 * sendname, 3 myid, 4 unread_num, 5 lasttime, 6 remark, 7 ctype, 8 headurl.
 */
package com.rd.kangdoctor.datacenter.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.rd.kangdoctor.model.EmailBean;
import com.rd.kangdoctor.model.KeyValue;
import com.rd.kangdoctor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactDao extends BaseDao {

	public static String createTable() {
		return "CREATE TABLE IF NOT EXISTS tbcontact"
				+ "("
				+ "_id integer primary key autoincrement, "
				+ " sendid text not null,"
				+ "sendname text not null,"
				+ "myid text not null, "
				+ "unread_num integer not null,"
				+ "lasttime integer,"
				+ "remark text,"
				+ "ctype integer not null,"
				+ "headurl text"
				+ ")";
	}

	public static String createIndex() {
		return "CREATE UNIQUE INDEX 'TBCONTACT_INDEX1' ON 'tbcontact' ('sendid' ASC, 'myid' ASC)";
	}

	/**
	 * The caller's SQL runs as given and column 4 of each row is added, so the query must select
	 * tbcontact's columns in table order. On an exception, the total gathered so far is returned.
	 */
	public int sumUnread(String createTimeSql) {
		int unreads = 0;
		try {
			Cursor cur = this.db.rawQuery(createTimeSql, new String[] {});
			while (cur.moveToNext()) {
				int unreadNum = cur.getInt(4);
				
				unreads += unreadNum;
				
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return unreads;
	}

	/**
	 * Returns the number of removed rows, or -1 on an exception.
	 */
	public int deleteContact(String myid,String otherid) {
		int result;
		try {
			result = this.db.delete(
					"tbcontact", "sendid = ? and myid = ? ", new String[] {otherid,myid});
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}
	
	/**
	 * Checks for the row first, so a missing contact or a failed lookup returns -1 rather than 0.
	 * Otherwise it returns the updated row count.
	 */
	public int updateHeadUrl(String sendid,String myid,String headurl) {
		int ret = -1;
		boolean exists = false;
		try {
			Cursor cur = this.db.query(
					"tbcontact", null, "sendid = ? and myid = ? ",
					new String[] { sendid,myid }, null, null, null);

			while (cur.moveToNext()) {
		
				exists = true;

			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(exists){
			ContentValues values = new ContentValues();
		
			values.put("headurl", headurl);
			
			try {
				ret = this.db.update("tbcontact", values, "myid = ? and sendid = ?", new String[]{myid,sendid});
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return ret;
	}
	
	
	
	/**
	 * Each KeyValue holds a sender id (key) and a head url (value). ret keeps the count from the
	 * last entry that updated. For example, with three entries where only the second is stored,
	 * the result is that update's count, 1. An empty list, or no stored entry, returns -1.
	 */
	public int updateHeadUrls(String myid,List headurllist) {
		int ret = -1;


		for (int i = 0; i < headurllist.size(); i++) {
			
			KeyValue kv = (KeyValue) headurllist.get(i);
			String sendid = kv.getKey();
	
			boolean exists = false;

			int tempret = -1;
			try {
				Cursor cur = this.db.query(
						"tbcontact", null, "sendid = ? and myid = ? ",
						new String[] { sendid, myid }, null, null, null);

				while (cur.moveToNext()) {

					exists = true;

				}
				cur.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String headurl = kv.getValue();
			if (exists) {
				

				ContentValues values = new ContentValues();

				values.put("headurl", headurl);

				try {
					tempret = db.update("tbcontact", values, "myid = ? and sendid = ?", new String[] {
							myid, sendid });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (tempret == -1) {
				continue;
			} else {
				ret = tempret;
			}

		}
		
		return ret;
	}
	


	public long saveContact(String sendid, String sendname, String myid,
			int unread_num, long lasttime,String remark,int ctype,String headurl) {
		long result = -1;
		// Stays -1 when no row exists for the pair, which later selects insert over update.
		int oldunread_num = -1;
		try {
			Cursor cur = this.db.query("tbcontact", null, "sendid = ? and myid = ? ",
					new String[] { sendid, myid }, null, null, null);

			while (cur.moveToNext()) {
				oldunread_num = cur.getInt(4);

			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		ContentValues values = new ContentValues();
		values.put("sendid", sendid);
		values.put("sendname", sendname);
		values.put("myid", myid);


		// A negative input stores 0, a new contact takes the input, and an existing one adds it.
		// For example, stored 3 plus input 2 stores 5, while input -1 stores 0.
		if (unread_num < 0) {
			values.put("unread_num", 0);

		} else if (oldunread_num < 0) {
			values.put("unread_num", unread_num);
		} else if(oldunread_num >= 0){
			int newunread_num = oldunread_num + unread_num;
			
			values.put("unread_num", newunread_num);
		}


		values.put("lasttime", lasttime);
		values.put("remark", remark);
		values.put("ctype", ctype);
		// An empty head url is left out, so an update keeps the stored url and an insert leaves it
		// null.
		if(!StringUtil.isEmpty(headurl)){
			values.put("headurl", headurl);
		}
	

		// A failed lookup also leads here; with the unique index in place, the insert then fails
		// for an existing pair and gives -1.
		if (oldunread_num < 0) {
			
			try {
				result = this.db.insert("tbcontact", null, values);
			} catch (Exception e) {
				e.printStackTrace();
				result = -1;
				
			}

		} else {
			
			try {
				result = this.db.update("tbcontact", values,
						"sendid = ? and myid = ? ", new String[] { sendid, myid });
				
			} catch (Exception e) {
				
				
				e.printStackTrace();
				result = -1;
				
			}
		}
		return result;
	}


	/**
	 * Rows for the owner come back newest lasttime first; a query failure gives the rows read so
	 * far.
	 */
	public List loadContacts(String myid) {

		List ret = new ArrayList();

		try {
			Cursor cur = this.db.query(
					"tbcontact", null, "myid = ? ",
					new String[] { myid }, null, null, "lasttime desc");

			while (cur.moveToNext()) {
				EmailBean contactData = new EmailBean();
				contactData.setSendId(cur.getString(1));
				contactData.setSendName(cur.getString(2));
				contactData.setMyId(cur.getString(3));
				contactData.setUnreadNum(cur.getInt(4));
				contactData.setLastTime(cur.getLong(5));
				contactData.setRemark(cur.getString(6));
				contactData.setCtype(cur.getInt(7));
				contactData.setHeadUrl(cur.getString(8));

				ret.add(contactData);

			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
}
