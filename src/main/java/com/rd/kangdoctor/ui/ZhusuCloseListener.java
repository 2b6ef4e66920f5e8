/*
 * Click listener that finishes the activity it holds, closing the screen when the view is clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class ZhusuCloseListener implements View.OnClickListener {

    final Zhusu_Act activity;

    ZhusuCloseListener(Zhusu_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
