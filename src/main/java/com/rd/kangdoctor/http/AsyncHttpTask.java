package com.rd.kangdoctor.http;

import android.os.AsyncTask;

/**
 * AsyncTask base for one HTTP call: doRequest runs in the background and its outcome is reported
 * to the Listener on the main thread.
 */
public abstract class AsyncHttpTask extends AsyncTask<Void, Integer, Boolean> {

	private Listener listener;

	private Exception error;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public Listener getListener() {
		return listener;
	}

	public Exception getError() {
		return error;
	}

	/** Runs in the background; an exception is reported to onError. */
	protected abstract void doRequest() throws Exception;

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			doRequest();
			return Boolean.TRUE;
		} catch (Exception e) {
			e.printStackTrace();
			error = e;
			return Boolean.FALSE;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (listener == null) {
			return;
		}
		if (ok != null && ok.booleanValue()) {
			listener.onSuccess(this);
		} else {
			listener.onError(this, error);
		}
	}
}
