/*
 * Receives a finished voice recording, marks the pending message as type 2 and sends it when the
 * activity allows sending.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.util.StringUtil;

class ChatVoiceRecordListener implements TalkResultListener {

    final Chat_Act activity;

    ChatVoiceRecordListener(Chat_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onTalkResult(float sec, String path) {
        if (!StringUtil.isEmpty(path)) {
            activity.messageType = 2;
            // The last four characters are cut off and the rounded seconds appended, so "v.amr"
            // recorded for 4.6 s becomes "v_5.amr".
            String tmp = path.substring(0, path.length() - 4);
            int time = Math.round(sec);
            activity.imagePath = tmp + "_" + time + ".amr";
            if (activity.canSend()) {
                activity.sendVoice(path, Math.round(sec));
            }
        }
    }
}
