/*
 * Runs one HTTP request on a background thread through NetClient and reports it on the UI thread.
 * requestType picks the call: 0 is a GET, 1 posts a map as form fields, 2 posts a params map and a
 * body map. doInBackground returns 1 when a response was delivered to the subclass's onResponse
 * and 0 otherwise; onPostExecute then closes the progress dialog and calls the RequestListener. A
 * successful response that ResponseParser flags as an error also opens the login screen unless
 * setCancelable(true) was called.
 */
package com.rd.kangdoctor.http;

import android.content.Context;
import android.os.AsyncTask;

import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.util.IntentUtils;
import com.rd.kangdoctor.util.NetClient;
import com.rd.kangdoctor.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseRequestTask     extends     AsyncTask  {

	private NetClient client;

	private Context context;

	private RequestListener callback;

	private LoadingProgressDialog progressDialog;

	/**
	 * Last caught exception; stays null when the client returned null or requestType was not 0 to
	 * 2, so onFailure can receive null.
	 */
	private Exception error;
	
	private String response;
	
	private int requestType;
	
	private boolean cacheable;
	
	/**
	 * When true, a flagged error response does not open the login screen; RequestBuilder sets it
	 * from its silent flag.
	 */
	private boolean cancelable = false;

	public BaseRequestTask(Context context, int requestType, boolean cacheable) {
		this.context = context;
		this.requestType = requestType;
		this.cacheable = cacheable;
		client = new NetClient(context);
	}

	/**
	 * An exception thrown by the subclass's onResponse turns a received response into a failure.
	 */
	private int deliverResponse(String finalUrl, String json, boolean parseUtils) {
		int result = 0;
		try {
			this.response = json;
			onResponse(finalUrl, json);
			result = 1;
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		return result;
	}
	
	private String requestWithUrl(String finalUrl) throws IOException {
		return client.get(finalUrl, cacheable);
	}
	
	private String requestWithParams(String finalUrl, Map params) throws IOException {
		return client.postList(finalUrl, this.toNameValuePairs(params), cacheable);
	}
	
	private String requestWithParamsAndBody(String finalUrl, Map params, Map body) throws IOException {
		return client.postMap(finalUrl, params, body);
	}

	/**
	 * params[0] is the URL; as RequestBuilder.execute calls it, params[1] is its body map and
	 * params[2] its headers map.
	 */
	protected Integer doRequest(Object... params) {
		int result = 0;
		try {
			String url = (String) params[0];
			String json = null;
			switch(requestType) {
			case 0: 
				json = this.requestWithUrl(url);
				break;
			case 1: 
				json = this.requestWithParams(url, (Map)params[1]);
				break;
			case 2: 
				json = this.requestWithParamsAndBody(url, (Map)params[1], (Map)params[2]);
				break;
			}
			if(json != null){
				result = this.deliverResponse(url, json, true);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			error = e;
		} catch (IOException e) {
			e.printStackTrace();
			error = e;
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
		}
		return result;
	}

	/**
	 * Returns null for a null map; each value is turned into text with toString, so a null value
	 * throws and doRequest reports the request as failed.
	 */
	public List toNameValuePairs(Map params) {
		if (params != null) {
			List nameValuePairs = new ArrayList(params.size());
			for (Iterator iterator = params.entrySet().iterator(); iterator
					.hasNext();) {
				java.util.Map.Entry entry = (java.util.Map.Entry) iterator
						.next();
				nameValuePairs.add(new BasicNameValuePair((String) entry
						.getKey(), entry.getValue().toString()));
			}
			return nameValuePairs;
		} else {
			return null;
		}
	}

	public void setProgressDialog(LoadingProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	public void setCallback(RequestListener callback) {
		this.callback = callback;
	}

	private void notifySuccess() {
		if (callback != null) {
			callback.onSuccess(this);
		}
		if(!cancelable && ResponseParser.isError(response)) {
		    IntentUtils.startLoginActivity(context);
		}
	}
	
	private void notifyError(Exception error) {
		if(callback != null) {
			callback.onFailure(this, error);
		}
	}
	
	/**
	 * Dismissing the dialog fires its DismissCancelListener, which calls cancelTask on this
	 * already finished task.
	 */
	protected void handleResult(Integer result) {
		super.onPostExecute(result);
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if(result == 1) {
			this.notifySuccess();
		} else {
			this.notifyError(this.error);
		}
	}
	
	/**
	 * The path is where the client saves a download; an empty path leaves the client unchanged.
	 */
	public void saveFile(String path) {
		if(!StringUtil.isEmpty(path)) {
			client.setSavePath(path);
		}
	}

	protected abstract void onResponse(String url, String result);
	
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
	
	public void cancelTask(boolean cancel) {
		if(client != null) {
			client.abort();
		}
		super.cancel(cancel);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return this.doRequest(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		cancel(true);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.handleResult((Integer) result);
	}

	/**
	 * Runs on the UI thread before doInBackground, so the dialog is up for the whole request.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	    if (progressDialog != null) {
            progressDialog.show();
        }
	}
	
}
