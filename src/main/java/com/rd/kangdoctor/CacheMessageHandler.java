/*
 * Android Handler that holds a HealthOptionManager; on each message it reads the data Bundle and
 * switches on msg.what, and every value falls to the default case.
 */
package com.rd.kangdoctor;

import android.os.Handler;
import android.os.Message;

class CacheMessageHandler extends Handler {
	                   
	final HealthOptionManager owner;
 
	CacheMessageHandler(HealthOptionManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		msg.getData();

		switch (msg.what) {
		default:
			break;
		}
    }
}
