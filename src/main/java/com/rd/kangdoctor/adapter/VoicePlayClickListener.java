package com.rd.kangdoctor.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.CaseRecord;
import com.rd.kangdoctor.ui.custom.AudioPlayer;
import com.rd.kangdoctor.util.FileUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

/**
 * Plays the voice clip of one chat message, sharing a single playing view, path and flag with the
 * adapter so only one clip animates at a time.
 */
class VoicePlayClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private CaseRecord message;

    private View view;

    public VoicePlayClickListener(ChatAdapter adapter, CaseRecord message, View view) {
        this.adapter = adapter;
        this.message = message;
        this.view = view;
    }

    private void playVoice(View parent, final String filePath, final int playingId, final int playAnimId, final int lastAnimDrawable)
    {
        // The previous clip's animation is reset to its own side's still image before a new view is
        // picked.
        if (adapter.currentView != null) {
            adapter.currentView.setBackgroundResource(adapter.currentView.getId() == R.id.id_recorder_anim_right
                    ? R.drawable.voice_right_voice : R.drawable.voice_left_anim3);
            adapter.currentView = null;
        }

        adapter.currentView = parent.findViewById(playingId);
        // Tapping the clip that is currently playing stops it
        if (!StringUtil.isEmpty(adapter.currentPath) && adapter.currentPath.equals(filePath) && adapter.isPlaying) {
            adapter.currentPath = null;
            AudioPlayer.pause();
            adapter.currentView.setBackgroundResource(lastAnimDrawable);
        } else {
            adapter.currentPath = filePath;
            adapter.currentView.setBackgroundResource(playAnimId);
            AnimationDrawable anim = (AnimationDrawable) adapter.currentView
                    .getBackground();
            anim.start();
            adapter.isPlaying = true;

            AudioPlayer.play(filePath, new VoiceCompletionListener(this, lastAnimDrawable));
        }
    }

    @Override
    public void onClick(View v) {

        // Only messages whose ctype is 2 can be played; any other tap is ignored.
        if (message.getCtype() != 2) {
            return;
        }

        String filePath = message.getLocalPath();
        String fileId = message.getContent();

        // A clip needs both a local path and a file id; an id without a path means it is still
        // downloading.
        if (!StringUtil.isEmpty(filePath) && !StringUtil.isEmpty(fileId)) {
            if (FileUtil.fileExists(filePath)) {
                // A flag of 0 selects the right-side bubble, any other value the left-side one.
                if (message.getFlag() == 0) {
                    playVoice(view, filePath , R.id.id_recorder_anim_right, R.anim.voice_right_play, R.drawable.voice_right_voice);
                }
                else {
                    playVoice(view, filePath , R.id.id_recorder_anim_left, R.anim.voice_left_play,  R.drawable.voice_left_anim3);
                }
            }
            else {
                ToastUtil.showToast(adapter.context, "播放失败");
                return;
            }
        }
        else if(StringUtil.isEmpty(filePath)){
            if(!StringUtil.isEmpty(fileId)) {
                ToastUtil.showToast(adapter.context, "正在加载中...");
            }else {
                ToastUtil.showToast(adapter.context, "播放失败");
            }
            return;
        }
    }
}
