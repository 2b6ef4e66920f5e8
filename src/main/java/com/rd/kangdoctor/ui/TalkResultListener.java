/*
 * Callback that receives the recorded length in seconds and the audio file path.
 */
package com.rd.kangdoctor.ui;

public interface TalkResultListener {

	public void onTalkResult(float second, String audioPath);
}
