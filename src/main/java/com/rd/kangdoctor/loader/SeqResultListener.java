/*
 * Receives the count that SeqResultRequester reads, or 0 on failure.
 */
package com.rd.kangdoctor.loader;

public interface SeqResultListener {

	void onResult(int count);
	
}
