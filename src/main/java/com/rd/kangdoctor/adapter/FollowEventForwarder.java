/*
 * Relays each EventBus result to the adapter's handler as a Message with the code as what and the
 * bundle as data; the status is dropped.
 */
package com.rd.kangdoctor.adapter;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.event.ActivityResultListener;

class FollowEventForwarder implements ActivityResultListener {
	final FollowAdapter adapter;
	FollowEventForwarder(FollowAdapter adapter) {
		this.adapter=adapter;
	}
	@Override
	public void onResult(int what, int status, Bundle params) {
		Message message = adapter.handler.obtainMessage();
		message.what = what;
		message.setData(params);
		adapter.handler.sendMessage(message);
	}
}
