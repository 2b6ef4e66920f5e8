/*
 * Turns each EventBus result into a Message carrying the code and the bundle and sends it to the
 * adapter's ResultHandler; the arg value is not passed on.
 */
package com.rd.kangdoctor.adapter;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.event.ActivityResultListener;

class MessageDispatcher implements ActivityResultListener {
	
	final CustSfCallDefineAdapter adapter;
	
	MessageDispatcher(CustSfCallDefineAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onResult(int what, int arg, Bundle data) {
		Message msg = adapter.resultHandler.obtainMessage();
		msg.what = what;
		msg.setData(data);
		adapter.resultHandler.sendMessage(msg);
	}
}
