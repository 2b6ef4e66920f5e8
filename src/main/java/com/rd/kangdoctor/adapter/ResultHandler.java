/*
 * Handles messages forwarded by MessageDispatcher. Code 9 cancels the item whose caid is in the
 * bundle and redraws the list; other codes are ignored.
 */
package com.rd.kangdoctor.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

	final CustSfCallDefineAdapter adapter;
	
	ResultHandler(CustSfCallDefineAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 9:
			adapter.cancelItem(data.getString("caid"));
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
