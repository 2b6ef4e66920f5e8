/*
 * Stores remembered logins in tbloginuser, keeping one row per user id because saveUser deletes
 * any old row before inserting. Each save or update stamps datatime in seconds. loadUsers lists
 * users newest first and treats a nonzero pwdflag as a saved password.
 */
package com.rd.kangdoctor.datacenter.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.rd.kangdoctor.model.LoginUser;
import com.rd.kangdoctor.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginUserDao extends BaseDao {

	public static String createTable() {
		return "CREATE TABLE IF NOT EXISTS tbloginuser"
				+ "("
				+ "_id integer primary key autoincrement, "
				+ "userid text not null, "
				+ "password text, "
				+ "datatime integer not null, "
				+ "pwdflag integer not null" + ")";
	}
	
	public List loadUsers() {
		List ret = new ArrayList();
		try {
			Cursor cur = this.db.query(
					"tbloginuser", null, null, null, null, null, "datatime desc");
	
			while (cur.moveToNext()) {
				LoginUser user = new LoginUser();
				
				user.setUserId(cur.getString(1));
				user.setPassword(cur.getString(2));
				// datatime holds seconds, so it fits the int read here.
				user.setSaveTime(cur.getInt(3));
				int pwdFlag = cur.getInt(4);
				if (pwdFlag == 0) {
					user.setPasswordSaved(false);
				} else {
					user.setPasswordSaved(true);
				}
	
				ret.add(user);
			}
			

			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}


	
	/**
	 * Returns the number of rows removed, 0 for an unknown id, or -1 on an exception.
	 */
	public int deleteUser(String userid) {
		int result = -1;

		try {

			result = this.db.delete("tbloginuser", "userid= ?",
					new String[] { userid });
		} catch (Exception e) {
			e.printStackTrace();

		}

		return result;
	}

	public long saveUser(String userid, String password, int isSave) {
		// Removing first keeps one row per id and makes the new row the newest.
		deleteUser(userid);

		long result = -1;
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("password", password);
		// Dividing milliseconds by 1000 gives whole seconds, e.g. 12345678 ms becomes 12345.
		values.put("datatime",
				Long.valueOf(DateUtils.getNowMillis() / 1000));
		values.put("pwdflag", isSave);
		


		try {

			result = this.db.insert("tbloginuser", null, values);
		} catch (Exception e) {

			e.printStackTrace();

			// retry once after removing any existing row for this user
			try {
				this.db.delete("tbloginuser", "userid = ?",
						new String[] { userid});


				result = this.db.insert("tbloginuser", null, values);
				
			} catch (Exception e1) {
				e1.printStackTrace();
				
			}
		}
		
		return result;
	}

	/**
	 * Rewrites password, flag and time for an existing id, which moves it to the top of loadUsers.
	 * Returns the rows changed: 0 if the id is not stored, -1 on an exception.
	 */
	public int updateUser(String userid, String password, int isSave) {


		int result = -1;
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("password", password);
		values.put("datatime",
				Long.valueOf(DateUtils.getNowMillis() / 1000));
		values.put("pwdflag", isSave);
		


		try {
			result = this.db.update("tbloginuser", values, "userid = ?",
					new String[] { userid });
		} catch (Exception e) {
			e.printStackTrace();


		}
		return result;
	}

}
