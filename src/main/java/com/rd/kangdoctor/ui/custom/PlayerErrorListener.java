/*
 * On any playback error, resets the shared AudioPlayer player; returning false lets MediaPlayer
 * call the completion listener.
 */
package com.rd.kangdoctor.ui.custom;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        AudioPlayer.player.reset();
        return false;
    }
}
