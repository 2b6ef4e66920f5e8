/*
 * Request task that keeps the raw response text for callbacks, plus a request type and an extra
 * object that the caller sets and reads back.
 */
package com.rd.kangdoctor.http;

import android.content.Context;

public class ResultTask extends BaseRequestTask {

	private String response;
	/**
	 * Separate from the base class's request type, which chooses the HTTP call.
	 */
	private int requestType;
	private Object extra;

	public ResultTask(Context context, String finalUrl, int type, boolean cacheable) {
		super(context, type, cacheable);
	}

	public String getResponse() {
		return response;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	@Override
	protected void onResponse(String finalUrl, String result) {
		this.response = result;
	}

	public int getRequestType() {
		return requestType;
	}

	public Object getExtra() {
		return extra;
	}

}
