/*
 * Rewinds the finished MediaPlayer to position zero when playback completes, so a later start
 * plays from the beginning again.
 */
package com.rd.kangdoctor.ui;

import android.media.MediaPlayer;

class CaptureCompletionListener implements MediaPlayer.OnCompletionListener {

    final CaptureActivity activity;

    CaptureCompletionListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
