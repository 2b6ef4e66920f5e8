/*
 * Click listener that finishes its activity, closing the screen as soon as the view is clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CheckImgCloseListener implements View.OnClickListener {

    final CheckImg_Act activity;

    CheckImgCloseListener(CheckImg_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
