/*
 * Click handler that routes a view's click to Fragment_Home_VideoLectures_Act.onBackPressed, so
 * the button acts like the system back key.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class VideoLecturesBackListener implements View.OnClickListener {
    final Fragment_Home_VideoLectures_Act videoLecturesAct;

    VideoLecturesBackListener(Fragment_Home_VideoLectures_Act fragment_Home_VideoLectures_Act) {
        this.videoLecturesAct = fragment_Home_VideoLectures_Act;
    }

    @Override
    public void onClick(View v) {
        videoLecturesAct.onBackPressed();
    }
}
