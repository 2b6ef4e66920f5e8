/*
 * On a long press, marks the button started and starts recording; returning false leaves the event
 * unconsumed.
 */
package com.rd.kangdoctor.ui.custom;

import android.view.View;

class RecordLongClickListener implements View.OnLongClickListener {
    final AudioRecordButton button;

    RecordLongClickListener(AudioRecordButton button) {
        this.button = button;
    }

    @Override
    public boolean onLongClick(View v) {
        button.started = true;
        button.audioRecorder.startRecording();
        return false;
    }
}
