package com.rd.kangdoctor.http;

/**
 * Completion callbacks for AsyncHttpTask, delivered on the main thread.
 */
public interface Listener {

	void onSuccess(AsyncHttpTask task);

	void onError(AsyncHttpTask task, Exception e);
}
