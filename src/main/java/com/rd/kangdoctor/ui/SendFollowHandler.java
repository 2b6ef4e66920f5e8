/*
 * Handler that updates the send-follow screen's right button from message what codes.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.Category;

class SendFollowHandler extends Handler {
    final SendFollowAct activity;

    SendFollowHandler(SendFollowAct sendfollowact) {
        this.activity = sendfollowact;
    }

    public void handleMessage(Message msg) {
        Bundle data = msg.getData();

        switch (msg.what) {
            // what 7 carries a serialized Category under the key list; the button gets the submit
            // icon and submits that category.
            case 7:
                Category category = (Category) data.getSerializable("list");
                this.activity.setRightButtonIcon(R.drawable.proxy_subimt);
                this.activity.setRightClickListener(new SendFollowSelectListener(this, category));
                break;
            // what 8 leaves the icon as it is and makes the button only show a toast asking for a
            // selection.
            case 8:
                this.activity.setRightClickListener(new SendFollowNoSelectListener(this));
                break;
            default:
                break;
        }
    }
}
