/*
 * Fluent builder that signs a request, builds its query URL and starts a ResultTask. execute adds
 * a ts timestamp, signs either the params or the body depending on mode, appends the signature as
 * hash, and encodes every param into the query. mode is also passed to ResultTask as
 * BaseRequestTask's request type, so 0 is a GET and 1 posts the body as form fields. One builder
 * can be reused; it keeps its last task so that a new call is dropped while that task is running.
 */
package com.rd.kangdoctor.http;

import android.content.Context;
import android.os.AsyncTask;

import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.Logger;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestBuilder {

	/**
	 * The caller's map is changed in place: ts is added and kept, hash is added and then removed.
	 */
	private Map params;

	private Map body;

	private String tag;

	private Map headers;

	private String url;

	private boolean showProgress = false;

	private Context context;

	private LoadingProgressDialog progressDialog;

	private ResultTask task;
	
	private RequestListener callback;
	
	private int mode = 0;

	/**
	 * Only stored on the ResultTask for callbacks to read; the HTTP method follows mode.
	 */
	private int requestType;

	private Object extra;
	
	private boolean cacheable = false;
	
	private String savePath = "";
	
	/**
	 * Passed to setCancelable, so a flagged error response does not open the login screen.
	 */
	private boolean silent = false;

	private RequestBuilder(Context context) {
		this.context = context;
		
	}
	
	public static RequestBuilder create(Context context) {
		return new RequestBuilder(context);
	}

	/**
	 * signParams has already created params if it was null, so the query always holds at least ts
	 * and hash; for params {doctid: 7} the URL becomes url?doctid=7&ts=…&hash=… in the map's
	 * iteration order.
	 */
	private String buildUrl() {
		String sign = this.signParams();
		params.put("hash", sign);
		StringBuilder urlBuilder = new StringBuilder(url);
		if (params != null) {
			urlBuilder.append("?");
			boolean first = true;
			for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) params
					.entrySet()) {
				if (!first) {
					urlBuilder.append("&");
				}
				// Names and values are URL-encoded as UTF-8; the signature is over the plain values.
				urlBuilder.append(encode(entry.getKey()));
				urlBuilder.append("=");
				urlBuilder.append(encode(entry.getValue()));
				first = false;
			}
		}
		// 一次性签名，清除
		params.remove("hash");
		Logger.logError("=============", "=========" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	/**
	 * A null value becomes the text null.
	 */
	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	private String signParams() {
		this.addTimestamp();
		String sign = null;
		if(mode == 0) {
			sign = SignUtil.buildSign(params, null);
		} else {
			sign = SignUtil.buildSign(null, body);
		}
		return sign;
	}

	private void addTimestamp() {
		String ts = DateUtils.getCurrentTimestamp();
		if (params == null) {
			params = new HashMap();
		}
		params.put("ts", ts);
	}

	public RequestBuilder setMode(int mode) {
		this.mode = mode;
		return this;
	}

	public RequestBuilder setCallback(RequestListener callback) {
		this.callback = callback;
		return this;
	}

	public RequestBuilder setExtra(Object extra) {
		this.extra = extra;
		return this;
	}

	public RequestBuilder setTag(String tag) {
		this.tag = tag;
		return this;
	}
	
	public RequestBuilder setParams(Map params) {
		this.params = params;
		return this;
	}
	
	public RequestBuilder setSilent(boolean silent) {
		this.silent = silent;
		return this;
	}
	
	/**
	 * Returns with no callback when offline, and drops the call while the previous task is still
	 * running; once that task has finished, a new one is built.
	 */
	public void execute() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		} 
		//防止重复提交
		if(task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		String finalUrl = this.buildUrl();
		task = new ResultTask(context, finalUrl, mode, cacheable);
		if (callback != null) {
			task.setCallback(callback);
		}
		if(showProgress) {
			if(progressDialog == null) {
				// The dialog is created once; each request hands it its own task for cancel on dismiss.
				progressDialog = new LoadingProgressDialog(context, tag, task);
			} 
			progressDialog.task = task;
			task.setProgressDialog(progressDialog);
		}
		task.setRequestType(requestType);
		task.setExtra(extra);
		task.saveFile(savePath);
		task.setCancelable(silent);
		task.execute(finalUrl, body, headers);
	}

	public RequestBuilder setRequestType(int requestType) {
		this.requestType = requestType;
		return this;
	}

	public RequestBuilder setUrl(String url) {
		this.url = url;
		return this;
	}

	public RequestBuilder setBody(Map body) {
		this.body = body;
		return this;
	}

	/**
	 * Turning progress off drops the dialog, so turning it back on creates a new one.
	 */
	public RequestBuilder setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
		if(!showProgress) {
			this.progressDialog = null;
		}
		return this;
	}

	public RequestBuilder setHeaders(Map headers) {
		this.headers = headers;
		return this;
	}

	public RequestBuilder setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
		return this;
	}
	
	
}
