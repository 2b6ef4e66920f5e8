/*
 * Plays audio files through one MediaPlayer shared by the whole process. play creates the player
 * on first use with a PlayerErrorListener, and otherwise resets it. It then loads the path,
 * prepares synchronously and starts, and any setup failure is only printed. pause acts only while
 * something is playing.
 */
package com.rd.kangdoctor.ui.custom;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {
    /**
     * Package-visible so PlayerErrorListener can reset this same instance.
     */
    static MediaPlayer player;

    private static boolean paused;

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void play(String playPath, MediaPlayer.OnCompletionListener onCompletionListener) {

        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new PlayerErrorListener());
        } else {
           player.reset();
        }

        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(onCompletionListener);
            player.setDataSource(playPath);
            player.prepare();
            player.start();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

}
