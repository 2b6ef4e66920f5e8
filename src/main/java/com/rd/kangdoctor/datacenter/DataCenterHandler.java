/*
 * Runs a stored-data operation chosen by the message code and reports each outcome through one
 * callback. handleMessage reads its inputs from the message's data Bundle and calls the
 * login-user, contact or message DAO held by the owning DbThread. It then calls onResult on that
 * thread's dataCenter with the same code, a success flag and the same Bundle. Load operations add
 * a "list" entry to that Bundle, and the unread count goes under "unread". Handler's no-argument
 * constructor binds to the Looper of the creating thread, so operations run one at a time on that
 * thread.
 */
package com.rd.kangdoctor.datacenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rd.kangdoctor.util.Logger;

import java.util.ArrayList;
import java.util.List;

class DataCenterHandler extends Handler {
	/**
	 * Supplies the DAOs and the dataCenter receiver; every message reads them, so they must be set
	 * before the first message is handled.
	 */
	final DbThread center;

	DataCenterHandler(DbThread thread) {
		center = thread;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle bundle;
		switch (msg.what) {
		case 1: // load saved login users
			bundle = msg.getData();
			List list = center.loginUserDao.loadUsers();
			
			// Success is reported even when the query failed, because loadUsers then returns an
			// empty list; it builds an ArrayList, so the cast holds.
			if (list != null)
				bundle.putSerializable("list", (ArrayList) list);
			
			center.dataCenter.onResult(msg.what, true, bundle);

			break;
		case 2: // save login user, then reload the list
			bundle = msg.getData();
			String userId = bundle.getString("userid");
			String password = bundle.getString("userpw");
			int isSave = bundle.getInt("pwdflag", 0);
			// saveUser gives a row id or -1, and only -1 counts as failure.
			long ret = center.loginUserDao.saveUser(userId, password, isSave);
			
			
			if (ret == -1) {
				center.dataCenter.onResult(msg.what, false, bundle);
			} else {
				// Reloading returns the updated list, newest first, so the caller needs no
				// separate load.
				list = center.loginUserDao.loadUsers();
			
				if (list != null)
					bundle.putSerializable("list", (ArrayList) list);
				
				center.dataCenter.onResult(msg.what, true, bundle);
			}
			break;
		case 3: // delete login user
			bundle = msg.getData();
			userId = bundle.getString("userid");
			ret = center.loginUserDao.deleteUser(userId);
			
			
			// Only exactly one removed row is success; an unknown id removes 0 rows and reports
			// false.
			if (ret != 1) {
				 center.dataCenter.onResult(msg.what, false, bundle);
			} else {
				center.dataCenter.onResult(msg.what, true, bundle);
			}
			break;
		case 4: // update login user
			bundle = msg.getData();
			userId = bundle.getString("userid");
			password = bundle.getString("userpw");
			isSave = bundle.getInt("pwdflag", 0);
			ret = center.loginUserDao.updateUser(userId, password, isSave);
			
			
			if (ret != 1) {
				center.dataCenter.onResult(msg.what, false, bundle);
			} else {
				center.dataCenter.onResult(msg.what, true, bundle);
				
			}
			break;
		case 5: // save contact
			bundle = msg.getData();
			String sendid = bundle.getString("sendid");
			String sendname = bundle.getString("sendname");
			String myid = bundle.getString("myid");
			String remark = bundle.getString("remark");
			long lasttime = bundle.getLong("lasttime");
			int unreadNum = bundle.getInt("unread_num");
			int ctype = bundle.getInt("ctype");

			String headurl = bundle.getString("headurl");
			// saveContact returns a row id after an insert or a row count after an update, so an
			// update that matches no row (0) still reports success.
			ret = center.contactDao.saveContact(sendid, sendname, myid, unreadNum, lasttime, remark, ctype, headurl);
			

			if (ret == -1) {
				center.dataCenter.onResult(msg.what, false, bundle);
			} else {
				
				center.dataCenter.onResult(msg.what, true, bundle);
			}
			break;
		case 6: // sum unread counts
			bundle = msg.getData();
			// The "sql" entry is a complete query run as given, and its fifth column must be the
			// unread count.
			String createTimeSql = bundle.getString("sql");
			int nums = center.contactDao.sumUnread(createTimeSql);
			
			
			if (nums >= 0)
				bundle.putInt("unread", nums);
			center.dataCenter.onResult(msg.what, true, bundle);
			break;
		case 7: // load contacts
			bundle = msg.getData();
			myid = bundle.getString("myid");
			list = center.contactDao.loadContacts(myid);
			
			
			if (list != null)
				bundle.putSerializable("list", (ArrayList) list);

			center.dataCenter.onResult(msg.what, true, bundle);

			break;
		case 8: // save recent message
			bundle = msg.getData();
			String toid = bundle.getString("otherid");
			int flag = bundle.getInt("flag");
			String from = bundle.getString("myid");
			String message = bundle.getString("message");
			long time = bundle.getLong("time");
			int seqid = bundle.getInt("seqid");
			ctype = bundle.getInt("ctype");
			String localimg = bundle.getString("localimg");
			// saveMessage also returns -1 when flag is 1 and the seqid is already stored, so a
			// duplicate is reported false.
			ret = center.messageDao.saveMessage(from, toid, message, time, flag, seqid, ctype, localimg);
			

			if (ret == -1) {
				center.dataCenter.onResult(msg.what, false, bundle);
			} else {
				center.dataCenter.onResult(msg.what, true, bundle);
			
			}
			break;
			
		// Handled like code 8; only the code passed to onResult differs.
		case 9: // save message
			bundle = msg.getData();
			toid = bundle.getString("otherid");
			flag = bundle.getInt("flag");
			from = bundle.getString("myid");
			message = bundle.getString("message");
			time = bundle.getLong("time");
			seqid = bundle.getInt("seqid");
			ctype = bundle.getInt("ctype");
			localimg = bundle.getString("localimg");
			ret = center.messageDao.saveMessage(from, toid, message, time, flag, seqid, ctype, localimg);

			if (ret == -1) {
				center.dataCenter.onResult(msg.what, false, bundle);
			} else {
				center.dataCenter.onResult(msg.what, true, bundle);
				
			}
			break;
		case 10: // load conversation
			bundle = msg.getData();
			myid = bundle.getString("myid");
			String otherid = bundle.getString("otherid");
			list = center.messageDao.loadConversation(myid, otherid);
			if (list != null)
				bundle.putSerializable("list", (ArrayList) list);
			center.dataCenter.onResult(msg.what, true, bundle);
			break;
		case 11: // update message
			bundle = msg.getData();
			toid = bundle.getString("otherid");
			flag = bundle.getInt("flag");
			from = bundle.getString("myid");
			message = bundle.getString("message");
			time = bundle.getLong("time");
			ctype = bundle.getInt("ctype");
			// Only -1 is failure, so an update that matches no message (0 rows) still reports
			// true.
			ret = center.messageDao.updateMessage(from, toid, message, time, flag, ctype);
			if (ret == -1) {
				center.dataCenter.onResult(msg.what, false, bundle);
			} else {
				center.dataCenter.onResult(msg.what, true, bundle);
			}

			break;
		case 12: // update one contact's head url
			bundle = msg.getData();
			sendid = bundle.getString("sendid");
			myid = bundle.getString("myid");
			headurl = bundle.getString("headurl");
			// updateHeadUrl returns -1 for a contact that is not stored, so that case reports
			// false.
			ret = center.contactDao.updateHeadUrl(sendid, myid, headurl);
			if (ret == -1) {
				center.dataCenter.onResult(msg.what, false, bundle);
			} else {
				center.dataCenter.onResult(msg.what, true, bundle);
			}

			break;
		case 13: // update head urls of several contacts
			bundle = msg.getData();
			myid = bundle.getString("myid");
			// Expects KeyValue items holding a sender id and a new head url; false is reported
			// only when none of them was updated.
			List nearestlist = (List) bundle.getSerializable("nearestlist");
			ret = center.contactDao.updateHeadUrls(myid, nearestlist);
			if (ret == -1) {
				center.dataCenter.onResult(msg.what, false, bundle);
			} else {
				center.dataCenter.onResult(msg.what, true, bundle);
			}

			break;
		case 14: // load image message
			bundle = msg.getData();
			myid = bundle.getString("myid");
			// The list holds at most one message: the oldest image message with no local image.
			list = center.messageDao.loadImageMessage(myid);
			if (list != null)
				bundle.putSerializable("list", (ArrayList) list);
			center.dataCenter.onResult(msg.what, true, bundle);
			break;

		case 15: // update local image of a message
			bundle = msg.getData();
			myid = bundle.getString("myid");
			// The path is read from the key "localmsg", not "localimg" as in codes 8 and 9.
			localimg = bundle.getString("localmsg");
			time = bundle.getLong("time");
			ctype = bundle.getInt("ctype");
			ret = center.messageDao.updateLocalImg(myid, localimg, time, ctype);
			if (ret == -1) {
				center.dataCenter.onResult(msg.what, false, bundle);
			} else {
				center.dataCenter.onResult(msg.what, true, bundle);
			}

			break;
		case 16: // delete contact
			bundle = msg.getData();
			sendid = bundle.getString("sendid");
			myid = bundle.getString("myid");
			ret = center.contactDao.deleteContact(myid, sendid);
			


			// The unique index on sendid and myid lets at most one row match, so 0 removed rows
			// (contact absent) reports false.
			if (ret != 1) {
				center.dataCenter.onResult(msg.what, false, bundle);
			} else {

				center.dataCenter.onResult(msg.what, true, bundle);
			}
			break;
		case 17: // delete conversation
			bundle = msg.getData();
			otherid = bundle.getString("otherid");
			myid = bundle.getString("myid");
			ret = center.messageDao.deleteConversation(myid, otherid);
		

			// Every message of the pair is deleted, but success needs exactly one removed row, so
			// zero or several removed rows both report false.
			if (ret != 1) {
				center.dataCenter.onResult(msg.what, false, bundle);
			} else {
				center.dataCenter.onResult(msg.what, true, bundle);
			}
			break;
		default:
			// No onResult is sent for an unknown code.
			Logger.logError("TMS", "error in dataCenter operation msgType!!!");
			break;
		}
	}
}
