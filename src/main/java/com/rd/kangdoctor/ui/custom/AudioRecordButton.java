/*
 * Press-and-hold voice recording button that coordinates an AudioRecorder, a RecordDialogManager
 * and a message handler. When external storage is available, the constructor prepares a recordings
 * directory, registers the button as the recorder's listener and installs a long-click listener.
 * onStarted passes the recorder's start notice to the handler as MSG_AUDIO_PREPARED. Touch events
 * then drive a three-value state: dragging out of bounds switches the dialog to the cancel prompt,
 * and release either hands the recording to the finish callback, discards it, or shows a too-short
 * notice that the handler dismisses a second later. resetState clears the shared flags after each
 * release.
 */
package com.rd.kangdoctor.ui.custom;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.rd.kangdoctor.util.FileUtil;

import java.io.File;

public class AudioRecordButton extends Button implements AudioPreparedListener {
    private static final int STATE_NORMAL = 1;       //默认状态
    private static final int STATE_RECORDING = 2;    //录音状态
    private static final int STATE_WANT_TO_CANCEL = 3;  //取消状态

    /**
     * Handler message codes sent from this class: MSG_AUDIO_PREPARED from onStarted, and
     * MSG_DIALOG_DISMISS 1000 ms after a too-short release.
     */
    static final int MSG_AUDIO_PREPARED = 272;
    static final int MSG_DIALOG_DISMISS = 274;

    private int state = STATE_NORMAL;
    /**
     * These package-visible flags are read on ACTION_UP. A false started means the release only
     * resets. recording and recordTime choose between finishing the recording and the too-short
     * branch.
     */
    boolean recording = false;
    float recordTime = 0.0f;
    boolean started;

    /**
     * The handler delivers messages on the thread that created this view; the tick runnable runs
     * on a thread of its own while recording.
     */
    Runnable tickRunnable = new RecordTickRunnable(this);
    Handler handler = new RecordHandler(this);

    RecordDialogManager dialogManager;
    AudioRecorder audioRecorder;
    private AudioRecordCallback finishListener;

    public AudioRecordButton(Context context) {
        this(context, null);

    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dialog manager is created before the storage check, so it exists even when the early
        // return leaves audioRecorder null.
        dialogManager = new RecordDialogManager(getContext());
        //判断SD卡是否可用
        if (FileUtil.isSdCardAvailable()) {
            //获取SD卡根目录
            String path = Environment.getExternalStorageDirectory().toString()
                    + File.separator + "Kang_Doctor"
                    + File.separator + "Recorder_audios" + File.separator;
            FileUtil.createDirectory(path);
            // Registering this view as the recorder's listener routes the recorder's start
            // callback to onStarted.
            audioRecorder = AudioRecorder.getInstance(path);
            audioRecorder.setListener(this);
        } else {
            // Without external storage the constructor stops here: audioRecorder stays null and no
            // long-click listener is registered.
            return;
        }

        this.setOnLongClickListener(new RecordLongClickListener(this));

    }

    /**
     * Acts only when the state actually changes. STATE_RECORDING shows the recording dialog only
     * once recording is true, so the ACTION_DOWN change shows nothing. STATE_NORMAL shows no
     * dialog.
     */
    private void updateState(int state) {
        if (this.state != state) {
            this.state = state;
            switch (this.state) {
                case STATE_RECORDING:
                    if (recording) {
                        dialogManager.showRecording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    dialogManager.showCancel();
                    break;
            }
        }
    }

    /**
     * x must lie within [0, width], and y gets 50 px of slack above and below. Example: with
     * height 100, y = -60 is out, while y = 140 is still in because 140 <= 150.
     */
    private boolean isOutOfBounds(int x, int y) {
        if (x < 0 || x > getWidth() || y < -50 ||
                y > getHeight() + 50) {
            return true;
        }
        return false;
    }


    /**
     * updateState(STATE_NORMAL) shows no dialog, so a dialog still showing is left for the caller
     * to dismiss.
     */
    private void resetState() {
        recording = false;
        updateState(STATE_NORMAL);
        started = false;
        recordTime = 0;

    }

    @Override
    public void onStarted() {
        // Only posts a message; the handler decides what MSG_AUDIO_PREPARED does.
        handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    public void setFinishListener(AudioRecordCallback finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The state becomes STATE_RECORDING before any recording exists. Because recording
                // is still false, updateState shows no dialog yet.
                updateState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored until recording is true. Leaving the bounds shows the cancel
                // dialog, and coming back restores the recording dialog.
                if (recording) {
                    if (isOutOfBounds(x, y)) {
                        updateState(STATE_WANT_TO_CANCEL);

                    } else {
                        updateState(STATE_RECORDING);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A release before started is set leaves the recorder and dialog untouched; it
                // only clears the flags.
                if (!started) {
                    resetState();
                    return super.onTouchEvent(event);
                }
                // 0.6 is the minimum length. Example: recordTime 0.5 takes the else branch, the
                // recording is cancelled, and MSG_DIALOG_DISMISS fires 1000 ms later. The else
                // branch is also taken when started is true but recording is false.
                if (recording && recordTime >= 0.6f) {
                    if (state == STATE_RECORDING) { //正常录制结束
                        dialogManager.dismiss();
                        // The file path is read after stopRecording, so the callback receives the
                        // path of the stopped recording together with recordTime.
                        audioRecorder.stopRecording();

                        if (finishListener != null) {
                            finishListener.onRecordFinished(recordTime, audioRecorder.getFilePath());
                        }

                    } else if (state == STATE_WANT_TO_CANCEL) { //想要取消
                        audioRecorder.cancel();
                        dialogManager.dismiss();
                    }
                } else {
                    dialogManager.showTooShort();
                    audioRecorder.cancel();
                    handler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1000);
                }
                // Runs after every started release, so the next press begins with recordTime 0 and
                // STATE_NORMAL.
                resetState();
                break;
        }

        // Passing every event to Button keeps its own click and long-click detection working,
        // which the registered long-click listener depends on.
        return super.onTouchEvent(event);
    }




}
