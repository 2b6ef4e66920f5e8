/*
 * Right-button listener bound to one Category: a click copies that category's id into the
 * activity, logs the id and tid, and submits using the activity's postType.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.model.Category;

class SendFollowSelectListener implements View.OnClickListener {
    private final Category category;
    final SendFollowHandler handler;

    SendFollowSelectListener(SendFollowHandler sendfollowhandler, Category category) {
        this.handler = sendfollowhandler;
        this.category = category;
    }

    public void onClick(View view) {
        this.handler.activity.categoryId = this.category.getId();
        // Both println calls only write to the console and do not affect the submission.
        System.out.println((new StringBuilder(String.valueOf(handler.activity.categoryId))).append("--------000").toString());
        System.out.println((new StringBuilder(String.valueOf(handler.activity.tid))).append("--------000").toString());
        this.handler.activity.submitFollow(this.handler.activity.postType);
    }
}
