/*
 * Downloads one path through NetClient on a background thread and keeps the string the client
 * returns as the result. Any exception makes the outcome 0 and is kept for TaskListener.onFailure;
 * otherwise onSuccess runs on the UI thread, where getResult can be read. elapsed is only stored
 * here for callers.
 */
package com.rd.kangdoctor.http;

import android.content.Context;
import android.os.AsyncTask;

import com.rd.kangdoctor.util.NetClient;

public class FileLoadTask extends AsyncTask {

	private NetClient helper;
	private long elapsed;
	/**
	 * Stays null until a download succeeds.
	 */
	private String result = null;
	private String path;
	private Exception error;
	
	private TaskListener listener;
	
	public FileLoadTask(Context context, String path) {
		this.path = path;
		helper = new NetClient(context);
	}
	
	private void notifyError(Exception error) {
		if(listener != null) {
			listener.onFailure(this, error);
		}
	}
	
	private void notifySuccess() {
		if(listener != null) {
			listener.onSuccess(this);
		}
	}
	
	/**
	 * Returns 1 only after downloadFile returns without throwing.
	 */
	protected Integer download(Void... params) {
		int result = 0;
		try {
		         this.result = helper.downloadFile(path);
		         result = 1;
		} catch (Exception e) {			
			error = e;
		} 
		return result;
	}
	
	public String getResult() {
		return result;
	}

	public void setElapsed(long elapsed) {
		this.elapsed = elapsed;
	}

	public long getElapsed() {
		return elapsed;
	}
	
	@Override
	protected Object doInBackground(Object... params) {	
		// The download takes no arguments; whatever execute was given is not used.
		return this.download();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		cancel(true);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Integer) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Called from onPostExecute on the UI thread; a result of 0 reports the stored exception.
	 */
	protected void handleResult(Integer result) {
		super.onPostExecute(result);
		if(result == 1) {
			this.notifySuccess();
		} else {
			this.notifyError(this.error);
		}
	}
	
}
