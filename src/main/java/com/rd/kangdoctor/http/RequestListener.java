/*
 * Receives the outcome of a BaseRequestTask on the UI thread.
 */
package com.rd.kangdoctor.http;

public interface RequestListener {
	
	void onSuccess(BaseRequestTask task);

	void onFailure(BaseRequestTask task, Exception e);
}
