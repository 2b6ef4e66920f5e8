/*
 * Notified by AudioRecorder right after its recorder starts, if a listener is set.
 */
package com.rd.kangdoctor.ui.custom;

public interface AudioPreparedListener {
    public void onStarted();
}
