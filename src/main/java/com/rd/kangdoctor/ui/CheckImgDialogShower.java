/*
 * On click, opens an ImagePreviewDialog over the activity that shows the image at the activity's
 * path, read at click time.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.dialog.ImagePreviewDialog;

class CheckImgDialogShower implements View.OnClickListener {

    final CheckImg_Act activity;

    CheckImgDialogShower(CheckImg_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ImagePreviewDialog(activity, activity.path).show();
    }
}
