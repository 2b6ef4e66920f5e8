/*
 * Click listener that finishes the activity it holds, closing that screen when the view is
 * clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class ZhenduanCloseListener implements View.OnClickListener {

    final Zhenduan_Act activity;

    ZhenduanCloseListener(Zhenduan_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
