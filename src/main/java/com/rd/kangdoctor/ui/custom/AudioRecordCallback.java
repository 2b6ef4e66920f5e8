/*
 * Receives a finished recording's length and the path of its saved file.
 */
package com.rd.kangdoctor.ui.custom;

public interface AudioRecordCallback {
    public void onRecordFinished(float recordTime, String filePath);
}
