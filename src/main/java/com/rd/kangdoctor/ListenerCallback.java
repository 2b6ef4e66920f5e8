/*
 * DataCenter callback that HealthOptionManager attaches in register; onResult branches on what
 * only for summary results, and every value reaches the default case.
 */
package com.rd.kangdoctor;

import android.os.Bundle;

import com.rd.kangdoctor.datacenter.DataCenterCallback;

class ListenerCallback implements DataCenterCallback{
	                   
	final HealthOptionManager owner;
 
	ListenerCallback(HealthOptionManager owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int what, boolean summaryOnly, Bundle result) {
		if (summaryOnly) {
			switch (what) {
			default:
				break;
			}
		}

	}

}
