/*
 * Stores chat messages in tbmessage, one row per message between an owner id and another id, with
 * seqid kept as text. saveMessage skips a flag-1 message whose seqid is already stored for the
 * pair, and the update methods find rows by ids and time. The loaders map cursor columns by
 * position (1 myid, 2 otherid, 3 message, 4 time, 5 flag, 7 ctype, 8 localimg) into UserSummary.
 * While the index from createIndex exists, each pair can hold only one row; dropIndex returns the
 * SQL that removes it.
 */
package com.rd.kangdoctor.datacenter.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.rd.kangdoctor.model.UserSummary;
import com.rd.kangdoctor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageDao extends BaseDao {
	public static String createTable() {
		return "CREATE TABLE IF NOT EXISTS tbmessage"
				+ "("
				+ "_id integer primary key autoincrement, "
				+ " myid text not null,"
				+ "otherid text not null,"
				+ "message text not null, "
				+ "time integer not null,"
				+ "flag integer,"
				+ "seqid text not null,"
				+ "ctype integer not null,"
				+ "localimg text"
				+ ")";
	}

	public static String createIndex() {
		return "CREATE UNIQUE INDEX 'tbmessage_INDEX1' ON 'tbmessage' ('myid' ASC, 'otherid' ASC)";
	}
	
	public static String dropIndex() {
		return "DROP INDEX tbmessage_INDEX1";
	}

	/**
	 * Finds rows by myid, ctype and time and writes those three values back unchanged, so only
	 * localimg changes. Returns the rows updated, or -1 on an exception.
	 */
	public int updateLocalImg(String myid, String localimg,
			long time,int ctype) {
		int ret = -1;
		ContentValues values = new ContentValues();
		values.put("myid", myid);
		values.put("localimg", localimg);
	
		values.put("time", time);
		values.put("ctype", ctype);

		try {
			ret = this.db.update(
					"tbmessage", values, "myid = ? and ctype = ? and time = ?",
					new String[] { myid, String.valueOf(ctype), String.valueOf(time) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Finds the message by both ids and time and rewrites its text, flag and ctype; seqid and
	 * localimg stay as stored.
	 */
	public int updateMessage(String from, String to, String message,
			long time, int flag, int ctype) {
		int ret = -1;
		ContentValues values = new ContentValues();
		values.put("myid", from);
		values.put("otherid", to);
		values.put("message", message);
		values.put("time", time);
		values.put("flag", flag);
		values.put("ctype", ctype);

		try {
			ret = this.db.update(
					"tbmessage", values, "myid = ? and otherid = ? and time = ?",
					new String[] { from, to, String.valueOf(time) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the new row id, or -1 when the insert fails or the message is a duplicate. For
	 * example, flag 1 with seqid 42 already stored for the pair inserts nothing. Messages with any
	 * other flag are always inserted.
	 */
	public long saveMessage(String from, String to, String message,
			long time, int flag, int seqid, int ctype,String localimg) {
		boolean alreadySaved = false;
		long result = -1;
		Cursor cur = null;
		// for flag 1, skip the insert if a message with this seqid is already stored
		if (flag == 1) {
			cur = this.db.query("tbmessage", null,
					"myid = ? and otherid = ? and seqid = ? ",
					new String[] { from, to, String.valueOf(seqid) }, null, null,
					"time desc");
			while (cur.moveToNext()) {
				alreadySaved = true;
			}

			cur.close();
		}

		if (!alreadySaved) {
			ContentValues values = new ContentValues();
			values.put("myid", from);
			values.put("otherid", to);
			values.put("message", message);
			values.put("time", time);
			values.put("flag", flag);
			values.put("seqid", seqid);
			values.put("ctype", ctype);
			values.put("localimg", localimg);
			
			try {
				result = this.db.insert("tbmessage", null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	/**
	 * Scans image messages (ctype 2) oldest first, skips those that already have a local image,
	 * and returns only the first one without, so the list holds zero or one message.
	 */
	public List loadImageMessage(String myid) {
		
		List ret = new ArrayList();

		try {
			Cursor cur = this.db.query("tbmessage", null,
					"myid = ? and ctype = ? ", new String[] { myid, "2" }, null, null,
					"time asc");


			while (cur.moveToNext()) {

				String localimg = cur.getString(8);
				

				if (!StringUtil.isEmpty(localimg)) {

					continue;
				} else {
					UserSummary message = new UserSummary();
					message.setMyId(cur.getString(1));
					message.setOtherId(cur.getString(2));
					message.setContent(cur.getString(3));
					message.setTime(cur.getLong(4));
					message.setFlag(cur.getInt(5));
					message.setCtype(cur.getInt(7));
					message.setLocalImg(cur.getString(8));
					
					ret.add(message);
					break;
				}
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the pair's messages oldest first; seqid, column 6, is not read.
	 */
	public List loadConversation(String myid, String otherid) {

		List ret = new ArrayList();

		try {
			Cursor cur = this.db.query("tbmessage", null,
					"myid = ? and otherid = ? ", new String[] { myid, otherid }, null,
					null, "time asc");

			while (cur.moveToNext()) {
				UserSummary message = new UserSummary();

				message.setMyId(cur.getString(1));
				message.setOtherId(cur.getString(2));
				message.setContent(cur.getString(3));
				message.setTime(cur.getLong(4));
				message.setFlag(cur.getInt(5));
				message.setCtype(cur.getInt(7));
				message.setLocalImg(cur.getString(8));
				
				ret.add(message);

			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Removes every message of the pair and returns the removed count, or -1 on an exception.
	 */
	public int deleteConversation(String myid,String otherid) {
		int result;
		try {
			result = this.db.delete(
					"tbmessage", "otherid = ? and myid = ? ", new String[] {otherid,myid});
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

}
