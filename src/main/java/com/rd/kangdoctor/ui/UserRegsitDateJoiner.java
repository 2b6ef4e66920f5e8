/*
 * Writes a picked date into the given TextView as year, month and day joined by hyphens.
 */
package com.rd.kangdoctor.ui;

import android.widget.TextView;

import com.rd.kangdoctor.dialog.DateSelectListener;

class UserRegsitDateJoiner implements DateSelectListener {

    final UserRegsit_Act activity;

    private final TextView view;

    UserRegsitDateJoiner(UserRegsit_Act activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onDateSelected(String year, String month, String day) {
        // Parts are appended exactly as passed in, with no padding, so a month passed as "9" stays
        // "9".
        StringBuilder builder = new StringBuilder();
        builder.append(year).append("-").append(month).append("-").append(day);
        view.setText(builder.toString());
    }
}
