/*
 * Shows a recording status dialog and switches its look. show builds a new Dialog from the
 * dialog_manager layout and looks up its icon, volume and text views. updateVolume and the three
 * show methods change those views, and do nothing unless the dialog is showing. dismiss closes the
 * dialog and drops it, so the next show builds a fresh one.
 */
package com.rd.kangdoctor.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.kangdoctor.R;

public class RecordDialogManager {
    private Dialog dialog;
    private ImageView iconView;
    private ImageView volumeView;
    private TextView textView;

    private Context context;

    public RecordDialogManager(Context context) {
        this.context = context;
    }

    public void show() {
        dialog = new Dialog(context, R.style.Theme_audioDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_manager, null);
        dialog.setContentView(view);

        iconView = (ImageView) dialog.findViewById(R.id.dialog_icon);
        volumeView = (ImageView) dialog.findViewById(R.id.dialog_voice);
        textView = (TextView) dialog.findViewById(R.id.recorder_dialogtext);

        dialog.show();
    }

    /**
     * 更新声音等级
     *
     * @param level 当前声音实际等级
     */
    public void updateVolume(int level) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        // Looks up a drawable by the name volume_ plus level, so level 3 loads volume_3.
        // RecordHandler passes getVoiceLevel(7), from 1 to 7. getIdentifier returns 0 when no
        // drawable has that name.
        int resId = context.getResources().getIdentifier("volume_" + level, "drawable", context.getPackageName());
        volumeView.setImageResource(resId);
    }

    /**
     * 录音中
     */
    public void showRecording() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        iconView.setVisibility(View.VISIBLE);
        volumeView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);

        iconView.setImageResource(R.drawable.voice_recorder);
        textView.setText(R.string.shouzhishanghua);

    }

    /**
     * 上滑.取消
     */
    public void showCancel() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        iconView.setVisibility(View.VISIBLE);
        // The volume image is hidden in the cancel and too-short states and shown again by
        // showRecording.
        volumeView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);

        iconView.setImageResource(R.drawable.voice_cancel);
        textView.setText(R.string.want_to_cancle);

    }

    /**
     * 录音时间太短
     */
    public void showTooShort() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        iconView.setVisibility(View.VISIBLE);
        volumeView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);

        iconView.setImageResource(R.drawable.voice_to_short);
        textView.setText(R.string.tooshort);

    }

    /**
     * 取消
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Nulling the field makes the other methods skip until show runs again.
            dialog = null;
        }
    }


}
