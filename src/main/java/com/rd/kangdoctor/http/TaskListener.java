/*
 * Receives the outcome of a FileLoadTask on the UI thread.
 */
package com.rd.kangdoctor.http;

public interface TaskListener {
	
	void onSuccess(FileLoadTask task);

	void onFailure(FileLoadTask task, Exception e);
}
