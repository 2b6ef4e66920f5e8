/*
 * Records microphone audio to AMR narrowband files with random UUID names, through one
 * process-wide instance. startRecording builds and starts a fresh MediaRecorder, sets recording
 * and notifies the listener. getVoiceLevel reads the amplitude while recording is true.
 * stopRecording stops and releases the recorder, and cancel also deletes the file and clears the
 * path.
 */
package com.rd.kangdoctor.ui.custom;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioRecorder {
    private static AudioRecorder instance;
    private String dir;
    private MediaRecorder recorder;
    private String filePath;

    private boolean recording;

    public AudioPreparedListener listener;

    private AudioRecorder(String dir) {
        this.dir = dir;
    }

    /**
     * Only the first call's dir is kept; later calls return the existing instance whatever dir
     * they pass.
     */
    public static AudioRecorder getInstance(String dir) {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder(dir);
                }
            }
        }
        return instance;
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".amr";
    }

    public int getVoiceLevel(int maxLevel) {
        if (recording) {
            try {
                // Scales amplitude 0..32767 into 1..maxLevel: with maxLevel 7, amplitude 0 gives
                // 1, and 32767 gives 7*32767/32768 = 6, plus 1, so 7. Any exception falls through
                // to 1.
                return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {

            }
        }
        return 1;
    }

    public void startRecording() {
        try {
            // Stays false until start succeeds, so a failed start leaves getVoiceLevel returning
            // 1.
            recording = false;
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            String filename = generateFileName();
            File file = new File(dirFile, filename);
            filePath = file.getAbsolutePath();
            //初始化,准备
            recorder = new MediaRecorder();
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
            recording = true;
            if (listener != null) {
                listener.onStarted();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setListener(AudioPreparedListener listener) {
        this.listener = listener;
    }


    public void stopRecording() {
        // Returns early when no recorder exists, so a second call does nothing.
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // A take released before it started, or too short to hold data, cannot be stopped.
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
    }

    public void cancel() {
        //取消录制
        stopRecording();

        //删除文件
        if (filePath != null) {
            File file = new File(filePath);
            file.delete();
            filePath = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }
}
