package com.rd.kangdoctor.adapter;

import android.media.MediaPlayer;

/**
 * Resets the playing view to its still image and clears the playing flag when a clip ends.
 */
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    private final int endBackgroundRes;
    final VoicePlayClickListener outer;

    VoiceCompletionListener(VoicePlayClickListener outer, int endBackgroundRes) {
        this.outer = outer;
        this.endBackgroundRes = endBackgroundRes;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // This acts on whichever view is playing when the clip ends, not necessarily the one that
        // started it.
        outer.outer.currentView.setBackgroundResource(endBackgroundRes);
        outer.outer.isPlaying = false;
    }
}
