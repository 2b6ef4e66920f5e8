/*
 * When playback ends, it sets the still image passed in on whatever view the ChatAdapter currently
 * marks as playing and clears isPlaying. That view may differ from the one that started this clip.
 */
package com.rd.kangdoctor.adapter;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    private final int endBackgroundRes;
    final VoicePlayClickListener parent;

    VoiceCompletionListener(VoicePlayClickListener parent, int endBackgroundRes) {
        this.parent = parent;
        this.endBackgroundRes = endBackgroundRes;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        parent.adapter.currentView.setBackgroundResource(endBackgroundRes);
        parent.adapter.isPlaying = false;
    }
}
