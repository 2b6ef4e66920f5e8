/*
 * Carries out AudioRecordButton's messages on the handler's thread. Message 273 refreshes the
 * volume image from the recorder level on a scale of 7. Dismiss closes the dialog. Prepared shows
 * the dialog, sets recording and starts a new thread running tickRunnable.
 */
package com.rd.kangdoctor.ui.custom;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler {
    final AudioRecordButton button;

    RecordHandler(AudioRecordButton button) {
        super();
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 273:
                button.dialogManager.updateVolume(button.audioRecorder.getVoiceLevel(7));
            break;
            case AudioRecordButton.MSG_DIALOG_DISMISS:
                button.dialogManager.dismiss();
            break;
            case AudioRecordButton.MSG_AUDIO_PREPARED:
                button.dialogManager.show();
                button.recording = true;
                (new Thread(button.tickRunnable)).start();
            break;
        }
    }
}
